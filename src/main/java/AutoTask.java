import java.util.Vector;

// One auto-play job; GameController calls tick() over and over while it is active.
public abstract class AutoTask {

    public static Skill selectedSkill;
    public static Vector targetMonsters = new Vector();
    public static Vector targetPlayers = new Vector();

    public int targetMapId;
    public int targetZone;
    public int targetX;
    public int targetY;
    public boolean active;
    public long lastActionTime;

    public void init() {
        targetMapId = MapInfo.mapId;
        targetZone = -1;
        targetX = -1;
        targetY = -1;
        active = false;
        lastActionTime = System.currentTimeMillis();
    }

    public abstract void tick();

    public boolean isBusy() {
        return ResponseWaiter.busy;
    }

    // Ends a tick; a negative delay takes the short default.
    public void complete(long delay) {
        TimeUtil.sleep(delay < 0 ? 200L : delay);
    }

    // Travels to the map; a party leader then waits for the party, and x, y are walked to if given.
    public void goTo(int map, int zone, int x, int y) {
        ResponseWaiter.busy = true;
        Service.getInstance().changeMap(map, zone);
        ResponseWaiter.waitForMap();
        if (MapInfo.mapId == map) {
            if (Player.getInstance().name.equals(AutoPlay.partyLeader)) {
                ResponseWaiter.waitForPartyListed();
                ResponseWaiter.waitForPartyNearby(30000L);
            }
            if (x >= 0 && y >= 0) {
                Player.walkTo(x, y);
            }
            lastActionTime = System.currentTimeMillis();
        }
        ResponseWaiter.busy = false;
    }

    public void approach(Monster monster) {
        Player.walkTo(monster.x, monster.y);
    }

    public static boolean needsRecovery() {
        return Player.getInstance().hp <= 0;
    }

    // Asks to be revived; with wait, holds until the hp update or two seconds.
    public static void recover(boolean wait) {
        Service.getInstance().revive();
        if (wait) {
            ResponseWaiter.waitForUpdate();
        }
    }

    public static boolean isPaused() {
        return GameScreen.autoUseRunning;
    }
}
