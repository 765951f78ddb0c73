/**
 * Holds a sprite taken from SpriteCatalog.find, with its position, origin and per-step velocity.
 * The velocities are a quarter of the span toward a target point, and state records how they were
 * set: 0 after the first constructor, 1 after the second, and 2 after setDestination.
 */
public final class MovingSprite
{
    public int x;
    public int y;
    public int originX;
    public int originY;
    public int velocityX;
    public int velocityY;
    public int kind;
    public SpriteSheet sprite;
    public byte state;
    public boolean visible = false;
    public Player owner;
    public long startTime = 0L;

    public MovingSprite(short kind, short id, int oldX, int originY, int originX, int y)
    {
        this.kind = kind;
        sprite = SpriteCatalog.find(id);
        this.originX = originX;
        this.originY = originY;
        this.x = originX;
        this.y = y;
        // Subtraction binds before the shift: originX 100 and oldX 60 give velocityX 10.
        velocityX = originX - oldX >> 2;
        velocityY = 5;
    }

    public MovingSprite(short kind, short id, int originX, int originY)
    {
        this.kind = kind;
        sprite = SpriteCatalog.find(id);
        this.x = originX;
        this.originX = originX;
        this.y = originY;
        this.originY = originY;
        state = 1;
    }

    public final void setDestination(int x, int y)
    {
        this.x = x;
        this.y = y;
        // This uses the same rule measured from the stored origin: x 140 and originX 100 give 10.
        velocityX = x - originX >> 2;
        velocityY = y - originY >> 2;
        state = 2;
    }
}
