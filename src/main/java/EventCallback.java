/**
 * Single-method listener; what data holds depends on eventType.
 */
public interface EventCallback
{
    /**
     * Called when an event is dispatched.
     *
     * @param eventType integer identifier for the event kind
     * @param data event payload
     */
    void onEvent(int eventType, Object data);
}
