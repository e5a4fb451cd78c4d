/*
 * Keeps the ringer lamp in step with two flags. ringerActive is read from the
 * device.mediamanager.ringeractive property, and callRinging is set from the state of call-agent
 * features this component is told about. updateLedState chooses among three lamp settings, and
 * ringerActive takes precedence over callRinging. Messages starts this handler and attaches
 * message 0's feature to it.
 */
package cip.msg;

import cip.app.Feature;
import cip.callagent.CallAgentItem;
import cip.comp.AbstractComponent2;
import cip.comp.DrawInformation;
import cip.userio.InputManager;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

/**
 * Drives the ringer LED from the ringer-active property and the state of
 * the call feature.
 */
public class RingerFeature extends AbstractComponent2 implements IPropertyListener {

    private final InputManager inputManager;    

    private boolean callRinging = false;

	private boolean ringerActive = false;
    
     public RingerFeature() {
        inputManager =  (InputManager) SystemManager.getService(inputManagerClass == null ? inputManagerClass = forName("cip.userio.InputManager") : inputManagerClass)
        			.getInterface(inputManagerClass == null ? inputManagerClass = forName("cip.userio.InputManager") : inputManagerClass);
    	
        // If the property cannot be read, the error is traced at debug level and ringerActive
        // stays false.
        try {
        	BooleanProperty p = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.mediamanager.ringeractive");
        	p.addListener(this);
        	ringerActive = p.getValue();
        } catch(PropertyException e) {
        	if (MessagesTrace.isLoggable(LogLevel.DEBUG_LEVEL))
				MessagesTrace.traceInterface.logTrace(getClass().getName(), "?", e.getMessage());	                		
        }
    }


    protected void onUpdate() {
        updateLedState();
    }
    
    private void setCallRinging(boolean callRinging) {
        this.callRinging = callRinging;
    }
    
    private void updateLedState() {
        // Branch order decides the result: with both flags true the first branch wins, so call
        // ringing shows only while the ringer is not active.
        if (ringerActive) {
            // TODO: show ringer blocked when DND is activated.
        	inputManager.lightLamp(8, 0, 7, 0);
		} else if (callRinging) {
            inputManager.lightLamp(8, 0, 2, 0);
        } else {
            inputManager.lightLamp(8, 0, 1, 0);
        }
    }
    protected void onFeatureChanged(Feature component) {
        // Handle call state features only
        if (component.getClass() == (integerFeatureClass == null ? integerFeatureClass = forName("cip.callagent." + "CallAgentItem") : integerFeatureClass)) {
            setFlag(true);
            if (((CallAgentItem) component).getState() == CallAgentItem.STATE_ON.getValue()) {
                setCallRinging(true);
            } else {
                setCallRinging(false);
            }
        }
    }
    
    protected void onValueChanged() {
        // Nothing to do.
    }


    public DrawInformation computeValue() {
        return copyValue();
    }

    protected final void onStart() {
        // Nothing to do.
    }

    protected final void onStop() {
        callRinging = false;
        updateLedState();
        // Even with ringerActive true, this call overrides the setting just made, so the lamp ends
        // as it would with neither flag set.
        inputManager.lightLamp(8, 0, 1, 0);
    }


	public void propertyAdded(Property property) {
		propertyChanged(property);
	}


	public void propertyChanged(Property property) {
		// Casts to BooleanProperty, matching the one property this object subscribes to in its
		// constructor.
		ringerActive = ((BooleanProperty) property).getValue();
		updateLedState();
	}


	public void propertyRemoved(Property property) {
		// Not used.
		
	}
	
    static Class integerFeatureClass;
    static Class inputManagerClass;
    
    static Class forName(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
