package app.help;

import app.SelectableItem;

public class HelpPrompt extends SelectableItem {

    public static final int DEFAULT_PRIORITY = 4;

    public HelpPrompt( final String name,
                       final int    priority,
                       final boolean active,
                       final int    mask,
                       final Object data ) {

        // Every help prompt passes 4000 as the last argument; callers cannot change it.
        super( name,
               priority,
               active,
               mask,
               data,
               4000 );

    }

    public void invokeReason( final int id ) {

        // Ids the item does not want are ignored; dismiss fires the same change unconditionally.
        // Unlike other features it is not held for help while the information is offered, so Info
        // pressed again reaches the help application (twice in a row: the selected item's information).
        if ( wantsInvocation( id ) ) {
            fireChanged( 0 );
        }

    }

    public void dismiss() {
        fireChanged( 0 );
    }

}
