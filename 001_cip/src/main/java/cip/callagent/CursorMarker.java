package cip.callagent;

/**
 * {@code CursorMarker} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the CallListCursor.
 */
interface CursorMarker {
}
