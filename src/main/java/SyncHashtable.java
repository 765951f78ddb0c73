import java.util.Hashtable;

// Synchronized Hashtable wrapper
public final class SyncHashtable extends Hashtable {
    
    /**
     * Each override locks this table and defers to Hashtable; other inherited methods are not
     * overridden here.
     */
    public synchronized Object put(Object key, Object value) {
        return super.put(key, value);
    }
    
    public synchronized void clear() {
        super.clear();
    }
    
    public synchronized Object remove(Object key) {
        return super.remove(key);
    }
    
    public synchronized Object get(Object key) {
        return super.get(key);
    }
}
