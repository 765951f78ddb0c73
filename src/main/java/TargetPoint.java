/**
 * A map point that a target shot flies at; the tests expect reached to be set once the shot
 * finishes.
 */
public final class TargetPoint {

    public int x;
    public int y;
    public boolean reached;

    public TargetPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
