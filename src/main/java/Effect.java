// A timed effect on a character, in whole seconds from startSecond.
public final class Effect {

    public SkillTemplate template;
    public int duration;
    public int startSecond;
    public boolean finished;

    public Effect(SkillTemplate template, int duration) {
        this.template = template;
        this.duration = duration;
        startSecond = (int) (System.currentTimeMillis() / 1000L);
    }

    public void update() {
        finished = System.currentTimeMillis() / 1000L - startSecond >= duration;
    }

    // A ring round the character at (x, y).
    public void draw(ScaledGraphics g, int x, int y) {
        g.setColor(0x40c0ff);
        g.drawEllipse(x - 14, y - 30, 28, 34);
    }

    public void drawTop(ScaledGraphics g, int x, int y) {
        Fonts.normal.drawString(g, String.valueOf(template.id), x, y - 48, 2);
    }
}
