package cip.comp;

/**
 * The navigator of a page that can be reset (FeatureComponent); NULL_FEATURE_INSTANCE stands for
 * no navigator.
 */
public interface NavigatorFeature {

    public static final AbstractComponent2 NULL_FEATURE_INSTANCE = FeatureComponent.NULL_FEATURE_INSTANCE;

    public void reset();
}
