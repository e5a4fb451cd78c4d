/*
 * Listens to the desktop property on behalf of a PersonalizationApp. When the settings view is
 * active and the property's state is 2, it drives the owner through its Cancel branch. Add and
 * remove events are ignored.
 */
package cip.setg;

import cip.comp.ComponentFeature;
import app.ui.Softkeys;
import cip.props.IPropertyListener;
import cip.props.Property;

class PropertyWatcher implements IPropertyListener
{
    private final PersonalizationApp owner;
    
    PropertyWatcher(PersonalizationApp owner)
    {
        this.owner = owner;
    }
    
    /**
     * {@inheritDoc}
     */
    public void propertyChanged( Property p )
    {
        if ( Settings.isViewActive() && PersonalizationApp.getPropertyOf(owner).getState() == 2 )
        {
            owner.applyFeature( new ComponentFeature( "" , true, 0, Softkeys.CANCEL ), 0  );
        }
    }

    /**
     * Does nothing.
     */
    public void propertyAdded( Property p )
    {
        
    }

    /**
     * Does nothing.
     */
    public void propertyRemoved( Property p )
    {
        
    }
}
