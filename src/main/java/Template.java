// An item template: its id and the group it belongs to.
public final class Template {

    public short id;
    public short group;

    /**
     * Both values are shorts, so ids above 32767 cannot be held.
     */
    public Template(short id, short group) {
        this.id = id;
        this.group = group;
    }
}
