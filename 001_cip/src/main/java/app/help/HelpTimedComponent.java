package app.help;

import cip.comp.HelpItem;
import cip.comp.LazyComponent;

/**
 * The help page for one help index: a help session (HelpFactory) that requests the information
 * URL with that index as its id.
 */
public class HelpTimedComponent extends LazyComponent implements HelpItem {

    static Class factoryClass;

    public HelpTimedComponent( final int helpIndex ) {
        super( new HelpUrl( helpIndex ),
               factoryClass == null ? ( factoryClass = loadClass( "app.help.HelpFactory" ) ) : factoryClass,
               "", helpIndex );
    }

    static Class loadClass( final String name ) {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
