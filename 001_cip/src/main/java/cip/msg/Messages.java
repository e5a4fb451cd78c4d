/*
 * Runs the messages application. It builds a one-entry settings group for the call history page,
 * wraps it in an XsiOverviewController, and keeps that entry and the application key enabled in
 * step with the call-features property. It also listens to message properties, and when message 0
 * arrives it hands that message's feature to a RingerFeature that drives the ringer lamp.
 * initialize sets this up in a fixed order, and release removes the listeners and stops the ringer
 * handler.
 */
package cip.msg;

import app.ApplicationState;
import app.ApplicationStatus2;
import cip.app.Feature;
import cip.app.KeyEvent;
import app.SelectableItem;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.comp.AbstractComponent2;
import cip.dir.SettingsSource;
import cip.go4.input.FormPage;
import cip.go4.input.LazyComponent;
import cip.go4.input.OverviewPage;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.Property;
import cip.props.StringProperty;
import cip.service.XsiOverviewController;
import cip.service.ConfigUrl;
import cip.system.SystemManager;
import cip.xsi.XsiApplication;

/**
 * Messages application. 
 */
public class Messages extends XsiApplication implements IPropertyListener {
		
	/** 
	 * Application specific definition of settings.
	 */
	private SettingsGroup settingsGroup;
	
    /** Handles all property-changed calls. */
    private IPropertyListener propertyDispatcher;
    
    /** The ringer feature (handles the ringer LED) */
    private AbstractComponent2 ringerHandler;

    /** The message feature the ringer handler currently listens to. */
    private Feature ringerFeature;

	/**
	 * Fetched in initialize and read by createMessageModel and propertyChanged, so it must be set
	 * before either of them runs.
	 */
	private CallFeaturesProperty callFeaturesProperty;
    
    /**
     * The key feature of this application.
     */
    private SelectableItem featureInfo = 
        new SelectableItem(LocalizedStrings.get(549), 
        2, 
        true, 
        0, 
        null,
        5012);    
    
    // class variables
    
    static Class directoryFactoryClass;
    
    static Class messagesFactoryClass;
        
    // process methods
    
    protected boolean onPreload() {
        
        return super.onPreload();
    }
    
    /**
     * Order matters here. The property must be fetched before createMessageModel reads its value,
     * and settingsGroup must exist before the direct propertyChanged call reads its first entry.
     */
    protected boolean initialize() {
    	
    	// set up trigger on call features property to enable/disable message services if they are turned on/off
    	
        callFeaturesProperty = (CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
        
        // Registered before propertyChanged is called below, so that later changes to the property
        // also reach this object.
        callFeaturesProperty.addListener(this);
        
    	// set up model
    	
        createMessageModel();

        // take account of initial state property and set applicationKeyFeature accordingly
        
        propertyChanged(callFeaturesProperty);
                
        // The page takes its entries from settingsGroup and its URL from the
        // device.settings.config.messagesurl property. The menu factory class is loaded by name
        // and cached in messagesFactoryClass.
        LazyComponent messagesPage = new LazyComponent(
        		LocalizedStrings.get(549), 
        		new SettingsSource(settingsGroup, new ConfigUrl("device.settings.config.messagesurl")),
                messagesFactoryClass == null ? messagesFactoryClass = loadClass("cip.msg." + "MessagesMenuFactory") : messagesFactoryClass, 
                LocalizedStrings.get(502), 
                MessagesServices.INSTANCE);

        core = new XsiOverviewController(this, MessagesServices.INSTANCE, messagesPage);        

        formPage = (FormPage)core.getView();
        overviewPage = (OverviewPage)core.getModel();
        
        // set up property listener to track all messages in dir settings         

        propertyDispatcher = (IPropertyListener)getQueueManager().createProxy(new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
        // The queue manager wraps this object in a dispatcher proxy. The pattern
        // device.callagent.messages.* selects which property events reach this object through that
        // proxy.
        SystemManager.getPropertyManager().addListener(propertyDispatcher, "device.callagent.messages.*"); 
        
        // set up ringer messages feature for handling ringer led

        ringerHandler = new RingerFeature();
        // Started only after the listeners are registered; propertyChanged later adds it as a
        // listener to message 0's feature.
        ringerHandler.start();
        
		((XsiOverviewController) core).loadViews();
		                
        return true;
    }

    protected void release() {
    	
        SystemManager.getPropertyManager().removeListener(propertyDispatcher, "device.callagent.messages.*");
        callFeaturesProperty.removeListener(this);
        // Clears the manager only while it is still this handler, so a manager set elsewhere is
        // left alone.
        if (ringerFeature != null && ringerFeature.getManager() == ringerHandler) {
            ringerFeature.setManager(null);
        }
        ringerFeature = null;
        // Stopping resets the handler's call-ringing flag and relights its lamp.
        ringerHandler.stop();
    }
    
    // Methods from IPropertyListener

    /** 
     * Links the feature of a message to the ringer handler, or updates the
     * enabled state of the message entry and key when the call features change.
     */
    public void propertyChanged(Property property) {

    	// Only the first message key is matched. Its feature gets the ringer handler as a
    	// listener, is remembered for release, and is pushed to the handler at once.
    	if (property.getName().equals(MessageProperty.messageKey(0))) {
    		Feature f = ((MessageProperty)property).getInfo();
    		f.addListener(ringerHandler);
    		ringerFeature = f;
    		ringerHandler.updateFeature(f);
    	}
    	else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
    		
    		// enable/disable entry in applications directory
    		
			((LazyComponent)settingsGroup.entries.first()).getItem().setEnabled(callFeaturesProperty.getValue());

			// enable/disable message key
			
            featureInfo.setEnabled(((CallFeaturesProperty)property).getValue());

    	}
    }
    
    public void propertyAdded(Property property) {
        // An added property is treated like a change, so a message that appears after startup is
        // linked the same way.
        propertyChanged(property);
    }

    public void propertyRemoved(Property property) {
        // Not used.
    }
    
    private void handleMessagesKey() {

        if(isInFocus()){
                requestToClose(ApplicationStatus2.applicationKeyInactive);
        }
        else {
                String url = ((StringProperty)SystemManager.getPropertyManager().
                        getProperty("device.settings.config.messagesurl")).getValue();
                // A URL of any length above zero shows the application page. An empty URL instead
                // invokes message 0's feature, then marks the application inactive.
                if(url.length()>0){
                        raise();
                }
                else{
                        MessageProperty messageProperty = (MessageProperty) SystemManager.getPropertyManager().getProperty(MessageProperty.messageKey(0));

                        Feature msgFeature = messageProperty.getInfo();
                        
                        msgFeature.invoke();
                        
                        featureInvokedApplicationInactive();
                }
        }
    }
    
    /**
     * Create internal message model from information in properties
     */
    private void createMessageModel() {
		
		// set up model
		
		settingsGroup = new SettingsGroup("Messages");

		LazyComponent page = new LazyComponent(LocalizedStrings.get(550), "" , 
				directoryFactoryClass == null ? directoryFactoryClass = loadClass("cip.dir." + "CallHistoryFeature") : directoryFactoryClass, LocalizedStrings.get(550), MessagesServices.INSTANCE,5017);
		
		// Starts the entry in the current call-features state; propertyChanged keeps it updated
		// afterwards.
		page.getItem().setEnabled(callFeaturesProperty.getValue());
		
		// This is the only entry added, so settingsGroup.entries.first() in propertyChanged refers
		// to it.
		settingsGroup.entries.addLast(page);		
				
    }
    
    protected String getApplicationName() {
		
        return "messages";
    }
    
    protected String getInitTag() {
        return "Init:Messages";
    }
    
    protected SelectableItem getFeatureInfo() {
        return featureInfo;
    }
    
    protected void onFeatureInvoked(Feature feature) {
        // Every invoked feature is handled as a messages key press; the feature argument itself is
        // not inspected.
        handleMessagesKey();
    }    
    
    
    protected void setHelpIndices() {
        // Digit keys get consecutive indices, so key n maps to 5000 plus n; hash and star continue
        // at 5010 and 5011.
        getKeypadFeature(KeyEvent.KEY_0).setHelpIndex(5000);
        getKeypadFeature(KeyEvent.KEY_1).setHelpIndex(5001);
        getKeypadFeature(KeyEvent.KEY_2).setHelpIndex(5002);
        getKeypadFeature(KeyEvent.KEY_3).setHelpIndex(5003);
        getKeypadFeature(KeyEvent.KEY_4).setHelpIndex(5004);
        getKeypadFeature(KeyEvent.KEY_5).setHelpIndex(5005);
        getKeypadFeature(KeyEvent.KEY_6).setHelpIndex(5006);
        getKeypadFeature(KeyEvent.KEY_7).setHelpIndex(5007);
        getKeypadFeature(KeyEvent.KEY_8).setHelpIndex(5008);
        getKeypadFeature(KeyEvent.KEY_9).setHelpIndex(5009);
        getKeypadFeature(KeyEvent.KEY_HASH).setHelpIndex(5010);
        getKeypadFeature(KeyEvent.KEY_STAR).setHelpIndex(5011);
        getNavigationFeature(ApplicationState.UP).setHelpIndex(5013);
        getNavigationFeature(ApplicationState.DOWN).setHelpIndex(5014);
        getNavigationFeature(ApplicationState.LEFT).setHelpIndex(5019);
        getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(5020);
    }
    
    public int getHelpTopic() {
        return 5018;
    }

    protected Object getDisplayState() {
        // Display state and display id both come from the shared MessagesServices instance, whose
        // id is 5.
        return MessagesServices.INSTANCE.getDisplayState();
    }
    
    public int getDisplayId() {
        return MessagesServices.INSTANCE.getDisplayId();
    }
    
       /**
	 * Loads specified class.
	 */
	static Class loadClass(String pstrClassName) {
		try {
			return Class.forName(pstrClassName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}    
}
