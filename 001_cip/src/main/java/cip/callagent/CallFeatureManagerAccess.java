package cip.callagent;

/**
 * {@code CallFeatureManagerAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the CallFeatureManager.
 */
interface CallFeatureManagerAccess {
}
