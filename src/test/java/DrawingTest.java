/*
 * Checks that sprites draw onto an 8x8 black layer, node 0 of a hand-built stage, by calling apply
 * and reading the layer back through at(). The cases cover opacity with and without a quarter
 * turn, a half-opaque mask, apply(int) with a child mask, and the box gr() reports for a turned
 * sprite.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

class DrawingTest {
    /**
     * WHITE is both the source colour and the mask at() uses to drop the top byte before
     * comparing.
     */
    static final int W = 8, WHITE = 0xffffff;

    /** A stage whose node 0 is an 8x8 layer filled with black, joined as ng.init joins them. */
    static ng stage(bob... more) {
        ng stage = new ng();
        bob1 layer = new bob1();
        layer.gr = new Rectangle(0, 0, W, W);
        layer.cp();
        // LayerTest expects cp() to leave -1 in the buffer, so it is zeroed here to start from
        // black, which at() reads as 0.
        java.util.Arrays.fill(layer.fp[0], 0);
        stage.nodes = new bob[1 + more.length];
        stage.nodes[0] = layer;
        // Extra nodes follow the layer, so the first of them sits at index 1.
        System.arraycopy(more, 0, stage.nodes, 1, more.length);
        stage.ag = layer;
        return stage;
    }

    /** A sprite on layer 0 of the stage at tr, with the layer's canvas as gr. */
    static bob sprite(ng stage, Rectangle tr, double op, double r) {
        bob s = new bob();
        s.m = stage;
        s._t = 0;
        s.tr = tr;
        // gr shares the layer's own Rectangle object rather than a copy of it.
        s.gr = stage.nodes[0].gr;
        // vr is tr clipped to the canvas; tr (2,2,4,4) on the 8x8 canvas stays whole.
        s.vr = tr.intersection(s.gr);
        s.op = op;
        s.r = r;
        return s;
    }

    static int[] filled(int n, int value) {
        int[] a = new int[n];
        java.util.Arrays.fill(a, value);
        return a;
    }

    static int at(ng stage, int x, int y) {
        // Pixels are stored row by row, so (3,2) is index 3 + 2 * 8 = 19.
        return stage.nodes[0].fp[0][x + y * W] & WHITE;
    }

    @Test
    void spriteLandsWithTheSameColourUnrotatedAndRotated() {
        for (double op : new double[] {100, 50}) {
            for (double r : new double[] {0, 90}) {
                ng stage = stage();
                sprite(stage, new Rectangle(2, 2, 4, 4), op, r)
                        .apply(filled(16, WHITE), 4, new Rectangle(0, 0, 4, 4), null, 0, null, false);
                int painted = 0;
                for (int y = 0; y < W; y++)
                    for (int x = 0; x < W; x++)
                        if (at(stage, x, y) != 0) {
                            // At 50 opacity white over black is 255 * 50 / 100 = 127.5 per
                            // channel, which the expected 0x7f7f7f takes as 127.
                            assertEquals(op == 100 ? WHITE : 0x7f7f7f, at(stage, x, y), "op " + op + " r " + r);
                            painted++;
                        }
                // The 90-degree case must still paint exactly 16 pixels, as many as the unturned
                // 4x4 square.
                assertEquals(16, painted, "op " + op + " r " + r);
            }
        }
    }

    /** Left two columns of a 4x4 mask opaque, the right two transparent. */
    static int[] leftHalf() {
        int[] mask = new int[16];
        // n % 4 is the column, so n = 5 (column 1) is opaque and n = 6 (column 2) is transparent.
        for (int n = 0; n < 16; n++) mask[n] = (n % 4 < 2) ? -1 : 0;
        return mask;
    }

    @Test
    void maskWithItsLeftHalfOpaqueDrawsOnlyThatHalf() {
        ng stage = stage();
        sprite(stage, new Rectangle(2, 2, 4, 4), 100, 0)
                .apply(filled(16, WHITE), 4, new Rectangle(0, 0, 4, 4), leftHalf(), 4, new Rectangle(0, 0, 4, 4), false);
        // The sprite starts at x = 2, so mask columns 0 and 1 land on layer columns 2 and 3 and
        // column 4 must stay black.
        for (int y = 2; y < 6; y++) {
            assertEquals(WHITE, at(stage, 3, y));
            assertEquals(0, at(stage, 4, y));
        }
    }

    @Test
    void blitFromTheStageBufferThroughOpacityAndTheChildMask() {
        bob1 child = new bob1();
        child.gr = new Rectangle(0, 0, 4, 4);
        child.fp[0] = leftHalf();
        ng stage = stage(child);
        // The stage buffer is made all white, so what reaches the layer depends only on opacity
        // and the mask.
        java.util.Arrays.fill(stage.gb(W * W), WHITE);

        bob half = sprite(stage, new Rectangle(0, 0, 4, 4), 50, 0);
        half.apply(-1);
        // The 4x4 sprite at the origin covers columns 0 to 3, so (3,3) gets half white and (4,3)
        // stays black.
        assertEquals(0x7f7f7f, at(stage, 3, 3));
        assertEquals(0, at(stage, 4, 3));

        bob masked = sprite(stage, new Rectangle(4, 4, 4, 4), 100, 0);
        masked._d = new int[] {1};
        masked.apply(0);
        // This sprite starts at x = 4, so the child's opaque mask columns 0 and 1 fall on layer
        // columns 4 and 5 and column 6 stays black.
        assertEquals(WHITE, at(stage, 5, 5));
        assertEquals(0, at(stage, 6, 5));
    }

    @Test
    void footprintOfARotatedSpriteCoversItsRotatedBox() {
        ng stage = stage();
        Rectangle footprint = sprite(stage, new Rectangle(10, 10, 4, 2), 100, 90).gr();
        // The 4x2 box turned a quarter about its centre (12,11) becomes 2 wide and 4 tall, which
        // is (11,9,2,4).
        assertTrue(footprint.contains(new Rectangle(11, 9, 2, 4)), footprint.toString());
        // With opacity 0 the reported box is empty.
        assertTrue(sprite(stage, new Rectangle(10, 10, 4, 2), 0, 90).gr().isEmpty());
    }
}
