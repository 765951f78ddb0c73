import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Text in one colour on a device font; positions are logical, as for ScaledGraphics.
public final class BitmapFont {

    private Font font;
    private int color;

    public BitmapFont(Font font, int color) {
        this.font = font;
        this.color = color;
    }

    // align: 0 left, 1 right, 2 centre.
    public void drawString(ScaledGraphics g, String text, int x, int y, int align) {
        g.g.setFont(font);
        g.setColor(color);
        g.g.drawString(text, x * ScaledGraphics.scale, y * ScaledGraphics.scale, (align == 1 ? Graphics.RIGHT : align == 2 ? Graphics.HCENTER : Graphics.LEFT) | Graphics.TOP);
    }

    public int getWidth(String text) {
        return font.stringWidth(text) / ScaledGraphics.scale;
    }
}
