// A message over the screen until fire, a soft key or a touch closes it.
public final class Dialog {

    public String content;

    public void update() {
        if (GameCanvas.keyStates[5] || GameCanvas.keyStates[12] || GameCanvas.keyStates[13] || GameCanvas.pointerReleased) {
            content = null;
        }
    }

    public void paint(ScaledGraphics g) {
        if (content != null) {
            int y = GameCanvas.screenHeight / 2 - 30;
            Frames.paintPanel(10, y, GameCanvas.screenWidth - 20, 60, g);
            Fonts.normal.drawString(g, content, GameCanvas.screenWidth / 2, y + 12, 2);
            Fonts.normal.drawString(g, Texts.okLabel, GameCanvas.screenWidth / 2, y + 36, 2);
        }
    }
}
