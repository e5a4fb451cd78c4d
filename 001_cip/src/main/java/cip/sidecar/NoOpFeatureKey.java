/*
 * A feature whose invocation does nothing; the pool returns it for out-of-range key indexes.
 */
package cip.sidecar;

import cip.app.Feature;

class NoOpFeatureKey extends Feature
{
	NoOpFeatureKey(FeatureKeyPool pool)
	{}

	protected void onInvoke(int reason)
	{}
}
