/*
 * Checks hit testing of a turned sprite through mi and the event ids that set a sprite's size, _l
 * and op.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Event;
import java.awt.Rectangle;
import org.junit.jupiter.api.Test;

class SpriteTest {
    static boolean hit(bob sprite, int x, int y) {
        // Each probe is a mouse-move event at (x, y), and the answer is what mi returns.
        return sprite.mi(new Event(null, 0L, Event.MOUSE_MOVE, x, y, 0, 0));
    }

    @Test
    void hitTestOfARotatedSprite() {
        bob sprite = DrawingTest.sprite(DrawingTest.stage(), new Rectangle(0, 0, 10, 10), 100, 45);
        sprite.ac = true;
        // The 10x10 square turned 45 degrees is a diamond about (5,5) whose corners lie about 7.07
        // from it; (1,1) is 4 + 4 = 8 away in x plus y, so it misses while (5,5) hits.
        assertTrue(hit(sprite, 5, 5));
        assertFalse(hit(sprite, 1, 1));
        sprite.ac = false;
        // With ac false even the centre no longer hits.
        assertFalse(hit(sprite, 5, 5));
    }

    @Test
    void stateEventsResizeAndSetPriorityAndOpacity() {
        bob sprite = DrawingTest.sprite(DrawingTest.stage(), new Rectangle(1, 1, 4, 4), 100, 0);
        sprite.he(new Event(null, 29006, new bob13(7, 3)));
        assertEquals(new Rectangle(1, 1, 7, 3), sprite.tr);
        sprite.he(new Event(null, 29006, new bob13(0, -2)));
        // A size of (0, -2) gives 1x1, so width and height below 1 become 1 while the origin
        // stays.
        assertEquals(new Rectangle(1, 1, 1, 1), sprite.tr);

        bob10 number = new bob10();
        number.value = 3.7;
        sprite.he(new Event(null, 29012, number));
        // 29012 keeps 3 of 3.7, while 29013 sets op to 3.7 unchanged.
        assertEquals(3, sprite._l);
        sprite.he(new Event(null, 29013, number));
        assertEquals(3.7, sprite.op);
    }
}
