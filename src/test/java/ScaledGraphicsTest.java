/*
 * Checks that ScaledGraphics multiplies every coordinate by the static scale on the way to a
 * recording Graphics, and that its offsets divide the device translation back; scaleOne restores
 * scale 1 for other tests.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

public class ScaledGraphicsTest {

    @After
    public void scaleOne() {
        ScaledGraphics.scale = 1;
    }

    @Test
    public void everyCoordinateAndSourceRegionIsMultipliedByTheScale() {
        TestHost.Recorder device = new TestHost.Recorder();
        ScaledGraphics g = new ScaledGraphics(device);
        ScaledGraphics.scale = 2;
        g.fillRect(1, 2, 3, 4);
        assertEquals("2 4 6 8", device.last("fillRect"));
        g.drawRegion(null, 5, 0, 10, 10, 3, 7, 8, 20);
        assertEquals("10 0 20 20 3 14 16 20", device.last("drawRegion"));
        g.setClip(0, 1, 50, 60);
        assertEquals("0 2 100 120", device.last("setClip"));
    }

    @Test
    public void offsetsAreTheDeviceTranslationInLogicalUnits() {
        TestHost.Recorder device = new TestHost.Recorder();
        ScaledGraphics g = new ScaledGraphics(device);
        ScaledGraphics.scale = 3;
        g.translate(-4, 5);
        g.translate(2, 0);
        // Logical -4 then 2 is -2, times 3 gives -6 on the device; -6 / 3 gives offset -2.
        assertEquals(-6, device.tx);
        assertEquals(-2, g.getOffsetX());
        assertEquals(5, g.getOffsetY());
    }
}
