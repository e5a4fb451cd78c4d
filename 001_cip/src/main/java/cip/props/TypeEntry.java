package cip.props;

/**
 * Name and type of a Property.
 */
class TypeEntry {
    /**
     * Both fields are final and set once in the constructor, so an instance never changes.
     */
    final String name;
    final Class type;
    TypeEntry(String name, Class type) {
        this.name = name;
        this.type = type;
    }
}
