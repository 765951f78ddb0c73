import javax.microedition.lcdui.Image;

// What the server sent of the current map, and the shared images.
public final class GameData {

    public static ObjectVector monsters = new ObjectVector();
    public static ObjectVector partyMembers = new ObjectVector();
    // skill id to the item group it uses
    public static short[] skillData = new short[256];
    public static SyncHashtable optionTemplates = new SyncHashtable();
    public static Image effectImage0 = Loader.load("effect0");
    public static Image effectImage1 = Loader.load("effect1");
    public static Image effectImage2 = Loader.load("effect2");
    public static Image effectImage3 = Loader.load("effect3");
    public static Image effectImage4 = Loader.load("effect4");
    public static Image effectImage5 = Loader.load("effect5");
    public static Image shotSheet = Loader.load("shot");
}
