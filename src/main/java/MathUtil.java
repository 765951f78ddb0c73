// Angles in whole degrees, sine and cosine scaled by 1024.
public final class MathUtil {

    public static int abs(int value) {
        return value < 0 ? -value : value;
    }

    public static int sin(int degrees) {
        // Rounds half up: sin(30) is 0.5 * 1024 = 512.
        return (int) Math.floor(Math.sin(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    public static int cos(int degrees) {
        return (int) Math.floor(Math.cos(Math.toRadians(degrees)) * 1024 + 0.5);
    }

    // The heading 0..359 of the vector (x, y): cos follows x and sin follows y. CLDC has no
    // arc tangent, so it is the whole degree pointing along the vector with the least cross product.
    public static int atan2(int x, int y) {
        int best = 0;
        long bestCross = Long.MAX_VALUE;
        for (int degrees = 0; degrees < 360; degrees++) {
            // Held in long, so the products with x and y are taken in long.
            long cos = cos(degrees), sin = sin(degrees);
            long cross = Math.abs(x * sin - y * cos);
            // The dot product test rules out the opposite heading, which has the same cross
            // product. (0, 0) gives 0.
            if (x * cos + y * sin >= 0 && cross < bestCross) {
                best = degrees;
                bestCross = cross;
            }
        }
        return best;
    }

    public static int wrapAngle(int degrees) {
        // Java's % keeps the sign, so -30 stays -30 and becomes 330.
        degrees %= 360;
        return degrees < 0 ? degrees + 360 : degrees;
    }

    public static int distance(int x1, int y1, int x2, int y2) {
        // Squaring in double keeps large differences from overflowing int.
        return (int) Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
    }
}
