package app.help;

import cip.system.ListenerRegistry2;

/**
 * Registers InfoSelectable listeners and controls whether the information entry is shown.
 */
public
interface HelpManagerApi extends ListenerRegistry2 {

    public void addListener2( final InfoSelectable client );

    public void removeListener2( final InfoSelectable client );

    public boolean isInfoShown();

    public void hideInfo();

    /** The same as isInfoShown, under the name that callers use. */
    default boolean isHelpActive() { return isInfoShown(); }

}
