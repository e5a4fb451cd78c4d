/*
 * Callbacks for start, restart and stop, which MessageHandler invokes for messages of this family.
 */
package cip.cfg;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface ConfigEventListener extends Listener
{
    public static final MessageFamily family = new ConfigCommandsFactory();

    void handleStart();

    void handleRestart();

    void handleStop();
}
