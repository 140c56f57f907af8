package unnamed;

/**
 * Process-wide static bit set: addFlag sets bits, toggleFlag flips them, and isEmpty tests for
 * zero.
 */
public class VisitStateFlags {

    private static int flags = 0;

    public static void addFlag(int value) {
        flags |= value;
    }

    public static void toggleFlag(int value) {
        // Toggling the same value twice brings back the earlier bits.
        flags ^= value;
    }

    public static void clearFlags() {
        flags = 0;
    }

    public static boolean isEmpty() {
        return flags == 0;
    }
}
