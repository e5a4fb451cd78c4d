package cip.callagent;

/**
 * {@code LineAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the Line.
 */
interface LineAccess {
}
