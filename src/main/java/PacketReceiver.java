/*
 * Runs on its own thread and reads frames from the session's input stream until the session stops
 * being connected. Each frame is a command byte, a two-byte big-endian length and that many data
 * bytes. Once the session is encrypted, the bytes read are passed through Session.decrypt in the
 * order they arrive. Each frame is then wrapped in a Packet and handed to the session's handler.
 */
import java.io.IOException;

// Reads frames, decrypting once the key has come, and hands each to the session's handler.
public final class PacketReceiver implements Runnable {

    private Session session;

    public PacketReceiver(Session session) {
        this.session = session;
    }

    private byte read() throws IOException {
        byte value = session.input.readByte();
        // Each byte read through here is decrypted only once encryption is on; before that it is
        // returned as is.
        return Session.isEncrypted(session) ? Session.decrypt(session, value) : value;
    }

    public void run() {
        try {
            while (session.connected) {
                byte command = read();
                int length;
                // Command -31 keeps a raw length even when the session is encrypted: its length
                // bytes skip decryption, while its body is still decrypted below.
                if (command != -31 && Session.isEncrypted(session)) {
                    length = (read() & 255) << 8 | read() & 255;
                } else {
                    length = session.input.readUnsignedShort();
                }
                byte[] data = new byte[length];
                // readFully blocks until all length bytes arrive, or throws at end of stream,
                // which ends the loop through the outer catch.
                session.input.readFully(data);
                if (Session.isEncrypted(session)) {
                    for (int i = 0; i < length; i++) {
                        data[i] = Session.decrypt(session, data[i]);
                    }
                }
                // Records when the last frame arrived.
                Session.setLastActivity(session, System.currentTimeMillis());
                // A handler error is only printed, so one bad message does not stop the reader.
                try {
                    session.handler.handle(session, new Packet(command, data));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Lost while connected: close, go home and reconnect; a disconnect has cleared connected.
            if (session.connected) {
                session.closeConnection();
                session.wakeOrStart();
            }
        }
    }
}
