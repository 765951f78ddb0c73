/*
 * Runs on its own thread and writes queued packets one at a time through Session.sendPacket, in
 * the order they were added. Callers on any thread add packets with enqueue. The queue is guarded
 * by this object's monitor, and notifyAll wakes the writer. The writer polls at least every half
 * second, so it notices when the session disconnects.
 */
import java.util.Vector;

// Writes queued packets in order while the session is connected.
public final class PacketSender implements Runnable {

    private Session session;
    private Vector queue = new Vector();

    public PacketSender(Session session) {
        this.session = session;
    }

    // Nothing is queued while there is no connection.
    public synchronized void enqueue(Packet packet) {
        if (session.connected) {
            queue.addElement(packet);
            notifyAll();
        }
    }

    public synchronized void clear() {
        queue.removeAllElements();
        notifyAll();
    }

    private synchronized Packet next() {
        if (queue.isEmpty()) {
            try {
                // Waits at most 500 ms, so run rechecks connected even when nothing is queued.
                wait(500L);
            } catch (InterruptedException ex) {
            }
        }
        if (queue.isEmpty()) {
            return null;
        }
        Packet packet = (Packet) queue.firstElement();
        queue.removeElementAt(0);
        return packet;
    }

    public void run() {
        while (session.connected) {
            Packet packet = next();
            // connected is checked again because the session may have dropped while next was
            // waiting.
            if (packet != null && session.connected) {
                Session.sendPacket(session, packet);
                // Counts each packet written, then signals ResponseWaiter.
                session.sendCount++;
                ResponseWaiter.releaseCounterChange();
            }
        }
    }
}
