/*
 * Line key callback carrying the key number and its KeyState; its family is a LineKeyFactory.
 */
package cip.input.userio;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface KeyPressListener extends Listener {
	public final static MessageFamily keyPressFactory = new LineKeyFactory();

	public void onKeyPress(int key, KeyState ks);
}
