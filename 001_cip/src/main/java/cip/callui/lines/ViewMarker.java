package cip.callui.lines;

/**
 * Marker interface.
 */
interface ViewMarker {
}
