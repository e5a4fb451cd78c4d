package cip.input.userio;

/**
 * Marker type used as an extra parameter of package constructors.
 *
 */

public interface UserIOMarker {
}
