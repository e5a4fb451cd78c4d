package app.display;

/**
 * Empty marker interface.
 */
interface Marker { }
