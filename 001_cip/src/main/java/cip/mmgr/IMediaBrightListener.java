/*
 * Listener for brightness changes. Its proxy sends each call as a message of FAMILY, and its
 * dispatcher turns such messages back into onBrightnessChanged calls.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Listener interface for brightness notifications.
 */

public interface IMediaBrightListener extends Listener
{
    static final MessageFamily
    FAMILY = new IMediaBrightListenerFamily();


    public abstract void
    onBrightnessChanged(KeyActionType brightness);
}
