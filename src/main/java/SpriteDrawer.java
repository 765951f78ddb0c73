import javax.microedition.lcdui.Image;

public final class SpriteDrawer {

    // Draws the whole image of the id; nothing when there is none.
    public static void drawFrame(ScaledGraphics g, int imageId, int x, int y, int transform, int anchor) {
        Image image = Loader.load(imageId);
        if (image != null) {
            // The source region is the whole image from its top-left corner, so transform and
            // anchor apply to the full picture.
            g.drawRegion(image, 0, 0, ScaledGraphics.imageWidth(image), ScaledGraphics.imageHeight(image), transform, x, y, anchor);
        }
    }
}
