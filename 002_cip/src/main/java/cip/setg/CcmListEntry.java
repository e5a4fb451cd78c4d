/*
 * Shows one entry of the call-agent list setting as a row whose text is the entry's name and state
 * and whose label carries the entry's type name. The constructor and onRelease both read the entry
 * at the stored index from the list property, so the row follows the list each time it is
 * released. onRelease also maps the entry's security level to a security state, and onTerminate
 * puts back the plain feature label.
 */
package cip.setg;

import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import app.ui.SecurityStates;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.system.SystemManager;

class CcmListEntry extends PropertySettingItem
{
    /**
     * Feature label captured at construction; updateLabel appends the type name to it and
     * onTerminate restores it unchanged.
     */
    private String label;
    private int index;
    private ServerEntry entry;
    private CallAgentListProperty ccmList;
    private IPropertyListener listener;
    
    CcmListEntry( String propertyName, int ccmIndex, final String propertyNaText, final Feature f )
    {
        super( propertyName, "device.settings.ccmlist", "DeviceConfig", propertyNaText, f );
        this.label = f.getLabel();
        this.index = ccmIndex;
        ccmList = (CallAgentListProperty)getProperty();
        // The entry may be null; each later use of entry checks for that first.
        entry = ccmList.getEntry( index );
        if ( entry != null )
            updateLabel();
        // The row's state, label and text are filled here before the row is first shown.
        onRelease();
    }

    protected Feature createDynamicFeature()
    {
        return null;
    }

    protected void onRelease()
    {
        // Reading again on each release picks up an entry that has changed or gone; a missing
        // entry keeps the previous security state and leaves the row text empty.
        entry = ccmList.getEntry( index );
        if ( entry != null ) 
            applyState( entry.getSecurityLevel() );
        updateLabel();
        setData( getDisplayValue() );
    }

    public String getDisplayValue()
    {
        String disp = "";
        if ( entry != null )
        {
            // Two spaces separate the parts, so name A in state B shows as "A  B".
            disp = entry.getName() + "  " + entry.getStateName();
        }
        return disp;
    }

    protected void onTerminate()
    {
        super.onTerminate();
        try
        {
			SystemManager.getPropertyManager().removeListener( listener, "device.settings.ccmlist" );
		}
        catch ( PropertyException e )
        {
            if ( SettingsLogger.isLoggable( LogLevel.WARNING ) )
                SettingsLogger.eventLoggerInterface.logWarning( getClass().getName(), "?", e.getMessage() );
        }
        setLabel( label );
    }

    private void updateLabel()
    {

        if ( entry != null )
        {
            String istatus = "";
            // Type 0 adds nothing, so the label stays the bare feature label.
            if (entry.getType() != 0)
            {
                istatus = " " + entry.getTypeName();
            }
            setLabel(label + istatus);
        }
        else 
            setLabel( label );

    }
    
    private void applyState( int state )
    {
        // Level 1 gives authenticated, level 2 gives encrypted, and any other level gives state 0.
        if( state == ( 1 ) )
        {
            setState(( SecurityStates.AUTHENTICATED.getId() ));
        }
        else if( state == ( 2 ) )
        {
            setState(( SecurityStates.ENCRYPTED.getId() ));
        }
        else
        {
            setState( 0 );
        }
    }
}
