/*
 * Runs Cave9xTask on maps 157 to 159 and checks the decrypted frames each tick sends through a
 * FakeServer, printed as the command followed by signed data bytes. The @Before step resets the
 * shared statics and the Player singleton, placing the player at x 140, y 90. It installs one
 * selected skill: id 1, reaching 60 by 40, hitting at most 3 targets, with a 600 ms cooldown.
 * Further tests cover a quest stop condition, ResponseWaiter's release-or-timeout waits and its
 * party checks.
 */
import static org.junit.Assert.*;

import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class AutoPlayTest {

    private Player player = Player.getInstance();
    private Cave9xTask task;

    @Before
    public void huntOnMap157() {
        TestHost.install();
        GameCanvas.buildScreens(null);
        GameData.monsters.removeAllElements();
        GameData.partyMembers.removeAllElements();
        GameController.conditions.removeAllElements();
        GameScreen.autoUseRunning = false;
        Player.autoRevive = Player.useHelpSkills = false;
        player.hp = player.maxHp = 100;
        player.posX = 140;
        player.posY = 90;
        player.charId = 5;
        player.behavior.type = 6;
        player.target = null;
        player.skills.removeAllElements();
        player.effectList.removeAllElements();
        // The same object is in player.skills, so later cooldown changes made here affect both.
        AutoTask.selectedSkill = skill(1, 1, 0, 600);
        AutoTask.selectedSkill.rangeX = 60;
        AutoTask.selectedSkill.rangeY = 40;
        AutoTask.selectedSkill.maxTargets = 3;
        player.skills.addElement(AutoTask.selectedSkill);
        task = new Cave9xTask();
        MapInfo.mapId = 157;
    }

    private static Skill skill(int id, int type, int buffType, long cooldown) {
        Skill skill = new Skill();
        skill.template = new SkillTemplate(id, type, buffType);
        skill.cooldown = cooldown;
        return skill;
    }

    private static Monster monster(int template, int x, int hp) {
        Monster monster = new Monster();
        monster.templateId = template;
        monster.x = x;
        monster.y = 90;
        monster.hp = monster.maxHp = hp;
        GameData.monsters.addElement(monster);
        return monster;
    }

    /**
     * Reads the next client frame and prints its command, then each data byte as a signed byte, so
     * 158 shows as -98.
     */
    private static String frame(FakeServer server) throws Exception {
        Packet packet = server.next();
        DataInputStream in = packet.reader();
        StringBuffer text = new StringBuffer().append(packet.command);
        while (in.available() > 0) {
            text.append(' ').append(in.readByte());
        }
        return text.toString();
    }

    /**
     * Pretends the player already stands on the target map and clears lastActionTime, so each tick
     * is free to move the rotation on.
     */
    private void round(int times) {
        for (int i = 0; i < times; i++) {
            MapInfo.mapId = task.targetMapId;
            task.lastActionTime = 0;
            task.tick();
        }
    }

    @Test
    public void aTickAttacksTheHuntedMonsterWithItsNeighboursThenTravelsOn() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            Monster first = monster(199, 150, 60);
            Monster second = monster(199, 180, 60);
            monster(200, 400, 60);
            // Expects command 5 with the short 1, the selected skill id, then command 6 whose
            // bytes 2, 0, 1 match two targets at indices 0 and 1; the third monster, another
            // template at x 400, is 260 from the player, beyond rangeX 60.
            task.tick();
            assertEquals("5 0 1", frame(server));
            assertEquals("6 1 2 0 1 0", frame(server));
            first.hp = second.hp = 0;
            task.lastActionTime = 0;
            task.tick();
            assertEquals(158, task.targetMapId);
            task.tick();
            // Bytes 0 and -98 form the unsigned short 158, the new target map.
            assertEquals("3 0 -98 -2", frame(server));
        }
    }

    @Test
    public void theRotationRaisesTheLevelAfterMap159AndAClearedRoundStopsTheTask() {
        monster(300, 150, 60);
        int[] maps = {158, 159, 157};
        for (int i = 0; i < maps.length; i++) {
            assertEquals("Hang 9x Lvl 0", task.toString());
            round(1);
            assertEquals(maps[i], task.targetMapId);
        }
        // One full loop through 158, 159 and back to 157 raises the printed level from 0 to 4.
        assertEquals("Hang 9x Lvl 4", task.toString());
        GameData.monsters.removeAllElements();
        // Registered with the controller; then, with no monsters, two rounds still run and the
        // third stops the task.
        GameController.task = task;
        round(2);
        assertTrue(task.active);
        round(1);
        assertFalse(task.active);
    }

    @Test
    public void theDeadAreRevivedFirstAndACoolingSkillGivesWayToAHelpBuff() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            Monster target = monster(199, 150, 60);
            player.hp = 0;
            // At hp 0 the first frame is command 11 with no data, sent before any attack.
            task.tick();
            assertEquals("11", frame(server));
            player.hp = 100;
            Player.autoRevive = true;
            player.skills.addElement(skill(9, 4, 0, 3000));
            PartyMember ally = new PartyMember();
            ally.charId = 900;
            ally.character = new Player();
            ally.character.posX = 180;
            ally.character.posY = 120;
            GameData.partyMembers.addElement(ally);
            task.tick();
            // Skill 9 is type 4; its frame carries the int 900, bytes 0 0 3 -124, which is the
            // ally's charId.
            assertEquals("8 0 0 3 -124", frame(server));
            Player.autoRevive = false;
            Player.useHelpSkills = true;
            // Marks the selected skill as just used, so it is cooling down and the type-2 help
            // skill 2 is chosen instead: command 5 with short 2, then command 7.
            AutoTask.selectedSkill.lastUseTime = System.currentTimeMillis();
            player.skills.addElement(skill(2, 2, 20, 0));
            player.target = target;
            task.lastActionTime = System.currentTimeMillis();
            task.tick();
            assertEquals("5 0 2", frame(server));
            assertEquals("7", frame(server));
            // An active effect whose template id 20 matches skill 2's buffType sends the task back
            // to skill 1, now with one target.
            player.effectList.addElement(new Effect(new SkillTemplate(20, 0, 0), 100));
            task.tick();
            assertEquals("5 0 1", frame(server));
            assertEquals("6 1 1 0 0", frame(server));
        }
    }

    @Test
    public void theQuestConditionStopsARunningTaskOnceTheQuestCountRisesAndADisconnectStopsIt() throws Exception {
        player.questCount = 3;
        QuestReturnCondition quest = new QuestReturnCondition();
        assertFalse(quest.isSatisfied(player));
        GameController.conditions.addElement(quest);
        GameScreen.autoUseRunning = true;
        // The sleeps let the controller act between checks; raising questCount to 4 must make the
        // condition stop the task within 500 ms.
        GameCanvas.controller.start(task);
        Thread.sleep(500);
        assertTrue(task.active);
        player.questCount = 4;
        Thread.sleep(500);
        assertFalse(task.active);
        GameController.conditions.removeAllElements();
        Cave9xTask next = new Cave9xTask();
        GameCanvas.controller.start(next);
        // No sleep follows, so disconnect must stop the running task before it returns.
        Session.instance.disconnect();
        assertFalse(next.active);
    }

    @Test
    public void waitsEndEarlyOnTheirReleaseOrRunToTheirTimeout() throws Exception {
        // Released after 100 ms, the half-second wait returns true; the second call, with no
        // release, times out and returns false.
        new Thread(() -> {
            TimeUtil.sleep(100);
            ResponseWaiter.releaseHalfSecond();
        }).start();
        assertTrue(ResponseWaiter.waitHalfSecond());
        assertFalse(ResponseWaiter.waitHalfSecond());
        // While cancelled is set, the wait reports false even when released, and it clears the
        // flag.
        Request.cancelled = true;
        new Thread(() -> {
            TimeUtil.sleep(100);
            ResponseWaiter.releaseCancellable();
        }).start();
        assertFalse(ResponseWaiter.waitCancellable());
        assertFalse(Request.cancelled);
        try (FakeServer server = FakeServer.connected()) {
            new Thread(() -> {
                TimeUtil.sleep(100);
                // Sending a revive through Service changes the counter the wait watches.
                Service.getInstance().revive();
            }).start();
            assertTrue(ResponseWaiter.waitCounterChange());
            assertFalse(ResponseWaiter.waitCounterChange());
        }
    }

    @Test
    public void partyChecksNeedEveryNameListedAndNear() {
        AutoPlay.partyNames.removeAllElements();
        AutoPlay.partyNames.addElement("Ally");
        GameScreen.players.removeAllElements();
        PlayerInfo info = new PlayerInfo();
        info.name = "Ally";
        info.character = new Player();
        info.character.posX = 200;
        info.character.posY = 150;
        GameScreen.players.addElement(info);
        // Ally at 200, 150 is 60 from the player on each axis and counts as near; at x 300, 160
        // away, it does not.
        assertTrue(ResponseWaiter.allPartyMembersNear());
        info.character.posX = 300;
        assertFalse(ResponseWaiter.allPartyMembersNear());
        assertTrue(ResponseWaiter.allPartyMembersListed());
        AutoPlay.partyNames.addElement("Ghost");
        assertFalse(ResponseWaiter.allPartyMembersListed());
        AutoPlay.partyLeader = null;
        // With no leader set, the 60-second wait is expected to return within a second.
        long start = System.currentTimeMillis();
        ResponseWaiter.waitForPartyNearby(60000L);
        assertTrue(System.currentTimeMillis() - start < 1000);
    }
}
