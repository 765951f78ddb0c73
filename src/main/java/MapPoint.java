public final class MapPoint {

  public static Player owner;

  public int x;
  public int y;

  public byte state = 0;
  
  public int ticks = 0;
  
  public int flags;

  public MapPoint(int x, int y) {

    this.x = x;
    this.y = y;

  }

  // inside the camera area, with a 30 pixel margin below
  public final boolean isInView() {

    // Comparisons are strict, so points exactly on an edge count as visible.
    if (x < GameScreen.cameraX) {

      return false;

    } else if (x > GameScreen.cameraX + GameScreen.viewWidth) {

      return false;

    } else if (y < GameScreen.cameraY) {

      return false;

    } else if (y > GameScreen.cameraY + GameScreen.viewHeight + 30) {

      return false;

    } else if (owner != null && owner.mode == 8) {

      return false;

    }

    return true;

  }

}
