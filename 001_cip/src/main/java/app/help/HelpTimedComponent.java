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
        this( new HelpUrl( helpIndex ), helpIndex );
    }

    /** The help session's factory (an app.ui.ItemFactory) takes the feature as a ComponentFeature. */
    private HelpTimedComponent( final HelpUrl url, final int helpIndex ) {
        super( url,
               factoryClass == null ? ( factoryClass = loadClass( "app.help.HelpFactory" ) ) : factoryClass,
               "", new cip.comp.ComponentFeature( "", true, 0, url, helpIndex ) );
    }

    static Class loadClass( final String name ) {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
