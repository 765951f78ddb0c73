/*
 * Moves a shot that homes on a Player (mode 0) or a TargetPoint (mode 1), and draws it. The static
 * spawn methods add each new shot to GameObject.objects. Each update turns the heading toward the
 * target, recomputes velocity from speed and angle, and steps the position. The shot is removed
 * once it is within 16 units on both axes or its age passes 60: a Player shot then calls
 * applyDamage, and a TargetPoint shot sets reached. threatLevel, the trail list and frameIndex are
 * static, so all live shots share them, and the latest spawnPlayerShot call sets the trail and
 * sprite size for every shot.
 */
import java.util.Vector;

/**
 * Shot that steers toward a Player (mode 0, damaging it on arrival) or a TargetPoint (mode 1,
 * flagging it reached).
 */
public final class HomingShot
    extends GameObject
{
    /**
     * Heading passed to MathUtil.cos, sin and wrapAngle; setAngle keeps velocityX and velocityY in
     * step with it.
     */
    private int angle;
    private int velocityX;
    private int velocityY;
    /**
     * On Player shots this grows by 1024 per homing step while below 8192: 256, 1280, 2304, and so
     * on up to 7424, then 8448, where it stops.
     */
    private short speed = 256;
    private int x;
    private int y;
    /**
     * Counts updates; once it passes 60 the shot ends even if it has not reached its target.
     */
    private int age;
    private int damage;
    private int hpLeft;
    private int mode;
    private Player target;
    private TargetPoint targetPoint;
    private boolean playerOwned;
    private int kind;
    private static int shotCounter = 1;
    /**
     * Set by every spawnPlayerShot call and read by all shots. The bands are above 100, 51 to 100,
     * 31 to 50 and 1 to 30, and each picks a trail effect and sprite size; 0 or less picks
     * neither.
     */
    private static int threatLevel;
    /**
     * Holds the trail puffs of every shot in one list; each update advances all of them.
     */
    private static Vector trail = new Vector();
    private static int frameIndex = 0;
    private int frame = 0;
    private int frameSlot;
    private static byte sizeTable[];
    private static int frameTable[];
    /**
     * Each pair of neighbouring entries bounds a heading range, and slot i covers angleBands[i] to
     * angleBands[i + 1], ends included.
     */
    private static int angleBands[];

    static 
    {
    
        byte sizes[] = new byte[25];
        sizes[1]  = 1;
        sizes[2]  = 2;
        sizes[3]  = 1;
        sizes[5]  = 1;
        sizes[6]  = 2;
        sizes[7]  = 1;
        sizes[9]  = 1;
        sizes[10] = 2;
        sizes[11] = 1;
        sizes[13] = 1;
        sizes[14] = 2;
        sizes[15] = 1;
        sizes[17] = 1;
        sizes[18] = 2;
        sizes[19] = 1;
        sizes[21] = 1;
        sizes[22] = 2;
        sizes[23] = 1;
        sizeTable = sizes;
        
        int frames[] = new int[16];
        frames[3]  = 7;
        frames[4]  = 6;
        frames[5]  = 6;
        frames[6]  = 6;
        frames[7]  = 2;
        frames[8]  = 2;
        frames[9]  = 3;
        frames[10] = 3;
        frames[11] = 4;
        frames[12] = 5;
        frames[13] = 5;
        frames[14] = 5;
        frames[15] = 1;
        frameTable = frames;
        
        int bands[] = new int[18];
        bands[1]  = 15;
        bands[2]  = 37;
        bands[3]  = 52;
        bands[4]  = 75;
        bands[5]  = 105;
        bands[6]  = 127;
        bands[7]  = 142;
        bands[8]  = 165;
        bands[9]  = 195;
        bands[10] = 217;
        bands[11] = 232;
        bands[12] = 255;
        bands[13] = 285;
        bands[14] = 307;
        bands[15] = 322;
        bands[16] = 345;
        bands[17] = 370;
        angleBands = bands;
    }

    private void setAngle(int angle)
    {
        this.angle = angle;
        // Speed times the MathUtil value, shifted right 10 bits. With speed 256 this gives a
        // quarter of the MathUtil value.
        velocityX = speed * MathUtil.cos(angle) >> 10;
        velocityY = speed * MathUtil.sin(angle) >> 10;
    }

    public static void spawnPlayerShot(int x, int y, boolean playerOwned, short threatLevel, int kind, int damage, int hpLeft, Player target)
    {
        // Overwrites the level shared by shots already in flight, not just the new one.
        HomingShot.threatLevel = threatLevel;
        GameObject.objects.addElement(new HomingShot(x, y, playerOwned, kind, damage, hpLeft, target));
    }

    public static void spawnTargetShot(int x, int y, TargetPoint targetPoint)
    {
        GameObject.objects.addElement(new HomingShot(x, y, targetPoint));
    }

    private HomingShot(int x, int y, boolean playerOwned, int kind, int damage, int hpLeft, Player target)
    { mode = 0;
        this.x = x;
        this.y = y;
        this.playerOwned = playerOwned;
        this.kind = kind;
        this.damage = damage;
        this.hpLeft = hpLeft;
        this.target = target;
        if(playerOwned)
        {
            // shotCounter cycles 1, 2, 3, giving starting angles 90, 180 and 270. After the third
            // shot the counter reaches 4 and resets to 1.
            setAngle(shotCounter * 90);
            shotCounter++;
            if(shotCounter > 3)
            {
                shotCounter = 1;
                return;
            }
        } else
        if(x > target.posX)
        {
            setAngle(240);
        } else
        {
            setAngle(300);
        }
    }

    private HomingShot(int x, int y, TargetPoint targetPoint)
    {
        mode = 1;
        this.x = x;
        this.y = y;
        this.targetPoint = targetPoint;
        if(x > targetPoint.x)
        {
            setAngle(240);
        } else
        {
            setAngle(300);
        }
        // Replaces the heading chosen above, so every TargetPoint shot starts at angle 180 with
        // speed 256.
        speed = 256;
        angle = 180;
        velocityX = speed * MathUtil.cos(angle) >> 10;
        velocityY = speed * MathUtil.sin(angle) >> 10;
    }

    public final void update()
    {
        if(threatLevel > 100)
        {
            trail.addElement(new EffectAnimation(x, y, 2));
        }
        else if(threatLevel > 50 && threatLevel <= 100)
        {
            trail.addElement(new EffectAnimation(x, y, 5));
        }
        else if(threatLevel > 30 && threatLevel <= 50)
        {
            trail.addElement(new EffectAnimation(x, y, 4));
        }
        else if(threatLevel > 0 && threatLevel <= 30)
        {
            trail.addElement(new EffectAnimation(x, y, 3));
        }
        // Only mode 0 shots set target, so mode 1 shots skip this block.
        if(target != null)
        {
            // Distance to the target's vertical centre.
            int dx = target.posX - x;
            int dy = (target.posY - (target.cellHeight >> 1)) - y;
            age++;
            // Homes only while outside the 16-unit box on some axis and age is at most 60. A
            // Player shot runs this block and the one below in the same update, so its age rises
            // by two per update.
            if((MathUtil.abs(dx) >= 16 || MathUtil.abs(dy) >= 16) && age <= 60)
            {
                // turn toward the target by at most 15 degrees per tick
                int bearing = 0;
                // Turns when the target is within 90 of the heading or farther than 64 units away,
                // since 0x1000 is 64 squared.
                if(Math.abs((bearing = MathUtil.atan2(dx, dy)) - angle) < 90 || dx * dx + dy * dy > 0x1000)
                {
                    if(Math.abs(bearing - angle) < 15) {
                        angle = bearing;
                    } else if(bearing - angle >= 0 && bearing - angle < 180 || bearing - angle < -180) {
                        angle = MathUtil.wrapAngle(angle + 15);
                    } else {
                        angle = MathUtil.wrapAngle(angle - 15);
                    }
                }
                if(speed < 8192)
                    speed += 1024;
                velocityX = speed * MathUtil.cos(angle) >> 10;
                velocityY = speed * MathUtil.sin(angle) >> 10;
                // step toward the target
                int stepX = dx + velocityX;
                // An arithmetic shift rounds down, so a negative sum such as -1 gives -1, not 0.
                stepX >>= 10;
                x += stepX;
                int stepY = dy + velocityY;
                stepY >>= 10;
                y += stepY;
                // pick the sprite frame for the current heading
                int heading = MathUtil.atan2(stepX, -stepY);
                int slot = 0;
                // Example: heading 40 lies between 37 and 52 at i = 2, so slot 2 gives frame
                // sizeTable[2] = 2 and frameIndex frameTable[2] = 0.
                for(int i = 0; i < angleBands.length - 1; i++)
                {
                    if(heading >= angleBands[i] && heading <= angleBands[i + 1])
                    {
                        // i = 16 covers 345 to 370 and maps to slot 0, the same slot as 0 to 15.
                        slot = i >= 16 ? 0 : i;
                        break;
                    }
                }
                frameSlot = slot;
                frame = sizeTable[frameSlot];
                // frameIndex is static, so the last shot to home sets the transform that render
                // uses for every shot.
                frameIndex = frameTable[frameSlot];
            }
        }
        int dx = 0;
        int dy = 0;
        if(mode != 0)
        {
            if(mode == 1)
            {
                dx = targetPoint.x - x;
                dy = (targetPoint.y - 10) - y;
                age++;
                if(MathUtil.abs(dx) < 16 && MathUtil.abs(dy) < 16 || age > 60)
                {
                    targetPoint.reached = true;
                    GameObject.objects.removeElement(this);
                    return;
                }
            }
        } else
        {
            dx = target.posX - x;
            // Aims 10 units above posY, where the block above uses half of cellHeight.
            dy = (target.posY - 10) - y;
            age++;
            // In these states the shot also closes half the remaining gap on each axis: dx 40
            // moves x by 20.
            if(target.state == 5 || target.state == 14) {
                x += (target.posX - x)/2;
                y += (target.posY - y)/2;
            }
            if(MathUtil.abs(dx) < 16 && MathUtil.abs(dy) < 16 || age > 60)
            {
                //hit target
                target.applyDamage(damage, hpLeft, playerOwned, kind);
                GameObject.objects.removeElement(this);
                return;
            }
        }
        int bearing = 0;
        // Uses the same turn rule as above; setAngle then rebuilds the velocity at the current
        // speed.
        if(Math.abs((bearing = MathUtil.atan2(dx, dy)) - angle) < 90 || dx * dx + dy * dy > 0x1000)
        {
            if(Math.abs(bearing - angle) < 15) {
                angle = bearing;
            } else if(bearing - angle >= 0 && bearing - angle < 180 || bearing - angle < -180) {
                angle = MathUtil.wrapAngle(angle + 15);
            } else {
                angle = MathUtil.wrapAngle(angle - 15);
            }
            setAngle(angle);
        }
        // step toward the target
        int stepX = dx + velocityX;
        stepX >>= 10;
        x += stepX;
        int stepY = dy + velocityY;
        stepY >>= 10;
        y += stepY;
		
		for(int i = 0; i < trail.size(); i++)
        {
            EffectAnimation p = (EffectAnimation) trail.elementAt(i);
            p.advance();
            if(p.frame > 3)
                trail.removeElementAt(i--);
        }

    }

    public final void render(ScaledGraphics gfx)
    {
        if(!playerOwned)
        {
            // Only the top band selects a sheet row, using frame times the row height 23; the
            // lower bands draw from the sheet origin at sizes 14 or 8.
            if(threatLevel > 100)
                gfx.drawRegion(GameData.shotSheet, 0, frame * 23, 31, 23, frameIndex, x, y, 0);
            else if(threatLevel > 50 && threatLevel <= 100)
                gfx.drawRegion(GameData.shotSheet, 0, 0, 14, 14, frameIndex, x, y, 0);
            else if(threatLevel > 30 && threatLevel <= 50)
                gfx.drawRegion(GameData.shotSheet, 0, 0, 8, 8, frameIndex, x, y, 0);
            else if(threatLevel > 0 && threatLevel <= 30)
                gfx.drawRegion(GameData.shotSheet, 0, 0, 8, 8, frameIndex, x, y, 0);
            // Any shot not owned by the player draws the whole shared trail, including puffs from
            // other shots.
            for(int i = 0; i < trail.size(); i++)
            {
                EffectAnimation p = (EffectAnimation)trail.elementAt(i);
                if(p != null)
                    p.draw(gfx);
            }
            return;
        }
        // Player-owned shots animate by GameCanvas.frameCounter and kind.
        int blink = GameCanvas.frameCounter % 7;
        if(kind == 114)
        {
            if(blink < 4)
                SpriteDrawer.drawFrame(gfx, 1299, x, y, 0, Anchor.center);
            else
                SpriteDrawer.drawFrame(gfx, 1307, x, y, 0, Anchor.center);
        } else
        if(kind == 115)
        {
            // For GameCanvas.frameCounter % 20 from 16 to 19 nothing is drawn.
            int phase = GameCanvas.frameCounter % 20;
            if(phase < 4)
                SpriteDrawer.drawFrame(gfx, 1379, x, y, 0, Anchor.center);
            else
            if(phase < 8)
                SpriteDrawer.drawFrame(gfx, 1380, x, y, 0, Anchor.center);
            else
            if(phase < 12)
                SpriteDrawer.drawFrame(gfx, 1379, x, y, 0, Anchor.center);
            else
            if(phase < 16)
                SpriteDrawer.drawFrame(gfx, 1382, x, y, 0, Anchor.center);
        } else
        if(kind == 116)
        {
            // At GameCanvas.frameCounter % 17 equal to 16 nothing is drawn.
            int phase = GameCanvas.frameCounter % 17;
            if(phase < 4)
                SpriteDrawer.drawFrame(gfx, 1399, x, y, 0, Anchor.center);
            else
            if(phase < 8)
                SpriteDrawer.drawFrame(gfx, 1400, x, y, 0, Anchor.center);
            else
            if(phase < 12)
                SpriteDrawer.drawFrame(gfx, 1401, x, y, 0, Anchor.center);
            else
            if(phase < 16)
                SpriteDrawer.drawFrame(gfx, 1402, x, y, 0, Anchor.center);
        } else
        if(kind == 139)
        {
            // Kinds 139, 144 and 163 share this sequence, and nothing is drawn for phases 16 to
            // 19.
            int phase = GameCanvas.frameCounter % 20;
            if(phase < 4)
                SpriteDrawer.drawFrame(gfx, 1459, x, y, 0, Anchor.center);
            else
            if(phase < 8)
                SpriteDrawer.drawFrame(gfx, 1380, x, y, 0, Anchor.center);
            else
            if(phase < 12)
                SpriteDrawer.drawFrame(gfx, 1461, x, y, 0, Anchor.center);
            else
            if(phase < 16)
                SpriteDrawer.drawFrame(gfx, 1382, x, y, 0, Anchor.center);
        } else
        if(kind == 144 || kind == 163)
        {
            int phase = GameCanvas.frameCounter % 20;
            if(phase < 4)
                SpriteDrawer.drawFrame(gfx, 1459, x, y, 0, Anchor.center);
            else
            if(phase < 8)
                SpriteDrawer.drawFrame(gfx, 1380, x, y, 0, Anchor.center);
            else
            if(phase < 12)
                SpriteDrawer.drawFrame(gfx, 1461, x, y, 0, Anchor.center);
            else
            if(phase < 16)
                SpriteDrawer.drawFrame(gfx, 1382, x, y, 0, Anchor.center);
        }
    }
}
