// Stand-in for the game's server, which can't be had: not the real server and not a game, only
// enough of it in memory for the client's jobs to run. Start: java stubs/GameServer.java [port]
// It listens on 127.0.0.1 (port 14444 by default), speaks the frames of the client's Session and
// logs every request it gets.
import java.io.*;
import java.net.*;
import java.util.*;

public class GameServer {

    static final List<String> names = new ArrayList<>();
    static final List<int[]> looks = new ArrayList<>();
    static final int ENTRY_X = 100, ENTRY_Y = 100, MAX_HP = 100, ALLY_ID = 900;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14444;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("stand-in game server on 127.0.0.1:" + port);
        while (true) {
            Socket socket = server.accept();
            new Thread(new Client(socket)).start();
        }
    }

    static final class Monster {
        int template, tier, x, y, hp, maxHp;
        Monster(int template, int tier, int x, int y) {
            this.template = template; this.tier = tier; this.x = x; this.y = y;
            hp = maxHp = tier == 0 ? 60 : 120;
        }
    }

    static final class Item {
        int id, quantity, icon, group;
        int[][] options;
        Item(int id, int group, int quantity, int icon, int[][] options) {
            this.id = id; this.group = group; this.quantity = quantity; this.icon = icon; this.options = options;
        }
    }

    static final class Client implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final byte[] key = new byte[8];
        int readPos, writePos;
        boolean encrypted;
        final Map<Integer, List<Monster>> maps = new HashMap<>();
        final Item[] bag = new Item[12];
        String name;
        int id, map, zone, x, y, hp, questCount, skill, attacks, allyHp;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            new Random().nextBytes(key);
        }

        void log(String text) {
            System.out.println("[" + socket.getPort() + "] " + text);
        }

        byte crypt(int value, boolean write) {
            if (!encrypted) return (byte) value;
            byte b = (byte) (value ^ key[write ? writePos : readPos]);
            if (write) writePos = (writePos + 1) % key.length; else readPos = (readPos + 1) % key.length;
            return b;
        }

        synchronized void send(int command, ByteArrayOutputStream body) throws IOException {
            byte[] data = body.toByteArray();
            out.writeByte(crypt(command, true));
            if (command != -31 && encrypted) {
                out.writeByte(crypt(data.length >> 8, true));
                out.writeByte(crypt(data.length, true));
            } else {
                out.writeShort(data.length);
            }
            for (byte b : data) out.writeByte(crypt(b, true));
            out.flush();
        }

        interface Body { void write(DataOutputStream d) throws IOException; }

        void send(int command, Body body) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            body.write(new DataOutputStream(bytes));
            send(command, bytes);
        }

        public void run() {
            try {
                log("connected");
                send(-27, d -> { d.writeByte(key.length); d.write(key); });
                encrypted = true;
                send(9, d -> {
                    int[][] templates = {{1, 2}, {2, 1}, {3, 3}, {4, 3}};
                    d.writeShort(templates.length);
                    for (int[] t : templates) { d.writeShort(t[0]); d.writeShort(t[1]); }
                    String[][] options = {{"5", "Attack +#"}, {"7", "Defence +#"}, {"62", "Speed #s"}, {"64", "Heal #%"}, {"70", "Critical #%"}};
                    d.writeShort(options.length);
                    for (String[] o : options) { d.writeShort(Integer.parseInt(o[0])); d.writeUTF(o[1]); }
                });
                sendCharList();
                while (true) {
                    int command = crypt(in.readByte(), false);
                    int length = command != -31 && encrypted ? (crypt(in.readByte(), false) & 255) << 8 | crypt(in.readByte(), false) & 255 : in.readUnsignedShort();
                    byte[] data = new byte[length];
                    in.readFully(data);
                    for (int i = 0; i < length; i++) data[i] = crypt(data[i], false);
                    handle(command, new DataInputStream(new ByteArrayInputStream(data)));
                }
            } catch (IOException ex) {
                log("closed");
            }
        }

        void sendCharList() throws IOException {
            send(1, d -> {
                synchronized (names) {
                    d.writeByte(names.size());
                    for (int i = 0; i < names.size(); i++) { d.writeUTF(names.get(i)); d.writeByte(looks.get(i)[0]); d.writeShort(looks.get(i)[1]); }
                }
            });
        }

        void handle(int command, DataInputStream d) throws IOException {
            switch (command) {
                case 1: {
                    String newName = d.readUTF();
                    int race = d.readByte(), sprite = d.readShort();
                    log("CREATE_CHAR " + newName + " race " + race + " sprite " + sprite);
                    synchronized (names) {
                        if (newName.trim().isEmpty() || names.contains(newName)) {
                            send(3, o -> o.writeUTF(newName.trim().isEmpty() ? "Enter a name" : "Name taken: " + newName));
                            return;
                        }
                        names.add(newName);
                        looks.add(new int[]{race, sprite});
                    }
                    sendCharList();
                    return;
                }
                case 2: {
                    int index = d.readByte();
                    log("SELECT_CHAR " + index);
                    synchronized (names) { name = names.get(index); }
                    id = 100 + index;
                    hp = MAX_HP;
                    bag[0] = new Item(1, 2, 5, 3000, new int[][]{{62, 1500}, {5, 30}});
                    bag[1] = new Item(2, 1, 3, 3001, new int[][]{{64, 2500}});
                    bag[2] = new Item(3, 3, 2, 3002, new int[][]{{70, 500}, {7, 12}});
                    enter(157, 0);
                    return;
                }
                case 3: {
                    int newMap = d.readShort(), newZone = d.readByte();
                    log("CHANGE_MAP " + newMap + " zone " + newZone);
                    enter(newMap, newZone);
                    return;
                }
                case 4:
                    x = d.readShort();
                    y = d.readShort();
                    log("MOVE " + x + "," + y);
                    return;
                case 5:
                    skill = d.readShort();
                    log("SELECT_SKILL " + skill);
                    return;
                case 6:
                    attack(d);
                    return;
                case 7:
                    log("USE_BUFF " + skill);
                    send(7, o -> { o.writeShort(skill); o.writeByte(0); o.writeInt(10); });
                    return;
                case 8: {
                    int target = d.readInt();
                    log("SKILL_ON_PLAYER " + target);
                    if (target == ALLY_ID) allyHp = MAX_HP; else hp = MAX_HP;
                    send(8, o -> { o.writeInt(target); o.writeByte(0); o.writeInt(MAX_HP); });
                    return;
                }
                case 9: {
                    int item = d.readShort();
                    log("USE_ITEM " + item);
                    Item used = take(item, 1);
                    if (used != null && used.group == 1) {
                        for (int i = 0; i < bag.length; i++) {
                            if (bag[i] == null) { bag[i] = new Item(4, 3, 1, 3003, new int[][]{{7, 5}}); break; }
                        }
                    }
                    sendBag(10);
                    return;
                }
                case 10: {
                    int item = d.readShort(), quantity = d.readShort();
                    log("SEND_ITEM " + item + " x" + quantity);
                    take(item, quantity);
                    sendBag(10);
                    return;
                }
                case 11:
                    log("REVIVE");
                    hp = MAX_HP;
                    send(8, o -> { o.writeInt(id); o.writeByte(0); o.writeInt(hp); });
                    return;
                case 118: case 123: case 125: {
                    String argument = d.readUTF();
                    log("COMMAND " + command + " " + argument);
                    send(2, o -> { o.writeUTF("Command " + command + ": " + argument); o.writeShort(0); });
                    return;
                }
                default:
                    log("unknown command " + command);
            }
        }

        Item take(int item, int quantity) {
            for (int i = 0; i < bag.length; i++) {
                if (bag[i] != null && bag[i].id == item) {
                    Item found = bag[i];
                    found.quantity -= quantity;
                    if (found.quantity <= 0) bag[i] = null;
                    return found;
                }
            }
            return null;
        }

        void sendBag(int command) throws IOException {
            send(command, this::writeBag);
        }

        void writeBag(DataOutputStream d) throws IOException {
            d.writeByte(bag.length);
            for (Item item : bag) {
                d.writeShort(item == null ? -1 : item.id);
                if (item == null) continue;
                d.writeInt(item.quantity);
                d.writeShort(item.icon);
                d.writeByte(item.options.length);
                for (int[] option : item.options) { d.writeShort(option[0]); d.writeInt(option[1]); }
            }
        }

        // Maps 157, 158 and 159 hold monsters of templates 199, 200 and 198 that do not come back.
        List<Monster> monsters(int mapId) {
            return maps.computeIfAbsent(mapId, m -> {
                List<Monster> list = new ArrayList<>();
                int template = m == 157 ? 199 : m == 158 ? 200 : m == 159 ? 198 : -1;
                for (int i = 0; template > 0 && i < 4; i++) list.add(new Monster(template, i < 2 ? 0 : 4, 150 + i * 40, 90 + i * 12));
                return list;
            });
        }

        void enter(int newMap, int newZone) throws IOException {
            map = newMap;
            zone = newZone;
            x = ENTRY_X;
            y = ENTRY_Y;
            allyHp = 0;
            List<Monster> list = monsters(map);
            send(4, d -> {
                d.writeShort(map); d.writeByte(zone);
                d.writeInt(id); d.writeUTF(name); d.writeByte(6); d.writeShort(x); d.writeShort(y);
                d.writeInt(hp); d.writeInt(MAX_HP); d.writeInt(questCount);
                int[][] skills = {{1, 1, 0, 600, 60, 40, 3, 2}, {2, 2, 20, 5000, 0, 0, 1, 0}, {3, 3, 0, 1500, 80, 50, 1, 0}, {9, 4, 0, 3000, 100, 100, 1, 0}};
                d.writeByte(skills.length);
                for (int[] s : skills) {
                    d.writeShort(s[0]); d.writeByte(s[1]); d.writeShort(s[2]); d.writeInt(s[3]);
                    d.writeShort(s[4]); d.writeShort(s[5]); d.writeByte(s[6]); d.writeShort(s[7]);
                }
                writeBag(d);
                d.writeByte(list.size());
                for (Monster m : list) {
                    d.writeShort(m.template); d.writeByte(m.tier); d.writeShort(m.x); d.writeShort(m.y);
                    d.writeInt(m.hp); d.writeInt(m.maxHp); d.writeByte(m.hp > 0 ? 2 : 0);
                }
                d.writeByte(1);
                d.writeInt(ALLY_ID); d.writeUTF("Ally"); d.writeShort(ENTRY_X + 60); d.writeShort(ENTRY_Y + 40); d.writeInt(allyHp);
                d.writeByte(2);
                d.writeShort(ENTRY_X - 60); d.writeShort(ENTRY_Y);
                d.writeShort(ENTRY_X + 150); d.writeShort(ENTRY_Y + 60);
            });
            send(11, d -> {
                d.writeUTF(name);
                d.writeByte(2);
                d.writeInt(id); d.writeUTF(name);
                d.writeInt(ALLY_ID); d.writeUTF("Ally");
            });
        }

        // Damages each monster named; a kill raises the quest count; every fourth attack is answered
        // by a hit back from a living monster.
        void attack(DataInputStream d) throws IOException {
            int type = d.readByte(), count = d.readByte();
            List<Monster> list = monsters(map);
            StringBuilder text = new StringBuilder("ATTACK type " + type + " skill " + skill + " monsters");
            for (int i = 0; i < count; i++) {
                int index = d.readByte();
                text.append(' ').append(index);
                if (index < 0 || index >= list.size() || list.get(index).hp <= 0) continue;
                Monster m = list.get(index);
                m.hp = Math.max(0, m.hp - (skill == 3 ? 80 : 40));
                send(5, o -> { o.writeByte(index); o.writeInt(m.hp); o.writeByte(m.hp > 0 ? 2 : 0); o.writeShort(m.hp > 0 ? -1 : 3004); });
                if (m.hp == 0) {
                    questCount++;
                    send(8, o -> { o.writeInt(id); o.writeByte(1); o.writeInt(questCount); });
                }
            }
            int players = d.readByte();
            for (int i = 0; i < players; i++) text.append(" player ").append(d.readInt());
            log(text.toString());
            if (++attacks % 4 == 0) {
                for (int i = 0; i < list.size(); i++) {
                    Monster m = list.get(i);
                    if (m.hp <= 0) continue;
                    int index = i;
                    hp = Math.max(0, hp - 15);
                    send(6, o -> { o.writeByte(index); o.writeInt(15); o.writeInt(hp); });
                    break;
                }
            }
        }
    }
}
