/*
 * Lazily creates and caches up to four feature keys for a sidecar, indexed from 1, while any index
 * above four gets one shared no-op key. Each new key carries its index as data and a help index
 * that alternates between two values. Even-numbered keys start disabled when the first module's
 * device line is 12 or less. disposeAll drops the cache, so later lookups build fresh keys.
 */
package cip.sidecar;

import cip.app.Feature;
import cip.logger.LogLevel;

class FeatureKeyPool
{
	private Feature[] keys;
	final Feature noOpKey;
	int[] helpIndexes;

	private final Sidecar sidecar;

	private FeatureKeyPool(Sidecar sidecar)
	{
		this.sidecar = sidecar;
		this.keys = new Feature[NUM_KEYS];
		this.noOpKey = new NoOpFeatureKey(this);
		this.helpIndexes = new int[] { 8251, 8252 };
	}

	Feature getKey(int keyIndex)
	{
		if (keyIndex > NUM_KEYS)
		{
			return noOpKey;
		}
		else if (keys[keyIndex - 1] == null)
		{
			final Feature key = new FeatureKeyImpl(this);
			key.setData(new Integer(keyIndex));
			// Key 1 takes helpIndexes[0], key 2 helpIndexes[1], and key 3 helpIndexes[0] again.
			key.setHelpIndex(helpIndexes[(keyIndex - 1) % 2]);
			if((keyIndex - 1) % 2 > 0 && Sidecar.getDeviceLines(sidecar)[0].getValue()<= 12)
			{
				key.setEnabled(false);
			}
			else
			{
				key.setEnabled(true);
			}				
			keys[keyIndex - 1] = key;

			if (SidecarLog.isEnabled(LogLevel.DEBUG_LEVEL))
			{
				SidecarLog.logger.log(getClass().getName(), "?", new StringBuffer("Create PageKey ").append(keyIndex).append(" with help index ").append(helpIndexes[(keyIndex - 1) % 2]).append(" enabled = ").append(key.isEnabled()).toString());
			}
		}

		return keys[keyIndex - 1];
	}

	void disposeAll()
	{
		if (SidecarLog.isEnabled(LogLevel.DEBUG_LEVEL))
		{
			SidecarLog.logger.log(getClass().getName(), "?", "Dispose all feature keys");
		}
		this.keys = new Feature[NUM_KEYS];
	}

	FeatureKeyPool(Sidecar sidecar, SidecarAccess access)
	{
		this(sidecar);
	}

	static Sidecar getSidecar(FeatureKeyPool featureKeyPool)
	{
		return featureKeyPool.sidecar;
	}

	private static final int NUM_KEYS = 4;
}
