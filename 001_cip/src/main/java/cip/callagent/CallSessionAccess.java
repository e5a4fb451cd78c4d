package cip.callagent;

/**
 * {@code CallSessionAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the CallSession.
 */
interface CallSessionAccess {
}
