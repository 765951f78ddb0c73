import java.util.Vector;

// Runs one AutoTask on its own thread until it stops or a condition is met.
public final class GameController implements Runnable {

    public static boolean silentMode;
    public static AutoTask task;
    public static Vector conditions = new Vector();

    public void start(AutoTask newTask) {
        stop();
        task = newTask;
        newTask.active = true;
        new Thread(this).start();
    }

    public static void stop() {
        if (task != null) {
            task.active = false;
        }
    }

    public void run() {
        AutoTask current = task;
        while (current.active && current == task) {
            try {
                current.tick();
            } catch (Exception ex) {
                ex.printStackTrace();
                TimeUtil.sleep(500L);
            }
            for (int i = 0; i < conditions.size(); i++) {
                if (((Condition) conditions.elementAt(i)).isSatisfied(Player.getInstance())) {
                    current.active = false;
                }
            }
        }
    }

    public void onUpdate(Player player, byte type, byte value) {
        for (int i = 0; i < conditions.size(); i++) {
            ((Condition) conditions.elementAt(i)).onUpdate(player, type, value);
        }
    }

    // On disconnect: stops the task, wakes its waits and forgets what the server sent.
    public void reset() {
        stop();
        ResponseWaiter.releaseAll();
        GameData.monsters.removeAllElements();
        GameData.partyMembers.removeAllElements();
        GameScreen.players.removeAllElements();
        GameObject.objects.removeAllElements();
        AutoPlay.partyNames.removeAllElements();
        MapInfo.mapId = -1;
    }

    // The connection was lost away from home.
    public void refresh() {
        reset();
        GameCanvas.homeScreen.show();
    }
}
