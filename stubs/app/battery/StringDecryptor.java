package app.battery;

/**
 * Stand-in for the code's own string hiding. Nothing is decoded: decrypt returns null, so
 * NetworkStatusCheck reports false and BatteryTracker's guarded calls (getLevelText,
 * recordLevel) report unknown; its unguarded getters throw on the null action.
 */
public class StringDecryptor {
    public static Object decrypt(int id, int flags, long seed, String text, byte[] data) {
        return null;
    }
}
