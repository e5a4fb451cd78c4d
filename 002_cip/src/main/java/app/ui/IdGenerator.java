package app.ui;

/**
 * cip.go4.input.IdGenerator under the name the 002 service pages use (instance = the shared
 * generator).
 */
public class IdGenerator extends cip.go4.input.IdGenerator {
    public static final IdGenerator instance = new IdGenerator();

    /** As nextId (ComponentFactory.DEFAULT.create()). */
    public int create() {
        return nextId();
    }

    /** As nextId (FeatureType.DEFAULT.getId()). */
    public int getId() {
        return nextId();
    }
}
