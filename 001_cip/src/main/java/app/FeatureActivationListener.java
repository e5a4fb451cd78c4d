package app;

/**
 * Told when a feature component of an application is activated.
 */
public interface FeatureActivationListener {

   public void featureActivated();
}
