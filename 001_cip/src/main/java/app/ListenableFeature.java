package app;

/**
 * A feature that tells one FeatureListener of its invocations.
 */
public interface ListenableFeature {

   public void addFeatureListener(FeatureListener listener);
}
