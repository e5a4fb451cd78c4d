/*
 * Base for settings rows edited from the keypad. It offers an Edit softkey only when editing is
 * allowed, collects typed characters and softkey actions into value, and on Save stores the result
 * and closes only if the subclass's isValid accepts it. While entry is active the keys carry entry
 * help ids; exit, hide and show switch them back and forth. Subclasses supply the softkeys through
 * getFeatures and may override handleStar and handleHash.
 */
package cip.setg;

import cip.app.Feature;
import app.ApplicationStatus;
import cip.app.KeyEvent;
import app.ui.KeyEntryHandler;
import app.ui.Softkeys;
import app.ui.TextInput;
import cip.l10n.MessageCatalog;

abstract class SettingsBase extends PropertySettingItem implements KeyEntryHandler
{
    SettingsBase( final String propertyName, final String label, final String title, final String helpText, Feature feature )
    {
        super( propertyName , label, title, helpText, feature );
        
    }
    
    SettingsBase( final String propertyName, final String label, final String title, final String helpText, 
            	  Feature feature , boolean enable )
    {
        super( propertyName, label, title, helpText, feature , enable );
    }

    
    protected Feature createDynamicFeature()
    {
        // No Edit softkey while the lock property is set on an enabled row, or when the settings
        // manager refuses edits to this property. A disabled row with the lock set still gets Edit
        // if editing is allowed.
        if ( lockProperty.getValue() && enabled )
        {
            return null;
        }
        else if ( !SettingsManager.getInstance().canEdit( this.getProperty().getName() ) )
        {
            return null;
        }

        return Softkeys.create( Softkeys.EDIT, 1067 );
    }

    /**
     * Softkeys are checked in the order Edit, Backspace, Save, Cancel, Period; anything else,
     * including Cancel while not suspended, goes to the superclass.
     */
    protected void applyFeature( final Feature feature, final int functionIfIdle )
    {
        if( feature.getData().equals( Softkeys.EDIT ) )
        {
            openMe();
        }
        else if( feature.getData().equals( Softkeys.BACKSPACE ) )
        {
            backspace();
        }
        else if( feature.getData().equals( Softkeys.SAVE ) )
        {
            if( isValid() )
            {
                // After a valid Save, entry mode ends and value is cleared before the row is
                // redrawn from getDisplayValue. The settings are then marked dirty and a
                // confirmation shows for 3000 ms.
                getApplicationProxy().setEntryMode( 0 );
                value = "";
                setFullData( this );
                setData( getDisplayValue() );
                SettingsManager.getInstance().setDirty( true );
                updateDynamicFeatures();
                getApplicationProxy().showMessage( MessageCatalog.getString( 380 ), 3000, 0 );
                closeMe();
            }
            else
            {
                // An invalid Save keeps the entry open and shows the property's validation error
                // for 3000 ms.
                getApplicationProxy().showMessage( getProperty().getValidateError(), 3000, 0 );
            }
        }
        else if( feature.getData().equals( Softkeys.CANCEL ) && suspended )
        {
            // Cancel throws away the typed text without marking anything dirty.
            value = "";
            setFullData( this );
            setData( getDisplayValue() );
            updateDynamicFeatures();
            closeMe();
        }
        else if( feature.getData().equals( Softkeys.PERIOD ) )
        {
            // Period appends a literal dot through the same path as typed keys.
            addCharacter( "." );
        }
        else
        {
            super.applyFeature( feature, functionIfIdle );
        }
    }

    protected void restoreView()
    {
        proxyActive = true;
        openMe();
    }

    protected void restoreFromRequest( final int featureId )
    {
    }

    protected void enterDeferred( final int requestMode )
    {
        // Key events start only when isEditable returns false, and exitDeferred stops them under
        // the same test, so both calls must get the same answer.
        setDynamicFeatures( getFeatures() );

        if( isEditable() == false )
        {
            startKeyEvents();
        }

        setStatus( createStatusLine() );
        setHelpIndices( true );
        super.enterDeferred( requestMode );
    }

    protected void exitDeferred()
    {
        if( isEditable() == false )
        {
            stopKeyEvents();
        }

        setHelpIndices( false );
        super.exitDeferred();
    }

    /**
     * Star and hash never reach the input buffer; every other key's string form is appended.
     */
    protected void onDataRequest( KeyEvent k )
    {
        final String valueString = k.toString();
        
        if( valueString.equals( "*" ) )
        {
            handleStar();
        }
        else if( valueString.equals( "#" ) )
        {
            handleHash();
        }
        else
        {
            addCharacter( valueString );
        }
    }

    /**
     * data must be a TextInput; its text replaces value entirely rather than being appended.
     */
    protected void onFeatureData( Object data, int released )
    {
        TextInput o = ( TextInput ) data;
        value = o.getText();
        setDynamicFeatures( getFeatures() );
    }

    /*
     * Abstract Methods
     */

    protected abstract Feature[] getFeatures();

    /**
     * Called on Save before value is cleared, so it must take what it needs from value; on false,
     * the property's getValidateError supplies the message shown.
     */
    protected abstract boolean isValid();

    void handleStar()
    {
    }

    void handleHash()
    {
    }

    /*
     * Private Methods
     */
    private void setHelpIndices( final boolean toAdvanced )
    {
        // Digit keys take consecutive ids in both sets, so KEY_3 gets 1107 while entering and 1003
        // otherwise. Hash takes the id after KEY_9 and star the one after that.
        if( toAdvanced == true )
        {
            // Help ids while a value is being entered
            getApplicationProxy().getKey( KeyEvent.KEY_0 ).setHelpIndex( 1104 );

            getApplicationProxy().getKey( KeyEvent.KEY_1 ).setHelpIndex( 1105 );
            getApplicationProxy().getKey( KeyEvent.KEY_2 ).setHelpIndex( 1106 );
            getApplicationProxy().getKey( KeyEvent.KEY_3 ).setHelpIndex( 1107 );
            getApplicationProxy().getKey( KeyEvent.KEY_4 ).setHelpIndex( 1108 );
            getApplicationProxy().getKey( KeyEvent.KEY_5 ).setHelpIndex( 1109 );
            getApplicationProxy().getKey( KeyEvent.KEY_6 ).setHelpIndex( 1110 );
            getApplicationProxy().getKey( KeyEvent.KEY_7 ).setHelpIndex( 1111 );
            getApplicationProxy().getKey( KeyEvent.KEY_8 ).setHelpIndex( 1112 );
            getApplicationProxy().getKey( KeyEvent.KEY_9 ).setHelpIndex( 1113 );

            getApplicationProxy().getKey( KeyEvent.KEY_STAR ).setHelpIndex( 1115 );
            getApplicationProxy().getKey( KeyEvent.KEY_HASH ).setHelpIndex( 1114 );
        }
        else
        {
            // Default help ids
            getApplicationProxy().getKey( KeyEvent.KEY_0 ).setHelpIndex( 1000 );

            getApplicationProxy().getKey( KeyEvent.KEY_1 ).setHelpIndex( 1001 );
            getApplicationProxy().getKey( KeyEvent.KEY_2 ).setHelpIndex( 1002 );
            getApplicationProxy().getKey( KeyEvent.KEY_3 ).setHelpIndex( 1003 );
            getApplicationProxy().getKey( KeyEvent.KEY_4 ).setHelpIndex( 1004 );
            getApplicationProxy().getKey( KeyEvent.KEY_5 ).setHelpIndex( 1005 );
            getApplicationProxy().getKey( KeyEvent.KEY_6 ).setHelpIndex( 1006 );
            getApplicationProxy().getKey( KeyEvent.KEY_7 ).setHelpIndex( 1007 );
            getApplicationProxy().getKey( KeyEvent.KEY_8 ).setHelpIndex( 1008 );
            getApplicationProxy().getKey( KeyEvent.KEY_9 ).setHelpIndex( 1009 );

            getApplicationProxy().getKey( KeyEvent.KEY_STAR ).setHelpIndex( 1011 );
            getApplicationProxy().getKey( KeyEvent.KEY_HASH ).setHelpIndex( 1010 );
        }
    }

    protected void onHide()
    {
        // Only a suspended row has the entry help ids in place, so hide and show swap them only
        // then.
        if( suspended )
        {
            setHelpIndices( false );
        }
    }

    protected void onShow()
    {
        if( suspended )
        {
            setHelpIndices( true );
        }
    }

    protected ApplicationStatus createStatusLine()
    {
        // The status line shows the row label passed through the catalog's label formatter.
        return createStatus( MessageCatalog.labelFormatter.format( getLabel() ) );
    }
}
