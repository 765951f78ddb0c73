// Something on the map that moves by itself, updated and drawn by GameScreen.
public abstract class GameObject {

    public static ObjectVector objects = new ObjectVector();

    public abstract void update();

    public abstract void render(ScaledGraphics g);
}
