import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

// Opens the socket with a 20-second watchdog, then starts the sender and the reader.
public final class ConnectTask implements Runnable {

    public Session connection;
    private String protocol;

    public ConnectTask(Session connection, String protocol) {
        this.connection = connection;
        this.protocol = protocol;
    }

    public void run() {
        Session session = connection;
        session.connecting = true;
        Thread watchdog = new Thread(new ConnectTimeout(this));
        Session.setWatchdogThread(session, watchdog);
        watchdog.start();
        try {
            session.socket = (SocketConnection) Connector.open(protocol);
            session.output = new DataOutputStream(session.socket.openOutputStream());
            session.input = new DataInputStream(session.socket.openInputStream());
            Session.setLastActivity(session, System.currentTimeMillis());
            session.connected = true;
            session.connecting = false;
            Session.running = false;
            Session.notifyWaiters();
            new Thread(Session.getSender(session)).start();
            Thread reader = new Thread(Session.getReceiver(session));
            Session.setReaderThread(session, reader);
            reader.start();
        } catch (Exception ex) {
            session.connecting = false;
            MessageTicker.show(Texts.connectFailed);
        }
        // Done either way: the watchdog checks now, so it cannot outlive this connect into the next.
        watchdog.interrupt();
    }
}
