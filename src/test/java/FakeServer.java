/*
 * Frames are a command byte, a two-byte length and the data. Each byte is XORed with the key byte
 * at a position that advances per byte and wraps, tracked separately for writes and reads.
 * connected() sets up the Session, accepts it and polls up to 100 times, every 20 ms, for the
 * client to turn encryption on. Sockets time out after 8 seconds, so a missing frame fails the
 * test rather than hanging it.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

// Test helper: a server socket on 127.0.0.1 that the program's Session connects to; it sends the
// key and then reads and writes frames with the same rolling cipher.
final class FakeServer implements AutoCloseable {

    final ServerSocket server;
    Socket socket;
    DataInputStream in;
    DataOutputStream out;
    byte[] key;
    int readPos;
    int writePos;

    FakeServer() throws Exception {
        // Port 0 takes any free port on loopback, with a backlog of 5.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(8000);
    }

    int port() {
        return server.getLocalPort();
    }

    void accept() throws Exception {
        socket = server.accept();
        socket.setSoTimeout(8000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        // Both cipher positions restart at 0 for each new connection.
        readPos = writePos = 0;
    }

    // Connects Session.instance as Play does, and sends the key; returns when the client uses it.
    static FakeServer connected() throws Exception {
        FakeServer fake = new FakeServer();
        Session.instance = new Session();
        Session.instance.handler = new SessionHandler();
        Session.instance.connect("127.0.0.1", fake.port());
        fake.accept();
        fake.sendKey(new byte[]{0x5a, 0x13, 0x7f});
        for (int i = 0; i < 100 && !Session.isEncrypted(Session.instance); i++) {
            Thread.sleep(20);
        }
        return fake;
    }

    void sendKey(byte[] key) throws Exception {
        // Sent in the clear, since the client has no key yet: command -27, the length, a key
        // length byte, then the key.
        out.writeByte(-27);
        out.writeShort(key.length + 1);
        out.writeByte(key.length);
        out.write(key);
        out.flush();
        this.key = key;
    }

    byte crypt(int value, boolean write) {
        // Positions wrap: with the 3-byte key, the fourth byte sent uses key[0] again.
        byte result = (byte) (value ^ key[write ? writePos : readPos]);
        if (write) {
            writePos = (writePos + 1) % key.length;
        } else {
            readPos = (readPos + 1) % key.length;
        }
        return result;
    }

    void send(int command, byte[] data) throws Exception {
        out.writeByte(crypt(command, true));
        out.writeByte(crypt(data.length >> 8, true));
        out.writeByte(crypt(data.length, true));
        for (byte b : data) {
            out.writeByte(crypt(b, true));
        }
        out.flush();
    }

    // The next frame the client sent, decrypted.
    Packet next() throws Exception {
        byte command = crypt(in.readByte(), false);
        // Command -31 has its length as a plain unsigned short; other lengths are encrypted high
        // byte first, because Java evaluates the left operand first and readPos must advance in
        // wire order.
        int length = command == -31 ? in.readUnsignedShort() : (crypt(in.readByte(), false) & 255) << 8 | crypt(in.readByte(), false) & 255;
        byte[] data = new byte[length];
        in.readFully(data);
        for (int i = 0; i < length; i++) {
            data[i] = crypt(data[i], false);
        }
        return new Packet(command, data);
    }

    public void close() throws Exception {
        // Disconnects the client before closing the listening socket.
        Session.instance.disconnect();
        server.close();
    }
}
