/**
 * Sleeps ms milliseconds; an interrupt just ends the pause early and is swallowed.
 */
public final class TimeUtil {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
        }
    }
}
