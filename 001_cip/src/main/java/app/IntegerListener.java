package app;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Takes the integer values that ApplicationProxy2 posts in the AppFactory family; IntegerSink
 * hands them on.
 */
public interface IntegerListener extends Listener
{
	MessageFamily FAMILY = AppFactory.FACTORY;

	void valueChanged(int value);
}
