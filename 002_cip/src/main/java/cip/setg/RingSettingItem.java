package cip.setg;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureFactory;
import app.ui.ItemStyles;
import app.io.PathResolver;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.system.ReservationListener;
import cip.system.MessageSinkAdapter;
import cip.system.Reservation;
import cip.system.ServiceInterface;
import cip.system.SystemManager;
import cip.tftp.TftpClient;
import cip.tftp.TftpResponseListener;
import cip.util.ElementCursor;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlParseException;
import ipphone.xml.ItemAdapterFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class RingSettingItem extends PropertySettingItem {

    private static final int TIMEOUT_MS = 3000;

    private static final int ONE = 1;
    
    // Downloading ringerlist file flag
    private boolean downloading = false;

    // The TFTP client supply
    private TftpClient tftpClient;
    private TftpResponseListener downloadListener;

    // Location of the ring
    private int ringIndex;

    // The File path of the ring-list file
    private String listFilePath;
    private String downloadFileName;

    // The mode of list
    private int mode;

    // BuiltIn ring count
    private int builtInCount = 0;
 
    // The Component of the child ListItem objects
    private ComponentParent parentComponent;

    private FileInputStream ringStream = null;
    private String localName;
    private String remoteName;

    // Used for Play listener.
    private IMediaRingerRequestListener ringerRequestListener;
    private cip.system.Proxy ringerService;
	
	// Application level resource listener
    private ReservationListener applicationListener;
    private cip.system.Proxy applicationHandle;
	
	// Ringer resource instance
	private Reservation prompt;

	// Used to cancel requests in progress
    private MediaRingerRequest pendingRequest = null;
	
    private String[] ringNames;
	private String[] ringFiles;
    
	private boolean hidden = false;
    private boolean playable = true;

    private final int DEFAULT_SLOTS = 2;
    private final int MAX_SLOTS = 3;
    private final int MIN_SLOTS = 2;

    // property strategy class    
    private LineRingProperty lineProperty = null;
	private IPropertyListener propertyListener;
	
    private boolean emptySlotAvailable = false;

	RingSettingItem(int type, int location, String dataId, 
                           String fn, ComponentParent parent, 
                           String title, Feature feature) {
        
		// Call the ListItem superclass
		super(dataId, "device.settings.rings.info", "", title, feature);

        // Store the location of the ring
        ringIndex = location;
		
        // Store the name of the raw file that needs to be downloaded
        downloadFileName = fn;
        listFilePath = PathResolver.RINGS_DIR + downloadFileName;

        // What mode are we in
        mode = type;

        // Preserve the parent Component
        parentComponent = parent;
        
        // Find out if we have a custom ring available
        if (mode == 0) {
            updateBuiltInCount();
        }

        // Get the global property for the phone app.
        lineProperty = (LineRingProperty)
			SystemManager.getPropertyManager().getProperty("device.settings.rings.lines");
        // Register a property listener to listen for property 
        // changes (because of a delete for example)
        propertyListener = new RefreshingPropertyListener(this);
        lineProperty.addListener(propertyListener);

        // Update this view with the name of the current ring
        setData(getCurrentRingName());

        // Setup download and play functions
        downloadListener = new RingToneDownloadListener(this);
        tftpClient = (TftpClient) SystemManager.getService
            (TftpClient.class).getInterface(TftpClient.class);
        ringerRequestListener = new RingerRequestCloser(this);
		// Setup the appliction level listener for resource management
		applicationListener = new StateChangeListener(this);
	}
    
    /**
     * End the required prompt.
     */
    private void endPrompt(boolean showError) {
		if (!showError) {
			// Tell the user that the ringer is busy
			getApplicationProxy().showMessage(MessageCatalog.getMessage(563), TIMEOUT_MS, 1);
       		disablePlayable();	
		}

        // Stop the current play and remove the request since we have the resource
        if (downloading) {
			stopDownload();
		}
        if (pendingRequest != null) {
        	pendingRequest.cancel();
		}       
				
        // If we are showing then close it
		if (!hidden && showError) {
			closeMe();
		}
		// Release the resource ownership
		prompt.release();
	}

	/**
	 * A selected index of 2 is set back to 0 and the change flag cleared. The list is then rebuilt
	 * so a third built-in entry appears once ring 0 has a file path.
	 */
	protected void refreshData() {
		setData(getCurrentRingName());
		if (suspended) {                 
			if (mode == 0) {
                RingListProperty property = (RingListProperty) getProperty2();
                int index = property.getSelectedIndex();
                        
                if (index == 2) {
                	property.setSelectedIndex(0);
                	SettingsManager.getInstance().setChanged(false);
                	updateFeatures();                              
                    refreshRingList();
                }
            }
        }
    }
    
    /**
     * Handle the refresh of the data portion of this view
      */
    protected void onRefresh() {		
		refreshData();		
	 }	

     /**
     * Handle dynamic feature requests
     */
    protected void updateDynamicFeatures() {
    	
        // Slot 0 is Select, 1 is Reset, 2 is Save or Close, and 3 is a second Save when changed.
        // ALL_FEATURES must have at least four entries.
        dynamicFeatures = new Feature[SoftkeyTables.ALL_FEATURES.length];
        Feature[] ListItemFeatures = new Feature[SoftkeyTables.ALL_FEATURES.length];
        
        if (SettingsManager.getInstance().isChanged()){
        	 dynamicFeatures[2] = 
        		FeatureFactory.create(FeatureFactory.SAVE, 1046);
        	 dynamicFeatures[3] = 
        		FeatureFactory.create(FeatureFactory.SAVE, 1046);
        }
        else {
        	dynamicFeatures[2] = 
        		FeatureFactory.create(FeatureFactory.CLOSE, 1016);
        }
        
        dynamicFeatures[0] = 
			FeatureFactory.create(FeatureFactory.SELECT, 1015);
        if (suspended) {
		    // If no items in the list then disable the select soft key
			dynamicFeatures[0].setEnabled(list.getVisibleItems().size() > 0);
        }
		
		dynamicFeatures[1] = FeatureFactory.create
            (FeatureFactory.RESET, 1041);
				
		setDynamicFeatures(dynamicFeatures);
    }

    /**
     * Get the closing menu features
     */
    protected Feature[] getDefaultFeatures() {
        return SoftkeyTables.DEFAULT_FEATURES;
    }
    
	private void disablePlayable() {
            playable = false;
            updateFeatures();
	}

	/**
	 * Play follows whether this item still holds the active prompt.
	 */
	private void updatePlayable() {
   		if (prompt.isActive()) {
			playable = true;
    	} else {
			playable = false;
        }
		updateFeatures();
	} 

    private boolean canPlay() {
		return ((playable) && (list.getVisibleItems().size() > 0));
    }

    protected void updateFeatures() {

        // Set which features the UI will display
		dynamicFeatures = buildFeatures();
		// Enable the play option
        dynamicFeatures[1].setEnabled(canPlay());
		// Check the list
		FeatureComponentWrapper item = (FeatureComponentWrapper) getListItem(openedChildName);
		// Select is enabled only when the list has items and the opened child is enabled, or when
		// no child is open.
		dynamicFeatures[0].setEnabled((list.getVisibleItems().size() > 0) &&
                  (item == null || item.getFeature().isEnabled()));
		// Set the features for the UI 
		setDynamicFeatures(dynamicFeatures);
    }
    
	/**
	 * These are the arrays held in SoftkeyTables, so the setEnabled calls in updateFeatures change
	 * those table entries directly.
	 */
	protected Feature[] buildFeatures() {
		if (SettingsManager.getInstance().isChanged()){
			return SoftkeyTables.CHANGED_FEATURES;
		}
		else {
			return SoftkeyTables.UNCHANGED_FEATURES;
		}
	}

    /** The row shows the name of the current ring. */
    public String getDisplayValue() {
        return getCurrentRingName();
    }

    /**
     * Get the display name of the current ring
     */
	public String getCurrentRingName() {
        // The line's mode selects a slot through lineProperty, and the name comes from that slot's
        // ring.
        return ((RingListProperty)getProperty2()).getRing(lineProperty.getValue(mode)).getDisplayName();
    }

    /**
     * Start auditioning the selected ring
     * @param feature The Feature of the caller
	 * @param which_ring Which ringer to audition
     */
    protected void playRing(Feature feature, int which_ring) {

		// Only if the Play feature triggered the request
		if (feature.getData().equals(FeatureFactory.PLAY)) {	
			// Do not allow muliple plays
			if ((downloading) || (pendingRequest != null)) {
                return;
            }
			// Play is disabled before the request goes out, so a second Play press is refused
			// until the prompt state re-enables it.
			disablePlayable();
			
			// Check if this is to be loaded from a built-in
			if (which_ring < builtInCount) {
				// This local mode is the ringer request mode: 0 and 1 for the first two built-ins,
				// 2 for the third. Only 2 passes a file path, taken from ring 0.
				int mode;
				String filePath = "";
				if (which_ring == 0) {
					mode = 0;
				} else if (which_ring == 2) {
					mode = 2;
					filePath = PathResolver.resolvePath(((RingListProperty) getProperty2()).getRing(0).getFilePath());
				} else {
					mode = 1;
				}
				new MediaRingerRequest((IMediaRingerRequestListener) ringerService, 2,
					2, mode, filePath, 0).start();
			} else {
				// This must be a downloaded ring, initiate thet download process
           		startDownload(ringFiles[which_ring], PathResolver.RINGS_DIR + ringFiles[which_ring], MessageCatalog
					.getMessage(370));
			}
        }
    }

    /**
     * Override the feature request method
     * @param feature The feature being selected
     */
    protected void applyFeature(Feature feature, int which_ring) {
		// Check for a play request triggered from the local view or global player
		if (feature.getData().equals(FeatureFactory.PLAY)) {
			playRing(feature, getListItemNumber(openedChildName));
		} else if (feature.getData().equals(FeatureFactory.SELECT) && (suspended)) {
			System.out.println("SELECT number is " + getListItemNumber(openedChildName));			
			selectRing(getListItemNumber(openedChildName));
		} else if (feature.getData().equals(FeatureFactory.SELECT)) {
			restoreView();	
		} else if (feature.getData().equals(FeatureFactory.SAVE)) {
			System.out.println("Highlited number is " + getListItemNumber(openedChildName));
    		SettingsManager.getInstance().setChanged(false);
    		// Saving in mode 0 with anything other than the third built-in highlighted resets ring
    		// 0, and the list falls back to two built-ins.
    		if (mode == 0 && 	getListItemNumber(openedChildName) != 2 && builtInCount == 3) {
				((RingListProperty)getProperty2()).getRing(0).reset();
				builtInCount = 2;
			}
		    // The ring list is committed before the line mapping that refers to its slots.
		    getProperty2().commit();
			lineProperty.setPropertyChanged();
			lineProperty.commit();
			closeAfterPrompt();			
		} else if (feature.getData().equals(FeatureFactory.CANCEL) && (downloading)) {
			stopDownload();
			updatePlayable();
		} else if (feature.getData().equals(FeatureFactory.CANCEL) && (suspended)) {
			getProperty2().revert();
			lineProperty.revert();
			setRingIndex(lineProperty.getValue(mode));
			SettingsManager.getInstance().setChanged(false);
			closeAfterPrompt();			
		} else if (feature.getData().equals(FeatureFactory.CLOSE) && (suspended)) {
			closeAfterPrompt();
		} else if (feature.getData().equals(FeatureFactory.RESET)) {			
			// Reset applies only to modes other than 0. The slot's ring is cleared only when this
			// line is its sole user, and the line is then mapped to slot 0 and committed at once.
			if (mode != 0) {
				RingListProperty property = ((RingListProperty)getProperty2());				
				if (lineProperty.countValue(ringIndex) == 1) {
					property.resetRing(ringIndex);
				}
				setRingIndex(0);
				getProperty2().commit();
				lineProperty.clearValue(mode);
				lineProperty.commit();
			}
		} else {
			super.applyFeature(feature, which_ring);
		}		

    }

    /**
     * Read the RingList.xml file
     */
    private void readRingList() {
        XmlDocumentParser2 parser = null;
        XmlDocument xmlData = null;
        FileInputStream inStream = null;
        
        try {
            // Create the parser for the ring list document
            parser = ItemAdapterFactory.adapt(new SimpleReflectiveFactory(
                "CiscoIPPhoneRingList", cip.setg.XmlRingListObject.class));

            // Open the ring list file        
            inStream = new FileInputStream(PathResolver.resolvePath(listFilePath));
            // Parse the xml document
            xmlData = parser.parse((InputStream)inStream, true);
			// A parse result of any other class is not a ring list. It gets the same handling as a
			// failed read: built-ins only, plus message 372.
			if (xmlData.getClass().equals(cip.setg.XmlRingListObject.class)) {

				setStatus(createStatus(MessageCatalog.getMessage(368)));

				// Pull out the ringList xml data and display the ring names
				XmlRingItemElement[] tempRingList =
					((XmlRingListObject) xmlData).getRingItems();

				int listSize = tempRingList.length;

				// Built-in entries fill the first builtInCount indexes. With 4 file entries and
				// builtInCount 3 the arrays hold 7, and file entry k lands at index k + 3.
				// builtInCount is only recomputed when the constructor or restoreView runs in mode
				// 0, or when rebuildRingList runs, so otherwise it stays 0.
				ringFiles = new String[listSize + builtInCount];
				ringNames = new String[listSize + builtInCount];
				
				// Clear out last list
				clearRingItems();
                addBuiltInRings();

				// This is true when this line shares its slot with other lines and no empty slot
				// is left. addRingItem then enables only rings that some slot already holds.
				if (lineProperty.countValue(ringIndex) > 1 && mode != 0) {
					emptySlotAvailable = ((RingListProperty)getProperty2()).indexOfEmptyRing() == -1;
				}

				for (int i = builtInCount; i < ringFiles.length; i++) {					
                    addRingItem(tempRingList[i - builtInCount].getDisplayName());	
                    ringFiles[i] = tempRingList[i - builtInCount].getFileName();
					ringNames[i] = tempRingList[i - builtInCount].getDisplayName(); 					
				}
				
			} else {
				clearRingItems();
                addBuiltInRings();

				setStatus(createStatus(MessageCatalog.getMessage(372)));
			}

            parser.reset();
            closeStream(inStream);

            // The downloaded list file is deleted after every read, so each entry into deferred
            // mode parses a fresh copy.
            File file = new File(PathResolver.resolvePath(listFilePath));
            file.delete();

            //Update the cached display items in the Mlist
            setList(list.getVisibleItems());
            return;
        } catch (XmlParseException e) {
			if (SettingsLogger.isLoggable(LogLevel.WARN)) {
				SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?",
					e.getMessage());
			}
            closeStream(inStream);
        } catch (FileNotFoundException e) {
			if (SettingsLogger.isLoggable(LogLevel.WARN)) {
				SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?",
					e.getMessage());			
			}
        } 
        
        //Clear out last list
        clearRingItems();
        addBuiltInRings();
	        	
		setStatus(createStatus(MessageCatalog.getMessage(372)));
		
        File file = new File(PathResolver.resolvePath(listFilePath));
        file.delete();
        
        //Update the cached display items in the Mlist
        setList(list.getVisibleItems()); 
    }

    private void closeStream(InputStream inStream) {
    	try {
            inStream.close();
        } catch (IOException e) {
			if (SettingsLogger.isLoggable(LogLevel.ERROR)) {
            	SettingsLogger.eventLoggerInterface.error(this.getClass().getName(), "?",
												  		  "Ring List File Close exception!");
			}
        }  
        
     }

    /**
     * In mode 0 the chosen ring is written into the current slot. Otherwise a line that shares its
     * slot moves to another slot rather than overwrite the shared ring. A line alone in its slot
     * may reuse it, or reset it before moving.
     */
    private void selectRing(int which_ring) {
    	String displayName = ringNames[which_ring];
        System.out.println("  Display name and ringNumber " + displayName + " " + ringIndex);
    	FeatureComponentWrapper oldItem = findItem(getCurrentRingName());
    	FeatureComponentWrapper newItem = findItem(displayName);
		int newIndex;
		if (mode == 0) {
                        markItems(oldItem, newItem);
			((RingListProperty)getProperty2()).setRing(ringFiles[which_ring], displayName, ringIndex);                        
		} else {
                        // Do we have a duplicate?
                        newIndex = ((RingListProperty)getProperty2()).indexOfRing(displayName);
                        // Picking the ring this line already holds only marks the settings
                        // changed; the early return skips the lineProperty update at the end.
                        if (newIndex == ringIndex) {
                            // It's a duplicate - keep the current slot
                            SettingsManager.getInstance().setChanged(true);
                            updateFeatures();
                            return;	
                        }
                    else if (newIndex == -1) {
                        // Not a duplicate

                        if (ringIndex == 0) {
                            // Slot 0 is never overwritten here. If no empty slot exists, ringIndex
                            // and the highlight stay as they were, but the mapping below is still
                            // rewritten and marked changed.
                            newIndex = ((RingListProperty)getProperty2()).indexOfEmptyRing();

                            if (newIndex != -1) {
                                // An empty ring has been found!	
                                ringIndex = newIndex;
                                ((RingListProperty)getProperty2()).setRing(ringFiles[which_ring], displayName, ringIndex);
				markItems(oldItem, newItem);
                            }
                    } 
                        else {
                            // Do others share this slot? if so, let the others keep the ring
                        if (lineProperty.countValue(ringIndex) > 1) {
                            // Look for an empty ring
                                newIndex = ((RingListProperty)getProperty2()).indexOfEmptyRing();
                            if (newIndex != -1) {
                                // An empty ring has been found!							
                                ringIndex = newIndex;
                                ((RingListProperty)getProperty2()).setRing(ringFiles[which_ring], displayName, ringIndex);
                                markItems(oldItem, newItem);
                            }
                    } 
                        else {
                            // We can take this ring!
                            ((RingListProperty)getProperty2()).setRing(ringFiles[which_ring], displayName, ringIndex);
                            markItems(oldItem, newItem);
                        }
                    }
                }
                else {
                    // The ring is already held by another slot, so use that slot

                    if (ringIndex == 0) {
                        ringIndex = newIndex;
                        markItems(oldItem, newItem);
                    }
                    else {
                        // Do others share this slot? if so, let the others keep the ring
                        if (lineProperty.countValue(ringIndex) > 1) {
                            // They can keep it
                            ringIndex = newIndex;
                            markItems(oldItem, newItem);							
                        }
                        else {
                            // We can take this ring!
                            ((RingListProperty)getProperty2()).resetRing(ringIndex);
                            ringIndex = newIndex;
                            markItems(oldItem, newItem);
                        }
                    }
                }
        }

		// Set the new ring mapping
		lineProperty.setValue(mode, ringIndex);

        SettingsManager.getInstance().setChanged(true);
        updateFeatures();
	}
    
    private void setRingIndex(int index) {
        ringIndex = index;
    }

    /**
     * Only mode 0 lists built-ins: Chirp1, Chirp2 and, when builtInCount is 3, ring 0. ringNames
     * and ringFiles must hold at least builtInCount entries.
     */
    private void addBuiltInRings() {
        
		if (mode == 0) {
			addRingItem("Chirp1");
            ringNames[0] = "Chirp1";
			addRingItem("Chirp2");       
            ringNames[1] = "Chirp2";
			if (builtInCount == 3) {
				addRingItem(((RingListProperty)getProperty2()).getRing(0).getDisplayName());
                ringNames[2] = ((RingListProperty)getProperty2()).getRing(0).getDisplayName();
                ringFiles[2] = ((RingListProperty)getProperty2()).getRing(0).getFileName();                
			}
		}
    }
    
    private void rebuildRingList() {
    	int selectedPosition = -1;
    	int newPosition = 0;
    	int newIndex = 0;
    	int listSize;
        Vector originalList;
     
        // Check for a custom ring
        updateBuiltInCount();

        // The list is only rebuilt when ring 0 has a file path, adding a third built-in entry.
        // Both name arrays grow by one to make room for it.
        if (builtInCount == 3) {
        	
	     	FeatureComponentWrapper item;
	     	
	     	//copy list of ringnames and ringfiles into the new ringnames and ringfiles
	     	String[] ringNamesTemp = new String[ringNames.length + 1];
	     	String[] ringFilesTemp = new String[ringFiles.length + 1];
	     	
	     	listSize = list.getItems().size();
	     	originalList = new Vector(listSize);
	     	newPosition = 2;
	     	
	     	for (int i = 0; i < listSize; i++) {
	     		item = (FeatureComponentWrapper) list.getItems().get(i);
	     		// newPosition is where copying of the old items resumes. For example, with 6 items
	     		// and CustomRing.raw at index 4, newPosition becomes 5, capped to 3, so items 3 to
	     		// 5 follow the inserted entry. If no item is CustomRing.raw, copying starts at 2.
	     		// ringFiles must be at least as long as the list.
	     		if (ringFiles[i] != null && ringFiles[i].equals("CustomRing.raw")) {
					//change newPosition to position after custom ring
	    			newPosition = i + 1;
	    			// Don't move Custom Ring if its in the fix locations
	    			if (newPosition > builtInCount) newPosition = builtInCount;
	     	  	}
	     		item.setStyle(ItemStyles.NORMAL.getStyle());
		  	  	originalList.addElement(item);
	     	}
	 	
	     	list.getItems().clear();
	
	    	//add the first two rings
	     	if (mode == 0) {
		    	for (int i = 0; i < 2; i++) {
					item = (FeatureComponentWrapper) originalList.get(i);
		 			list.addItem(item);
					ringNamesTemp[i] = ringNames[i];
					ringFilesTemp[i] = ringFiles[i];
		    	}
		    	newIndex = 2;
	     	} else {
	     		newIndex = 1;
	     	}
	
	    	// Insert new custom ring
	     	addRingItem(((RingListProperty)getProperty2()).getRing(ringIndex).getDisplayName());
	     	ringNamesTemp[newIndex] = ((RingListProperty)getProperty2()).getRing(ringIndex).getDisplayName();
	     	ringFilesTemp[newIndex] = ((RingListProperty)getProperty2()).getRing(ringIndex).getFileName();

	     	((FeatureComponentWrapper)getListItem(newIndex)).getFeature().changed();
				notifyHighliteThisToView(((FeatureComponentWrapper)getListItem(newIndex)).getTitle());


	     	//put the rest of the items into the new list
	     	for (int i = newPosition; i < listSize; i++) {
	  	  		list.addItem(originalList.get(i));
	 	  	    newIndex++;     		
				ringNamesTemp[newIndex] = ringNames[i];
				ringFilesTemp[newIndex] = ringFiles[i];     		
	     	}
	
	     	System.out.println("Final List size is " + list.getItems().size());
	     	ringNames = ringNamesTemp;
	     	ringFiles = ringFilesTemp;
        }
    }

	private void updateBuiltInCount() {
	   	// Three built-ins are shown when ring 0 has a non-empty file path, otherwise two.
	   	if (!((RingListProperty)getProperty2()).getRing(0).getFilePath().equals("")) {
	   		builtInCount = 3;
	   	} else {
	   		builtInCount = 2;
	   	}
	}
    protected void onTerminate() {
		super.onTerminate();
		
		// Stop any pending requests or downloads        
		if (pendingRequest != null) {
        	pendingRequest.cancel();
        }
		// See if a restore view request is pending
		if ((prompt != null) && (prompt.isActive())) {
			endPrompt(true);
			prompt.release();
		} else if (prompt != null) {
			prompt.release();
		}
        		
		if (downloading) {
                    stopDownload();
                }

        // Unregister the property listener
        lineProperty.removeListener(propertyListener);

		// Unregister the application level listeners for resource management
        getApplicationProxy().unregister(ringerService);
        getApplicationProxy().unregister(applicationHandle);
        //If user doesn't save change
	    if (SettingsManager.getInstance().isChanged()){
	       	getProperty2().revert();
			lineProperty.revert();
			SettingsManager.getInstance().setChanged(false);	    	
	    }        
		// Remove items to free up resources
		clearRingItems();
    }

	private void clearRingItems() {
		// Only visible items are disposed, but all items are cleared, along with the cached list.
		ElementCursor i = list.getVisibleItems().iterator();
		while (i.hasNext()) {
			((FeatureComponentWrapper)i.next()).getDelegate().onDestroy();
		}	    			
		list.getItems().clear();
		
		// Remove everything in the cached list
		setList(list.getItems());		
	}
	
	private void addRingItem(String title) {
        FeatureComponentWrapper item;

        // Add the ring names and determine which is current
        int highliting;
        // A row is highlighted when its title matches the ring in the current slot.
        if (title.equals(((RingListProperty)getProperty2()).
                         getRing(ringIndex).getDisplayName())) {
            highliting = ItemStyles.HIGHLIGHTED.getStyle();
        } else {
            highliting = ItemStyles.NORMAL.getStyle();
        }
		item = new FeatureComponentWrapper(highliting, title, 
                                            null, RingFactory.class, "", 
                            getApplicationProxy().getContext(), 1040);

        // Perform startup
        item.getDelegate().initialize();
        // Perform the attach
        item.getDelegate().setHost(parentComponent);
                
		if (emptySlotAvailable) {
			// Should the row be enabled or disabled
			item.getFeature().setEnabled(((RingListProperty)getProperty2()).indexOfRing(title) != -1);
		}
		
        list.addItem(item);            
	}

	protected void onInitialize() {
		super.onInitialize();
		// Setup application level proxies
        ringerService = getApplicationProxy().register(IMediaRingerRequestListener.FAMILY,
        	new cip.mmgr.IMediaRingerRequestListener$Dispatcher(ringerRequestListener));	
		applicationHandle = getApplicationProxy().register(ReservationListener.family, 
			new MessageSinkAdapter(applicationListener));
    }

	/**
     * Handle a request to show this view
     */
    protected void restoreFromRequest(int which_ring) {
        
        // Start playing the ring if view already open
		if ((suspended) && (canPlay())) {
            playRing(FeatureFactory.create(FeatureFactory.PLAY, 
                                                1026),
                     which_ring);
		} else if (!suspended) {
			restoreView();
		} else {
			getApplicationProxy().showMessage(MessageCatalog.getMessage(563), TIMEOUT_MS, 1);
        }
	}
	
	protected void restoreView() {

		// Acquire the ringer resource
		prompt = SystemManager.getResource("mediamanager.ringer.resource").reserve(
			(ReservationListener) applicationHandle, 31);
		Reservation dialogInfo = prompt.getOwner().getHolder();
		if (dialogInfo != null && dialogInfo.getPriority() < prompt.getPriority()) {
			disablePlayable();
			// Show the user that this resource is busy
			getApplicationProxy().showMessage(MessageCatalog.getMessage(563), TIMEOUT_MS, 1);
		} else {
			prompt.setActive(true);
			updatePlayable();
		}
		prompt.setActive(true);
		
        if (mode == 0) {
            updateBuiltInCount();
        }
        
        // The arrays are sized for the built-ins only here. readRingList and rebuildRingList
        // replace them with larger arrays later.
        ringNames = new String[builtInCount];
        ringFiles = new String[builtInCount];
        
        // Indicate to base class view is now attached to top level
        proxyActive = true;

		// Clear out last list
		clearRingItems();

		addBuiltInRings();

        // Update the cached display items in the Mlist
        setList(list.getItems());

        // Open this view
        openMe();
		
	}
    
    /**
     * Refresh the ring list view 
     */
    private void refreshRingList() {
            
        // Indicate to base class view is now attached to top level
        proxyActive = true;

        rebuildRingList();

		// Update the cached display items in the Mlist
		setList(list.getItems());
    } 
    
    /**
     * Download the ring list and enter deferred mode
     */
    protected void enterDeferred(int which_ring) {        
        
        // The list download starts before the base class enters deferred mode.
        startDownload(downloadFileName, listFilePath, MessageCatalog
									.getMessage(367));
		super.enterDeferred(which_ring);
		
		setHelpIndexes(true);
    }
	
	protected void exitDeferred() {
		setHelpIndexes(false);
		super.exitDeferred();
	}
    
    /**
     * Matching is on the feature label. Null is returned when no visible item matches, and
     * markItems then needs a non-null newItem.
     */
    private FeatureComponentWrapper findItem(String displayName) {
    	ElementCursor iterator = list.getVisibleItems().iterator();
    	while (iterator.hasNext()) {
    		FeatureComponentWrapper child = (FeatureComponentWrapper) iterator.next();
            // Match on the feature label, not the title
            if (child.getFeature().getLabel().equals(displayName)) {
                return child;
            }            
    	}
    	return null;	
    }

	protected Feature createDynamicFeature() {
		return null;
	}

	protected void detachChild(String childName) {
	}

	/**
	 * Call the raise up to the proxy view method
	 * @param name The name of the open child
	 */
	public void attachChild(String name) {

	   	// Outside deferred mode use the default handling
	    if (!suspended) {
	    	super.attachChild(name);
		} else {
			// Save the name of the calling child
			proxyActive = true;
   			openedChildName = name;
    			
			// Enable or disable the selection based on the status
			FeatureComponentWrapper item = (FeatureComponentWrapper) getListItem(name);
			// In deferred mode, Select follows the enabled state addRingItem gave the highlighted
			// child.
			if (dynamicFeatures[0] != null && item != null) {
				dynamicFeatures[0].setEnabled(item.getFeature().isEnabled());
			    setDynamicFeatures(dynamicFeatures);
			}
		}
	}
    
    /**
     * Stop an ongoing download
     */
    private void stopDownload() {
        // The flag is cleared first so the guards in playRing and onHide see no download in
        // progress.
        downloading = false;
        tftpClient.cancelRequest(remoteName, localName, downloadListener);
        // Dismiss the progress dialog with download cancelled
        getApplicationProxy().setProgress(1);

    }

    /**
     * Start the download process
     * @param remoteName The name of the remote file or item to be downloaded
     * @param localName The name of the local destination or file that backs the remote
     */
    private void startDownload(String remoteName, String localName, String message) {
        
		   // Stash away the information needed for restarts or stops
        this.remoteName = remoteName;
        this.localName = localName;
        downloading = true;
        
        // Show the downloading progress dialog
        getApplicationProxy().showProgress(message, 1, ONE);
        
        // Set all buttons to no action
        setDynamicFeatures(getDefaultFeatures());
        
        // Start the download
        tftpClient.requestFile(this.remoteName, this.localName, downloadListener);
    }


    /**
     * With an active prompt, endPrompt closes the view when it is visible; otherwise the view is
     * closed directly after release.
     */
    private void closeAfterPrompt() {
   		// Can we safely close out?
		if (prompt.isActive()) {
			endPrompt(true);
			prompt.release();
		} else {
			prompt.release();
			closeMe();
		}
    }


	/**
	 * Determine if the component is hidden and become inactive
	 */
	public void onHide() {
		hidden = true;
        
		// Cancel play and download requests        
        if (downloading) {
			stopDownload();
		}
		// Get rid of the prompt resource
		if (suspended) {
			endPrompt(true);
			prompt.release();
		}
	}
	
	/**
	 * The component is shown again and becomes active
	 */
	public void onShow() {
		hidden = false;
		updateFeatures();
		if (suspended) {
			// Acquire the ringer resource again
			prompt = SystemManager.getResource("mediamanager.ringer.resource").reserve(
				(ReservationListener) applicationHandle, 31);
			// Unlike restoreView, a queue head whose priority is at least this prompt's closes the
			// view instead of only disabling Play.
			Reservation dialogInfo = prompt.getOwner().getHolder();
			if (dialogInfo != null && dialogInfo.getPriority() >= prompt.getPriority()) {
				// Show the user that this resource is busy
				getApplicationProxy().showMessage(MessageCatalog.getMessage(563), TIMEOUT_MS, 1);
				closeMe();
			} else {
				prompt.setActive(true);
			}
		}
		setHelpIndexes(true);
	}
	


    /**
     * Mark the newly selected ring item
     */
    private void markItems(FeatureComponentWrapper oldItem, FeatureComponentWrapper newItem) {
       	((RingListProperty)getProperty2()).setSelectedIndex(1);
        
       	if (oldItem != null) {
    		oldItem.setStyle(ItemStyles.NORMAL.getStyle());
		}
    	newItem.setStyle(ItemStyles.HIGHLIGHTED.getStyle());
    }
	
    private void setHelpIndexes(boolean suspended) {
    	// Deferred mode uses help indexes 1029 to 1039 and 1027; normal mode uses 1001 to 1011 and
    	// 1015.
    	if (suspended) {
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_1).setHelpIndex
    		(1029);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_2).setHelpIndex
    		(1030);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_3).setHelpIndex
    		(1031);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_4).setHelpIndex
    		(1032);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_5).setHelpIndex
    		(1033);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_6).setHelpIndex
    		(1034);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_7).setHelpIndex
    		(1035);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_8).setHelpIndex
    		(1036);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_9).setHelpIndex
    		(1037);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_10).setHelpIndex
 			(1039);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_11).setHelpIndex
     		(1038);
    		buildFeatures()[0].setHelpIndex
     		(1027);
    	} else {
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_1).setHelpIndex
    		(1001);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_2).setHelpIndex
    		(1002);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_3).setHelpIndex
    		(1003);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_4).setHelpIndex
    		(1004);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_5).setHelpIndex
    		(1005);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_6).setHelpIndex
    		(1006);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_7).setHelpIndex
    		(1007);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_8).setHelpIndex
    		(1008);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_9).setHelpIndex
    		(1009);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_10).setHelpIndex
 			(1011);
    		getApplicationProxy().getFeature(KeyEvent.SOFTKEY_11).setHelpIndex
     		(1010);
    		buildFeatures()[0].setHelpIndex
    		(1015);
    	}
    }
	/**
	 * Handle the view request message and the resulting restore
	 */
 	public void onViewRequest(int index, Object data, Object source) {
		
        restoreView();
	} 
	
	/**
	 * Handle the child changed message
	 */
    public void onChildChanged(int index, Object data, Object source) {

		// Can we safely close out?
		if (prompt != null) {
			if (prompt.isActive()) {
				endPrompt(true);
				prompt.release();		
			} else {
				prompt.release();
			}
		}
	}

    // Accessors the item's listeners (RingToneDownloadListener, RingerRequestCloser,
    // StateChangeListener) call with the item as argument.

    /** A TFTP transfer (ring list or ring file) is in progress. */
    static boolean isTransferPending(RingSettingItem item) {
        return item.downloading;
    }

    static void setTransferPending(RingSettingItem item, boolean pending) {
        item.downloading = pending;
    }

    /** The ring list file this item downloads first (any other remote file is a ring). */
    static String getRequestedFileName(RingSettingItem item) {
        return item.downloadFileName;
    }

    /** The ring list arrived: read it and show its rings. */
    static void onFileNameRetrieved(RingSettingItem item) {
        item.readRingList();
        item.refreshRingList();
    }

    /** After any completed transfer the softkeys cleared by startDownload come back. */
    static void finishTransfer(RingSettingItem item) {
        item.updateFeatures();
    }

    static FileInputStream getStream(RingSettingItem item) {
        return item.ringStream;
    }

    static void setPreviewStream(RingSettingItem item, FileInputStream stream) {
        item.ringStream = stream;
    }

    static MediaRingerRequest getRingerRequest(RingSettingItem item) {
        return item.pendingRequest;
    }

    static void setRingerRequest(RingSettingItem item, MediaRingerRequest request) {
        item.pendingRequest = request;
    }

    static void setRequest(RingSettingItem item, MediaRingerRequest request) {
        item.pendingRequest = request;
    }

    static IMediaRingerRequestListener getRingerListener(RingSettingItem item) {
        return item.ringerRequestListener;
    }

    /** A ring preview is playing. */
    static boolean isRinging(RingSettingItem item) {
        return item.pendingRequest != null;
    }

    static Feature[] getSoftkeys(RingSettingItem item) {
        return item.getDefaultFeatures();
    }

    /** The preview ended: Play is offered again while the item holds the prompt. */
    static void stopRinging(RingSettingItem item) {
        item.updatePlayable();
    }

    /** The ringer prompt was taken by another application: tell the user and stop playing. */
    static void handleCompletion(RingSettingItem item) {
        item.endPrompt(false);
    }

    /** The ringer prompt became available (true) or was lost (false). */
    static void handleStateChange(RingSettingItem item, boolean available) {
        if (available) {
            item.updatePlayable();
        } else {
            item.disablePlayable();
        }
    }

    /** RingToneDownloadListener's names: the item's status line and a refresh of its data. */
    static app.ApplicationStatus createStatus(RingSettingItem item, String text) {
        return item.createStatus(text);
    }

    void refresh() {
        refreshData();
    }
}
