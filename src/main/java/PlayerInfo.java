/**
 * An entry in the on-map player list: a display name and the Player it stands for.
 */
public final class PlayerInfo {

    public String name;
    public Player character;
}
