/*
 * Decodes one server message at a time, called from the reader thread, by switching on the
 * packet's command and reading fields in the exact order and widths the server wrote them. Most
 * cases update shared static state: the template registry, GameData lists, GameScreen lists and
 * the own Player. Command 4 rebuilds the whole map through readMap, which reads the bag with
 * readBag and relinks party members to on-map players with linkParty. Several cases wake
 * ResponseWaiter so waiting code can go on, and unknown commands are ignored.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// Handles each message of the game server.
public final class SessionHandler {

    /**
     * An IOException from a short payload propagates to PacketReceiver, which prints it and keeps
     * reading.
     */
    public void handle(Session session, Packet packet) throws IOException {
        DataInputStream in = packet.reader();
        Player player = Player.getInstance();
        switch (packet.command) {
            case -27: {
                // Command -27 carries the cipher key as a length byte followed by that many bytes;
                // after enableEncryption, PacketReceiver decrypts the bytes it reads.
                byte[] key = new byte[in.readUnsignedByte()];
                in.readFully(key);
                session.cipherKey = key;
                Session.enableEncryption(session);
                break;
            }
            case 9: {
                // Item templates come as id and group pairs after a short count; the option names
                // that follow are keyed by Short id, so readBag can look them up.
                for (int n = in.readShort(), i = 0; i < n; i++) {
                    TemplateRegistry.register(new Template(in.readShort(), in.readShort()));
                }
                for (int n = in.readShort(), i = 0; i < n; i++) {
                    short id = in.readShort();
                    GameData.optionTemplates.put(new Short(id), new OptionTemplate(id, in.readUTF()));
                }
                break;
            }
            case 1: {
                Vector names = new Vector();
                // Each character entry also holds a byte and a short, which are read only to
                // advance the stream, since only the names are kept.
                for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
                    names.addElement(in.readUTF());
                    in.readByte();
                    in.readShort();
                }
                CharListScreen.getInstance().setCharacters(names);
                break;
            }
            case 2: {
                String text = in.readUTF();
                int duration = in.readShort();
                // A duration of 0 uses the ticker's plain show; any other value is passed on with
                // the normal font.
                if (duration == 0) {
                    MessageTicker.show(text);
                } else {
                    MessageTicker.showWithFont(text, duration, Fonts.normal);
                }
                break;
            }
            case 3:
                GameCanvas.dialog.content = in.readUTF();
                break;
            case 4:
                readMap(in, player);
                break;
            case 5: {
                // The monster is addressed by its index in GameData.monsters, as Service.attack
                // sends it; an index past the list throws, and the reader prints the error and
                // drops the message.
                Monster monster = (Monster) GameData.monsters.elementAt(in.readUnsignedByte());
                monster.hp = in.readInt();
                monster.status = in.readByte();
                // The drop is read before anything else happens, so the stream stays aligned; a
                // monster with no hp left and a drop of 0 or more adds a MovingSprite at the
                // monster's position to GameScreen.drops.
                short drop = in.readShort();
                // The hit monster becomes the own target, and a shot goes from the player's
                // position to it.
                player.target = monster;
                HomingShot.spawnTargetShot(player.posX, player.posY, new TargetPoint(monster.x, monster.y));
                if (monster.hp <= 0 && drop >= 0) {
                    GameScreen.drops.addElement(new MovingSprite((short) 0, drop, monster.x - 8, monster.y, monster.x, monster.y - 30));
                }
                break;
            }
            case 6: {
                Monster monster = (Monster) GameData.monsters.elementAt(in.readUnsignedByte());
                int damage = in.readInt();
                // Reads the monster index and the damage, then a second int that is passed
                // straight into the shot.
                HomingShot.spawnPlayerShot(monster.x, monster.y, false, (short) damage, 0, damage, in.readInt(), player);
                break;
            }
            case 7:
                // A short and a byte build the skill template, and the int that follows is passed
                // to Effect.
                player.effectList.addElement(new Effect(new SkillTemplate(in.readShort(), in.readByte(), 0), in.readInt()));
                break;
            case 8: {
                // Type 0 sets the character's hp through applyDamage, so an hp of 0 puts it in
                // state 14; any other type stores the value as questCount. An id that is not on
                // the map changes nothing.
                Player character = findCharacter(in.readInt());
                byte type = in.readByte();
                int value = in.readInt();
                if (character != null && type == 0) {
                    character.applyDamage(0, value, false, 0);
                } else if (character != null) {
                    character.questCount = value;
                }
                // The controller is told only about the own character; the value is cut to a byte,
                // so 300 is passed as 44.
                if (character == player) {
                    GameCanvas.controller.onUpdate(player, type, (byte) value);
                    ResponseWaiter.releaseUpdate();
                }
                break;
            }
            case 10:
                readBag(in, player);
                break;
            case 11: {
                // An empty leader name means no leader; both party lists are rebuilt from scratch
                // in the same order.
                String leader = in.readUTF();
                AutoPlay.partyLeader = leader.length() > 0 ? leader : null;
                AutoPlay.partyNames.removeAllElements();
                GameData.partyMembers.removeAllElements();
                for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
                    PartyMember member = new PartyMember();
                    member.charId = in.readInt();
                    member.name = in.readUTF();
                    AutoPlay.partyNames.addElement(member.name);
                    GameData.partyMembers.addElement(member);
                }
                // Links members to Players already on the map; members who are not on it get null.
                linkParty();
                break;
            }
        }
    }

    /**
     * Reads a full map snapshot in a fixed order: map and zone, own character, skills, bag,
     * monsters, other players and map points. Each list is cleared before it is refilled, so
     * nothing from the previous map remains.
     */
    private static void readMap(DataInputStream in, Player player) throws IOException {
        MapInfo.mapId = in.readShort();
        MapInfo.zone = in.readByte();
        player.charId = in.readInt();
        player.name = in.readUTF();
        player.behavior.type = in.readByte();
        player.posX = in.readShort();
        player.posY = in.readShort();
        // hp goes through applyDamage so that state is set as well: 0 while alive, or 14 when hp
        // is 0 or less.
        player.applyDamage(0, in.readInt(), false, 0);
        player.maxHp = in.readInt();
        player.questCount = in.readInt();
        player.target = null;
        player.skills.removeAllElements();
        for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
            Skill skill = new Skill();
            skill.template = new SkillTemplate(in.readShort(), in.readByte(), in.readShort());
            skill.cooldown = in.readInt();
            skill.rangeX = in.readShort();
            skill.rangeY = in.readShort();
            skill.maxTargets = in.readByte();
            GameData.skillData[skill.template.id] = in.readShort();
            player.skills.addElement(skill);
            // A skill chosen earlier is replaced by the new object with the same template id, so
            // AutoTask does not keep a reference into the old list.
            if (AutoTask.selectedSkill != null && AutoTask.selectedSkill.template.id == skill.template.id) {
                AutoTask.selectedSkill = skill;
            }
        }
        // The bag sits in the middle of the map message and uses the same format as command 10.
        readBag(in, player);
        GameData.monsters.removeAllElements();
        for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
            Monster monster = new Monster();
            monster.templateId = in.readShort();
            monster.tier = in.readByte();
            monster.x = in.readShort();
            monster.y = in.readShort();
            monster.hp = in.readInt();
            monster.maxHp = in.readInt();
            monster.status = in.readByte();
            GameData.monsters.addElement(monster);
        }
        GameScreen.players.removeAllElements();
        // The own character is always first in GameScreen.players, so findCharacter finds it
        // before any other entry with the same id.
        PlayerInfo own = new PlayerInfo();
        own.name = player.name;
        own.character = player;
        GameScreen.players.addElement(own);
        for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
            PlayerInfo info = new PlayerInfo();
            info.character = new Player();
            info.character.charId = in.readInt();
            info.name = info.character.name = in.readUTF();
            info.character.posX = in.readShort();
            info.character.posY = in.readShort();
            // Other players get their state from hp in the same way as the own character.
            info.character.applyDamage(0, in.readInt(), false, 0);
            GameScreen.players.addElement(info);
        }
        GameScreen.mapPoints.removeAllElements();
        for (int n = in.readUnsignedByte(), i = 0; i < n; i++) {
            GameScreen.mapPoints.addElement(new MapPoint(in.readShort(), in.readShort()));
        }
        // Objects and drops are only cleared here; the message carries none of them.
        GameObject.objects.removeAllElements();
        GameScreen.drops.removeAllElements();
        linkParty();
        // Switches from the character list or the creation screen to the game screen when a map
        // arrives; on other screens the view stays as it is.
        if (GameCanvas.currentScreen == CharListScreen.getInstance() || GameCanvas.currentScreen instanceof CreateCharScreen) {
            GameScreen.getInstance().show();
        }
        // Waiters are released last, after all map state is in place.
        ResponseWaiter.releaseMap();
    }

    /**
     * The slot count is one byte; a negative item id marks an empty slot, which stays null and
     * carries no further fields, so ids 5 and -1 give a two-slot bag whose second slot is empty.
     */
    private static void readBag(DataInputStream in, Player player) throws IOException {
        InventoryItem[] bag = new InventoryItem[in.readUnsignedByte()];
        for (int i = 0; i < bag.length; i++) {
            short id = in.readShort();
            if (id >= 0) {
                InventoryItem item = bag[i] = new InventoryItem();
                item.itemId = id;
                item.quantity = in.readInt();
                item.icon = in.readShort();
                item.options = new ItemOption[in.readUnsignedByte()];
                for (int j = 0; j < item.options.length; j++) {
                    item.options[j] = new ItemOption();
                    // An option id with no registered template leaves unit null.
                    item.options[j].unit = (OptionTemplate) GameData.optionTemplates.get(new Short(in.readShort()));
                    item.options[j].value = in.readInt();
                }
            }
        }
        // The bag is swapped in whole, only after the new array is fully built.
        player.bag = bag;
    }

    /**
     * Linear search over GameScreen.players by character id; returns null when no entry matches.
     */
    private static Player findCharacter(int charId) {
        for (int i = 0; i < GameScreen.players.size(); i++) {
            Player character = ((PlayerInfo) GameScreen.players.elementAt(i)).character;
            if (character.charId == charId) {
                return character;
            }
        }
        return null;
    }

    /**
     * Runs after both map and party messages, since either can change which members are on the
     * map.
     */
    private static void linkParty() {
        for (int i = 0; i < GameData.partyMembers.size(); i++) {
            PartyMember member = (PartyMember) GameData.partyMembers.elementAt(i);
            member.character = findCharacter(member.charId);
        }
    }
}
