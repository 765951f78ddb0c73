import javax.microedition.lcdui.Image;

//  sprite sheet
public final class SpriteSheet
{
    private int frameWidth;
    private int frameHeight;
    private int rowCount;
    private Image image;
    private int[] rowOffsets;
    private int imageHeight;

    // constructor: wrap an image and compute frame row offsets
    public SpriteSheet(Image image, int frameWidth, int frameHeight)
    {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        imageHeight = image.getHeight();
        // Only whole rows count, e.g. a 50-pixel image with 16-pixel frames gives 3 rows and
        // ignores the last 2 pixels.
        rowCount = imageHeight / frameHeight;
        rowOffsets = new int[rowCount];

        for (int i = 0; i < rowCount; i++)
            rowOffsets[i] = i * frameHeight;
    }

    // draw a frame at given position, transform.
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, ScaledGraphics graphics)
    {
        // Out-of-range frames draw nothing instead of throwing.
        if (frame >= 0 && frame < rowCount)
            graphics.drawRegion(image, 0, rowOffsets[frame], frameWidth, frameHeight, transform, x, y, anchor);
    }
}
