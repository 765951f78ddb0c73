import javax.microedition.lcdui.Font;

public final class Fonts {

    public static BitmapFont normal = new BitmapFont(Font.getDefaultFont(), 0xffffff);
}
