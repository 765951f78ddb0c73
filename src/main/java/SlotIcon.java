import javax.microedition.lcdui.Image;

public final class SlotIcon {

    public int imageId;

    private int drawX;
    private int drawY;

    private Object lookupImage() {
    
      // Images are looked up by the id's decimal string.
      return Loader.images.get(String.valueOf(imageId));
    
    }
    
    public final void draw(ScaledGraphics graphics) {

      if (!GameCanvas.hideIcons && lookupImage() != null) {
        

        // Anchor 33 is HCENTER plus BOTTOM, so drawX and drawY mark the icon's bottom centre.
        graphics.drawImage((Image) lookupImage(), drawX, drawY, 33);
      
      }
    
    }

    /**
     * Column 1, row 2 gives drawX 36 and drawY 75.
     */
    public SlotIcon(int column, int row) {
    
      // icons sit on a 24 pixel grid
      drawX = 12 + 24 * column;
      drawY = 24 * row + 24 + 3;

    }

}
