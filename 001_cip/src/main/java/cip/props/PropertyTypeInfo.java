package cip.props;

/**
 * Name and type of a Property.
 */
class PropertyTypeInfo {
    /**
     * Both fields are final and set once in the constructor, so an instance never changes.
     */
    final String name;
    final Class type;
    PropertyTypeInfo(String name, Class type) {
        this.name = name;
        this.type = type;
    }
}
