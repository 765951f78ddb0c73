// One input field with OK and Back; OK hands the text to the callback.
public final class InputScreen extends BaseScreen implements EventCallback {

    private InputField field = new InputField();
    private EventCallback callback;
    private int eventId;

    public InputScreen(String title, EventCallback callback, int eventId) {
        this.callback = callback;
        this.eventId = eventId;
        field.label = title;
        field.x = 10;
        field.y = 60;
        field.width = GameCanvas.screenWidth - 20;
        field.height = 22;
        field.focused = true;
        // Mode 0 accepts any text, not just digits.
        field.setMode(0);
        okButton = new Button(Texts.okLabel, this, 1, null);
        cancelButton = new Button(Texts.backLabel, this, 2, null);
        // The centre soft key is the field's own Delete button, so pressing it removes a character
        // rather than reaching this screen's onEvent.
        centerButton = field.button;
    }

    public void keyPressed(int code) {
        field.keyPressed(code);
    }

    public void onEvent(int id, Object data) {
        // OK (1) and Back (2) both return to the game screen first; only OK passes the text on,
        // under the event id given to the constructor.
        GameScreen.getInstance().show();
        if (id == 1) {
            callback.onEvent(eventId, field.getText());
        }
    }

    public void paint(ScaledGraphics g) {
        field.paint(g);
        super.paint(g);
    }
}
