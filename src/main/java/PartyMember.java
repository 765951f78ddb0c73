/**
 * A party member by id and name; character is linked to the on-map Player with that id, or is null
 * when no such player is on the map.
 */
public final class PartyMember {

    public int charId;
    public String name;
    public Player character;
}
