package app.ui;

/**
 * The row id source under the name the 002 dialer uses: DEFAULT.getId() = a new row id
 * (cip.go4.input.IdGenerator.DEFAULT.nextId() in the 001 dialer).
 */
public final class FeatureType {
    public static final IdGenerator DEFAULT = IdGenerator.instance;

    private FeatureType() {
    }
}
