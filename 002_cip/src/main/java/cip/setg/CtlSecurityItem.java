package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.Section;
import app.ui.SoftkeyFeatures;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.sec.EntryState;
import cip.sec.SrstCertificateProperty;
import cip.system.SystemManager;

/**
 * Represents the trust list setting menu item,
 * listing the CTL entries and the SRST certificate.
 *
 */
class CtlSecurityItem extends LockedSettingPage implements IPropertyListener
{
	/**
	 * A reference to the CtlInfoProperty instance
	 */
	private CtlInfoProperty m_aProperty;
	
	/**
	 * A reference to the SrstCertificateProperty instance
	 */
	private SrstCertificateProperty m_aCertProperty;

	/**
	 * Class used to create the FeatureComponentWrappers.
	 */
	static Class featureClass;

	/**
	 * Creates an instance for the container controller
	 * component.
	 * @param leadMenuId the menu identifier for the lead menu item
	 * @param someMS a menu section containing settings data.
	 * @param aScreenId the unique id for the list of items that
	 * defines menu item type
	 * @param aFeatures The feature parent data
	 * @param managedView the view component wrapper that
	 * handles the menu screen view processing.
	 */
	public CtlSecurityItem(String leadMenuId, Section someMS, String aScreenId, 
								Feature aFeatures, ComponentParent managedView)
	{
		// The base constructor takes the view before the features, the reverse of this
		// constructor's parameter order.
		super(leadMenuId, someMS, aScreenId, managedView, aFeatures);
	}
	
	/**
	 * Initializes the ctl security item.
	 * Attaches itself as a property listener on the 
	 * ctl info and certificate properties.
	 */
	protected void onInitialize()
	{
		// Both properties are looked up again on every initialization; a property of another type
		// fails the cast.
		m_aProperty = (CtlInfoProperty) SystemManager.getInstance().getProperty("device.settings.security.ctlinfo");
		m_aCertProperty = (SrstCertificateProperty) SystemManager.getInstance().
					getProperty("device.settings.srst.cert");
		
		m_aProperty.addListener(this);
		m_aCertProperty.addListener(this);
		
		// Builds the section from the current values before the base initialization runs; after
		// that, changes to either property rebuild it.
		propertyChanged(m_aProperty);
		
		super.onInitialize();
	}
	
	/**
	 * Removes itself as a listener from the properties.
	 */
	protected void onTerminate()
	{
		// Must mirror onInitialize. If it runs before onInitialize, both fields are null and this
		// throws NullPointerException.
		m_aProperty.removeListener(this);
		m_aCertProperty.removeListener(this);
		super.onTerminate();
	}
	
	/**
	 * Builds the features before the child with this
	 * item's name is attached.
	 */
	protected void attachChild(String aChildName)
	{
		// Only an undeferred attach of this item's own name rebuilds the features and reaches the
		// base method; every other call is dropped.
		if(!suspended && getName().equals(aChildName))
		{
			updateDynamicFeatures();
			super.attachChild(aChildName);
		}
	}

	/**
	 * Builds the dynamic features for ctl security.
	 */
	protected void updateDynamicFeatures()
	{				
		// Index 1 stays null, so nothing is in the middle position. The features are rebuilt on
		// each attach.
		Feature[] dynamFeats = new Feature[3];
		dynamFeats[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1015,1015);
		dynamFeats[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT,1016);	// exit
		setDynamicFeatures(dynamFeats);		// set features
	}
	
    /**
     * Provides the static features for ctl security.
     * The only static feature is exit.
     *
     * @return the static set of features that may correspond
     *         to the <code>softkeys bar</code>.
     */
    protected Feature[] getFeatures()
    {
    	// Only index 2 (exit) is set; the other positions stay null.
    	Feature[] stat = new Feature[3];
    	stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT, 1016);
        return stat;
    }

    /**
     * Restores the view and marks the proxy as attached.
     * @see #attachChild
     */
    protected void restoreView()
    {
    	super.restoreView();
    	// The flag is set only after the base restore has finished.
    	proxyActive = true;
    }
    
    
    /**
     * Restores the view on the first feature, closes on exit
     * when deferred, and defers any other feature.
     * @param feature - the feature that should be handled.
     */
    protected void applyFeature(Feature feature, int actionId)
    {
        // Exit closes the item only while deferred; when not deferred it is passed to deferFeature
        // like any other feature.
        if (feature.getData().equals(SoftkeyFeatures.SOFTKEY_1015))
        {
    		restoreView();
        }
        else if (feature.getData().equals(SoftkeyFeatures.EXIT) && suspended)
        {
        	closeMe();
        }
        else
        {
        	deferFeature(feature, actionId);
        }
    }
    
    protected void exitDeferred()
    {
    	super.exitDeferred();
    }
    
    /**
     * Resets the dynamic features and restores the view.
     */
    protected void restoreFromRequest(int aCode)
    {
    		// The current dynamic features are applied again before the view is restored.
    		setDynamicFeatures(getDynamicFeatures());
    		restoreView();	
    }
    
    /**
     * Not used.
     * 
     * @param aProp the property added
     */
    public void propertyAdded(Property aProp) 
    {
    	
    }
	
	/**
	 * Not used.
	 * @param aProp the property removed
	 */
	public void propertyRemoved(Property aProp) 
	{
		
	}

	/**
	 * Rebuilds the section from the ctl entries and the certificate.
	 * @param aProp the property changed
	 */
	public void propertyChanged(Property aProp) 
	{
		
		// When the trust list is not configured, menuSection is left unchanged, not cleared.
		if(m_aProperty.isConfigured())
		{
			// A new Section is made on every change, so entries from earlier rebuilds do not pile
			// up.
			itemList = new Section("CTL");
			
			// getCount is read on each pass, so the loop follows the current entry count.
			for(int x=0; x < m_aProperty.getCount(); x++)
			{
				// Entries of type 0 or -1 are skipped. Types 1 to 4 get a feature id; any other
				// type keeps featId 0.
				if(m_aProperty.getType(x) != 0 &&
					m_aProperty.getType(x) != -1)
				{
					int featId = 0;

					int ctlType = m_aProperty.getType(x);
										
					if(ctlType == 4)
					{
						featId = 1173;
					}
					else if(ctlType == 1)
					{
						featId = 1171;
					}
					else if(ctlType == 2)
					{
						featId = 1172;
					}
					else if(ctlType == 3)
					{
						featId = 1170;
					}
										
							
					// create Feature Component Wrapper for this entry
					FeatureComponentWrapper wrapper = new FeatureComponentWrapper(m_aProperty.getLabel(x),
							m_aProperty.getEntityName(x), featureClass != null ? featureClass :
								(featureClass = loadClass("cip.setg.ValueItemFactory")), 
								MessageCatalog.getString(646), ModelFactory.INSTANCE, featId);
									
					if(m_aProperty.isActive(x))
					{
						wrapper.attachTo(EntryState.ACTIVE);
					}
					else
					{
						wrapper.attachTo(EntryState.INACTIVE);
					}
							
					// add to a section
					itemList.items.add(wrapper);
				}
			}
					
			// create the feature component wrapper from the cert property
			FeatureComponentWrapper w = new FeatureComponentWrapper(
						MessageCatalog.getString(781),
						m_aCertProperty.getEntityName(),
						featureClass != null ? featureClass :
							(featureClass = loadClass("cip.setg.ValueItemFactory")),
							MessageCatalog.getString(646),
							ModelFactory.INSTANCE,
							1177);
				
			if(m_aCertProperty.hasCertificate())
			{
				w.attachTo(EntryState.ACTIVE);
			}
			else
			{
				w.attachTo(EntryState.INACTIVE);
			}
					
			itemList.items.add(w);
		}

	}

	/**
	 * Loads the given class dynamically.
	 * @param aFeatureClass the class to load.
	 * @return the class loaded.
	 */
	static Class loadClass(String aFeatureClass)
	{
		// Like EditItemFactory.loadClass: a missing class surfaces as NoClassDefFoundError.
		try
		{
			return Class.forName(aFeatureClass);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

}
