package cip.comp;

import app.ApplicationMessageListener;
import app.ApplicationStatus;
import cip.app.Feature;
import app.FeatureListener;
import cip.app.KeyEvent;
import cip.logger.LogLevel;
import cip.util.ElementCursor;
import cip.util.ListContainer;
import cip.util.ObjectList;

import java.util.Enumeration;

/**
 * Abstract base class for application component models.
 *  
 */
public abstract class ComponentModel implements ScreenSetting, FeatureListenerProvider {
	/**
     * All features disabled
     */
    private static final int ALL_FEATURES_DISABLED = 0;

    /**
     * All features enabled
     */
    private static final int ALL_FEATURES_ENABLED = -1;

    /**
     * The dynamic features of the model 
     */
	protected Feature[] dynamicFeatures = new Feature[0];
	
    /**
     * The applications display status
     */
	protected ApplicationStatus status;

    /**
     * The applications name
     */
	private String name;
	
    /**
     * The application <code>FeatureListener</code>
     */
	private FeatureListener featureListener;
	
    /**
     * The model list
     */
	protected ListContainer list;
	
    /**
     * Forwarding flag (TRUE if status and features are passed to the proxy)
     */
	protected boolean proxyActive = false;
	
    /**
     * Suspended feature flag
     */
	protected boolean suspended = false;

    /**
     * Name of the applications currently opened <code>Component</code> child 
     */
	protected String openedChildName;

    /**
     * The applications <code>DataItem</code> feature
     */
	private DataItem feature;

    /**
     * The application initialized flag
     */
	private boolean initialized = false;
	
    /**
     * The model proxy object
     */
	protected ComponentHandle applicationProxy;
		
    /**
     * The <code>ComponentController</code> for the abstract component model
     */
    protected ComponentController controller;

    /**
     * The constructor
     * 
     * @param name the name of the abstract component model
     */
    public ComponentModel(String name) {
		// The default feature is an empty DataItem, because the two-argument constructor requires
		// a DataItem.
		this(name, new DataItem("", false, 0, null));
	}	

    /**
     * The constructor
     * 
     * @param name the name of the abstract component model
     * @param feature the feature of the abstract component model
     */    
    public ComponentModel(String name, Feature feature) {
		// The cast throws ClassCastException for any Feature that is not a DataItem. Every title,
		// state, label and data setter below works on this DataItem.
		this.feature = (DataItem)feature;
		list = new ListContainer();
		list.getFirstEntry();
		featureListener = new FeatureListenerAdapter(this);
		this.name = name;
	}

    /**
     * Get the name
     *
     * @return the name 
     */
	public final String getName() {
		return name;
	}
	
    /**
     * Get the dynamic features
     *
     * @return the dynamic features 
     */
	public final Feature[] getDynamicFeatures() {
		return dynamicFeatures;
	}
	
    /**
     * Get the applications display status
     *
     * @return the applications display status
     */
	public final ApplicationStatus getStatus() {
		return status;
	}
	
    /**
     * Set the dynamic features
     * 
     * @param features the dynamic features
     */
	final protected void setDynamicFeatures(Feature[] features) {
		// While proxyActive is set, the proxy receives the same array. Otherwise the features are
		// only stored until enterChild or restoreMe pushes them.
		dynamicFeatures = features;
        if (proxyActive)
			applicationProxy.setFeatures(features);
	}
	
    /**
     * Set the dynamic features and their enabled state
     * 
     * @param features the dynamic features
     * @param flags    the flags
     */
	protected final void setDynamicFeatures(Feature[] features,int flags) {
		// The array is assigned first so the flag pass below applies to the new features. The
		// proxy is updated once, by that call.
		dynamicFeatures = features;
		setDynamicFeatures(flags);
	}
	
    /**
     * Set the enabled state of the dynamic features
     * 
     * @param flags the flags, bit i enables feature i
     */
	protected final void setDynamicFeatures(int flags) {
	    // Bit i of flags enables feature i, so flags 5 (binary 101) enables features 0 and 2 and
	    // disables 1. Java uses only the low five bits of a shift count, so feature 32 would read
	    // bit 0 again. Null entries are skipped.
	    for (int i=0;i<dynamicFeatures.length;i++){
	    	if(dynamicFeatures[i]!=null){
	    	    dynamicFeatures[i].setEnabled((flags&(1<<i)) != 0);
	    	}
	    }
        // The proxy is called only after every feature has been updated.
        if (proxyActive)
			applicationProxy.setFeatures(dynamicFeatures);
	}
	    
	
    /**
     * Set the applications display status
     *
     * @param status the applications display status 
     */
	public void setStatus(ApplicationStatus status) {
		// The status is stored even when it is not forwarded, so enterChild and restoreMe can push
		// the latest status later.
		this.status = status;
		if (proxyActive)
			applicationProxy.setStatus(status);
	}	
		
    /**
     * Creates a display status
     * 
     * @param title the new display status title
     * @return the created display status
     */
	final protected ApplicationStatus createStatus(String title) {
		// This needs applicationProxy to be set. The returned status takes effect only when it is
		// passed to setStatus.
		return applicationProxy.createStatus(title);
	}	

    /**
     * Called when user interaction is disabled.
	 * Override if needed.
	 */
	protected void onInteractionDisabled() {}
	
    /**
     * Called when user interaction is enabled.
	 * Override if needed.
	 * @param forceDirty the force flag
	 */
	protected void onInteractionChanged(boolean forceDirty) {}	

    /**
     * Get the reference of the child specified by name.
     * 
     * @param name name of the sub-model to get.
     * @return the reference to the child specified by name.
     */
	final protected Component getChild(String name) {
		return controller.getChild(name);
	}
		
    /**
     * Get the children of the component model.
     *
     * @return the reference to the children.
     */
	public final Enumeration getChildren() {
		return controller.getChildren();
	}
	
    /**
     * Test if the component has any children.
     *
     * @return <code>true</code> if component has children.
     */
	public final boolean hasChildren() {
		return controller.hasChildren();
	}
		
    /**
     * Get the application proxy object for the model
     * 
     * @return the application proxy object
     */
	/**
	 * The editor of the list row this model's component was created for (set by the row each
	 * time it hands the component out).
	 */
	protected Editor editor;

	public final void setEditor(Editor editor) {
		this.editor = editor;
	}

	public final ApplicationProxy getApplicationProxy() {
		return (ApplicationProxy) applicationProxy;
	}	

    /**
     * Set the application proxy object for the model
     * 
     * @param applicationProxy the application proxy object
     */
	final void setApplicationProxy(ComponentHandle applicationProxy) {
		this.applicationProxy = applicationProxy;
	}

    /**
     * Defer an feature call to the parent
     * @param feature the feature
     * @param count the index
     */
	final protected void deferFeature(Feature feature, int count) {
	    // This uses the same event id that performAction routes to onFeatureChanged, with the
	    // FeatureRef's feature and index.
	    notifyParentModel(2097180,new FeatureRef(feature,count));
	}	
	
    /**
     * Defer user interaction
     */
	final protected void deferUserInteraction() {
	    // This sends FALSE with an id that performAction handles by calling onInteractionDisabled.
	    notifyParentModel(2101312, Boolean.FALSE);
	}	
	
    /**
     * Close the application
     */
	final protected void closeMe() {
		notifyView(2097177);
	}

    /**
     * Open a child of this application
     * 
     * @param childName name to open
     */
	final protected void openChild(String childName) {
		notifyView(2097166, childName);
		// After the view is asked to open the child, this model leaves child state. proxyActive is
		// cleared, so later status and feature changes are no longer forwarded.
		exitChild(getName());
	}
	
    /**
     * Ask to close a child application
     
     * @param childName the name of the child to close
     */
	final protected void closeChild(String childName) {
		notifyView(2097167, childName);
	}

    /**
     * Ask to open this applications
     */
	final protected void openMe() {
		notifyView(2097176);
	}

    /**
     * Subclass to remove an alpha character
     */
	final protected void backspace() {
		notifyView(2097201);
	}

    /**
     * Subclass to add an alpha character
     */
	final protected void addCharacter(String c) {
		notifyView(2097200,c);
	}

    /**
     * Moves the cursor right for an alpha character
     */
	final protected void forward() {
		notifyView(2097197);
	}

    /**
     * Subclass to delete an alpha character
     */
	final protected void deleteCharacter() {
		notifyView(2097199);
	}	

    /**
     * Notify the view of an update
     */
	final protected void notifyUpdateToView() {
		controller.notifyView(1048583,this,this);
	}	
	
    /**
     * Notify an update to the parent.
     */
	final protected void notifyChildUpdate() {
		notifyParentModel(2097155);
	}	
	
    /**
     * Ask to remove this application
     */
	final protected void removeMe() {
		// Removal goes through the controller using this model's own name.
		controller.performAction2(2101269, this, name);
	}

    /**
     * Notify a full change to the view.
     */
	final protected void notifyFullChangeToView(DisplayComponent refresh) {
		controller.notifyView(2097203,this, refresh);
	}
	
    /**
     * Notify a full change with focus to the view.
     */
	final protected void notifyFullRetainFocusChangeToView(DisplayComponent refresh) {
		controller.notifyView(2101316,this, refresh);
	}	

    /**
     * Notify an full depth reset change to the view.
     */
	final protected void notifyFullResetToView() {
		controller.notifyView(2097204, this, null);
	}
	
    /**
     * Ask the view to start posting key events.
     */
	final protected void startKeyEvents() {
		notifyView(2097195);
	}
	
    /**
     * Ask the view to stop posting key events.
     */
	final protected void stopKeyEvents() {
		notifyView(2097196);
	}

    /**
     * Notify to highlight current.
     */
	final protected void notifyHighliteThisToView(String hl) {
		controller.notifyView(2097189, this, hl);
	}	

    /**
     * Ask the view to scroll to home.
     */
	final protected void notifyScrollToHomeToView() {
		notifyView(2097222);
	}

    /**
     * Redraw all elements with skip
     * 
     * @param skipElement
     */
	final protected void redrawAll(Object skipElement) {
		notifyView(2101308, skipElement);
	}
	
    /**
     * Hide the application.
     */
	final protected void hideApp() {
		notifyView(2101313);
	}

    /**
     * Un-hide the application.
     */
	final protected void showApp() {
		notifyView(2101314);
	}

	/**
	 * Shorthand for the view requests above: this model is both sender and data.
	 */
	final protected void notifyView(int id) {
		controller.notifyView(id,this,this);
	}

    /**
     * Notify one of the views.
     * @param id the event ID
     */
	final protected void notifyView(int id, Object data) {
		controller.notifyView(id, this, data);
	}
	
    
    /**
     * Broadcast an event to all children
     */
	final protected void notifyAllChildren(int eventId, Object data, Object data2) {
		// Every child gets the same event; only the target name differs. ComponentModel2 is tested
		// first, and anything else must be a Component or the cast throws.
		Enumeration enumeration = controller.getChildren();
		String child="";
		while (enumeration.hasMoreElements()) {
			Object element = enumeration.nextElement();
			if (element instanceof ComponentModel2)
			   child = ((ComponentModel2)element).getName();
            else                               
  			   child = ((Component)element).getName();              
			controller.notifyChildModel(eventId, data, data2, child);
		}
	}
    
    /**
     * Notify node model of event.
     * @param id the event ID
     */
	final protected void notifyChildModel(int id, Object sender, Object data, String name) {
		controller.notifyChildModel(id,sender, data, name);
	}    
        
    /**
     * Notify up the hierarchy with event to parent model node.
     * @param id the parent event
     * @param data1 data
     * @param data2
     */
	final protected void notifyParentModel(int id,Object data1, Object data2) {
		controller.notifyParentModel(id,data1,data2);
	}
	
    /**
     * Notify up the hierarchy with event to parent model node.
     * @param id the parent event
     */		
	final protected void notifyParentModel(int id) {
		controller.notifyParentModel(id,this,this);
	}
	
    /**
     * Notify up the hierarchy with event to parent model node.
     * @param id the parent event
     */		
	final protected void notifyParentModel(int id, Object data) {
		controller.notifyParentModel(id,this, data);
	}

    /**
     * Add a child to the view.
     * @param node to add.
     */
	final public void addChild(Component node) {
	    controller.performAction2(2097164,this,node);
	}
	
    /**
     * Add children to the view.
     * @param nodes to add.
     */
	final protected void addChildren(Component[] nodes) {
	    controller.performAction2(2097179,this,nodes);
	}	
	
    /**
     * Remove a child from the view.
     * @param name of the child to remove.
     */
	final protected void removeChild(String name) {
		controller.performAction2(2097165,this,name);
	}	
	
    /**
     * Remove all children.
     */
	final protected void removeAllChildren() {
	    // Each child is removed by name. A plain Component goes through removeChild(Component),
	    // which also uses its name.
	    Enumeration enumeration = controller.getChildren();
	    while(enumeration.hasMoreElements()){
	       Object element = enumeration.nextElement();
	       if (element instanceof ComponentModel2)
	           this.removeChild(((ComponentModel2)element).getName());
           else
	           this.removeChild((Component)element);
	    }
	}	

    /**
     * Remove a child from the view.
     * @param node child to remove.
     */
	final public void removeChild(Component node) {
		removeChild(node.getName());
	}	

    /**
     * Remove a list item.
     * @param name of the item to remove.
     */
	final protected void removeListItem(String name) {
	    // This does nothing when no list is set. Only the last entry is searched, and the method
	    // returns right after the first match is removed.
	    if(list != null){
            ElementCursor cursor = list.getLastEntry().cursor();
    	    while(cursor.hasNext()){
               Object obj = cursor.next();
               if (obj instanceof ComponentModel2){
            	  if (((ComponentModel2)obj).getName().equals(name)){
    	    	      list.getLastEntry().removeItem(obj);
                      return;
            	  }
               }
               else{
            	  if (((Component)obj).getName().equals(name)){
            	      list.getLastEntry().removeItem(obj);
    	              return;
               	  }
               }   	    		 
            }
	    }	
	}

	/**
     * Gets the list item.
     * @param name of the item to get.
     */
	final protected Object getListItem(String name) {	    
            // This searches the last entry of the list and returns null when no name matches.
            // Items that are neither ComponentModel2 nor Component throw ClassCastException.
            ElementCursor cursor = list.getLastEntry().cursor();
    	    while(cursor.hasNext()){
               Object obj = cursor.next();
               if (obj instanceof ComponentModel2){
                  if (((ComponentModel2)obj).getName().equals(name)){
                      return obj;
                  }
               }
               else{
                  if (((Component)obj).getName().equals(name)){
                      return obj;
                  }
               }   	    		 
            }
        return null;    
	}
	
	/**
     * Gets the list item.
     * @param x the item position.
     */
	final protected Object getListItem(int x) {	    
            // Positions in the last entry count from 0. A negative x or one past the end returns
            // null.
            ElementCursor cursor = list.getLastEntry().cursor();
    	    int index = 0;
    	    while(cursor.hasNext()){               
               if (index == x){                  
                  return cursor.next();
               }
               else
            	  cursor.next();
               index ++; 
            }
        return null;    
	}
	
    /**
     * Get the model list
     *
     * @return the model list
     */		
	final protected ListContainer getList() {
		// The list is created on demand, so this method never returns null.
		if(list == null)
		    list = new ListContainer();
		
		return list;
	}

	/**
     * Gets the list item number from name
     * @param name of the item to get number of.
     */
	final protected int getListItemNumber(String name) {	    
            // The index counts every element of the last entry, the same as getListItem(int). A
            // result of -1 means not found.
            int index = 0;
            ElementCursor cursor = list.getLastEntry().cursor();
    	    while(cursor.hasNext()){
               Object obj = cursor.next();
               if (obj instanceof ComponentModel2){
                  if (((ComponentModel2)obj).getName().equals(name)){
                      return index;
                  }
               }
               else{
                  if (((Component)obj).getName().equals(name)){
                      return index;
                  }
               }
               index++;   	    		 
            }
        return -1;    
	}


    /**
     * Set the model list
     *
     * @param lst the model list
     * @param rebuild the list state, false = no rebuild
     */	
	final protected void setList(ObjectList lst, boolean rebuild) {
		// A null lst first replaces the container with a new one. Otherwise the entry is added to
		// the existing container. rebuild is passed straight to the feature.
		if(lst == null)
		    list = new ListContainer();
		list.addEntry(lst);		
		feature.setData(list, rebuild);
	}
	
    /**
     * Set the model list
     *
     * @param lst the model list
     */		
	final protected void setList(ObjectList lst) {
		// Before initialization the feature is updated without a rebuild.
		if (initialized)
			setList(lst, true);
		else
			setList(lst, false);
	}
	
	/**
	 * Override if needed.
	 */
	protected void onRefresh() {}
	
    /**
     * Get the application <code>FeatureListener</code>
     *
     * @return the application <code>FeatureListener</code>
     */
	public final FeatureListener getFeatureListener() {
		return featureListener;
	}
	
    /**
     * Signal component to initialize
     */
	final protected void processInitialize() {
		// This runs once. onInitialize runs while initialized is still false, so setters it calls
		// pass false to the feature. Parent and view are notified before the flag is set, and
		// feature.changed() follows last.
		if (!initialized) {
			onInitialize();
			notifyChildUpdate();
			notifyUpdateToView();
			initialized = true;
			feature.changed();
		}
	}

    /**
     * Get the applications title
     *
     * @return the applications title
     */
	final protected String getTitle() {
		return feature.getTitle();
	}
	
	final protected int getState() {
		return feature.getState();
	}	
	
	final protected String getLabel() {
		return feature.getLabel();
	}
	
	final protected void setController(ComponentController c) {
        controller = c;
    }	

    /**
     * Set the applications title
     *
     * @param title the new applications title
     */
	final protected void setTitle(String title) {
		// The same rule applies to every setter here: before initialization the feature always
		// receives false, whatever flag the caller passed.
		if (initialized)
			feature.setTitle(title);
		else
			feature.setTitle(title, false);
	}
	
    /**
     * Set the applications feature state
     *
     * @param state the new applications feature state 
     */	
	final protected void setState(int state, boolean stateSet) {		
		if (initialized)
			feature.setState(state, stateSet);
		else
			feature.setState(state, false);	
	}
	
    /**
     * Set the applications feature state
     *
     * @param state the new applications feature state 
     */	
	final protected void setState(int state) {
		if (initialized)
			feature.setState(state);
		else
			feature.setState(state, false);	
	}
	
    /**
     * Set the applications label
     *
     * @param label the model label
     * @param labelSet the label set
     */	
	final protected void setLabel(String label, boolean labelSet) {
		if (initialized)
			feature.setLabel(label, labelSet);
		else
			feature.setLabel(label, false);		
	}
	
    /**
     * Set the applications label
     *
     * @param label the model label
     */	
	final protected void setLabel(String label) {
		if (initialized)
			feature.setLabel(label);
		else
			feature.setLabel(label, false);		
	}

	final protected void setData(Object data, boolean valueSet) {
		if (initialized)
			feature.setData(data, valueSet);
		else
			feature.setData(data, false);		
	}
	
	final protected void setData(Object data) {
		if (initialized)
			setData(data, true);
		else
		    setData(data, false);
	}
	
	final protected void setFullData(Object data) {
		if (initialized)
			feature.setValue(data);
		else
			feature.setValue(data, false);		
	}
	
    /**
     * Get the list of the applications feature
     *
     * @return the feature list
     */	
	protected ListContainer getFeatureList(){
		return feature.getData2();
	}

    /**
     * Get the applications <code>DataItem</code> feature
     *
     * @return the applications <code>DataItem</code> feature
     */
	final public Feature getFeature() {
		return feature;
	}
	
	protected void clearSuspended() {
		suspended = false;
	}
		
	/**
	 * Status and features are pushed only while a child state is active. The suspended flag is set
	 * either way and is cleared by clearSuspended or by deinitialization.
	 */
	protected void suspendFeature(int index)	{
        if (proxyActive) {
		    applicationProxy.setStatus(status);
		    applicationProxy.setFeatures(dynamicFeatures);
        }
	    suspended = true;
	}	
	
    /**
     * Enter into a child state.
     * 
     * @param  child the name of the child being entered
     */
	protected void enterChild(String child) {
		// The flag is set first, then the stored status and features are pushed so the proxy
		// starts from the current state. applicationProxy must be set.
		proxyActive = true;
		applicationProxy.setStatus(status);
		applicationProxy.setFeatures(dynamicFeatures);
		openedChildName = child;
	}

    /**
     * Exit child state.
     * 
     * @param  child the name of the child being exited
     */
	protected void exitChild(String child) {
		proxyActive = false;
		// The opened child name is reset to an empty string, not null.
		openedChildName = "";
	}

    /**
     * Re-open this application. 
     * 
     * @param index - source application index (if any)
     */
	protected void reopenMe(int index) {
	    // Re-opening is a plain restore whatever index is passed.
	    restoreMe();
	}	
	
    /**
     * Restore this application to its base state and ask the view to open it. 
     */
	protected void restoreMe() {
		// State is pushed before proxyActive is cleared, so the proxy holds the latest status and
		// features even though later changes are not forwarded.
		applicationProxy.setStatus(status);
		applicationProxy.setFeatures(dynamicFeatures);
		proxyActive = false;
		openMe();
	}
		
	protected void onDataChanged(Object element, int index){}
	
	protected abstract void onOpen();

    /**
     * Called when the application is closed
     */
	protected abstract void onClose();

    /**
     * Override this methood to add initialization logic.
     */
	protected abstract void  onInitialize();

    /**
     * Override this methood to add deinitialization logic.
     */
	protected abstract void  onDeinitialize();

    /**
     * Handle a deferred feature call.
	 * 
     */
	protected abstract void onFeatureChanged(Feature feature, int key);
		
	protected void onMessageReceived(KeyEvent k){}
	
	protected void onMessageSent(KeyEvent k){}
	
	protected void onTextChanged(String s){}
				
	public void onModelEvent(int what, 
	Object data1, Object data2){}
	
	public void onModelUpdate(int what, Object data1, Object data2) {
		   // The default reaction to an update event is a full restore and re-open.
		   restoreMe();		   
	}
		
	final protected boolean isInitialized(){
	    return initialized;
	}
		
	final private void getModeInfo(ComponentEvent msg) {
		// A null features array is reported as count 0 with null. The item count comes from the
		// last list entry.
		ApplicationMessageListener client = msg.data;
		if (msg.features==null)
		    client.showMode(getTitle(), msg.eventType, 0, list.getLastEntry().size(), null);		
        else
		    client.showMode(getTitle(), msg.eventType, msg.features.length, list.getLastEntry().size(), msg.features);		
	}

	public final void performAction(int what, 
				Object data1, 
				Object data2) {
		// The guard avoids building the hex string when INFO logging is off.
		if(Logger.isEnabled(LogLevel.INFO_LEVEL)){
            Logger.sink.info(this.getClass().getName(),"?",
				"ComponentModel performAction: processing "+Integer.toHexString(what));
		}
		
		// data2 is cast per event without checks. A wrong type throws ClassCastException, and a
		// null Integer, Boolean or TaggedValue index throws NullPointerException on unboxing.
		switch(what) {
		    case 2097202:
			        onMessageSent((KeyEvent)data2);
			        break;
			        
		    case 2097194:
			        onMessageReceived((KeyEvent)data2);
			        break;
			        
		    case 2097182:		    	
		            suspendFeature(((Integer)data2).intValue());
		            break;
		    
		    case 2097207:
		    	onClose();
		    	break;

			case 2097206:
				onOpen();
				break;
				
			case 2097185:
				enterChild((String)data2);
				break; 
				
			case 2097186:
				exitChild((String)data2);
				break;

			case 2097183:		    	
		            clearSuspended();
		            break;	

			case 2097181:
		            reopenMe(((Integer)data2).intValue());
	    	        break;
	    	
			case 2097184:
		            restoreMe();
	                break;

			case 2097223:
		            onActivate();
	                break;
	    		    	
			case 2101310:
		            getModeInfo((ComponentEvent)data2);
			        break;
			        
            case 1048585:                    
			        // Refresh runs before the view is notified, so the view reads updated data.
			        onRefresh();
			        notifyUpdateToView();
                    break;
                    
			case 2097171:
			        processInitialize();
					break;		
					
			case 2097188:
				onModelUpdate(what, data1, data2);
				break;
								
			case 2097172:
					// Deinitialization runs only while initialized is set. suspended is cleared
					// before onDeinitialize is called.
					if (initialized) {
						initialized = false;
						if (suspended)
							clearSuspended();
						onDeinitialize();
					}
				break; 	
					
			case 2097193: 
	            onDataChanged((((TaggedValue)data2).value), 
	            		((TaggedValue)data2).index.intValue());
				break;	
				
			case 2097155:                					
	            onModelEvent(
	    	    		what,
	    	    		data1,data2);	    	    	
			break;
				    			    	    	
			case 2097180:
	    	        onFeatureChanged(
	    	    		((FeatureRef)data2).feature,
	    	    		((FeatureRef)data2).index);
		        	break;

		    case 2101315:
		    	    onTextChanged((String)data2);
		            break;		
		            		    		    	
	    	    case 2101311:
	    	    case 2101312:                					
	                // Both ids share one handler: true calls onInteractionChanged with forceDirty,
	                // false calls onInteractionDisabled.
	                if((Boolean)data2)
	        	         onInteractionChanged(true);		
			    	else
			             onInteractionDisabled();
			           
	    	    	break;
	    	    
	    	    
	    	    case 2101317:
	    	        // The child is added before it is opened, since openChild asks the view by
	    	        // name.
	    	        addChild((Component)data2);
	    	        openChild(((Component)data2).getName());
	    	        // falls through to the unhandled event handler
		    default:
	    	    // The add-and-open event also reaches this call, so subclasses still see it.
	    	    onUnhandledEvent(
	    	    		what,
	    	    		data1,data2);

		}
	}

    protected void onUnhandledEvent(int what, Object data1, Object data2) {}

    protected void onActivate() {}
}
