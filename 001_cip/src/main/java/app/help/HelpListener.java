/*
 * Declares the two help requests: showing a component, and showing it after first starting the
 * information offer if needed. Both travel as queued messages of FAMILY.
 */
package app.help;

import cip.comp.LazyComponent;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * This message handling interface defines the HelpListener methods.
 */

public
interface HelpListener extends Listener {

    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_FLAGS = 0;
    /**
     * One shared family instance; HelpMessageSink matches incoming events by its ID.
     */
    public static final MessageFamily FAMILY = new HelpListenerFamily();

    public void showFeature( final LazyComponent component );

    public void showFeatureOrFocus( final LazyComponent component,
                                    final boolean       showIndex );

}
