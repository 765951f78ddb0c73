/**
 * One bag slot's contents as read from the server: item id, count, icon and its options.
 */
public final class InventoryItem {

    public short itemId;
    public int quantity;
    public short icon;
    public ItemOption[] options;
}
