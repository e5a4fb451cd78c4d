package cip.callui.lines;

/**
 * The object the call overview's trace is kept for; the overview's reset clears it.
 */
final class Logger {
    private static Object owner;

    private Logger() {
    }

    static void setOwner(Object newOwner) {
        owner = newOwner;
    }
}
