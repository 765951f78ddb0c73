/**
 * The connection contract: open to a host and port, send packets, and close.
 */
public interface ISession {

    void connect(String host, int port);

    void send(Packet packet);

    void disconnect();
}
