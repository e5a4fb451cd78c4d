package cip.msg;

import app.ApplicationStatus2;
import cip.app.Feature;
import cip.callagent.MessageProperty;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.service.XsiModel;
import cip.service.Url;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;

/**
 * View for messages
 */
public class MessagesListView extends XsiModel {
    
	/**
	 * The model of the menu.
	 */
	private SettingsGroup messageModel;	
	
	/**
	 * Constructor of the ListView
	 * @param instanceName
	 * @param parser
	 * @param settingsGroup
	 * @param listener
	 * @param controller
	 */
	public MessagesListView(
		String instanceName,
		Url parser,
		SettingsGroup settingsGroup,
		ComponentHost listener,
		Feature controller)
	{	
		super(instanceName, parser, (cip.comp.ComponentParent) listener, controller);
		
		messageModel = settingsGroup;		
	}

	/**
	 * build the full list from the entries of the message model
	 */
	protected void onInitialize() {
		
		// dynamic features for positions 0 and 2

        setDynamicFeatures(new Feature[] {Operator.createItem(Operator.token0,5015), null, Operator.createItem(Operator.token2,5016)});   		
                 
		ObjectList listModel = new CircularList(); 
		
		// Entries are the model's own LazyComponent objects, so the proxy, view and context set
		// below change the shared model.
		ElementCursor cursor = messageModel.entries.cursor();
		
        int i = 0;
        while (cursor.hasNext()) {
	        LazyComponent lazyComponent = (LazyComponent) cursor.next();
	        lazyComponent.setApplicationProxy(getApplicationProxy());
    		lazyComponent.setListView(this);
    		lazyComponent.setContext(controller2);
            listModel.addLast(lazyComponent);
            i++;            
        }
            
        // The list is in place before the base class builds.
        setList(listModel);
                        
        super.onInitialize();
    }
	
	public boolean isAutoOpen()
	{
		return false;
	}
	
	/**
	 * Handling of changes in content of a ListView
	 */
	
	public void onViewRequest(int id, Object data, Object newValue) {
		
		// newValue must be a String key. A cached component for that key is cleared, highlighted
		// and opened. Any other key goes to the base handling.
		String key = (String)newValue;
		
		LazyComponent comp = (LazyComponent) getListItem(key);
		
		if (comp != null) {
			comp.clearComponent();
			notifyHighliteThisToView(key);
			openMe();
		} else {
			super.onViewRequest(id, data, newValue);
		}
		
	}
	
	/**
     * Checks if a widget of the list is selectable or not.
	 */
	public boolean isSelectable(int pos)
	{									
		// Only positions 4 and 5 are selectable.
		if (pos == 5 || pos == 4) {			
			return true;
		}
		
		return false;		
	}
	
	/**
	 * Handles any feature invokes in the view.
	 */
	protected void applyFeature(Feature feature, int softkeyId) {

		// The token0 feature selects the highlighted entry. An entry outside the message model
		// (index -1) falls back to the base handling.
		if (feature.getData().equals(Operator.token0)) {
		       LazyComponent lc = (LazyComponent) getListItem(openedChildName);
		       int pos = messageModel.entries.indexOf(lc);
		           
		       if (pos == -1) {
		           super.applyFeature(feature, softkeyId);
		       }
		       else {
			       selectEntry(pos);		                
		       }
		} else {
	    	   super.applyFeature(feature, softkeyId);
	    }
	}
	   
	   /**
	    * Selects the entry at the given index. Indexes inside the message model
	    * invoke the message feature instead.
	    * 
	    * @param index
	    *            the index of the selected item.
	    */   
	final protected void selectEntry(int index) {
	  
	    // Indexes from 0 up to the model size invoke the message feature. Indexes from the model
	    // size up to the list size use base selection. Others do nothing. Example: with 1 model
	    // entry and 3 items, 0 invokes, 1 and 2 select, and 3 is ignored.
	    ObjectList phoneDirEntries = list.getLastEntry();
	    if ((index >= messageModel.entries.size()) && (index < phoneDirEntries.size())) {
	        super.restoreFromRequest(index);
	    }
	    else if ((index >= 0) && (index < messageModel.entries.size())) {	            
	        // Always message 0, whatever index was chosen.
	        MessageProperty messageProperty = (MessageProperty) SystemManager.getPropertyManager().getProperty(MessageProperty.messageKey(0));
	        Feature msgFeature = messageProperty.getInfo();
	        msgFeature.invoke();
	        getApplicationProxy().setStatus(ApplicationStatus2.featureInactive);
	    }
	    
	}    	
	
	/** The keys the base model lets through (XsiModel's name for isSelectable). */
	public boolean isKeyAllowed(int key) {
		return isSelectable(key);
	}

	/** The selection the base model makes (XsiModel's name for selectEntry). */
	protected final void restoreFromRequest(int index) {
		selectEntry(index);
	}

	public void onShow() {
		super.onShow();
	}

	
	public void onHide() {
		super.onHide();		
	}
		
	protected String getStatusText() {
		return LocalizedStrings.get(685);
	}
	
	protected boolean addsNavigationKeys() {
		return false;
	}
	
	protected boolean paintsFirstColumn() {
		return false;	
	}
	
	public boolean hasCountdown() {
		return false;
	}
	
	protected boolean isNumericSelect() {
		return true;
	}
		
}
