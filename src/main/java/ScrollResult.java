/**
 * What one Scroller update reports; ListScreen acts on it only when selected is set and index lies
 * inside its list.
 */
public final class ScrollResult {

    public int index;
    public boolean selected;
    public boolean dragging;
}
