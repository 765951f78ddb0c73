import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Every coordinate and size is multiplied by the shared scale before it reaches g, so callers work
 * in logical units.
 */
public final class ScaledGraphics {

  public Graphics g;
  
  /**
   * Static, so one scale applies to every instance; it must never be 0, since the size and offset
   * getters divide by it.
   */
  public static int scale = 1;

  /**
   * The source rectangle is scaled too, so images must be stored at scaled resolution; at scale 2,
   * source (5,0,10,10) reads pixels (10,0,20,20).
   */
  public final void drawRegion(Image image, int srcX, int srcY, int srcWidth, int srcHeight, int transform, int x, int y, int anchor) {
  
    int absX = x * scale;
    int absY = y * scale;
    int srcAbsX = srcX * scale;
    int srcAbsY = srcY * scale;
    int srcW = srcWidth * scale;
    int srcH = srcHeight * scale;
    
    g.drawRegion(image, srcAbsX, srcAbsY, srcW, srcH, transform, absX, absY, anchor);
  
  }

  public final void drawImage(Image image, int x, int y, int anchor) {
  
    int absX = x * scale;
    int absY = y * scale;
    
    g.drawImage(image, absX, absY, anchor);
  
  }

  /**
   * Logical size; integer division drops a remainder, so a 25 pixel image at scale 2 reports 12.
   */
  public static int imageWidth(Image image) {
  
    return image.getWidth() / scale;
  
  }
  
  public static int imageHeight(Image image) {
  
    return image.getHeight() / scale;
  
  }

  public final void setColor(int color) {
  
    g.setColor(color);
  
  }

  public final void fillRect(int x, int y, int w, int h) {
  
    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;
    
    g.fillRect(absX, absY, width, height);
    
  
  }

  public final void drawRect(int x, int y, int w, int h) {
  
    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;
    
    g.drawRect(absX, absY, width, height);
  
  }
  
  public final void drawEllipse(int x, int y, int w, int h) {

    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;

    // An arc from 0 through 360 degrees draws the full outline.
    g.drawArc(absX, absY, width, height, 0 ,360);
  
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
  
    int absX1 = x1 * scale;
    int absY1 = y1 * scale;
    int absX2 = x2 * scale;
    int absY2 = y2 * scale;
    
    g.drawLine(absX1, absY1, absX2, absY2);
  
  }

  public final void setClip(int x, int y, int w, int h) {
  
    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;

    g.setClip(absX, absY, width, height);
  
  }

  public final void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
  
    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;
    int arcWidth = arcW * scale;
    int arcHeight = arcH * scale;

    g.drawRoundRect(absX, absY, width, height, arcWidth, arcHeight);
  
  }

  public final void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
  
    int absX = x * scale;
    int absY = y * scale;
    int width = w * scale;
    int height = h * scale;
    int arcWidth = arcW * scale;
    int arcHeight = arcH * scale;

    g.fillRoundRect(absX, absY, width, height, arcWidth, arcHeight);
  
  }

  /**
   * Graphics accumulates translations, so the stored offset is in scaled pixels and getOffsetX/Y
   * divide it back.
   */
  public final void translate(int x, int y) {

    int absX = x * scale;
    int absY = y * scale;

    g.translate(absX, absY);
  
  }

  public ScaledGraphics(Graphics graphics) {

    g = graphics;
  
  }
  
  public final int getOffsetY() {
  
    return g.getTranslateY()/scale;
  
  }
  
  public final int getOffsetX() {
  
    return g.getTranslateX()/scale;
  
  }
  
  /**
   * Leaves g null; it must be assigned before any drawing call.
   */
  public ScaledGraphics() {  }

}
