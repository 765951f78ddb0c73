// Every label the screens show, in Vietnamese (0) and English (1).
public final class Texts {

    /**
     * Fixed bilingual strings that setLanguage does not touch, for choosing a language before one
     * is set; list position gives the index: 0 Vietnamese, 1 English.
     */
    public static String[] languages = {"Ti\u1ebfng Vi\u1ec7t", "English"};
    public static String languageTitle = "Ng\u00f4n ng\u1eef / Language";
    /**
     * Starts at 0, but every label field stays null until setLanguage has run once.
     */
    public static int language;
    public static String homeTitle, playLabel, exitLabel, connectingLabel, connectFailed, charListTitle, newCharLabel;
    public static String nameLabel, okLabel, backLabel, deleteLabel, menuLabel, bagLabel, hpLabel, questLabel;
    public static String addonTitle, stopLabel, stopWhenLabel, skillLabel, onLabel, offLabel, sendMarkedLabel, countArgumentLabel;
    public static String[] menuRows, raceNames, settingNames;
    public static String[][] styleNames;

    /**
     * Only 1 selects English; any other index, out-of-range ones included, gets the Vietnamese
     * text.
     */
    private static String pick(String vietnamese, String english) {
        return language == 1 ? english : vietnamese;
    }

    /**
     * Reassigns every label and builds new arrays, so code holding an array from before a switch
     * keeps the old language until it rereads the field.
     */
    public static void setLanguage(int index) {
        language = index;
        homeTitle = pick("Trang ch\u00ednh", "Home");
        playLabel = pick("Ch\u01a1i", "Play");
        exitLabel = pick("Tho\u00e1t", "Exit");
        connectingLabel = pick("\u0110ang k\u1ebft n\u1ed1i...", "Connecting...");
        connectFailed = pick("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7", "Cannot connect to the server");
        charListTitle = pick("Nh\u00e2n v\u1eadt", "Characters");
        newCharLabel = pick("T\u1ea1o nh\u00e2n v\u1eadt m\u1edbi", "New character");
        nameLabel = pick("T\u00ean", "Name");
        okLabel = pick("\u0110\u1ed3ng \u00fd", "OK");
        backLabel = pick("Tr\u1edf l\u1ea1i", "Back");
        deleteLabel = pick("X\u00f3a", "Delete");
        menuLabel = pick("Menu", "Menu");
        bagLabel = pick("H\u00e0nh trang", "Bag");
        hpLabel = pick("M\u00e1u", "HP");
        questLabel = pick("NV", "Quest");
        addonTitle = pick("T\u1ef1 \u0111\u1ed9ng", "Auto-play");
        stopLabel = pick("D\u1eebng", "Stop");
        stopWhenLabel = pick("D\u1eebng khi", "Stop when");
        skillLabel = pick("K\u1ef9 n\u0103ng", "Skill");
        onLabel = pick("b\u1eadt", "on");
        offLabel = pick("t\u1eaft", "off");
        sendMarkedLabel = pick("G\u1eedi v\u1eadt ph\u1ea9m \u0111\u00e1nh d\u1ea5u", "Send marked items");
        countArgumentLabel = pick("s\u1ed1 l\u1ea7n tham s\u1ed1", "count argument");
        // Reuses nameLabel, so that assignment must come earlier in this method.
        menuRows = new String[]{nameLabel, pick("T\u1ed9c", "Race"), pick("Ki\u1ec3u", "Style")};
        raceNames = new String[]{pick("Ng\u01b0\u1eddi", "Human"), pick("Y\u00eau", "Demon")};
        // Two rows of four style names; CharactersTest expects styleNames[0][0] to be drawn in the
        // creation preview.
        styleNames = new String[][]{{pick("Ki\u1ec3u 1", "Style 1"), pick("Ki\u1ec3u 2", "Style 2"), pick("Ki\u1ec3u 3", "Style 3"), pick("Ki\u1ec3u 4", "Style 4")},
            {pick("Ki\u1ec3u A", "Style A"), pick("Ki\u1ec3u B", "Style B"), pick("Ki\u1ec3u C", "Style C"), pick("Ki\u1ec3u D", "Style D")}};
        // Eight names read by position; inserting or reordering one shifts every later index.
        settingNames = new String[]{pick("H\u1ed3i sinh", "Revive"), pick("K\u1ef9 n\u0103ng ph\u1ee5", "Help skills"), pick("Buff t\u1ef1 do", "Free buffs"),
            pick("Buff 31", "Buff 31"), pick("Gi\u1eef m\u00e1u", "Hold hp"), pick("% m\u00e1u", "hp %"), pick("Im l\u1eb7ng", "Silent"), pick("\u1ea8n bi\u1ec3u t\u01b0\u1ee3ng", "Hide icons")};
    }
}
