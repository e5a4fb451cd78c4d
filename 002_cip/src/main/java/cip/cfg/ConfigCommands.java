package cip.cfg;

import cip.system.MessageKey;
import cip.system.ServiceInterface;

/**
 * Commands accepted by the config service
 */
public interface ConfigCommands extends ServiceInterface {
	/**
	 * The factory for our listeners and the message key when doing callbacks
	 */
	final MessageKey FACTORY = new ConfigFactory();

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
}
