// A titled list: up, down and fire, or touch through Scroller; the choice, or -1 for back, goes to
// the callback.
public class ListScreen extends BaseScreen {

    /**
     * Rows are laid out at TOP + index * ROW_HEIGHT, so row 2 starts at 28 + 44 = 72.
     */
    public static final int ROW_HEIGHT = 22;
    public static final int TOP = 28;

    public String title;
    public String[] items;
    public int selected;
    EventCallback callback;
    int eventId;
    private Scroller scroller = new Scroller();

    public ListScreen(String title, String[] items, EventCallback callback, int eventId) {
        this.title = title;
        this.items = items;
        this.callback = callback;
        this.eventId = eventId;
    }

    public void show() {
        // Keeps the selection inside the list when the list has shrunk since the screen was last
        // shown.
        if (selected >= items.length) {
            selected = 0;
        }
        // The scroller is reconfigured with the current item count on every show, so a changed
        // item list takes effect the next time the screen is shown; the view ends 30 pixels above
        // the screen bottom.
        scroller.configure(items.length, ROW_HEIGHT, 8, TOP, GameCanvas.screenWidth - 16, GameCanvas.screenHeight - TOP - 30, true, 1);
        super.show();
    }

    public void tick() {
        scroller.animate();
    }

    public void handleInput() {
        // Key 2 moves up and key 8 moves down, each wrapping around: up from 0 goes to the last
        // item, and down from the last item goes to 0.
        if (GameCanvas.keyStates[2] && --selected < 0) {
            selected = items.length - 1;
        }
        if (GameCanvas.keyStates[8] && ++selected >= items.length) {
            selected = 0;
        }
        // The view follows the selection only after a key move; touch scrolling is left to
        // updateScroll.
        if (GameCanvas.keyStates[2] || GameCanvas.keyStates[8]) {
            scroller.centerOn(selected);
        }
        ScrollResult result = scroller.updateScroll();
        // A touch selection counts only for an index inside the list; it updates the selection and
        // reports it at once.
        if (result.selected && result.index >= 0 && result.index < items.length) {
            selected = result.index;
            callback.onEvent(eventId, new Integer(selected));
        } else if (GameCanvas.keyStates[5] || GameCanvas.keyStates[12]) {
            callback.onEvent(eventId, new Integer(selected));
        } else if (GameCanvas.keyStates[13]) {
            callback.onEvent(eventId, new Integer(-1));
        }
    }

    public void paint(ScaledGraphics g) {
        Fonts.normal.drawString(g, title, GameCanvas.screenWidth / 2, 6, 2);
        scroller.applyClip(g);
        for (int i = 0; i < items.length; i++) {
            int y = TOP + i * ROW_HEIGHT;
            if (i == selected) {
                g.setColor(Frames.highlightColor);
                g.fillRect(8, y, GameCanvas.screenWidth - 16, ROW_HEIGHT - 2);
            }
            Fonts.normal.drawString(g, items[i], 14, y + 3, 0);
        }
        // Undoes the scroller's translation and clip so the base class paints its buttons in
        // full-screen coordinates.
        g.translate(-g.getOffsetX(), -g.getOffsetY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(g);
    }
}
