package app.display;

/**
 * Declares no members; implementing it only tags a type.
 */
interface Marker2 {
	// empty marker interface
}
