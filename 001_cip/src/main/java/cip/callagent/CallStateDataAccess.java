package cip.callagent;

/**
 * {@code CallStateDataAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the CallStateData.
 */
interface CallStateDataAccess {
}
