import java.util.Vector;

// The characters the server listed, then "new character".
public final class CharListScreen extends ListScreen implements EventCallback {

    private static CharListScreen instance;
    public boolean returnHome;

    public static CharListScreen getInstance() {
        if (instance == null) {
            instance = new CharListScreen();
        }
        return instance;
    }

    private CharListScreen() {
        super(Texts.charListTitle, new String[]{Texts.newCharLabel}, null, 0);
        callback = this;
    }

    // With no character, creation opens at once and its Back goes home.
    public void setCharacters(Vector names) {
        title = Texts.charListTitle;
        items = new String[names.size() + 1];
        names.copyInto(items);
        items[names.size()] = Texts.newCharLabel;
        returnHome = names.size() == 0;
        if (returnHome) {
            CreateCharScreen.getInstance().show();
        } else {
            show();
        }
    }

    public void onEvent(int id, Object data) {
        int index = ((Integer) data).intValue();
        if (index < 0) {
            GameCanvas.homeScreen.show();
        } else if (index == items.length - 1) {
            CreateCharScreen.getInstance().show();
        } else {
            Service.getInstance().selectCharacter(index);
        }
    }
}
