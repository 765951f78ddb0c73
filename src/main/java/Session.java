/*
 * Client network session over a socket connection: connect builds a socket URL and starts a
 * ConnectTask thread with it, send queues packets on a PacketSender, and writePacket, reached
 * through sendPacket, writes each packet as a command byte, a two-byte length and the payload.
 * After enableEncryption, outgoing bytes are XORed with cipherKey at writeKeyPos and incoming
 * bytes, through decrypt, at readKeyPos, and each position wraps at the key length.
 * closeConnection resets that state, closes the socket and streams and interrupts the four threads
 * whose references are stored through the static setters. A shared lock lets waitFor park a thread
 * until notifyWaiters or the timeout.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

public final class Session implements ISession {

    /**
     * Created eagerly and returned by getInstance, although the constructor is public too
     */
    public static Session instance = new Session();
    public DataOutputStream output;
    public DataInputStream input;
    public SessionHandler handler;
    private PacketSender sender;
    private PacketReceiver receiver;
    /**
     * Adds 5 plus the payload length for each packet written
     */
    public int bytesWritten;
    public int sendCount;
    public long idleTime;

    private boolean encrypted;
    public byte[] cipherKey;
    /**
     * Separate positions let the incoming and outgoing streams each advance through the key
     * independently
     */
    private byte readKeyPos;
    private byte writeKeyPos;
    public boolean connected;
    public boolean connecting;

    public SocketConnection socket;

    private Thread connectThread;
    private Thread readerThread;
    private Thread pingThread;
    private Thread watchdogThread;

    private long lastActivity;

    public String address = "";

    public static String serverHost;
    public static int serverPort;
    public static byte status;

    /**
     * Static, and set once the WorkerTask thread has been started
     */
    public static boolean running;

    private static Object lock = new Object();

    public static Session getInstance() {
        return instance;
    }

    public Session() {
        this.sender = new PacketSender(this);
        this.receiver = new PacketReceiver(this);
        this.cipherKey = null;
    }

    public final void connect(String host, int port) {
        // With a null host both the built-in default host and port 14444 are used, ignoring the
        // port argument
        String protocol = new StringBuffer(new String(new char[]{'s', 'o', 'c', 'k', 'e', 't', ':', '/', '/'}))
            .append(host != null ? host : new String(new char[]{'2', '0', '3', '.', '0', '.', '1', '1', '3', '.', '5', '2'}))
            .append(new String(new char[]{':'})).append(host != null ? port : 14444).toString();
        // On this platform flag a connection parameter is appended, chosen by useDeviceSide
        if (GameCanvas.isBlackBerry) {
            protocol = GameCanvas.useDeviceSide ? new StringBuffer(String.valueOf(protocol))
                    .append(new String(new char[]{';', 'd', 'e', 'v', 'i', 'c', 'e', 's', 'i', 'd', 'e', '=', 't', 'r', 'u', 'e'}))
                    .toString() : new StringBuffer(String.valueOf(protocol))
                    .append(new String(new char[]{';', 'i', 'n', 't', 'e', 'r', 'f', 'a', 'c', 'e', '=', 'w', 'i', 'f', 'i'}))
                    .toString();
        }

        // Ignored while connected or connecting is already true; otherwise encryption is switched
        // off and the socket reference dropped before the connect thread starts
        if (!this.connected && !this.connecting) {
            this.encrypted = false;
            this.socket = null;
            this.connectThread = new Thread(new ConnectTask(this, protocol));
            this.connectThread.start();

            serverHost = host != null ? host : new String(new char[]{'2', '0', '3', '.', '0', '.', '1', '1', '3', '.', '5', '2'});
            serverPort = host != null ? port : 14444;
            status = 0;
        }
    }

    public final void send(Packet packet) {
        this.sender.enqueue(packet);
    }

    /**
     * Synchronized so the header and payload of one packet are not interleaved with another packet
     * written from a different thread
     */
    private synchronized void writePacket(Packet packet) {
        byte[] data = packet.getData();

        try {
            if (this.encrypted) {
                // The command byte is encrypted whenever encryption is on, even for command -31
                this.output.writeByte(this.encrypt(packet.command));
            } else {
                this.output.writeByte(packet.command);
            }

            if (data == null) {
                this.output.writeShort(0);
                this.bytesWritten += 5;
            } else {
                int length = data.length;
                // Command -31 always sends its length in plain form; for other commands under
                // encryption the high and low bytes are each encrypted, e.g. length 300 sends 1
                // then 44 before XOR
                if (packet.command != -31 && this.encrypted) {
                    this.output.writeByte(this.encrypt((byte)(length >> 8)));
                    this.output.writeByte(this.encrypt((byte)length));
                } else {
                    this.output.writeShort(length);
                }

                if (this.encrypted) {
                    for (int i = 0; i < data.length; ++i) {
                        // Every byte of the array returned by getData is overwritten with its
                        // encrypted value before the write
                        data[i] = this.encrypt(data[i]);
                    }
                }

                this.output.write(data);
                this.bytesWritten += 5 + data.length;
            }

            this.output.flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // XOR with the rolling key used for outgoing bytes
    private byte encrypt(byte value) {
        value = (byte)(value & 255 ^ this.cipherKey[this.writeKeyPos++] & 255);
        // Wraps the position, e.g. with a 4-byte key, reaching 4 sends the next byte back to index
        // 0
        if (this.writeKeyPos >= this.cipherKey.length) {
            this.writeKeyPos %= this.cipherKey.length;
        }

        return value;
    }

    public final void disconnect() {
        // Resets the game controller before tearing the connection down
        GameCanvas.controller.reset();
        this.closeConnection();
    }

    public final void closeConnection() {
        this.encrypted = false;
        this.connected = false;
        this.connecting = false;
        // Key and both positions are cleared so the next encrypted session starts at index 0 of
        // its own key
        this.cipherKey = null;
        this.readKeyPos = 0;
        this.writeKeyPos = 0;
        // Queued outgoing packets are discarded
        this.sender.clear();

        try {
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }

            if (this.output != null) {
                this.output.close();
                this.output = null;
            }

            if (this.input != null) {
                this.input.close();
                this.input = null;
            }

            if (this.readerThread != null) {
                if (this.readerThread.isAlive()) {
                    this.readerThread.interrupt();
                }

                this.readerThread = null;
            }

            if (this.connectThread != null) {
                if (this.connectThread.isAlive()) {
                    this.connectThread.interrupt();
                }

                this.connectThread = null;
            }

            if (this.pingThread != null) {
                if (this.pingThread.isAlive()) {
                    this.pingThread.interrupt();
                }

                this.pingThread = null;
            }

            if (this.watchdogThread != null) {
                if (this.watchdogThread.isAlive()) {
                    this.watchdogThread.interrupt();
                }

                this.watchdogThread = null;
            }

            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public final void wakeOrStart() {
        // The controller is refreshed on every screen except the home screen
        if (GameCanvas.currentScreen != GameCanvas.homeScreen) {
            GameCanvas.controller.refresh();
        }

        // The first call starts the WorkerTask thread; later calls only wake whatever is waiting
        // in waitFor
        if (running) {
            notifyWaiters();
        } else {
            running = true;
            (new Thread(new WorkerTask(this))).start();
        }
    }

    public static void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Static accessors give other classes in the package read and write access to the private
     * threads, queues, timestamp and cipher state
     */
    static Thread getConnectThread(Session c) {
        return c.connectThread;
    }

    static void setReaderThread(Session c, Thread t) {
        c.readerThread = t;
    }

    static Thread getReaderThread(Session c) {
        return c.readerThread;
    }

    static PacketSender getSender(Session c) {
        return c.sender;
    }

    static void setPingThread(Session c, Thread t) {
        c.pingThread = t;
    }

    static PacketReceiver getReceiver(Session c) {
        return c.receiver;
    }

    static void setWatchdogThread(Session c, Thread t) {
        c.watchdogThread = t;
    }

    static Thread getPingThread(Session c) {
        return c.pingThread;
    }

    static Thread getWatchdogThread(Session c) {
        return c.watchdogThread;
    }

    static void setLastActivity(Session c, long ts) {
        c.lastActivity = ts;
    }

    static void sendPacket(Session c, Packet p) {
        c.writePacket(p);
    }

    static boolean isEncrypted(Session c) {
        return c.encrypted;
    }

    // XOR with the rolling key used for incoming bytes
    static byte decrypt(Session c, byte b) {
        // Example: key byte 0x0F at readKeyPos turns 0x3C into 0x33, and the position then moves
        // on by one
        b = (byte)(b & 255 ^ c.cipherKey[c.readKeyPos++] & 255);
        if (c.readKeyPos >= c.cipherKey.length) {
            c.readKeyPos %= c.cipherKey.length;
        }

        return b;
    }

    static long getLastActivity(Session c) {
        return c.lastActivity;
    }

    static void enableEncryption(Session c) {
        c.encrypted = true;
    }

    /**
     * Blocks for at most ms milliseconds or until notifyWaiters; a value of 0 waits until
     * notified, and interruption is swallowed
     */
    static void waitFor(long ms) {
        synchronized (lock) {
            try {
                lock.wait(ms);
            } catch (Exception ex) {
                ;
            }

        }
    }
}
