import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// The one canvas: frame loop, keys, touch and painting of the current screen.
public final class GameCanvas extends Canvas implements Runnable, EventCallback {

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    public static boolean largeScreen;
    public static boolean touchMode;
    public static boolean isBlackBerry;
    public static boolean useDeviceSide;
    public static boolean hideIcons;
    public static int frameCounter;
    // 2 up, 8 down, 4 left, 6 right, 5 fire, 12 left soft, 13 right soft; other digits by their value
    public static boolean[] keyStates = new boolean[14];
    public static boolean pointerDown;
    public static boolean pointerReleased;
    private static boolean pointerUp;
    public static int pointerX;
    public static int pointerY;
    public static BaseScreen currentScreen;
    public static BaseScreen homeScreen;
    public static BaseScreen languageScreen;
    public static Dialog dialog = new Dialog();
    public static GameController controller = new GameController();

    private ScaledGraphics graphics = new ScaledGraphics();
    boolean running = true;

    public GameCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        largeScreen = screenWidth >= 320;
        touchMode = hasPointerEvents();
        String platform = System.getProperty("microedition.platform");
        isBlackBerry = platform != null && platform.startsWith("RIM");
        useDeviceSide = isBlackBerry && platform.indexOf("wifi") < 0;
        Session.instance.handler = new SessionHandler();
        buildScreens(this);
        new SplashScreen().show();
    }

    // Applies the saved language and builds the language and home lists in it.
    static void buildScreens(EventCallback callback) {
        Texts.setLanguage(Settings.readInt("indLanguage"));
        languageScreen = new ListScreen(Texts.languageTitle, Texts.languages, callback, 1);
        homeScreen = new ListScreen(Texts.homeTitle, new String[]{Texts.playLabel, Texts.exitLabel}, callback, 2);
    }

    public void onEvent(int id, Object data) {
        int index = ((Integer) data).intValue();
        if (id == 1 && index >= 0) {
            Settings.saveInt("indLanguage", index);
            clearScreen();
            buildScreens(this);
            homeScreen.show();
        } else if (id == 2 && index == 0) {
            if (Session.instance.connected) {
                CharListScreen.getInstance().show();
            } else {
                MessageTicker.show(Texts.connectingLabel);
                Session.instance.connect(System.getProperty("game.server"), 14444);
            }
        } else if (id == 2 && index == 1) {
            GameMidlet.instance.destroyApp(true);
            GameMidlet.instance.notifyDestroyed();
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            try {
                frameCounter++;
                BaseScreen screen = currentScreen;
                screen.tick();
                if (dialog.content != null) {
                    dialog.update();
                } else {
                    screen.handleInput();
                }
                resetKeys();
                resetPointer();
                MessageTicker.update();
                repaint();
                serviceRepaints();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            TimeUtil.sleep(Math.max(10L, 80L - (System.currentTimeMillis() - start)));
        }
    }

    protected void paint(Graphics g) {
        graphics.g = g;
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, getWidth(), getHeight());
        paintBackground(graphics);
        if (currentScreen != null) {
            currentScreen.paint(graphics);
        }
        MessageTicker.draw(graphics);
        dialog.paint(graphics);
    }

    public static void paintBackground(ScaledGraphics g) {
        g.setColor(0x102030);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    protected void keyPressed(int code) {
        int key = -1;
        if (code >= '0' && code <= '9') {
            key = code - '0';
        } else if (code == -6 || code == -7) {
            key = 6 - code;
        } else {
            try {
                int action = getGameAction(code);
                key = action == UP ? 2 : action == DOWN ? 8 : action == LEFT ? 4 : action == RIGHT ? 6 : action == FIRE ? 5 : -1;
            } catch (Exception ex) {
            }
        }
        if (key >= 0) {
            keyStates[key] = true;
        }
        if (currentScreen != null) {
            currentScreen.keyPressed(code);
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerDragged(x, y);
        pointerDown = true;
        pointerUp = false;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = x / ScaledGraphics.scale;
        pointerY = y / ScaledGraphics.scale;
    }

    // The press stays visible until the frame that sees the release, so a quick tap is not lost.
    protected void pointerReleased(int x, int y) {
        pointerDragged(x, y);
        pointerReleased = true;
        pointerUp = true;
    }

    public static boolean isPressedIn(int x, int y, int w, int h) {
        return pointerDown && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static boolean isReleasedIn(int x, int y, int w, int h) {
        return pointerReleased && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static void resetKeys() {
        for (int i = 0; i < keyStates.length; i++) {
            keyStates[i] = false;
        }
    }

    public static void resetPointer() {
        pointerReleased = false;
        if (pointerUp) {
            pointerDown = false;
            pointerUp = false;
        }
    }

    public static void clearScreen() {
        resetKeys();
        pointerDown = false;
        pointerReleased = false;
        pointerUp = false;
    }
}
