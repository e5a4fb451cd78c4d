/*
 * Settings list page that follows the device settings lock and commits or discards pending
 * settings for its group. onInitialize looks up "device.settings.lock", registers a listener that
 * onTerminate removes, and installs the Activate softkey. refreshState mirrors the lock value into
 * the page state while the page is suspended and enabled. Save validates the group, notifies each
 * listed item, commits if anything is pending and leaves; Reset discards, notifies and leaves.
 * Leaving with pending changes also sends each item the reset notification.
 */
package cip.setg;

import cip.app.Feature;
import app.SelectableItem;
import cip.comp.ComponentParent;
import app.ui.Commands;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureStates;
import app.ui.ItemListWindow;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.system.SystemManager;

class LockedSettingPage extends ItemListWindow {


    /**
     * Assigned only in onInitialize, so refreshState and onTerminate depend on initialization
     * having run first.
     */
    protected BooleanProperty lockProperty;
    /**
     * One listener per page, built with a reference back to this page.
     */
    protected IPropertyListener lockListener = new SettingsPropertyListener2(this);
    /**
     * When false, refreshState never changes the state or the features.
     */
    private boolean enabled;
    private static final int FIRST_SLOT = 0;

    /**
     * Create a new settings list page.
     * @param <CODE>name</CODE> The name of the component.
     * @param <CODE>section</CODE> The section of the component.
     * @param <CODE>label</CODE> The label of the component.
     * @param <CODE>parent</CODE> The parent of the component.
     * @param <CODE>feature</CODE> The feature of the component.
     */
    public LockedSettingPage(String name, Section section, String label,ComponentParent parent, Feature feature) {
        // enabled defaults to true, so the page follows the lock.
        this(name, section, label, parent, feature, true);
    }

    public LockedSettingPage(String name, Section section, String label,ComponentParent parent, Feature feature, boolean enabled) {
        super(name, section, label,parent,feature);
        this.enabled = enabled;
    }

    /** SettingsPropertyListener2's names: the page's state, read and set again once refreshed. */
    static int readState(LockedSettingPage page) {
        return page.getState();
    }

    static void applyState(LockedSettingPage page, int state) {
        page.setState(state);
    }

    /**
     * Update the state and the dynamic features from the lock property.
     */
    protected void refreshState() {
        // Acts only while both the inherited suspended flag and enabled are true. A true lock maps
        // to ON and false to OFF, and the dynamic features are then rebuilt.
        if(suspended && enabled) {
            if(lockProperty.getValue() == true)
                setState(FeatureStates.ON.getState());   
            else
                setState(FeatureStates.OFF.getState());
            setDynamicFeatures(buildFeatures());
        }
    }
    
    /* Method to initialize the input page w/ overide features  */
    protected void onInitialize() {
        // The cast assumes a BooleanProperty; the listener added here is removed in onTerminate.
        lockProperty = (BooleanProperty)SystemManager.getInstance().getProperty("device.settings.lock");
        lockProperty.addListener(lockListener);     
        buildFeatures2(); 
	setStatus(createStatus(context));
    }
    protected void onTerminate() {
        lockProperty.removeListener(lockListener);
        super.onTerminate();
    }

    /**
     * Apply feature
     * @param <CODE>feature</CODE>
     * @param <CODE>event</CODE>
     */
    protected void applyFeature(Feature feature, int event) {
        if (feature.getData().equals(Commands.SAVE)) {
	    // validate returns an empty string for a valid group and otherwise a message. Only a valid
	    // group has its items notified with 6291457, pending changes committed, the pending flag
	    // cleared, message 364 shown for 3000 ms and the page removed. An invalid group keeps the
	    // page open and shows the message.
	    String msg = SettingsManager.getInstance().validate(group.name);
	    if(msg.equals("")) {
                // Every list entry is cast to FeatureComponentWrapper, so entries of any other
                // type throw ClassCastException.
                Object [] items = getFeatureList().getItems().toArray();
                for (int i = 0; i < items.length; i++) {
                        notifyChildModel(6291457, getName(), this,((FeatureComponentWrapper) items[i]).getTitle());
                }
                if (SettingsManager.getInstance().hasPending())
                    SettingsManager.getInstance().commit(group.name);
                SettingsManager.getInstance().setPending(false);
                getApplicationProxy().showMessage(MessageCatalog.getString(364), 3000,0);
                removeMe();
	   } else {
                getApplicationProxy().showMessage(msg, 3000,0);
             }
           } else if (feature.getData().equals(Commands.RESET)) {
                Object [] items = getFeatureList().getItems().toArray();
                // discard runs only when something is pending, but every item is still notified
                // with 6291458, the flag is cleared and the page is removed.
                if (SettingsManager.getInstance().hasPending()) {
                    SettingsManager.getInstance().discard(group.name);
                }
                for (int i = 0; i < items.length; i++) {
                    notifyChildModel(6291458, getName(), this,((FeatureComponentWrapper) items[i]).getTitle());
                }

                SettingsManager.getInstance().setPending(false);
                getApplicationProxy().showMessage(MessageCatalog.getString(394), 3000,0);
                removeMe();
            } else if(feature.getData().equals(Commands.VIEW)) {
                // View only shows the validation message for this page's label and returns focus;
                // the page stays open.
                String msg = SettingsManager.getInstance().validate(group.name,getLabel());
                getApplicationProxy().showMessage(msg, 3000,0);
                getApplicationProxy().requestFocus();

            } else {
                super.applyFeature(feature, event);
            }
    }

    protected void enterDeferred(int event) {
        super.enterDeferred(event);
        // Refreshing after the base entry makes the lock state take effect every time the page is
        // entered.
        refreshState();
    }
    
    protected void exitDeferred() {
        // Leaving with pending changes notifies the items as Reset does and clears the pending
        // flag.
        if (SettingsManager.getInstance().hasPending()) {
            Object [] items = getFeatureList().getItems().toArray();
            for (int i = 0; i < items.length; i++) {
                notifyChildModel(6291458, getName(), this,((FeatureComponentWrapper) items[i]).getTitle());
            }

            SettingsManager.getInstance().setPending(false);
            getApplicationProxy().showMessage(MessageCatalog.getString(394), 3000,0);
        }
        // The backing feature's state is reset to 0 whether or not anything was pending.
        getFeature().setState(0);
        super.exitDeferred();
        
    }
    
   protected void buildFeatures2() {
        // Only slot 2 holds a feature, the Activate item; slots 0 and 1 stay empty.
        Feature [] features = new Feature[3];
         features[FIRST_SLOT] = null;
        features[1] = null;
        features[2] = new SelectableItem(Commands.ACTIVATE.toString(), true,0, Commands.ACTIVATE,1016);
        setDynamicFeatures(features);
  }
 }
