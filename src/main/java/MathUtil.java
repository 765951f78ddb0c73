// Angles in whole degrees, sine and cosine scaled by 1024.
public final class MathUtil {

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int sin(int degrees) {
        return (int) Math.floor(Math.sin(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    public static int cos(int degrees) {
        return (int) Math.floor(Math.cos(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    // The heading 0..359 of the vector (x, y): cos follows x and sin follows y.
    public static int atan2(int x, int y) {
        return wrapAngle((int) Math.floor(Math.toDegrees(Math.atan2(y, x)) + 0.5));
    }

    public static int wrapAngle(int degrees) {
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }
}
