/*
 * Drives Scroller one frame at a time through the GameCanvas pointer statics, then steps animate
 * to finish flings and centering. Ten 20-pixel rows make 200 pixels of content in a 100-high view,
 * so viewY runs from 0 to 100. As the assertions show, the row under pointer y is (viewY + y) /
 * 20.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ScrollerTest {

    private Scroller scroller = new Scroller();

    @Before
    public void tenRowsOfTwentyInAHundredHighView() {
        GameCanvas.clearScreen();
        scroller.configure(10, 20, 0, 0, 100, 100, true, 1);
    }

    /**
     * Pressed and released are always opposite here, so a frame with down false is a release at y.
     */
    private ScrollResult frame(boolean down, int y) {
        GameCanvas.pointerDown = down;
        GameCanvas.pointerReleased = !down;
        GameCanvas.pointerX = 50;
        GameCanvas.pointerY = y;
        return scroller.updateScroll();
    }

    @Test
    public void aTapOrAStillPressSelectsTheRowUnderThePointer() {
        assertTrue(frame(true, 45).dragging);
        ScrollResult tap = frame(false, 45);
        assertTrue(tap.selected);
        assertEquals(2, tap.index);
        for (int i = 0; i < 8; i++) {
            frame(true, 65);
        }
        ScrollResult hold = frame(false, 65);
        assertTrue(hold.selected);
        assertEquals(3, hold.index);
    }

    @Test
    public void aDragMovesTheViewAndAFlingCarriesItToTheEndAndNoFurther() {
        frame(true, 90);
        for (int y = 80; y >= 50; y -= 10) {
            assertTrue(frame(true, y).dragging);
        }
        // Four 10-pixel steps up from 90 move the view by 40. Releasing 30 pixels further flings
        // it, clamped at 100, where y 45 is row (100 + 45) / 20 = 7.
        assertEquals(40, scroller.viewY);
        ScrollResult release = frame(false, 20);
        assertFalse(release.selected);
        for (int i = 0; i < 200; i++) {
            scroller.animate();
        }
        assertEquals(100, scroller.viewY);
        frame(true, 45);
        ScrollResult tap = frame(false, 45);
        assertEquals(7, tap.index);
    }

    @Test
    public void centeringOnARowBringsItToTheMiddleOfTheView() {
        // Row 5 spans 100 to 120; its middle, 110, minus half the view gives 60.
        scroller.centerOn(5);
        for (int i = 0; i < 200; i++) {
            scroller.animate();
        }
        assertEquals(60, scroller.viewY);
    }

    @Test
    public void aTouchDuringAFlingStopsItWithoutSelecting() {
        frame(true, 90);
        frame(true, 60);
        frame(true, 30);
        frame(false, 10);
        scroller.animate();
        frame(true, 45);
        ScrollResult stop = frame(false, 45);
        assertFalse(stop.selected);
        assertEquals(-1, stop.index);
    }
}
