/**
 * A skill's id, type and buff type, as the constructor receives them.
 */
public final class SkillTemplate {

    public int id;
    public int type;
    public int buffType;

    public SkillTemplate(int id, int type, int buffType) {
        this.id = id;
        this.type = type;
        this.buffType = buffType;
    }
}
