import java.util.Vector;

// The add-on: its menu, the marked items and the party the server listed.
public final class AutoPlay implements EventCallback {

    public static AutoPlay instance = new AutoPlay();
    public static Vector partyNames = new Vector();
    public static String partyLeader;
    public static Vector markedItems = new Vector();

    private ListScreen menu;
    private Cave9xTask hunt;
    private Condition questCondition;

    public static boolean matches(InventoryItem item) {
        return item != null && markedItems.contains(new Short(item.itemId));
    }

    public static void toggleMark(InventoryItem item) {
        if (!markedItems.removeElement(new Short(item.itemId))) {
            markedItems.addElement(new Short(item.itemId));
        }
    }

    public void openMenu() {
        if (hunt == null) {
            hunt = new Cave9xTask();
        }
        boolean[] flags = {Player.autoRevive, Player.useHelpSkills, Player.freeBuffs, Player.useBuff31, Player.holdHp, false, GameController.silentMode, GameCanvas.hideIcons};
        String[] items = new String[16];
        items[0] = hunt + ": " + (hunt.active && hunt == GameController.task ? Texts.onLabel : Texts.offLabel);
        items[1] = Texts.stopLabel;
        items[2] = Texts.stopWhenLabel + " " + new QuestReturnCondition() + ": " + (questCondition != null ? Texts.onLabel : Texts.offLabel);
        items[3] = Texts.skillLabel + ": " + (AutoTask.selectedSkill != null ? AutoTask.selectedSkill.toString() : "-");
        for (int i = 0; i < flags.length; i++) {
            items[4 + i] = Texts.settingNames[i] + ": " + (i == 5 ? String.valueOf(Player.hpPercent) : flags[i] ? Texts.onLabel : Texts.offLabel);
        }
        items[12] = Texts.sendMarkedLabel;
        items[13] = "118";
        items[14] = "123";
        items[15] = "125";
        if (menu == null) {
            menu = new ListScreen(Texts.addonTitle, items, this, 0);
        }
        menu.items = items;
        menu.show();
    }

    public void onEvent(int id, Object data) {
        if (id != 0) {
            runCommand(id, (String) data);
            return;
        }
        int row = ((Integer) data).intValue();
        if (row < 0) {
            GameScreen.getInstance().show();
            return;
        }
        Player player = Player.getInstance();
        switch (row) {
            case 0:
                hunt = new Cave9xTask();
                GameCanvas.controller.start(hunt);
                GameScreen.getInstance().show();
                return;
            case 1:
                GameController.stop();
                break;
            case 2:
                if (questCondition == null) {
                    questCondition = new QuestReturnCondition();
                    GameController.conditions.addElement(questCondition);
                } else {
                    GameController.conditions.removeElement(questCondition);
                    questCondition = null;
                }
                break;
            case 3: {
                int next = player.skills.indexOf(AutoTask.selectedSkill) + 1;
                AutoTask.selectedSkill = next < player.skills.size() ? (Skill) player.skills.elementAt(next) : null;
                break;
            }
            case 4:
                Player.autoRevive = !Player.autoRevive;
                break;
            case 5:
                Player.useHelpSkills = !Player.useHelpSkills;
                break;
            case 6:
                Player.freeBuffs = !Player.freeBuffs;
                break;
            case 7:
                Player.useBuff31 = !Player.useBuff31;
                break;
            case 8:
                Player.holdHp = !Player.holdHp;
                break;
            case 9:
                Player.hpPercent = Player.hpPercent % 100 + 10;
                break;
            case 10:
                GameController.silentMode = !GameController.silentMode;
                break;
            case 11:
                GameCanvas.hideIcons = !GameCanvas.hideIcons;
                break;
            case 12:
                new Thread(new MarkedItemSender()).start();
                break;
            default:
                new InputScreen(Texts.countArgumentLabel, this, Integer.parseInt(menu.items[row])).show();
                return;
        }
        openMenu();
    }

    // "count argument" runs the command's sender that many times.
    static void runCommand(int command, String text) {
        text = text.trim();
        int space = text.indexOf(' ');
        int count = 0;
        try {
            count = Integer.parseInt(space < 0 ? text : text.substring(0, space));
        } catch (NumberFormatException ex) {
        }
        String argument = space < 0 ? "" : text.substring(space + 1);
        Runnable sender = command == 118 ? new Command118Sender(count, argument) : command == 123 ? (Runnable) new Command123Sender(count, argument) : new Command125Sender(count, argument);
        new Thread(sender).start();
    }
}
