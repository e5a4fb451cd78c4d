package cip.callagent;

/**
 * {@code FeatureSetAccess} is a marker type used as an extra constructor parameter by classes that are
 * created on behalf of the FeatureSet.
 */
interface FeatureSetAccess {
}
