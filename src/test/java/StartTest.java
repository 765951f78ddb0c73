/*
 * Checks startup: the splash screen leads to the language list while indLanguage is unset and to
 * home once it is saved, choosing a language saves it, and Settings returns the last int saved.
 * tickCount is static, so it is zeroed before each splash.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class StartTest {

    @Before
    public void host() {
        TestHost.install();
        SplashScreen.tickCount = 0;
    }

    /**
     * Six ticks keep the splash screen; the seventh moves on.
     */
    private static void splash() {
        GameCanvas.buildScreens(null);
        new SplashScreen().show();
        for (int i = 0; i < 6; i++) {
            GameCanvas.currentScreen.tick();
        }
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        GameCanvas.currentScreen.tick();
    }

    @Test
    public void splashOpensTheLanguageListWhenUnsetAndHomeOnceALanguageIsSaved() {
        splash();
        assertSame(GameCanvas.languageScreen, GameCanvas.currentScreen);
        assertEquals("Ch\u01a1i", ((ListScreen) GameCanvas.homeScreen).items[0]);
        // Language index 1 is expected to give the English labels.
        Settings.saveInt("indLanguage", 1);
        SplashScreen.tickCount = 0;
        splash();
        assertSame(GameCanvas.homeScreen, GameCanvas.currentScreen);
        assertEquals("Play", ((ListScreen) GameCanvas.homeScreen).items[0]);
    }

    @Test
    public void choosingALanguageSavesItAndOpensHome() {
        GameCanvas canvas = new GameCanvas();
        assertTrue(GameCanvas.currentScreen instanceof SplashScreen);
        canvas.onEvent(1, new Integer(1));
        assertEquals(1, Settings.readInt("indLanguage"));
        assertSame(GameCanvas.homeScreen, GameCanvas.currentScreen);
        assertEquals("Exit", ((ListScreen) GameCanvas.homeScreen).items[1]);
    }

    @Test
    public void settingsReadWhatWasLastSavedAndMinusOneWhenUnset() {
        // An unset key reads -1, and -300000 round-trips, so values wider than two bytes are
        // stored whole.
        assertEquals(-1, Settings.readInt("volume"));
        Settings.saveInt("volume", 7);
        Settings.saveInt("volume", -300000);
        assertEquals(-300000, Settings.readInt("volume"));
    }
}
