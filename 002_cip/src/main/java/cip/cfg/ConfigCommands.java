package cip.cfg;

import cip.system.MessageFamily;
import cip.system.ServiceInterface;

/**
 * Commands accepted by the config service
 */
public interface ConfigCommands extends ServiceInterface {
	/**
	 * The factory for our listeners and the message key when doing callbacks
	 */
	final MessageFamily FACTORY = new ConfigCommandsFactory();

	/**
	 * Map first trigger to a callback
	 */
	void triggerFirst();
	
	/**
	 * Map second trigger to a callback
	 */
	void triggerSecond();
	
	/**
	 * Map third trigger to a callback
	 */
	void triggerThird();

	/**
	 * The 001 SIP call control's name: after a SIP soft reset the config file is requested again
	 * (= triggerFirst).
	 */
	default void handleRestart() {
		triggerFirst();
	}
}
