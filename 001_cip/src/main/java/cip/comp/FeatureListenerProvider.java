/*
 * Supplies the feature listener that ComponentView.update installs when enabled.
 */
package cip.comp;

import app.FeatureListener;

public interface FeatureListenerProvider
{
	public FeatureListener getFeatureListener();
}
