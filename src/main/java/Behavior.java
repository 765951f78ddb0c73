public final class Behavior {

    // The character's class.
    public int type;
}
