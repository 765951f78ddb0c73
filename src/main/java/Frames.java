public final class Frames {

    public static int highlightColor = 0x3c6488;

    public static void paintPanel(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(0x1c2c40);
        g.fillRect(x, y, w, h);
        paintBox(x, y, w, h, g);
    }

    public static void paintBox(int x, int y, int w, int h, ScaledGraphics g) {
        g.setColor(0x90a8c0);
        g.drawRect(x, y, w - 1, h - 1);
    }
}
