/*
 * Immutable holder of a name, a value and a visibility flag; the two-argument constructor defaults
 * visible to true.
 */
package cip.setg;

/**
 * Name/value item descriptor with a visibility flag.
 */

final class ItemDescriptor2 {

    final String name;
    final String value;
    final boolean visible;
     
    public ItemDescriptor2(String name, String value, boolean visible)  {
        this.name = name;
        this.value = value;
        this.visible = visible;
    }
    
    public ItemDescriptor2(String name, String value) {
        this(name, value, true);
    }
     
}
