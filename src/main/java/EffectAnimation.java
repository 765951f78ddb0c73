/**
 * A short sprite animation at a fixed point; state picks the image strip, frame size and stepping
 * speed.
 */
public final class EffectAnimation
{
    private int posX;
    private int posY;
    public int frame;
    private int state;
    private int tick;

    public EffectAnimation(int posX, int posY, int state)
    {
        frame = 0;
        tick = 0;
        this.posX = posX;
        this.posY = posY;
        this.state = state;
    }

    /**
     * State 0 steps one frame per call and states 1 to 5 one frame every second call; any other
     * state never advances. Nothing here caps frame.
     */
    public final void advance()
    {
        if (state == 1)
        {
            tick++;
            if (tick % 2 == 0)
                frame++;
        } else
        if (state == 0)
            frame++;
        else
        if (state == 2 || state == 3 || state == 4 || state == 5)
        {
            tick++;
            if (tick % 2 == 0)
                frame++;
        }
    }

    /**
     * Frames are stacked vertically, so frame n starts at n times the frame height; frame << 3 is
     * n * 8 for the 8-pixel strips. States 2 to 5 draw offset by (20, 4).
     */
    public final void draw(ScaledGraphics graphics)
    {
        if (state == 0)
            graphics.drawRegion(GameData.effectImage0, 0, frame * 3, 3, 3, 0, posX, posY, 0);
        else
        if (state == 1)
            graphics.drawRegion(GameData.effectImage1, 0, frame * 20, 20, 20, 0, posX, posY, 33);
        else
        if (state == 2)
            graphics.drawRegion(GameData.effectImage2, 0, frame * 15, 14, 15, 0, posX + 20, posY + 4 , 20);
        else
        if (state == 3)
            graphics.drawRegion(GameData.effectImage3, 0, frame << 3, 8, 8, 0, posX + 20, posY + 4, 20);
        else
        if (state == 4)
            graphics.drawRegion(GameData.effectImage4, 0, frame << 3, 8, 8, 0, posX + 20, posY + 4, 20);
        else
        if (state == 5)
            graphics.drawRegion(GameData.effectImage5, 0, frame * 14, 14, 14, 0, posX + 20, posY + 4 , 20);
    }
}
