package cip.props;

/** A string property whose class version is the environment's TEST_PROPERTY_VERSION (default 1). */
public class VersionedProperty extends StringProperty {
    public int getClassVersion() {
        return Integer.parseInt(System.getenv().getOrDefault("TEST_PROPERTY_VERSION", "1"));
    }
}
