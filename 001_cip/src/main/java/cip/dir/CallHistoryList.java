package cip.dir;

import app.ApplicationStatus2;
import app.Feature;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryItem;
import cip.callagent.CallHistoryProperty;
import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.ComponentHost;
import cip.comp.DataItem;
import app.display.DisplaySettings;
import app.display.R2d;
import cip.go4.input.ItemKind;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.props.PropertyException;
import cip.snf.Subscription;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ObjectList;
import cip.util.TimeFormat;

import java.util.Enumeration;

/**
 * CIP: Call History
 */
class CallHistoryList extends SessionContext implements CallListHost, IPropertyListener {

    /**
     * Action ids removed from the application proxy whenever the list pauses or suspends, is
     * cleared, loses an entry or an item is entered or selected.
     */
    private static final int ACTION_FIRST = 1;
    private static final int ACTION_SECOND = 2;
    private CallHistoryProperty callHistory;
    private String propertyName;
    private StatusController ca;
    private CallFeaturesProperty callFeaturesProperty;
    /**
     * listening is true only between registerListeners and unregisterListeners; propertyProxy and
     * ca are set while it holds and null after unregistering.
     */
    private boolean listening = false, multipleLines = false;
    /**
     * While suspended, history changes only set refreshPending; onResume then applies them with
     * one updateStatus.
     */
    private boolean suspended = false, refreshPending = false;
    private IPropertyListener$Proxy propertyProxy;

    /**
     * Creates the call history list.
     * @param id ID of the new component
     * @param view Settings group of the new component
     * @param title Title of the new component
     * @param parent Parent of the new component
     * @param propertyName Name of the call history property
     * @param feature Feature of the new component
     */
    CallHistoryList(String id, SettingsGroup view, String title, ComponentHost parent,
            String propertyName, Feature feature) {
        super(id, view, title, parent, feature,
              2057, 2058);
        this.propertyName = propertyName;
        // The features property is looked up once here, but callHistory only in onActivate, so it
        // stays null until the component has been activated.
        this.callFeaturesProperty = (CallFeaturesProperty)
            Property.getProperty("device.callagent.callfeaturesenabled");
    }

    /**
     * Call history list has changed.
     * @param p Properties having been changed.
     */
    public void propertyChanged(Property p) {
        // Only the history property named at construction and the call-features property are
        // registered with this listener.
        if (p.getName().equals(propertyName)) {
            // Clear the heading text when the history became empty
            if (callHistory.getCallCount() == 0 && listening) {
                ca.setText("");
            }
            if (!suspended) {
                // Exactly one call was added: insert it instead of a full update
                int count = getList().getItems().size();
                // Example: the list shows 4 items and the history now holds 5, so exactly one call
                // was added and goes in at the top. Any other difference, such as a removal, a
                // clear or several new calls, goes through updateStatus.
                if (count + 1 == callHistory.getCallCount()) {
                    addNewEntry();
                } else  {
                    updateStatus();
                }
                // A refresh done here drops any flag left over from a suspended period.
                refreshPending = false;
            } else {
                refreshPending = true;
            }
        } else if (p.getName().equals("device.callagent.callfeaturesenabled")) {
            // The call-features value sets the SELECT state, so the feature row is rebuilt.
            setDynamicFeatures(createFeatureButtons());
        }
    }

    public void propertyRemoved(Property p) {
    }

    public void propertyAdded(Property p) {
    }

    /**
     * Add an entry to the call history list.
     */
    private void addNewEntry() {
        // Shift numbering of old entries and delete last entry from list
        // if necessary
        ObjectList items = getList().getItems();
        // Keeps the list within capacity: when it is full, the last item is removed and disposed
        // before the new call goes in.
        if (items.size() >= callHistory.getCapacity()) {
            LazyComponent lc = (LazyComponent) items.last();
            items.removeItem(lc);
            lc.dispose();
        }

        // Add new entry to list
        LazyComponent newlc = createListItem(0, callHistory.getLastCall());
        // An empty list takes the item with addLast; otherwise it goes in front, so position 0 is
        // always the latest call.
        if (items.size() == 0) {
            items.addLast(newlc);
        } else  {
            items.insertAt(0, newlc);
        }
        // Renumbers after the insert so each ItemData.index equals the item's list position, which
        // onItemFocused uses as a history index.
        for (int i = 0; i < items.size(); i++) {
            LazyComponent lc = (LazyComponent) items.get(i);
            ((ItemData) lc.getItem().getData()).index = i;
        }
        // Keeps the highlight on the opened item if it still exists; otherwise the last item is
        // highlighted.
        LazyComponent lc = findListItem(openedChildName);
        if (lc != null) {
            notifyHighliteThisToView(lc.getTitle());
        } else {
            notifyHighliteThisToView(
                ((LazyComponent) items.last()).getTitle());
        }

        // Set list and status again
        setList(items);
        setStatus(createStatus(LocalizedStrings.CALL_COUNT.format(
            callHistory.getCallCount())));
    }

    /**
     * Creates the features for this view.
     */
    protected Feature[] createFeatureButtons() {
        // Six slots in fixed order, with unused slots left null. An empty history offers only BACK
        // in slot 2.
        Feature[] feats = {null, null, null, null, null, null};
        if (callHistory.getCallCount() > 0) {
            feats[0] = Operator.createItem(Operator.SELECT, 2059);
            feats[0].setValue(callFeaturesProperty.getValue());
            feats[1] = Operator.createItem(Operator.ENTER, 2060);
            feats[2] = Operator.createItem(Operator.BACK, 2058);
            feats[3] = Operator.createItem(Operator.DETAILS, 2083);
            feats[4] = Operator.createItem(Operator.DELETE, 2088);
            feats[5] = Operator.createItem(Operator.CLEAR, 2056);

            // Disable the first two features if the focused item has no text
            LazyComponent listItem = (LazyComponent) getListItem(
                openedChildName);
            // An item with empty text disables SELECT and ENTER, whatever the call-features value.
            if (listItem != null
                && ((ItemData) listItem.data).text.equals("")) {
                feats[0].setValue(false);
                feats[1].setValue(false);
            }
        } else {
            feats[2] = Operator.createItem(Operator.BACK, 2058);
        }
        return feats;
    }

    /**
     * Activate component.
     */
    protected final void onActivate() {
        suspended = false;
        // callHistory is read again on every activation; the other methods assume this has already
        // run.
        callHistory = (CallHistoryProperty) Property.getProperty(propertyName);
        multipleLines = hasMultipleLines();
    }

    /**
     * Is this a multiline phone.
     * @return True if more than one call agent line is configured.
     */
    private boolean hasMultipleLines() {
        int count = 0;
        try {
            Enumeration e = SystemManager.getPropertyManager().getProperties(
                "device.callagent.lines.*");
            while (e.hasMoreElements()) {
                e.nextElement();
                // count++ >= 1 is first true on the second element, so two or more lines return
                // true at once. With 0 or 1 lines the loop ends and count > 1 is false.
                if ((count++ >= 1)) {
                    return true;
                }
            }
        } catch (PropertyException ex) {
            if (Log.isEnabled(LogLevel.WARN_LEVEL)) {
                Log.logger.warn(getClass().getName(), "?",
                    ex.getMessage());
            }
            // A failed lookup is treated as a single-line phone.
            return false;
        }
        return (count > 1);
    }

    /**
     * Deactivate this component.
     */
    protected final void onDeactivate() {
        // Listeners are dropped before the superclass deactivates.
        unregisterListeners();
        super.onDeactivate();
    }

    /**
     * Update the component status (title).
     */
    protected final void updateStatus() {
        // Add call history status text
        if (callHistory.getCallCount() > 0) {
            setStatus(createStatus(LocalizedStrings.CALL_COUNT.format(
                callHistory.getCallCount())));
            // ca is touched only while listening, because it is null otherwise.
            if (listening) {
                ca.showList();
            }
        } else { // Show default empty list notification
            setStatus(createStatus(LocalizedStrings.getString(353)));
            if (listening) {
                ca.showEmpty();
            }
        }
        super.updateStatus();
    }

    /**
     * A list item has been selected.
     * @param position Position fo the selected item to be notified
     */
    protected final void notifyItemSelected(int position) {
        // Notify item selection to heading, using actual list position
        LazyComponent lc = (LazyComponent) getListItem(position);
        LazyComponent listItem = (LazyComponent) getListItem(lc.getTitle());
        ca.select(((ItemData) listItem.data).text);
    }

    /**
     * A different list view has been selected, use it.
     * @param listNumber New list number
     */
    protected final void onSelectionChanged(int listNumber) {
        // registerListeners checks listening, so repeated selection changes add no duplicate
        // listeners.
        registerListeners();
        setDynamicFeatures(createFeatureButtons());
        super.onSelectionChanged(listNumber);
    }

    /**
     * Pause view.
     */
    protected final void onPause() {
        // Listeners are removed first, so no property change is handled while paused.
        unregisterListeners();
        // Remove first / second actions from the application proxy
        ComponentHandle proxy = getApplicationProxy();
        if (proxy != null) {
            proxy.removeAction(ACTION_FIRST);
            proxy.removeAction(ACTION_SECOND);
        }
        super.onPause();
    }

    /**
     * Reloads the call history list.
     */
    protected void reloadList() {
        // Insert elements
        CallHistoryItem[] items = callHistory.getAllCalls();
        // Rebuilt from scratch: row i gets index i, in the order returned by getAllCalls.
        ObjectList list = new CircularList();
        for (int i = 0; i < items.length; i++) {
            list.addLast(createListItem(i, items[i]));
        }

        // Remove old elements and set new list
        clearList();
        setList(list);
    }

    /**
     * Create a call history item with specified parameters.
     * @param row  Position of the call item in call history list.
     * @param item Call item to be addedded to the call history list.
     * @return The new call history list item.
     */
    private final LazyComponent createListItem(final int row,
            CallHistoryItem item) {
        // Get display name and number
        final String text = getPrimaryLine(item);
        final String title = getSubtitle(item);
        ItemData itemData = new ItemData(text, title, row,
            new Subscription(item.getDisplayName(), getSecondaryLine(item)));

        // Create list item
        int stateId = (getCallType() == 0)
                ? 2067 : 2066;
        LazyComponent listItem = new LazyComponent(ItemKind.PRIMARY.create(),
                getDisplayText(item), itemData,
                itemClass == null?(itemClass = loadClassByName("cip.dir.w")):itemClass,
                LocalizedStrings.getString(762), ItemStyle.DEFAULT, stateId, 0);
        listItem.isEmpty();
        listItem.setApplicationProxy(getApplicationProxy());
        listItem.setListener(this);
        listItem.setFeatures(super.dynamicFeatures);
        return listItem;
    }

    static Class itemClass;

    private String getDisplayTitle(CallHistoryItem item) {
        String name = item.getDisplayName();
        String number = item.getDisplayNumber();
        // An empty display number falls back to the display name.
        return (number.equals("")) ? name : number;
    }

    private String getDisplayText(CallHistoryItem item) {
        String line1 = null, line2 = null, displayText = null;
        int callType = getCallType();
        // Type 0 shows the remote party; type 1 (missed, received) shows the local side.
        if (callType == 0) {
            line1 = item.getRemoteNumber();
            line2 = item.getRemoteName();
        } else {
            line1 = item.getLocalNumber();
            line2 = item.getLocalName();
        }
        // Prefers the number, then the name, then a localized placeholder when both are blank.
        displayText = (line1.equals("")) ? line2 : line1;
        if (displayText.trim().equals("")) {
            displayText = LocalizedStrings.getString(319);
        }
        displayText = (callType == 0)
            ? LocalizedStrings.PRIMARY_FORMAT.format(displayText)
            : LocalizedStrings.SECONDARY_FORMAT.format(displayText);
        if (DisplaySettings.isRtl()) {
            // Embed a left-to-right number in explicit direction marks
            if (!line1.equals("") && line1.equals(R2d.format(line1))) {
                // Only the first occurrence is wrapped. If the formatted text lacks the number,
                // indexOf gives -1 and the text is left unchanged.
                int lrm = displayText.indexOf(line1);
                if (lrm >= 0) {
                    displayText = new StringBuffer(displayText.substring(0,
                    lrm)).append('\u202A').append(line1).append('\u202C').append(
                    displayText.substring(lrm + line1.length())).toString();
                }
            }
        }
        return displayText;
    }

    private String getPrimaryLine(CallHistoryItem item) {
        String text = (getCallType() == 0)
            ? item.getRemoteName() : item.getLocalName();
        return text;
    }

    private String getSecondaryLine(CallHistoryItem item) {
        String text = (getCallType() == 0)
            ? item.getRemoteNumber() : item.getLocalNumber();
        return text;
    }

    private String getSubtitle(CallHistoryItem item) {
        String number = "";
        String name = "";
        if (getCallType() == 0) {
            number = item.getRemoteNumber();
            name = item.getRemoteName();
        } else {
            number = item.getLocalNumber();
            name = item.getLocalName();
        }
        // The name is returned only when a number exists; without a number the name is already the
        // main text.
        return (number.equals("")) ? "" : name;
    }


    // === Call History => Details Page ===

    /**
     * Clear the call history for this type.
     */
    private final void clearHistory() {
        // Remove first / second actions from the application proxy
        getApplicationProxy().removeAction(ACTION_FIRST);
        getApplicationProxy().removeAction(ACTION_SECOND);
        callHistory.clear();
    }

    /**
     * Remove the entry at the given list position from the call history.
     */
    private final void redialEntry(int listNumber) {
        // Remove first / second actions from the application proxy
        getApplicationProxy().removeAction(ACTION_FIRST);
        getApplicationProxy().removeAction(ACTION_SECOND);
        // listNumber is a list position, which matches the history index because the indices
        // mirror the history order.
        CallHistoryItem item = callHistory.getCall(listNumber);
        callHistory.removeCall(item);
    }

    /**
     * Pass the text of the focused item to the ca.
     */
    public final void updateStatusForSelected() {
        LazyComponent lc = (LazyComponent) getListItem(openedChildName);
        // Expects openedChildName to name an existing item.
        ca.select(((ItemData) lc.data).text);
    }

    // === Call History => Details Page ===

    /**
     * Create the details view for a call history entry.
     * @param listPosition List location of the entry.
     */
    private final void openEntryDetails(final int listPosition) {
        // Entries holding more than one call open the grouped details list; single calls open the
        // single-call view.
        if (callHistory.getCall(listPosition).getCount() > 1) {
            DataItem dataItem = new DataItem("", false, 0, null);
            Component detailsList = new DetailsComponentFactory().create(new GroupData(callHistory.getCall(listPosition), getCallType()), "",
                                                   getApplicationProxy(), dataItem);
            addChild(detailsList);
            openChild(detailsList.getName());
        } else {
            DataItem dataItem = new DataItem("", false, 0, null);
            Component detailsList = new SingleCallFactory().create(new SingleCallData(callHistory.getCall(listPosition),
                                                                        callHistory.getName()), "", getApplicationProxy(),
                                                       dataItem);
            addChild(detailsList);
            openChild(detailsList.getName());
        }
    }


    /**
     * Adds child to the call history list.
     */
    public final void showChild(Component view) {
        // Listeners are dropped before the child is added and opened.
        unregisterListeners();
        addChild(view);
        openChild(view.getName());
    }

    /**
     * Show the help message.
     */
    public final void showHelpDialog() {
        getApplicationProxy().showMessage(
            LocalizedStrings.getString(532),
            3000,
            0);
        // The featureInactive status stays set until hideHelpDialog removes it.
        getApplicationProxy().addStatus(ApplicationStatus2.featureInactive);
    }

    /**
     * Hides the help dialog.
     */
    public final void hideHelpDialog() {
        getApplicationProxy().removeStatus(ApplicationStatus2.featureInactive);
    }

    /**
     * Classifies the call history list.
     * @return 1 for missed and received calls, otherwise 0.
     */
    private int getCallType() {
        // Any other name, including placed and intercom, gives 0.
        return (callHistory.getName().equals("device.calls.missed") ? 1
                : (callHistory.getName().equals("device.calls.received") ? 1
                : 0));
    }

    // === Feature Handling ===

    /**
     * Feature pressed handler.
     * @param feat Feature that was pressed
     * @param state State param
     */
    protected void handleFeatureAction(Feature feat, int state) {
        if (feat.getData().equals(Operator.ENTER)) {
            int listNumber = getListItemNumber(openedChildName);
            // Listeners and actions are removed before the selection is passed to the superclass.
            unregisterListeners();
            // Remove first / second actions from the application proxy
            getApplicationProxy().removeAction(ACTION_FIRST);
            getApplicationProxy().removeAction(ACTION_SECOND);
            super.notifyItemSelected(listNumber);
        } else if (feat.getData().equals(Operator.SELECT)) {
            updateStatusForSelected();
        } else if (feat.getData().equals(Operator.DETAILS)) {
            openEntryDetails(getListItemNumber(openedChildName));
        } else if (feat.getData().equals(Operator.BACK) && super.closable) {
            removeMe();
        } else if (feat.getData().equals(Operator.DELETE)) {
            redialEntry(getListItemNumber(openedChildName));
        } else if (feat.getData().equals(Operator.CLEAR)) {
            clearHistory();
        } else {
            // If the feature is not recognized, let super class handle it
            deferFeature(feat, state);
        }
    }

    // === Callbacks ===

    /**
     * Notify caller id selection.
     * @param itemId Id of the selected item..
     */
    protected final void onItemFocused(String itemId) {
        LazyComponent listItem = (LazyComponent) getListItem(itemId);
        if (listItem != null) {
            // ca may be null when focus arrives while not listening.
            if (ca != null) {
                ca.setText(((ItemData) listItem.data).text);
            }
            int itemNumber = ((ItemData) listItem.data).index;
            // A negative index skips both the hint and the superclass callback.
            if (itemNumber >= 0) {
                long duration = callHistory.getCall(itemNumber).getDuration();

                // Show a detailed hint on call duration and number
                if (multipleLines) {
                    // Several lines: the calling text uses argument 1 with 5000, and the duration
                    // uses argument 2 with 15000. One line: only the duration, with 1 and 10000.
                    getApplicationProxy().showMessage(
                        LocalizedStrings.CALLING_FORMAT.format(getDisplayTitle(
                            callHistory.getCall(itemNumber))),
                        5000,
                        1);
                    getApplicationProxy().showMessage(
                        TimeFormat.formatRelativeDate(duration),
                        15000,
                        2);
                } else {
                    getApplicationProxy().showMessage(
                            TimeFormat.formatRelativeDate(duration),
                            10000,
                            1);
                }
                super.onItemFocused(itemId);
            }
        }
    }

    protected final void onItemSelectedById(String id) {
        // Ignored before initialization and for ids not in the list.
        if (isInitialized()) {
            int index = getListItemNumber(id);
            if (index >= 0) {
                super.onItemSelectedById(id);
                // Remove first / second actions from the application proxy
                getApplicationProxy().removeAction(ACTION_FIRST);
                getApplicationProxy().removeAction(ACTION_SECOND);
            }
        }
    }

    // === Status List ===

    /**
     * Deregisters listereners.
     */
    private void unregisterListeners() {
        // Does nothing when not listening, so repeated calls are harmless.
        if (listening) {
            callHistory.removeListener(propertyProxy);
            callFeaturesProperty.removeListener(propertyProxy);
            getApplicationProxy().getQueueManager2().removeProxy(propertyProxy);
            propertyProxy = null;
            if (ca != null) {
                ca.stop();
                ca = null;
            }
            listening = false;
        }
    }

    /**
     * Registers listeners.
     */
    private void registerListeners() {
        // Register for phone status and call history property listening
        if (!listening) {
            // Property callbacks are delivered through a queue-manager proxy instead of calling
            // this object directly.
            propertyProxy = (IPropertyListener$Proxy) getApplicationProxy().getQueueManager2().createProxy(
                new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
            ca =
                new StatusController(this, getApplicationProxy());
            ca.start();
            callHistory.addListener(propertyProxy);
            callFeaturesProperty.addListener(propertyProxy);
            listening = true;
        }

        // Show call history heading if there is at least one entry
        if (callHistory.getCallCount() > 0) {
            ca.showList();
            // Expects the opened item to exist whenever the history is not empty.
            LazyComponent lc = findListItem(openedChildName);
            ca.setText(((ItemData) lc.data).text);
        } else { // Show default text framed call agent list
            ca.showEmpty();
        }
    }

    /**
     * Hide stuff not needed in the background.
     */
    protected final void onSuspend() {
        suspended = true;
        getApplicationProxy().removeAction(ACTION_FIRST);
        getApplicationProxy().removeAction(ACTION_SECOND);
        if (listening) {
            ca.showEmpty();
        }
    }

    /**
     * Resume forground UI tasks.
     */
    protected final void onResume() {
        suspended = false;
        // A change that arrived while suspended is applied now with one updateStatus.
        if (refreshPending) {
            updateStatus();
        } else {
            // Show call history heading if there is at least one entry
            if (listening && callHistory.getCallCount() > 0) {
                ca.showList();
            }
        }
    }

    // === Services Subsystem ===

    /**
     * Create session
     * @param family Family
     * @param listener Message sink listening for the replies
     * @return Proxy of the new session
     */
    public final Proxy createSession(MessageFamily family, MessageSink2 listener) {
        return getApplicationProxy().createSession(family, listener);
    }

    /**
     * End session
     * @param proxy Proxy of the ended session
     */
    public final void closeSession(Proxy proxy) {
        getApplicationProxy().closeSession(proxy);
    }

    /**
     * Turns ClassNotFoundException into an unchecked NoClassDefFoundError with the same message.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
