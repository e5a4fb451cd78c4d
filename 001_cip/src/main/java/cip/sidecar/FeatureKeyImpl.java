package cip.sidecar;

import cip.app.Feature;

/**
 * A page key of the key expansion module: invoking it shows the page its key index selects.
 */
class FeatureKeyImpl extends Feature
{
	private final FeatureKeyPool pool;

	FeatureKeyImpl(FeatureKeyPool pool)
	{
		this.pool = pool;
	}

	protected void onInvoke(int reason)
	{
		FeatureKeyPool.getSidecar(pool).setPage(((Integer) getData()).intValue());
	}
}
