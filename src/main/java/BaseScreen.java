// A screen of the canvas: its buttons answer the soft keys, fire and touch.
public class BaseScreen {

    public static int buttonWidth = 70;
    public static int buttonHeight = 22;

    public Button okButton;
    public Button cancelButton;
    public Button centerButton;

    public void show() {
        int y = GameCanvas.screenHeight - buttonHeight - 26;
        place(okButton, 2, y);
        place(cancelButton, GameCanvas.screenWidth - buttonWidth - 2, y);
        place(centerButton, (GameCanvas.screenWidth - buttonWidth) / 2, y);
        GameCanvas.currentScreen = this;
    }

    private static void place(Button button, int x, int y) {
        if (button != null) {
            button.x = x;
            button.y = y;
        }
    }

    public void tick() {
    }

    public void handleInput() {
        press(okButton, 12);
        press(cancelButton, 13);
        press(centerButton, 5);
    }

    private static void press(Button button, int key) {
        if (button != null) {
            if (GameCanvas.keyStates[key]) {
                button.callback.onEvent(button.id, button.data);
            } else {
                button.update();
            }
        }
    }

    public void paint(ScaledGraphics g) {
        Button[] buttons = {okButton, cancelButton, centerButton};
        for (int i = 0; i < buttons.length; i++) {
            if (buttons[i] != null) {
                buttons[i].paint(g);
            }
        }
    }

    public void keyPressed(int code) {
    }
}
