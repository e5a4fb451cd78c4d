/*
 * Callbacks for off-hook, on-hook and hook flash, whose message family is a ToneFactory.
 */
package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface HookSwitchListener extends Listener {
	public final static MessageFamily hookFactory = new ToneFactory();

	public void offHook();

	public void onHook();

	public void hookFlash();
}
