/*
 * Holds shared panel geometry and a scroll counter as static fields, and when the class loads it
 * parses a text resource into the body-part table bodyParts. loadParts reads the whole stream into
 * a buffer and then scans it one character at a time, collecting signed integers. Each line break
 * that ends a line holding numbers turns that line into one PartSprite, whose frames are
 * consecutive triples of those numbers.
 */
import java.io.InputStream;

public final class Gui {

    public static int panelX;
    public static int panelY;
    public static int panelWidth;
    public static int panelHeight;
    public static int scrollCounter;
    public static PartSprite[] bodyParts;

    static {
        // Runs once, on first use of the class; a failed read leaves an empty array here, not
        // null.
        bodyParts = loadParts("/parts.txt");
    }

    public static void setPanelSize(int w, int h) {
        panelWidth = w;
        panelHeight = h;
    }

    // One part a line, its frames as "imageId offsetX offsetY" triples.
    static PartSprite[] loadParts(String resource) {
        try {
            InputStream in = Gui.class.getResourceAsStream(resource);
            StringBuffer text = new StringBuffer();
            for (int c = in.read(); c >= 0; c = in.read()) {
                text.append((char) c);
            }
            in.close();
            java.util.Vector lines = new java.util.Vector();
            java.util.Vector numbers = new java.util.Vector();
            int value = 0;
            int sign = 0;
            // Runs one step past the end with a synthetic newline, so a last line without a
            // trailing line break is still flushed into a part.
            for (int i = 0; i <= text.length(); i++) {
                char c = i < text.length() ? text.charAt(i) : '\n';
                // A minus only sets the sign and the following digits build the value, so "-12"
                // gives -12; a lone "-" followed by a space adds 0, because sign is already
                // non-zero.
                if (c == '-') {
                    sign = -1;
                } else if (c >= '0' && c <= '9') {
                    value = value * 10 + c - '0';
                    // The first digit of a number sets sign to 1 unless a minus came before it.
                    sign = sign == 0 ? 1 : sign;
                } else {
                    if (sign != 0) {
                        numbers.addElement(new Integer(sign * value));
                    }
                    value = sign = 0;
                    if (c == '\n' && numbers.size() > 0) {
                        PartSprite part = new PartSprite();
                        // Integer division drops one or two trailing numbers that don't make a
                        // full triple; for example, 7 numbers on a line give 2 frames.
                        part.frames = new PartSprite.Frame[numbers.size() / 3];
                        for (int f = 0; f < part.frames.length; f++) {
                            part.frames[f] = new PartSprite.Frame();
                            part.frames[f].imageId = ((Integer) numbers.elementAt(f * 3)).intValue();
                            part.frames[f].offsetX = ((Integer) numbers.elementAt(f * 3 + 1)).intValue();
                            part.frames[f].offsetY = ((Integer) numbers.elementAt(f * 3 + 2)).intValue();
                        }
                        lines.addElement(part);
                        numbers.removeAllElements();
                    }
                }
            }
            PartSprite[] parts = new PartSprite[lines.size()];
            lines.copyInto(parts);
            return parts;
        } catch (Exception ex) {
            ex.printStackTrace();
            return new PartSprite[0];
        }
    }
}
