/*
 * Keeps one int per key in its own record store, with record 1 holding four big-endian bytes; any
 * read failure, including a key never saved, gives -1, which cannot be told apart from a saved -1.
 */
import javax.microedition.rms.RecordStore;

// Whole-number settings, one record store per key.
public final class Settings {

    // -1 when the key was never saved.
    public static int readInt(String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(key, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            // Masking with 255 stops sign extension: bytes 0, 0, 1, -1 give 256 + 255 = 511.
            return (data[0] & 255) << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
        } catch (Exception ex) {
            return -1;
        }
    }

    public static void saveInt(String key, int value) {
        byte[] data = {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        try {
            RecordStore store = RecordStore.openRecordStore(key, true);
            // A new store is empty, so the first save adds record 1 and later saves overwrite it.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, 4);
            } else {
                store.setRecord(1, data, 0, 4);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
