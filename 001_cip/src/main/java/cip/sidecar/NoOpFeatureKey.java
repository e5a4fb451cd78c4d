package cip.sidecar;

import app.Feature;

class NoOpFeatureKey extends Feature
{
	NoOpFeatureKey(FeatureKeyPool pool)
	{}

	protected void onHelpIndexChanged(int helpIndex)
	{}
}
