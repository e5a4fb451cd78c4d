/*
 * Media feature that declares on-hook, off-hook and flash-hook state identifiers, each created
 * once when the class is loaded, and passes its constructor arguments unchanged to MediaFeature.
 */
package cip.mmgr;

import app.StateId;

/**
 * HookSwitchFeature defines the hookswitch states.
 */
public class HookSwitchFeature extends MediaFeature
{
	// hookswitch states
	public static final StateId ON_HOOK = StateId.create();

	public static final StateId OFF_HOOK = StateId.create();

	public static final StateId FLASH_HOOK = StateId.create();


	public HookSwitchFeature(
		String tmpFeatureName,
		boolean tmpSelectable,
		int tmpOptions,
		Object tmpData,
		String textToDisplay )
	{
		super(tmpFeatureName, tmpSelectable, tmpOptions, tmpData, textToDisplay);
	}
}
