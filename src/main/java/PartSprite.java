// One body part: its frames, each an image id drawn at an offset.
public final class PartSprite {

    public Frame[] frames;

    /**
     * Built by Gui.loadParts, three numbers a frame.
     */
    public static final class Frame {

        public int imageId;
        public int offsetX;
        public int offsetY;
    }
}
