/*
 * Drives the client's item features against a FakeServer and checks the packets it reads: repeated
 * use from the game screen, sending marked items, timed commands, option texts and template
 * groups. The Player singleton and several statics are shared by all tests, so host resets them
 * and each test sets its own bag. Checks that nothing more was sent wait 100 ms first, giving a
 * late packet time to arrive.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class ItemsTest {

    private Player player = Player.getInstance();

    /**
     * A mark or a running use loop left over from another test could otherwise send packets here.
     */
    @Before
    public void host() {
        TestHost.install();
        GameCanvas.buildScreens(null);
        AutoPlay.markedItems.removeAllElements();
        GameScreen.autoUseRunning = false;
    }

    private static InventoryItem item(int id, int quantity) {
        InventoryItem item = new InventoryItem();
        item.itemId = (short) id;
        item.quantity = quantity;
        return item;
    }

    private static void expect(FakeServer server, int command, int item) throws Exception {
        Packet packet = server.next();
        assertEquals(command, packet.command);
        assertEquals(item, packet.reader().readShort());
    }

    @Test
    public void fireOnAnItemUsesItOncePerUnitWhileTheGameScreenShows() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            player.bag = new InventoryItem[]{item(7, 3), null};
            GameScreen.getInstance().show();
            // Expected: one command 9 per unit, so three for quantity 3, then the loop ends and
            // clears autoUseRunning.
            GameScreen.getInstance().onEvent(3, null);
            for (int i = 0; i < 3; i++) {
                expect(server, 9, 7);
            }
            Thread.sleep(100);
            assertFalse(GameScreen.autoUseRunning);
            // Nothing may be sent by a run on a bag whose only slot is the item, nor by one after
            // home has replaced the game screen.
            int sent = Session.instance.sendCount;
            player.bag = new InventoryItem[]{item(7, 3)};
            new RepeatedItemUse(player.bag[0]).run();
            player.bag = new InventoryItem[]{item(7, 3), null};
            GameCanvas.homeScreen.show();
            new RepeatedItemUse(player.bag[0]).run();
            Thread.sleep(100);
            assertEquals(sent, Session.instance.sendCount);
        }
    }

    @Test
    public void sendMarkedItemsSendsOneOfEachMarkedItem() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            player.bag = new InventoryItem[]{item(7, 3), null, item(8, 1), item(9, 2)};
            // Toggling item 7 twice unmarks it, so only item 9 is marked.
            AutoPlay.toggleMark(player.bag[0]);
            AutoPlay.toggleMark(player.bag[3]);
            AutoPlay.toggleMark(player.bag[0]);
            // Expected: one command 10 packet of item 9 with quantity 1, though two are held, and
            // no more bytes after it.
            AutoPlay.instance.onEvent(0, new Integer(12));
            Packet packet = server.next();
            assertEquals(10, packet.command);
            DataInputStream in = packet.reader();
            assertEquals(9, in.readShort());
            assertEquals(1, in.readShort());
            Thread.sleep(100);
            assertEquals(0, server.in.available());
        }
    }

    @Test
    public void aCommandTakesCountAndArgumentAndSendsThatManyASecondApart() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            // A count of 0 sends nothing; a leading space is tolerated, and the text after the
            // count is the argument.
            AutoPlay.runCommand(118, "0 none");
            AutoPlay.runCommand(123, " 2 go home");
            long start = System.currentTimeMillis();
            for (int i = 0; i < 2; i++) {
                Packet packet = server.next();
                assertEquals(123, packet.command);
                assertEquals("go home", packet.reader().readUTF());
            }
            // Both packets arriving no sooner than 900 ms means a gap of about a second, with some
            // slack.
            assertTrue(System.currentTimeMillis() - start >= 900);
        }
    }

    @Test
    public void optionTextsDivideSpeedHealAndCriticalByAThousandAndAreKept() {
        // Option 62 divides by 1000, so 1500 shows 1.5; after the value becomes 3000 the text is
        // unchanged, so getText keeps its first result. Option 5 fills each # with the value
        // undivided.
        ItemOption speed = new ItemOption();
        speed.unit = new OptionTemplate(62, "Speed #s");
        speed.value = 1500;
        assertEquals("Speed 1.5s", speed.getText());
        speed.value = 3000;
        assertEquals("Speed 1.5s", speed.getText());
        ItemOption attack = new ItemOption();
        attack.unit = new OptionTemplate(5, "Attack +# / #");
        attack.value = 30;
        assertEquals("Attack +30 / 30", attack.getText());
    }

    @Test
    public void templatesAreFoundByTheirIdAndGiveTheGroupThatFindsBagItems() throws Exception {
        // Body: count 1, template 5 in group 2, no options. Group 2 with value 1 must then find
        // the slot-2 item, and value 2 must find nothing.
        new SessionHandler().handle(Session.instance, new Packet((byte) 9, new byte[]{0, 1, 0, 5, 0, 2, 0, 0}));
        assertEquals(2, TemplateRegistry.getGroup((short) 5));
        player.bag = new InventoryItem[]{null, item(6, 9), item(5, 2)};
        assertSame(player.bag[2], player.findItemByTypeAndValue(2, 1));
        assertNull(player.findItemByTypeAndValue(2, 2));
    }
}
