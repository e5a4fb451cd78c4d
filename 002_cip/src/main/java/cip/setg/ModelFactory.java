/*
 * Supplies a component's drawing models from one shared instance. The first model is a new
 * DrawInformation built from the skin's mode window, the second and third are themes looked up by
 * class, and the version is fixed at 1. The four methods after getVersion return the same results
 * under other names. Theme classes are resolved by name on first use and kept in static fields.
 */
package cip.setg;

import cip.comp.ComponentContext2;
import cip.comp.ItemCursor;
import cip.display.SkinResources;
import cip.display.SoftKeyTheme;

/**
 * Model factory.
 * 
 */
public final class ModelFactory implements ComponentContext2
{
    /**
     * Shared instance.
     */
    public final static ComponentContext2 INSTANCE = new ModelFactory();

    /**
     * Cached Class objects, null until getSecondModel or getThirdModel first resolves them.
     */
    static Class firstClass;
    static Class secondClass;

    private ModelFactory()
    {
    }

    /**
     * {@inheritDoc}
     */
    public Object getFirstModel()
    {
        // A new object is made on every call, so no two callers get the same one.
        cip.comp.DrawInformation itemCursor = new cip.comp.DrawInformation( SkinResources.modeWindow.getContent(), SkinResources.modeWindow );
        return itemCursor;
    }

    /**
     * {@inheritDoc}
     */
    public Object getSecondModel()
    {
        if( firstClass == null )
        {
            firstClass = loadClass( "cip.display.ViewTheme" );
        }
        final Object theme = SkinResources.getTheme( firstClass, 1 );
        return theme;
    }

    /**
     * {@inheritDoc}
     */
    public Object getThirdModel()
    {
        if( secondClass == null )
        {
            secondClass = loadClass( "cip.display.SoftKeyTheme" );
        }
        
       final SoftKeyTheme theme = (SoftKeyTheme) SkinResources.getTheme( secondClass, 1 );
        return theme;
        
    }

    /**
     * {@inheritDoc}
     */
    public int getVersion()
    {
        return 1;
    }

    /** ValueProvider's names of the four members above. */
    public Object getData()
    {
        return getFirstModel();
    }

    public Object getValue()
    {
        return getSecondModel();
    }

    public Object getName()
    {
        return getThirdModel();
    }

    public int getCount()
    {
        return getVersion();
    }

    static Class loadClass( String className )
    {
        try
        {
            return Class.forName( className );
        }
        catch( ClassNotFoundException e )
        {
            // A missing theme class surfaces as an Error, not a checked exception, so the model
            // getters need no throws clause; the original message is kept.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
