// Reconnects to the last server every few seconds until the session is connected again.
public final class WorkerTask implements Runnable {

    private Session session;

    public WorkerTask(Session session) {
        this.session = session;
    }

    public void run() {
        while (Session.running && !session.connected) {
            if (!session.connecting) {
                session.connect(Session.serverHost, Session.serverPort);
            }
            Session.waitFor(5000L);
        }
        Session.running = false;
    }
}
