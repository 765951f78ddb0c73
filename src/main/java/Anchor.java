import javax.microedition.lcdui.Graphics;

public final class Anchor {

    public static final int center = Graphics.HCENTER | Graphics.VCENTER;
}
