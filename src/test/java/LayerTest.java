/*
 * Checks a layer's two buffers, a sprite switching to the child named by an event of id 3, and how
 * the stage merges dirty rectangles.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.Rectangle;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class LayerTest {
    @Test
    void buffersAreMadeOnceFilledWithMinusOne() {
        bob1 layer = new bob1();
        layer.gr = new Rectangle(0, 0, 3, 2);
        layer.cp();
        // A 3x2 layer gives six entries, all -1, in both fp[0] and bp.
        assertArrayEquals(DrawingTest.filled(6, -1), layer.fp[0]);
        assertArrayEquals(DrawingTest.filled(6, -1), layer.bp);
        layer.fp[0][0] = 5;
        layer.cp();
        // A second cp() keeps the changed value, so buffers made once are not refilled.
        assertEquals(5, layer.fp[0][0]);
    }

    @Test
    void standInSetByEvent3IsTheChildThatDrawsAndMasks() {
        bob1 child = new bob1(), standIn = new bob1();
        standIn.gr = new Rectangle(0, 0, 2, 2);
        ng stage = DrawingTest.stage(child, standIn);
        bob parent = DrawingTest.sprite(stage, new Rectangle(0, 0, 2, 2), 100, 0);
        parent._d = new int[] {1};

        // The event of id 3 goes to child but carries standIn, and the parent's lookups below then
        // return standIn and its data.
        child.he(new Event(null, 3, standIn));
        assertSame(standIn, parent.gd(0));
        // getGr(0) is expected empty here and equal to standIn.gr only after pixels(0) has run, so
        // these assertions depend on their order.
        assertTrue(parent.getGr(0).isEmpty());
        assertArrayEquals(DrawingTest.filled(4, -1), parent.pixels(0));
        assertSame(standIn.fp[0], parent.pixels(0));
        assertSame(standIn.gr, parent.getGr(0));
    }

    @Test
    void dirtyRectanglesMergeWhenTheyOverlapAndStayInsideTheActiveLayer() {
        ng stage = DrawingTest.stage();
        Vector rects = new Vector();
        stage.addDirtyRect(rects, new Rectangle(0, 0, 2, 2));
        stage.addDirtyRect(rects, new Rectangle(5, 5, 2, 2));
        stage.addDirtyRect(rects, new Rectangle(1, 1, 2, 2));
        stage.addDirtyRect(rects, new Rectangle(20, 20, 2, 2));
        // (0,0,2,2) and (1,1,2,2) overlap and merge into their union (0,0,3,3), (5,5,2,2) stays
        // apart, and (20,20,2,2) lies outside the 8x8 layer and is not kept.
        assertEquals(2, rects.size());
        assertEquals(new Rectangle(0, 0, 3, 3), rects.elementAt(0));
        assertEquals(new Rectangle(5, 5, 2, 2), rects.elementAt(1));
    }
}
