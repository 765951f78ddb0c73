/*
 * Drives the shared CreateCharScreen singleton with key presses, touches and events, and reads
 * over a FakeServer the CREATE_CHAR frame that OK sends. Other tests follow the flow from an empty
 * character list, the preview paint in both input modes, and an alert dialog. @Before presses key
 * -8 twenty times so that a name left by an earlier test is erased.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class CharactersTest {

    private CreateCharScreen screen;

    @Before
    public void host() {
        TestHost.install();
        GameCanvas.buildScreens(null);
        GameCanvas.frameCounter = 0;
        screen = CreateCharScreen.getInstance();
        screen.show();
        for (int i = 0; i < 20; i++) {
            screen.keyPressed(-8);
        }
    }

    private void key(int index) {
        // Marks the key index as pressed, then runs one input pass.
        GameCanvas.keyStates[index] = true;
        screen.handleInput();
    }

    // Presses OK and returns the race and sprite of the CREATE_CHAR sent.
    private String ok(FakeServer server, String name) throws Exception {
        // Asserts command 1 and the UTF name before reading the race byte and the sprite short.
        screen.onEvent(8000, null);
        Packet packet = server.next();
        assertEquals(1, packet.command);
        DataInputStream in = packet.reader();
        assertEquals(name, in.readUTF());
        return in.readByte() + " " + in.readShort();
    }

    @Test
    public void okSendsTheTypedNameWithRaceAndSprite() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            // Types "hero9", yet the expected name is "hero": the field does not keep the 9.
            for (char c : "hero9".toCharArray()) {
                screen.keyPressed(c);
            }
            // A tap inside the panel and then key 5 are expected to leave race 0 with sprite 11.
            GameCanvas.pointerReleased = true;
            GameCanvas.pointerX = Gui.panelX + 10;
            GameCanvas.pointerY = Gui.panelY + 70;
            screen.handleInput();
            key(5);
            assertEquals("0 11", ok(server, "hero"));
        }
    }

    @Test
    public void raceAndStyleWrapAroundOnKeysAndTouch() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            // Each pair is race then sprite; event 8002, keys 6, 8, 4 and event 8003 must move it
            // through 1 2, 0 28 and 0 11.
            screen.onEvent(8002, null);
            assertEquals("1 2", ok(server, ""));
            key(6);
            key(8);
            key(4);
            assertEquals("0 28", ok(server, ""));
            screen.onEvent(8003, null);
            assertEquals("0 11", ok(server, ""));
        }
    }

    @Test
    public void anEmptyListOpensCreationWhoseBackGoesHomeAndAChoiceEntersTheGame() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            // Command 1 with a single 0 byte, an empty list, must open the creation screen.
            new SessionHandler().handle(Session.instance, new Packet((byte) 1, new byte[]{0}));
            assertSame(screen, GameCanvas.currentScreen);
            // Back from creation returns home while no list has been shown, and to the list once
            // one has.
            screen.onEvent(8001, null);
            assertSame(GameCanvas.homeScreen, GameCanvas.currentScreen);
            Vector names = new Vector();
            names.addElement("hero");
            CharListScreen list = CharListScreen.getInstance();
            list.setCharacters(names);
            assertSame(list, GameCanvas.currentScreen);
            assertFalse(list.returnHome);
            screen.onEvent(8001, null);
            assertSame(list, GameCanvas.currentScreen);
            // Choosing row 0 sends command 2 with the index byte 0.
            list.onEvent(0, new Integer(0));
            Packet select = server.next();
            assertEquals(2, select.command);
            assertEquals(0, select.reader().readByte());
        }
    }

    @Test
    public void thePreviewPaintsWithKeysAndTouchWithoutFailing() {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out to require that painting prints nothing; finally restores the
        // console and turns touch mode off for later tests.
        System.setOut(new PrintStream(printed));
        TestHost.Recorder device = new TestHost.Recorder();
        try {
            GameCanvas.touchMode = false;
            screen.paint(new ScaledGraphics(device));
            GameCanvas.touchMode = true;
            screen.paint(new ScaledGraphics(device));
        } finally {
            System.setOut(console);
            GameCanvas.touchMode = false;
        }
        assertEquals("", printed.toString());
        assertTrue(device.calls.contains("drawString " + Texts.styleNames[0][0]));
    }

    @Test
    public void anAlertHidesTheMessageBarUntilClosed() throws Exception {
        // Command 3 carries the UTF string "no" (length bytes 0 2, then two letters); key 5 then
        // closes the dialog and clears its content.
        new SessionHandler().handle(Session.instance, new Packet((byte) 3, new byte[]{0, 2, 'n', 'o'}));
        assertEquals("no", GameCanvas.dialog.content);
        GameCanvas.keyStates[5] = true;
        GameCanvas.dialog.update();
        assertNull(GameCanvas.dialog.content);
    }
}
