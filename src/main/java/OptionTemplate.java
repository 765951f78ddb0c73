// An item option's name; "#" stands for its value.
public final class OptionTemplate {

    public int id;
    public String name;

    /**
     * Stored by id in GameData.optionTemplates as templates arrive.
     */
    public OptionTemplate(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
