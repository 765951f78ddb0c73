import java.util.Vector;

// A character on the map; getInstance() is the own one.
public final class Player {

    /**
     * The own character: one object, kept and refilled on every map load.
     */
    private static Player instance = new Player();
    // [action][part] = {frame, dx, dy}: part 0 head, 1 legs, 2 body.
    public static int[][][] frameTable = {{{0, 0, 44}, {0, 0, 14}, {0, 0, 30}}};
    public static boolean autoRevive;
    public static boolean useHelpSkills;
    public static boolean freeBuffs;
    public static boolean useBuff31;
    public static boolean holdHp;
    // hp percent under which the healing skill is used
    public static int hpPercent = 50;

    public String name = "";
    public int posX;
    public int posY;
    public int hp;
    public int maxHp;
    public int questCount;
    public int charId;
    public int cellHeight = 30;
    public int state;
    public int mode;
    public Behavior behavior = new Behavior();
    public Player leader;
    public Monster target;
    public Vector skills = new Vector();
    public EffectLayer effects = new EffectLayer();
    /**
     * The same list object as effects.effects, so an addition to either shows in both.
     */
    public ObjectVector effectList = effects.effects;
    public InventoryItem[] bag = new InventoryItem[0];

    public static Player getInstance() {
        return instance;
    }

    // hp is what is left after the hit; none left is death, state 14.
    public void applyDamage(int damage, int hp, boolean playerOwned, int kind) {
        // Only hp decides the state; any hp above 0 resets it to 0.
        this.hp = hp;
        state = hp > 0 ? 0 : 14;
    }

    // The first bag item of the template group type with a quantity above value.
    public InventoryItem findItemByTypeAndValue(int type, int value) {
        for (int i = 0; i < bag.length; i++) {
            InventoryItem item = bag[i];
            // Items whose template is not registered are skipped.
            if (item != null && TemplateRegistry.get(item.itemId) != null && TemplateRegistry.getGroup(item.itemId) == type && item.quantity > value) {
                return item;
            }
        }
        return null;
    }

    public static int countEmptySlots() {
        int count = 0;
        for (int i = 0; i < instance.bag.length; i++) {
            // Empty slots are the null entries.
            if (instance.bag[i] == null) {
                count++;
            }
        }
        return count;
    }

    public static void walkTo(int x, int y) {
        // The position changes here before the server answers.
        instance.posX = x;
        instance.posY = y;
        Service.getInstance().move(x, y);
    }
}
