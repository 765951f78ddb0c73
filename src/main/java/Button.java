public final class Button {

    public String label;
    public int x;
    public int y;
    public int width = BaseScreen.buttonWidth;
    public int height = BaseScreen.buttonHeight;
    EventCallback callback;
    int id;
    Object data;

    public Button(String label, EventCallback callback, int id, Object data) {
        this.label = label;
        this.callback = callback;
        this.id = id;
        this.data = data;
    }

    public Button(String label, EventCallback callback, int id, int x, int y) {
        this(label, callback, id, null);
        this.x = x;
        this.y = y;
    }

    // A touch released on the button fires it.
    public void update() {
        if (GameCanvas.isReleasedIn(x, y, width, height)) {
            callback.onEvent(id, data);
        }
    }

    public void paint(ScaledGraphics g) {
        g.setColor(0x304860);
        g.fillRect(x, y, width, height);
        Frames.paintBox(x, y, width, height, g);
        Fonts.normal.drawString(g, label, x + width / 2, y + 4, 2);
    }
}
