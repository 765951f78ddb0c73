import javax.microedition.lcdui.Image;

// Images by id, loaded from the resources on first use.
public final class Loader {

    public static SyncHashtable images = new SyncHashtable();
    public static boolean busy;

    public static Image load(int id) {
        return load(String.valueOf(id));
    }

    // Null when the resource is missing.
    public static Image load(String name) {
        // A loaded image is cached and returned without touching the resources again.
        Image image = (Image) images.get(name);
        if (image == null) {
            busy = true;
            try {
                image = Image.createImage("/img/" + name + ".png");
                images.put(name, image);
            } catch (Throwable ex) {
            }
            busy = false;
        }
        return image;
    }

    public static void reset() {
        images.clear();
    }
}
