/*
 * Shows the two entries of a call record as list items that can be dialed, and drives a
 * DialReservationProxy while the screen is entered. enterDeferred starts the proxy on the opened
 * item, attachChild points it at whichever item is highlighted, and exitDeferred, CLOSE,
 * onTerminate and openStep stop it. The soft keys come from buildFeatures and are rebuilt on
 * restore, on entry and on each attach, with DIAL enabled from the call-features property. The
 * proxy calls back into showUnavailableMessage, onCancel and openStep, and routes its acquire and
 * release through this view to the application proxy.
 */
package cip.dir;

import cip.app.Feature;
import app.ApplicationStatus2;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallRecord2;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.comp.ComponentParent;
import app.ui.ComponentFactory;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureIds;
import app.ui.ItemListWindow;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.subscription.SubscriptionInfo;
import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.SystemManager;
import cip.util.ElementCursor;

/**
 * Lists the two entries of a call record as dialable items. It also acts as the DialReservationOwner for its
 * DialReservationProxy, which exists only while the view is entered.
 */
public class CallHistoryDetailsView extends ItemListWindow implements DialReservationOwner {
    /**
     * populateList reads entries 0 and 1 of this record, so entries must hold at least two
     * elements.
     */
    private final CallRecord2 callRecord;
    /**
     * Non-null only between startProxy and stopProxy. restoreFromRequest and dialSelected use it
     * directly, so they need the proxy started.
     */
    private DialReservationProxy dialProxy;

    private CallFeaturesProperty callFeaturesProperty;
    private IPropertyListener featuresListener;
    /**
     * Guards startProxy so that repeated entry creates only one proxy; stopProxy clears it.
     */
    private boolean proxyStarted = false;
    /**
     * Taken from the entry's index. A value of 0 selects titles, labels, the outbound format and
     * help id 2067; any other value selects numbers, names, the inbound format and help id 2066.
     */
    private int recordType;
    /**
     * Position of the highlighted item; buildFeatures offers DETAILS only when it is 0.
     */
    private int selectedIndex = 0;

    /**
     * Mode passed to applyMode whenever the details screen is left.
     */
    private static final int LIST_MODE = 1;

    CallHistoryDetailsView(String name, ComponentParent viewWrapper, String parameter, Feature feature, CallRecord2 record, int index) {
        super(name, new Section("CallHistoryDetails"), parameter, viewWrapper, feature, 2057, 2058);

        setTitle(MessageCatalog.getMessage(861));
        callRecord = record;
        recordType = index;
        featuresListener = new DetailsListener(this);

        // A PropertyException is ignored, which leaves callFeaturesProperty null.
        try {
            callFeaturesProperty = (CallFeaturesProperty)SystemManager.getInstance().getProperty("device.callagent.callfeaturesenabled");
        } catch(PropertyException e) {}
    }

    /**
     * Key given to SubscriptionInfo: the entry's title for record type 0, its number otherwise.
     */
    private String getRecordName(int i) {
        if(recordType == 0)
            return callRecord.entries[i].title;

        return callRecord.entries[i].number;
    }

    /**
     * The null check lets this run when no proxy exists. The features listener is removed on every
     * call, matching its addition in startProxy.
     */
    private void stopProxy() {
        if(dialProxy != null) {
            dialProxy.release();
            dialProxy = null;
        }

        callFeaturesProperty.removeListener(featuresListener);
        proxyStarted = false;
    }

    /**
     * Requires openedChildName to name a list item holding DialItemData. That item's number
     * becomes the first dial string.
     */
    private void startProxy() {
        if(!proxyStarted) {
            dialProxy = new DialReservationProxy(this, getApplicationProxy());
            dialProxy.start();
            DialItemData data = (DialItemData)findItem(openedChildName).data;
            dialProxy.setDialString(data.number);
            callFeaturesProperty.addListener(featuresListener);
            proxyStarted = true;
        }
    }

    protected final void onTerminate() {
        stopProxy();
    }

    /**
     * Rebuilds the items, sets the status line from the record index and refreshes the soft keys
     * before the superclass restores.
     */
    protected final void restoreView() {
        populateList();
        setStatus(createStatus(MessageCatalog.CALL_STATUS.formatValue(callRecord.getIndex())));
        setDynamicFeatures(buildFeatures());

        super.restoreView();
    }


    /**
     * Looks up the item at index, looks it up again by its title, and sends that item's number as
     * digits. The proxy must already exist.
     */
    protected final void restoreFromRequest(int index) {
        FeatureComponentWrapper wrapper = (FeatureComponentWrapper)getListItem(index);
        FeatureComponentWrapper listEntry = (FeatureComponentWrapper)getListItem(wrapper.getTitle());
        DialItemData item = (DialItemData)listEntry.data;
        dialProxy.transmitDigits(item.number);
    }

    /**
     * The proxy starts before the features are built, so it is live when the superclass enters.
     */
    protected final void enterDeferred(int parameter) {
        startProxy();
        setDynamicFeatures(buildFeatures());
        super.enterDeferred(parameter);
    }

    /**
     * Items are detached and cleared first, then list mode is applied, and the proxy stops last.
     */
    protected final void exitDeferred() {
        for(ElementCursor it = group.items.iterator(); it.hasNext();) {
            ((FeatureComponentWrapper)it.next()).onDetach();
        }

        group.items.clear();

        super.exitDeferred();

        getApplicationProxy().applyMode(LIST_MODE);

        stopProxy();
    }

    /**
     * Detaches and discards the previous items, then builds one item for each of entries 0 and 1.
     */
    private void populateList() {
        DialItemData data;
        String label;
        String string1;
        String string2;
        String title;
        int helpId;
        FeatureComponentWrapper wrapper;

        for(ElementCursor i = group.items.iterator(); i.hasNext();) {
            ((FeatureComponentWrapper)i.next()).onDetach();
        }

        group.items.clear();

        for(int i = 0; i < 2; i++) {
            string1 = recordType == 0 ? callRecord.entries[i].title : callRecord.entries[i].number;
            label = recordType == 0 ? callRecord.entries[i].label : callRecord.entries[i].name;
            string2 = recordType == 0 ? callRecord.entries[i].title : callRecord.entries[i].number;

            String dialString = "";

            // An entry without a label gets an empty dial string; an entry with a label carries
            // its title or number.
            if(!label.equals(""))
                dialString = string2;

            data = new DialItemData(string1, dialString, i, new SubscriptionInfo(callRecord.getHandle(), getRecordName(i)));

            // The display text is the label when present, else the title or number, and a catalog
            // message when that is blank. Example: record type 1, number "1234" and name "" give
            // dial string "", display "1234", the inbound format applied to "1234" and help id
            // 2066.
            string2 = label.equals("") ? string2 : label;

            if(string2.trim().equals(""))
                string2 = MessageCatalog.getMessage(319);

            title = recordType == 0 ? MessageCatalog.OUTBOUND_FORMAT.format(string2) : MessageCatalog.INBOUND_FORMAT.format(string2);
            helpId = recordType == 0 ? 2067 : 2066;

            // The item factory class is loaded by name once and cached in the static windowClass
            // for later items.
            wrapper = new FeatureComponentWrapper(ComponentFactory.DEFAULT.create(), title, data, windowClass == null ? (windowClass = loadClass("cip.dir.DialItemFactory")) : windowClass, MessageCatalog.getString(762), ItemStyle.DEFAULT, helpId);

            group.items.add(wrapper);
        }
    }

    /**
     * Called by the proxy on a BUSY_RESPONSE result. It shows a catalog message with a duration
     * argument of 3000, then releases focus.
     */
    public final void showUnavailableMessage() {
        getApplicationProxy().showMessage(MessageCatalog.getMessage(532), 3000, 0);
        getApplicationProxy().releaseFocus(ApplicationStatus2.DEFAULT);
    }

    /**
     * Called by the proxy when a call reports OK.
     */
    public final void onCancel() {
        getApplicationProxy().releaseFocus(ApplicationStatus2.DEFAULT);
    }

    /**
     * Dials the number stored on the opened item; the proxy must be started.
     */
    public final void dialSelected() {
        FeatureComponentWrapper wrapper = (FeatureComponentWrapper)getListItem(openedChildName);
        DialItemData item = (DialItemData)wrapper.data;
        dialProxy.transmitDigits(item.number);
    }

    /**
     * Builds a call-entry child from the record and its history name through CallEntryFactory,
     * then adds and opens it.
     */
    private final void openDetails() {
        ComponentFeature feature = new ComponentFeature("",false,0,null);
        CallEntryFactory factory = new CallEntryFactory();
        CallEntryData data = new CallEntryData(callRecord, callRecord.getHistoryName());
        String openingItem = "";
        ApplicationProxy context = getApplicationProxy();
        ChildRef ref = factory.create(data, openingItem, context, feature);

        addChild(ref);
        openChild(ref.getName());
    }

    /**
     * Called by the proxy to show a busy-line step. The proxy is stopped first, so the next
     * enterDeferred creates a new one.
     */
    public final void openStep(ChildRef childRef) {
        stopProxy();
        addChild(childRef);
        openChild(childRef.getName());
    }

    /**
     * CLOSE reads the opened item's position before stopping the proxy. It then calls the
     * superclass restoreFromRequest, not this class's override, which needs a proxy. BACK is
     * handled here only while suspended; otherwise BACK, like any unmatched feature, goes to
     * deferFeature.
     */
    protected void applyFeature(Feature feature, int event) {
        if(feature.getData().equals(FeatureIds.CLOSE)) {
            int item = 0;

            item = getListItemNumber(openedChildName);

            stopProxy();

            getApplicationProxy().applyMode(LIST_MODE);
            super.restoreFromRequest(item);
        } else if(feature.getData().equals(FeatureIds.DIAL)) {
            dialSelected();
        } else if(feature.getData().equals(FeatureIds.BACK) && suspended) {
            removeMe();
        } else if(feature.getData().equals(FeatureIds.DETAILS)) {
            openDetails();
        } else
            deferFeature(feature, event);
    }

    /**
     * Points the proxy at the newly highlighted item before attaching, so a hook or line event
     * dials that item. An unknown name or a negative position leaves the selection and the
     * features unchanged.
     */
    protected final void attachChild(String childName) {
        FeatureComponentWrapper wrapper = (FeatureComponentWrapper)getListItem(childName);

        if(dialProxy != null && wrapper != null)
            dialProxy.setDialString(((DialItemData)wrapper.data).number);

        if(wrapper != null) {
            selectedIndex = getListItemNumber(childName);

            if(selectedIndex >= 0) {
                super.attachChild(childName);
                setDynamicFeatures(buildFeatures());
            }
        }
    }

    /**
     * Always returns four slots: DIAL, CLOSE, BACK, and DETAILS only when the first item is
     * selected, otherwise null. DIAL is enabled from the call-features property value.
     */
    protected Feature[] buildFeatures() {
        Feature features[] = new Feature[4];

        features[0] = FeatureIds.create(FeatureIds.DIAL, 2059);
        features[1] = FeatureIds.create(FeatureIds.CLOSE, 2060);
        features[2] = FeatureIds.create(FeatureIds.BACK, 2058);

        features[0].setEnabled(callFeaturesProperty.getValue());

        if(selectedIndex == 0) {
            features[3] = FeatureIds.create(FeatureIds.DETAILS, 2083);
        } else
            features[3] = null;

        return features;
    }

    /**
     * The DialReservationOwner acquire and release calls delegate to the application proxy.
     */
    public final Proxy acquire(MessageFamily key, MessageSink2 sink) {
        return getApplicationProxy().acquire(key, sink);
    }

    public final void release(Proxy listenerHandle) {
        getApplicationProxy().release(listenerHandle);
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Static accessors that let code in the package read a view's property and replace its soft
     * keys.
     */
    static CallFeaturesProperty getCallFeaturesProperty(CallHistoryDetailsView view) {
        return view.callFeaturesProperty;
    }

    static void setFeatures(CallHistoryDetailsView view, Feature[] features) {
        view.setDynamicFeatures(features);
    }

    /**
     * Cached result of loadClass, shared by all instances.
     */
    static Class windowClass;
}
