/**
 * Id and zone of the current map, set when a map message is read; mapId stays -1 until the first
 * one.
 */
public final class MapInfo {

    public static int mapId = -1;
    public static int zone;
}
