package cip.util;

/**
 * Empty marker interface.
 * 
 * @see Tagged
 */
interface Marker {
    
}
