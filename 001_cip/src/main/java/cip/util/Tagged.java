package cip.util;

/**
 * Empty tagging interface.
 *
 * @see Marker
 */
public interface Tagged {
    
}
