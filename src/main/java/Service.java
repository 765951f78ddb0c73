/*
 * Builds each client request as a Packet with its own command number and writes the arguments with
 * DataOutputStream, so the field order and widths written here are the wire format of each
 * request. All requests go through the shared Session.instance, and the single Service object is
 * reached through getInstance. Writes go to an in-memory byte stream, so the empty IOException
 * handlers are never reached in practice, and the packet is sent either way.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// The requests to the game server.
public final class Service {

    private static Service instance = new Service();

    public static Service getInstance() {
        return instance;
    }

    private static void send(Packet packet) {
        Session.instance.send(packet);
    }

    /**
     * Packet narrows the command to a byte, so only its low 8 bits are sent; for example, 300 goes
     * out as 44.
     */
    public void send(short command, String argument) {
        Packet packet = new Packet(command);
        try {
            packet.writer().writeUTF(argument);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void createCharacter(String name, int race, int sprite) {
        Packet packet = new Packet(1);
        try {
            packet.writer().writeUTF(name);
            // writeByte and writeShort keep only the low 8 and 16 bits, so race travels as one
            // byte and sprite as two.
            packet.writer().writeByte(race);
            packet.writer().writeShort(sprite);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void selectCharacter(int index) {
        Packet packet = new Packet(2);
        try {
            packet.writer().writeByte(index);
        } catch (IOException ex) {
        }
        send(packet);
    }

    /**
     * Map id is written as two bytes and zone as one, the same widths readMap uses for the map it
     * receives.
     */
    public void changeMap(int map, int zone) {
        Packet packet = new Packet(3);
        try {
            packet.writer().writeShort(map);
            packet.writer().writeByte(zone);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void move(int x, int y) {
        Packet packet = new Packet(4);
        try {
            packet.writer().writeShort(x);
            packet.writer().writeShort(y);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void selectSkill(int skillId) {
        Packet packet = new Packet(5);
        try {
            packet.writer().writeShort(skillId);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void useBuffSkill() {
        // The buff and revive requests carry no data, only the command.
        send(new Packet(7));
    }

    // Monsters go by their index in GameData.monsters, players by their character id.
    public void attack(Vector monsters, Vector players, int type) {
        Packet packet = new Packet(6);
        DataOutputStream out = packet.writer();
        try {
            out.writeByte(type);
            // writeByte keeps only the low 8 bits of each count.
            out.writeByte(monsters.size());
            for (int i = 0; i < monsters.size(); i++) {
                // A monster that is not in GameData.monsters has index -1, which goes out as the
                // byte 0xFF.
                out.writeByte(GameData.monsters.indexOf(monsters.elementAt(i)));
            }
            out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                // Players are sent as four-byte character ids; each element is cast to Player.
                out.writeInt(((Player) players.elementAt(i)).charId);
            }
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void useSkillOnPlayer(int charId) {
        Packet packet = new Packet(8);
        try {
            packet.writer().writeInt(charId);
        } catch (IOException ex) {
        }
        send(packet);
    }

    /**
     * Item ids are sent as two bytes, as in sendItem.
     */
    public void useItem(int itemId) {
        Packet packet = new Packet(9);
        try {
            packet.writer().writeShort(itemId);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void sendItem(int itemId, int quantity) {
        Packet packet = new Packet(10);
        try {
            packet.writer().writeShort(itemId);
            packet.writer().writeShort(quantity);
        } catch (IOException ex) {
        }
        send(packet);
    }

    public void revive() {
        send(new Packet(11));
    }
}
