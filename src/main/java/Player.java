import java.util.Vector;

// A character on the map; getInstance() is the own one.
public final class Player {

    private static Player instance = new Player();
    // [action][part] = {frame, dx, dy}: part 0 head, 1 legs, 2 body.
    public static int[][][] frameTable = {{{0, 0, 44}, {0, 0, 14}, {0, 0, 30}}};
    public static boolean autoRevive;
    public static boolean showHelp;
    public static boolean showScore;
    public static boolean showNext;
    public static boolean showHold;
    // hp percent under which the healing skill is used
    public static int maxSpeed = 50;

    public String name = "";
    public int posX;
    public int posY;
    public int comboCount;
    public int backToBack;
    public int charge;
    public int teamId;
    public int cellHeight = 30;
    public int state;
    public int mode;
    public Behavior behavior = new Behavior();
    public Player leader;
    public Monster activeBlock;
    public Vector queueB = new Vector();
    public EffectLayer effects = new EffectLayer();
    public ObjectVector queueC = effects.effects;
    public InventoryItem[] bag = new InventoryItem[0];

    public static Player getInstance() {
        return instance;
    }

    // hp is what is left after the hit; none left is death, state 14.
    public void applyDamage(int damage, int hp, boolean playerOwned, int kind) {
        comboCount = hp;
        state = hp > 0 ? 0 : 14;
    }

    // The first bag item of the template group type with a quantity above value.
    public InventoryItem findItemByTypeAndValue(int type, int value) {
        for (int i = 0; i < bag.length; i++) {
            InventoryItem item = bag[i];
            if (item != null && TemplateRegistry.get(item.itemId) != null && TemplateRegistry.getGroup(item.itemId) == type && item.quantity > value) {
                return item;
            }
        }
        return null;
    }

    public static int countEmptySlots() {
        int count = 0;
        for (int i = 0; i < instance.bag.length; i++) {
            if (instance.bag[i] == null) {
                count++;
            }
        }
        return count;
    }

    public static void walkTo(int x, int y) {
        instance.posX = x;
        instance.posY = y;
        Service.getInstance().move(x, y);
    }
}
