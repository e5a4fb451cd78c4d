/*
 * Supplies one object; FeatureComponent reads it once when constructed.
 */
package cip.comp;

public interface ValueSource {

    public Object getValue();
}
