// A stop condition of the running task.
public abstract class Condition {

    public abstract boolean isSatisfied(Player player);

    public abstract void onUpdate(Player player, byte type, byte value);

    public abstract String toString();
}
