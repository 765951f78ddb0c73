/*
 * Runs the client Session against a FakeServer and checks its frames on the wire: a command byte,
 * a two-byte length and the body, all XORed with a rolling key once the key is in place, except
 * the length of command -31. It also checks that the client reconnects after a lost server but not
 * after disconnect, and when the connect watchdog interrupts. Incoming frames are observed through
 * TemplateRegistry, which is polled because their effect appears asynchronously.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class SessionTest {

    @Before
    public void host() {
        TestHost.install();
        GameCanvas.buildScreens(null);
    }

    /**
     * Body of a command 9 frame with one template and no options: count 1, id, group, then option
     * count 0.
     */
    private static byte[] templates(int id, int group) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1);
        out.writeShort(id);
        out.writeShort(group);
        out.writeShort(0);
        return bytes.toByteArray();
    }

    /**
     * Polls at most 100 times, 20 ms apart; on timeout it just returns, and the next assertion
     * fails.
     */
    private static void waitFor(short templateId) throws Exception {
        for (int i = 0; i < 100 && TemplateRegistry.get(templateId) == null; i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void afterTheKeyEveryByteIsXoredWithTheRollingKeyBothWays() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            int sent = Session.instance.sendCount;
            Service.getInstance().changeMap(157, 1);
            // Command 3, length 0 3, then short 157 and zone 1. The key index wraps every three
            // bytes here, as key[i % 3] shows.
            byte[] plain = {3, 0, 3, 0, (byte) 157, 1};
            byte[] raw = new byte[6];
            server.in.readFully(raw);
            for (int i = 0; i < raw.length; i++) {
                assertEquals("byte " + i, (byte) (plain[i] ^ server.key[i % 3]), raw[i]);
            }
            Thread.sleep(50);
            assertEquals(sent + 1, Session.instance.sendCount);
            server.send(9, templates(77, 5));
            waitFor((short) 77);
            assertEquals(5, TemplateRegistry.getGroup((short) 77));
        }
    }

    @Test
    public void commandMinus31KeepsItsLengthPlainBothWays() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            Packet odd = new Packet(-31);
            odd.writer().writeByte(9);
            Session.instance.send(odd);
            byte[] raw = new byte[4];
            server.in.readFully(raw);
            // Only the command and body bytes use key bytes, so the body takes key[1]; the plain
            // length 0 1 does not advance the key.
            assertArrayEquals(new byte[]{(byte) (-31 ^ server.key[0]), 0, 1, (byte) (9 ^ server.key[1])}, raw);
            // Same shape inbound. If the client decrypted these length bytes, its key position
            // would drift and the template frame after would not give group 6.
            server.out.writeByte(server.crypt(-31, true));
            server.out.writeShort(1);
            server.out.writeByte(server.crypt(4, true));
            server.send(9, templates(78, 6));
            waitFor((short) 78);
            assertEquals(6, TemplateRegistry.getGroup((short) 78));
        }
    }

    @Test
    public void aLostServerBringsHomeBackAndIsReconnectedButADisconnectIsNot() throws Exception {
        try (FakeServer server = FakeServer.connected()) {
            CharListScreen.getInstance().show();
            // Closing the server's side drops the connection; accept returns once the client dials
            // again, and by then home must be showing.
            server.socket.close();
            server.accept();
            assertSame(GameCanvas.homeScreen, GameCanvas.currentScreen);
            for (int i = 0; i < 100 && !Session.instance.connected; i++) {
                Thread.sleep(20);
            }
            // After an explicit disconnect, no reconnect may reach accept within 6 s.
            Session.instance.disconnect();
            server.server.setSoTimeout(6000);
            try {
                server.accept();
                fail("reconnected after disconnect");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    @Test
    public void theWatchdogInterruptsAConnectOnlyWhileItIsStillPending() throws Exception {
        // A backlog-1 server that never accepts: connects are queued until one times out, after
        // which further connects stay pending.
        ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        List<Socket> queued = new ArrayList<>();
        try {
            for (int i = 0; i < 8; i++) {
                Socket socket = new Socket();
                queued.add(socket);
                socket.connect(new InetSocketAddress("127.0.0.1", full.getLocalPort()), 300);
            }
        } catch (SocketTimeoutException backlogFull) {
        }
        Session[] sessions = {new Session(), new Session()};
        for (int i = 0; i < 2; i++) {
            sessions[i].connect("127.0.0.1", full.getLocalPort());
            Thread.sleep(300);
            assertTrue(sessions[i].connecting);
        }
        // Session 1 is marked as done connecting. Interrupting each watchdog wakes it, and only
        // the one whose connect is still pending may interrupt its connect thread.
        sessions[1].connecting = false;
        for (int i = 0; i < 2; i++) {
            Thread watchdog = Session.getWatchdogThread(sessions[i]);
            watchdog.interrupt();
            watchdog.join(1000);
        }
        assertTrue(Session.getConnectThread(sessions[0]).isInterrupted());
        assertFalse(Session.getConnectThread(sessions[1]).isInterrupted());
        // full stays open: closed, its port could go to another test's server while these connects retry
    }
}
