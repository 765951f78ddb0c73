/*
 * Hands crafted packets straight to a SessionHandler, with no socket, and checks the game state
 * and what the game screen paints into a recording ScaledGraphics. map() builds a map packet in
 * the order the handler reads it. The tests also cover party info, damage, drops timing out,
 * homing shots, the message bar's queue and merging, the effect layer and a map point's view
 * bounds. @Before reinstalls the host, rebuilds the screens and empties the shared object list.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

    private SessionHandler handler = new SessionHandler();

    @Before
    public void host() {
        TestHost.install();
        GameCanvas.buildScreens(null);
        GameObject.objects.removeAllElements();
    }

    /**
     * Fields are written in read order, so inserting or reordering one shifts everything after it;
     * the test checks hp 80 and behavior type 6 from the early fields.
     */
    static byte[] map(int mapId, int monsterHp) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(mapId);
        out.writeByte(0);
        out.writeInt(5);
        out.writeUTF("hero");
        out.writeByte(6);
        out.writeShort(100);
        out.writeShort(100);
        out.writeInt(80);
        out.writeInt(100);
        out.writeInt(3);
        out.write(new byte[]{1, 0, 1, 1, 0, 0, 0, 0, 2, 88, 0, 60, 0, 40, 3, 0, 2});
        out.write(new byte[]{2, 0, 7, 0, 0, 0, 4, 11, (byte) 184, 1, 0, 62, 0, 0, 5, (byte) 220, -1, -1});
        out.writeByte(2);
        // Two monsters, template 199, at x 150 and 190 on y 90; the last byte is 2 while monsterHp
        // is above 0, else 0.
        for (int x = 150; x <= 190; x += 40) {
            out.writeShort(199);
            out.writeByte(0);
            out.writeShort(x);
            out.writeShort(90);
            out.writeInt(monsterHp);
            out.writeInt(60);
            out.writeByte(monsterHp > 0 ? 2 : 0);
        }
        // One other player, id 900, named Ally, at 160, 140; GameScreen.players lists it at index
        // 1.
        out.writeByte(1);
        out.writeInt(900);
        out.writeUTF("Ally");
        out.writeShort(160);
        out.writeShort(140);
        out.writeInt(0);
        out.write(new byte[]{1, 0, 40, 0, 100});
        return bytes.toByteArray();
    }

    private void handle(int command, byte[] data) throws Exception {
        handler.handle(Session.instance, new Packet((byte) command, data));
    }

    /**
     * Each int is cut to a byte, so 184 goes out as -72 and the calls stay readable.
     */
    private void handle(int command, int... values) throws Exception {
        byte[] data = new byte[values.length];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) values[i];
        }
        handle(command, data);
    }

    @Test
    public void aMapFillsWhatTheGameScreenDrawsAndItsMessagesMoveIt() throws Exception {
        CharListScreen.getInstance().show();
        handle(4, map(157, 60));
        Player player = Player.getInstance();
        assertSame(GameScreen.getInstance(), GameCanvas.currentScreen);
        assertEquals(157, MapInfo.mapId);
        assertEquals(80, player.hp);
        assertEquals(6, player.behavior.type);
        assertEquals(2, GameData.skillData[1]);
        assertEquals(4, player.bag[0].quantity);
        assertNull(player.bag[1]);
        assertEquals(2, GameData.monsters.size());
        assertEquals("Ally", ((PlayerInfo) GameScreen.players.elementAt(1)).name);
        // Party packet: leader "hero" as UTF, then member int 900 (bytes 0 0 3 -124) named "Ally";
        // the member must share the Player object already listed for Ally.
        handle(11, 0, 4, 'h', 'e', 'r', 'o', 1, 0, 0, 3, (byte) 132, 0, 4, 'A', 'l', 'l', 'y');
        assertEquals("hero", AutoPlay.partyLeader);
        assertEquals("Ally", AutoPlay.partyNames.elementAt(0));
        assertSame(((PlayerInfo) GameScreen.players.elementAt(1)).character, ((PartyMember) GameData.partyMembers.elementAt(0)).character);
        GameScreen.getInstance().tick();
        // The expected camera x is -20, left of the map origin.
        assertEquals(100 - 120, GameScreen.cameraX);
        TestHost.Recorder device = new TestHost.Recorder();
        GameScreen.getInstance().paint(new ScaledGraphics(device));
        assertTrue(device.calls.contains("drawString Ally"));
        assertTrue(device.calls.contains("fillRect 142 74 16 16"));

        // The final int, 65, is the hp the player is expected to have once every flying object has
        // finished.
        handle(6, 0, 0, 0, 0, 15, 0, 0, 0, 65);
        handle(5, 1, 0, 0, 0, 0, 0, 11, 184);
        Monster monster = (Monster) GameData.monsters.elementAt(1);
        assertSame(monster, player.target);
        assertEquals(2, GameObject.objects.size());
        assertEquals(1, GameScreen.drops.size());
        handle(7, 0, 20, 0, 0, 0, 0, 100);
        assertEquals(1, player.effectList.size());
        // At most 100 ticks, so a stuck object fails the test instead of hanging it.
        for (int i = 0; i < 100 && GameObject.objects.size() > 0; i++) {
            GameScreen.getInstance().tick();
        }
        assertEquals(65, player.hp);
        MovingSprite drop = (MovingSprite) GameScreen.drops.elementAt(0);
        assertEquals(1, drop.state);
        assertEquals(90, drop.y);
        // Ages the drop by two seconds, so five ticks are enough to remove it.
        drop.startTime -= 2000;
        for (int i = 0; i < 5; i++) {
            GameScreen.getInstance().tick();
        }
        assertEquals(0, GameScreen.drops.size());
        // Command 8 sets player state 14; the next tick is expected to clear the effects, as in
        // the EffectLayer test.
        handle(8, 0, 0, 0, 5, 0, 0, 0, 0, 0);
        assertEquals(14, player.state);
        GameScreen.getInstance().tick();
        assertEquals(0, player.effectList.size());
    }

    /**
     * Relies on each object removing itself from objects; one that never does would loop forever.
     */
    private static int flyUntilGone() {
        int updates = 0;
        while (GameObject.objects.size() > 0) {
            ((GameObject) GameObject.objects.elementAt(0)).update();
            updates++;
        }
        return updates;
    }

    @Test
    public void aShotSteersToItsTargetOrGivesUpAfterSixtyUpdates() {
        Player near = new Player();
        near.posX = 100;
        near.posY = 130;
        HomingShot.spawnPlayerShot(0, 0, false, (short) 40, 0, 40, 55, near);
        // A target 130 below the start is hit in under 20 updates, and its hp is then 55.
        assertTrue(flyUntilGone() < 20);
        assertEquals(55, near.hp);
        Player far = new Player();
        far.posX = far.posY = 50000;
        // At 50000 the shot never arrives and stops after 31 updates, leaving hp at 7.
        HomingShot.spawnPlayerShot(0, 0, false, (short) 120, 0, 120, 7, far);
        assertEquals(31, flyUntilGone());
        assertEquals(7, far.hp);
        TargetPoint point = new TargetPoint(80, 70);
        // A point 5 across and 15 down is reached in one update; one at 400, 400 takes 61 updates
        // yet is still marked reached.
        HomingShot.spawnTargetShot(75, 55, point);
        assertEquals(1, flyUntilGone());
        assertTrue(point.reached);
        TargetPoint away = new TargetPoint(400, 400);
        HomingShot.spawnTargetShot(0, 0, away);
        assertEquals(61, flyUntilGone());
        assertTrue(away.reached);
        HomingShot.spawnTargetShot(0, 0, new TargetPoint(0, 1010));
        GameObject below = (GameObject) GameObject.objects.elementAt(0);
        for (int i = 0; i < 30; i++) {
            below.update();
        }
        TestHost.Recorder device = new TestHost.Recorder();
        below.render(new ScaledGraphics(device));
        assertTrue(device.calls.get(0), device.calls.get(0).endsWith(" -5 30 0"));
    }

    private static int shownX;

    /**
     * Returns the last string drawn, or null, and keeps its x in shownX.
     */
    private static String shown() {
        TestHost.Recorder device = new TestHost.Recorder();
        MessageTicker.draw(new ScaledGraphics(device));
        String text = device.last("drawString");
        if (text != null) {
            shownX = device.stringX;
        }
        return text;
    }

    // Runs the bar until it is empty; the texts it showed, in order.
    private static List<String> drain() {
        List<String> texts = new ArrayList<>();
        // Bounded at 10000 updates; it stops early once nothing is drawn and the ticker is idle,
        // keeping each text once per run of repeats.
        for (int i = 0; i < 10000; i++) {
            MessageTicker.update();
            String text = shown();
            if (text != null && (texts.isEmpty() || !texts.get(texts.size() - 1).equals(text))) {
                texts.add(text);
            }
            if (text == null && MessageTicker.isIdle()) {
                break;
            }
        }
        return texts;
    }

    @Test
    public void similarNoticesMergeIntoTheQueuedOrShownOneAndRepeatsAreDropped() throws Exception {
        drain();
        handle(2, 0, 11, 'P', 'i', 'c', 'k', 'e', 'd', ' ', 'u', 'p', ' ', '3', 0, 0);
        // Two similar notices are expected to merge into a single line.
        handle(2, 0, 11, 'P', 'i', 'c', 'k', 'e', 'd', ' ', 'u', 'p', ' ', '5', 0, 9);
        for (int i = 0; i < 5; i++) {
            MessageTicker.update();
        }
        assertEquals("Picked up 3, 5", shown());
        // Re-showing the exact text is dropped, while a further similar notice extends the shown
        // line.
        MessageTicker.showWithFont("Picked up 3, 5", 5, Fonts.normal);
        MessageTicker.show("Picked up 8");
        MessageTicker.update();
        assertEquals("Picked up 3, 5, 8", shown());
        assertEquals(4, shownX);
        assertEquals(java.util.Arrays.asList("Picked up 3, 5, 8"), drain());
        // Taking 6 pixels for each of the 17 characters, the text must end left of x 2.
        assertTrue(shownX + 6 * 17 < 2);
    }

    @Test
    public void theQueueKeepsTheElevenNewestAndShowsEachInTurn() {
        drain();
        // Twelve messages go in; the oldest, m0, is dropped and the other eleven show in order.
        for (int i = 0; i < 12; i++) {
            MessageTicker.show("m" + i);
        }
        List<String> texts = drain();
        assertEquals(11, texts.size());
        assertEquals("m1", texts.get(0));
        assertEquals("m11", texts.get(10));
        assertTrue(MessageTicker.isIdle());
    }

    @Test
    public void theEffectLayerDropsFinishedEffectsAndClearsOnDeath() {
        EffectLayer layer = new EffectLayer();
        Effect done = new Effect(new SkillTemplate(1, 0, 0), 0);
        Effect running = new Effect(new SkillTemplate(2, 0, 0), 100);
        layer.effects.addElement(done);
        // A null entry is tolerated, and an effect of duration 0 is dropped on the first update.
        layer.effects.addElement(null);
        layer.effects.addElement(running);
        layer.updateAll((byte) 0, 0);
        assertFalse(layer.effects.contains(done));
        assertTrue(layer.effects.contains(running));
        // Arguments (1, 14) keep the running effect, (0, 14) clear the layer, and (1, 0) clear it
        // too.
        layer.updateAll((byte) 1, 14);
        assertTrue(layer.effects.contains(running));
        layer.updateAll((byte) 0, 14);
        assertTrue(layer.effects.isEmpty());
        layer.effects.addElement(running);
        layer.updateAll((byte) 1, 0);
        assertTrue(layer.effects.isEmpty());
    }

    @Test
    public void aMapPointIsInViewUpToTheEdgesAndThirtyBelow() {
        GameScreen.cameraX = 10;
        GameScreen.cameraY = 20;
        GameScreen.viewWidth = 100;
        GameScreen.viewHeight = 50;
        MapPoint.owner = new Player();
        // With camera 10, 20 and a view of 100 by 50, x runs 10 to 110 and y 20 to 100, the bottom
        // edge plus 30, inclusive.
        int[][] inside = {{10, 20}, {110, 100}, {60, 40}};
        int[][] outside = {{9, 40}, {111, 40}, {60, 19}, {60, 101}};
        for (int[] p : inside) {
            assertTrue(new MapPoint(p[0], p[1]).isInView());
        }
        for (int[] p : outside) {
            assertFalse(new MapPoint(p[0], p[1]).isInView());
        }
        // Owner mode 8 hides even the centre point.
        MapPoint.owner.mode = 8;
        assertFalse(new MapPoint(60, 40).isInView());
    }
}
