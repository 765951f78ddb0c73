import javax.microedition.lcdui.Image;

public final class SpriteCatalog {

    // A sheet of square frames over image id, or null when there is no such image.
    public static SpriteSheet find(int id) {
        Image image = Loader.load(id);
        // Width is passed for both sides, so every frame is a square as wide as the image.
        return image == null ? null : new SpriteSheet(image, ScaledGraphics.imageWidth(image), ScaledGraphics.imageWidth(image));
    }
}
