import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

// One message: a command byte and its data, written or read as Data streams.
public final class Packet {

    public byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream writer;
    private byte[] data;

    /**
     * For sending: the data is written through writer().
     */
    public Packet(int command) {
        this.command = (byte) command;
        buffer = new ByteArrayOutputStream();
        writer = new DataOutputStream(buffer);
    }

    /**
     * For receiving: reader() reads these bytes, and writer() stays null.
     */
    public Packet(byte command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    public DataOutputStream writer() {
        return writer;
    }

    public DataInputStream reader() {
        // Each call starts a new reader at the first byte.
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    // A fresh copy each call, since the session encrypts it in place.
    public byte[] getData() {
        return buffer != null ? buffer.toByteArray() : data;
    }
}
