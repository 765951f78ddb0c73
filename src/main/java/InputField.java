// A one-line text field; its Delete button removes the last character.
public final class InputField implements EventCallback {

    public String title;
    public String label;
    public int x;
    public int y;
    public int width;
    public int height;
    public boolean focused;
    /**
     * The Delete button calls back into this field with event 0, which removes the last character.
     */
    public Button button = new Button(Texts.deleteLabel, this, 0, null);
    private int mode;
    private StringBuffer text = new StringBuffer();

    // 0 takes any text, any other mode digits only.
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void keyPressed(int code) {
        // Codes 8 and -8 both act as backspace, whether or not the field has focus.
        if (code == -8 || code == 8) {
            onEvent(0, null);
        } else if (focused && code >= 32 && (mode == 0 || code >= '0' && code <= '9')) {
            text.append((char) code);
        }
    }

    public void update() {
        // Focus is gained only here, on a release inside the field's box; nothing in this class
        // clears it.
        if (GameCanvas.isReleasedIn(x, y, width, height)) {
            focused = true;
        }
    }

    public String getText() {
        return text.toString();
    }

    public void onEvent(int id, Object data) {
        if (text.length() > 0) {
            text.setLength(text.length() - 1);
        }
    }

    public void paint(ScaledGraphics g) {
        Fonts.normal.drawString(g, label, x, y - 16, 0);
        g.setColor(0x000000);
        g.fillRect(x, y, width, height);
        Frames.paintBox(x, y, width, height, g);
        // The caret shows for four frames out of every eight, which makes it blink.
        Fonts.normal.drawString(g, text.toString() + (focused && GameCanvas.frameCounter % 8 < 4 ? "|" : ""), x + 3, y + 5, 0);
    }
}
