// Reconnects to the last server every few seconds until a connect succeeds, which ends running.
public final class WorkerTask implements Runnable {

    private Session session;

    public WorkerTask(Session session) {
        this.session = session;
    }

    public void run() {
        while (Session.running) {
            // No attempt while a connection is up or underway, so this loop never starts a second
            // one.
            if (!session.connected && !session.connecting) {
                session.connect(Session.serverHost, Session.serverPort);
            }
            // The running flag is checked again only after this wait returns.
            Session.waitFor(5000L);
        }
    }
}
