/**
 * A monster on the current map as the server describes it; position, hp and status are overwritten
 * by later messages, and the flags start out allowing every action.
 */
public final class Monster {

    public int templateId;
    public int tier;
    public int x;
    public int y;
    public int hp;
    public int maxHp;
    // 0 and 1 are dead.
    public int status = 2;
    public boolean targetable = true;
    public boolean controlled;
    public boolean weakenable = true;
    public boolean slowable = true;
}
