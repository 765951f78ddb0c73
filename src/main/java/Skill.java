/**
 * Per-skill cooldown, reach and target cap; it is cooling down while fewer than cooldown
 * milliseconds have passed since lastUseTime.
 */
public final class Skill {

    public SkillTemplate template;
    public long cooldown;
    public long lastUseTime;
    public boolean used;
    public int rangeX;
    public int rangeY;
    public int maxTargets;

    public boolean isCoolingDown() {
        return System.currentTimeMillis() - lastUseTime < cooldown;
    }

    public String toString() {
        return "#" + template.id;
    }
}
