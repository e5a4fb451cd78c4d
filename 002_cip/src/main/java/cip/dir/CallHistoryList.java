/*
 * Shows the records of a call history property as a list of dial items and keeps that list in step
 * with the property. onInitialize looks the property up by name and counts the configured call
 * agent lines. enterDeferred registers a listener proxy, and each propertyChanged rebuilds every
 * row from the re-read records, resets the status line and recomputes the feature set. The title,
 * address, subtitle and label helpers index the records array read at rebuild time, so list item
 * numbers and record indices have to agree. Selecting a row shows its start time, plus the line
 * name when several lines exist, in the application labels.
 */
package cip.dir;

import cip.app.Feature;
import app.StateId;
import cip.callagent.CallDirection;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallRecord2;
import cip.callagent.CallState;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.comp.ComponentItem;
import cip.comp.ListItem;
import app.ui.FeatureComponentWrapper;
import app.ui.ItemListWindow;
import app.ui.StandardFeatures;
import cip.l10n.Messages;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.util.ElementCursor;
import cip.text.TimeZones;

import java.util.Enumeration;

/**
 * This view displays the call history as a top-level application in
 * the user interface.
 */
public class CallHistoryList
    extends ItemListWindow
    implements IPropertyListener
{
    // Icon keys
    public static final StateId idleIcon = StateId.create();
    /**
     * Icon keys for rows: busyIcon marks a record whose state is CONNECTED, and idleIcon marks
     * every other record.
     */
    public static final StateId busyIcon = StateId.create();
    private static final int STATUS_READY = 1;
    private static final int STATUS_BUSY = 2;

    /**
     * Always returns six slots, so each feature keeps a fixed position. With an empty history only
     * slot 2 (EXIT) is filled. Otherwise slots 2 to 5 hold EXIT, OPEN, DELETE and CLEAR_ALL, and
     * slots 0 and 1 stay null. The count is read from the property on each call, so callers
     * rebuild the features after the history changes.
     */
    protected Feature[] buildFeatures()
    {
        Feature [] features =
            new Feature[] {
                null, null, null, null, null, null
            };
        if (callHistory.getCount() > 0)
        {
            features[0] = null;
            features[1] = null;
            features[2] =
                StandardFeatures.create(StandardFeatures.EXIT, 2058);
            features[3] =
                StandardFeatures.create(StandardFeatures.OPEN, 2083);
            features[4] =
                StandardFeatures.create(StandardFeatures.DELETE, 2088);
            features[5] =
                   StandardFeatures.create(StandardFeatures.CLEAR_ALL, 2056);
        }
        else
        {
            features[2] =
                StandardFeatures.create(StandardFeatures.EXIT, 2058);
        }
        return features;
    }

    /**
     * The call history shown by this list.
     */
    private CallHistoryProperty callHistory;

    /** Whether this list is the application's own page: EXIT then removes it. */
    private final boolean isTopLevel;

    /**
     * Only stores the property name. The property itself is looked up in onInitialize, so
     * callHistory stays null until then.
     */
    public CallHistoryList(String name, app.ui.Section items, String key, cip.comp.ComponentParent listener,
            String historyProperty, Feature feature, boolean isTopLevel)
    {
        super(name, items, key, listener, feature);
        this.historyProperty = historyProperty;
        this.isTopLevel = isTopLevel;
    }

    /**
     * This holds the call entries extracted from the underlying call history.
     */
    private CallRecord2 [] entries;

    /**
     * The name of the property holding the call history.
     */
    private String historyProperty;

    /**
     * Listener registered on the call history: the application's proxy to this list, registered
     * while listening.
     */
    private IPropertyListener historyListener;

    /**
     * This tracks whether we have begun listening for changes to the
     * call history.
     */
    private boolean isListening;

    /**
     * True when more than one call agent line is configured.
     */
    private boolean hasMultipleLines;

  /** 
   * Looks up the call history and reads its entries.
   */

    protected final void onInitialize()
    {
        try
        {
            // The lookup result is cast to CallHistoryProperty, so the named property has to be of
            // that type.
            callHistory =
                (CallHistoryProperty)SystemManager.getPropertyManager()
                    .getProperty(historyProperty);
        }
        catch (PropertyException ex)
        {
            // The exception is logged only when debug logging is enabled, and it is not rethrown.
            if(DirectoryLog.isEnabled(LogLevel.DEBUG_LEVEL))
                DirectoryLog.logger.error
                    (getClass().getName(), "?", ex.getMessage());
        }
        // The records are read here, and read again by rebuildEntries.
        this.entries = this.callHistory.getRecords();
        // Computed once here, so attachChild keeps the same label layout for the life of this
        // list.
        this.hasMultipleLines = checkMultipleLines();
    }

    private boolean checkMultipleLines()
    {
        Enumeration lines;
        int count = 0;
        try
        {
            // Counts every property matching the line pattern. For example, three matching line
            // properties give count 3 and true, while a single one gives false.
            lines = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            while (lines.hasMoreElements())
            {
                lines.nextElement();
                count++;
            }
            
        }
        catch
            (PropertyException ex)
        {
            if(DirectoryLog.isEnabled(LogLevel.DEBUG_LEVEL))
                DirectoryLog.logger.error
                    (getClass().getName(), "?", ex.getMessage());
            // A failed lookup is treated the same as a single line.
            return false;
        }
        return count > 1;
    }

    /**
     * Stops listening to the call history.
     */
    protected final void onTerminate()
    {
        stopListening();
    }

    ////////////////////// BEHAVIOR IMPLEMENTATION /////////////////////////

    /**
     * Reloads the items before restoring the view.
     */
    protected final void restoreView()
    {
        // Items are rebuilt before the superclass restores the view. Listening stops in
        // exitDeferred, so this reload picks up records that changed while the list was hidden.
        reloadItems();
        super.restoreView();
    }


    /**
     * Rebuilds the items from the call history and updates the status line
     * and features.
     */
    protected final void reloadItems()
    {
        // Rows are rebuilt first so the status, the features and the superclass reload all see the
        // new items. The status shows the count through CALL_COUNT, or a fixed message when the
        // history is empty.
        rebuildEntries();
        if(callHistory.getCount() > 0)
            setStatus(createStatus(Messages.CALL_COUNT.format(
                        callHistory.getCount()
                    )));
        else
            setStatus(createStatus(Messages.get(353)));
        setDynamicFeatures(buildFeatures());
        super.reloadItems();
    }

    /**
     * Takes no action for any reason value; restoreView does the reloading.
     */
    protected final void restoreFromRequest(int reason)
    {
    }

    protected final void enterDeferred(int origin)
    {
        // Listening starts before the features are built and before the superclass entry.
        // startListening does nothing when already listening, so repeated entries register only
        // once.
        startListening();
        setDynamicFeatures(buildFeatures());
        super.enterDeferred(origin);
    }

    /**
     * Detaches and removes all list items, clears the labels and stops
     * listening to the call history.
     */
    protected final void exitDeferred()
    {
        // Each wrapper is detached before the list is cleared, so no row stays attached after the
        // items are dropped.
        ElementCursor iter=itemList.items.iterator();
        while(iter.hasNext()) {
            FeatureComponentWrapper wrapp=(FeatureComponentWrapper) iter.next();
            wrapp.onDetach();
        }
        itemList.items.clear();
        super.exitDeferred();
        // Labels 1 and 2 hold the selected row's details from attachChild, and they are cleared
        // because no row remains shown.
        getApplicationProxy().clearLabel(1);
        getApplicationProxy().clearLabel(2);
        stopListening();
    }

    /**
     * Rebuilds the list items, one for each call history entry.
     */
    private void rebuildEntries ()
    {
        // Get rid of all existing items.
        ElementCursor iter=itemList.items.iterator();
        while(iter.hasNext()) {
            FeatureComponentWrapper wrapp=(FeatureComponentWrapper) iter.next();
            wrapp.onDetach();
        }
        itemList.items.clear();
        // Records are re-read so that row ii corresponds to entries[ii], which the helpers,
        // attachChild and the row data index all rely on.
        entries = callHistory.getRecords();

        for(int ii = 0; ii < entries.length; ii++)
        {
            int index = ii;
            String address = getEntryAddress(index);
            String addressName = getEntrySubtitle(index);
            DialItemData dialItemData =
                          new DialItemData(address, addressName, index, null);
            int finderType = getEntryDirection(index);
            // Outbound records (direction 0) get one subtitle value. Inbound records and records
            // of unknown type (-1) get the other.
            int subtitle = 
                (finderType == 0) ?
                    2067 : 2066;
            int icon = 
                        (entries[index].getState() == CallState.CONNECTED) ?
                        busyIcon.getId() : idleIcon.getId();
            // The factory class is loaded by name, so a missing class surfaces as
            // NoClassDefFoundError from loadClass.
            FeatureComponentWrapper wrapper =
                new FeatureComponentWrapper(
                    icon,
                    this.getEntryTitle(index),
                    dialItemData,
                    loadClass("cip.dir.DialItemFactory"), "", ItemStyle.DEFAULT, subtitle, 0
                );
                itemList.items.add(wrapper);

        } // for entries
    }

    /**
     * Returns the display name, or the caller ID when the name is the empty string.
     */
    private String displayName (CallRecord2 record)
    {
        String address = record.getCallerId();
        String name = record.getDisplayName();
        if (name.equals(""))
            return address;
        else
            return name;
    }

    /**
     * Outbound records use the first label and first name, and all other records use the active
     * number and name. The number is preferred, then the name when the number is empty, then a
     * fixed message when the result is blank. For example, an outbound record with an empty number
     * and the name "  " gives the fixed message wrapped by OUTGOING_CALL. Unknown types are
     * formatted as incoming.
     */
    private String getEntryTitle (int ix)
    {
        int direction = getEntryDirection(ix);
        String name;
        String number;
        if (direction == 0)
        {
            number = entries[ix].getFirstLabel();
            name = entries[ix].getFirstName();
        }
        else
        {
            number = entries[ix].getActiveNumber();
            name = entries[ix].getActiveName();
        }
        String displayName = number;
        if (number.equals(""))
            displayName = name;
        if (displayName.trim().equals(""))
            displayName = Messages.get(319);
        if (direction == 0)
            displayName = Messages.OUTGOING_CALL.format
                (displayName);
        else
            displayName = Messages.INCOMING_CALL.format
                (displayName);
        return displayName;
    }

    /**
     * Picks the same number as getEntryTitle but with no name fallback, so the result can be
     * empty.
     */
    private String getEntryAddress (int ix)
    {
        String displayId;
        if (getEntryDirection(ix) == 0)
        {
            displayId = entries[ix].getFirstLabel();
        }
        else
        {
            displayId = entries[ix].getActiveNumber();
        }
        return displayId;
    }

    private String getEntrySubtitle (int ix)
    {
         String subtitle = "";
         String name;
         String number;
         if (getEntryDirection(ix) == 0)
         {
             number = entries[ix].getFirstLabel();
             name = entries[ix].getFirstName();
         }
         else
         {
             number = entries[ix].getActiveNumber();
             name = entries[ix].getActiveName();
         }
		 // The name becomes the subtitle only when a number exists. With no number the title
		 // already shows the name, so the subtitle stays empty.
		 if (!number.equals(""))
             subtitle = name;
         return subtitle;
    }

    /**
     * The labels are cleared because no record remains. The rows are not rebuilt here; they change
     * only through reloadItems, for example when propertyChanged fires.
     */
    private final void clearHistory()
    {
        getApplicationProxy().clearLabel(1);
        getApplicationProxy().clearLabel(2);
        callHistory.clear();
    }

    private final void deleteEntry(int ix)
    {
        getApplicationProxy().clearLabel(1);
        getApplicationProxy().clearLabel(2);
        // Removes the record at the list position, so the item number has to follow the record
        // order used in rebuildEntries.
        callHistory.removeRecord(callHistory.get(ix));
    }

    private final void openEntry(int ix)
    {
        // Builds a dialog child around the record at ix and the history name, adds it, and opens
        // it by its component name.
        ComponentFeature feature = new ComponentFeature("", false, 0, null);
        ChildRef child =
            (new CallEntryFactory())
                .createDialog(
                    new CallEntryData(callHistory.get(ix), callHistory.getName()),
                    "", getApplicationProxy(), feature);
        addChild(child);
        openChild(child.getComponentName());
    }

    // 1 for inbound calls, 0 for outbound calls, -1 otherwise
    private int getEntryDirection(int ix)
    {
        // Compares the record's call type text with the direction names. Any other value, for
        // example an empty string, gives -1.
        final String callType = entries[ix].getCallType();
        if (callType.equals(CallDirection.INBOUND.toString()))
            return(1);
        if (callType.equals(CallDirection.OUTBOUND.toString()))
            return(0);
        return(-1);
    }

    protected void applyFeature(Feature feature, int mode)
    {
        // OPEN and DELETE act on the row named by openedChildName. EXIT removes this list only
        // when it is top level; otherwise EXIT reaches deferFeature like any other unhandled
        // feature.
        if (feature.getData().equals(StandardFeatures.OPEN))
        {
            this.openEntry(this.getListItemNumber(openedChildName));
        }
        else
        if (feature.getData().equals(StandardFeatures.EXIT) && isTopLevel)
        {
             this.removeMe();
        }
        else
        if (feature.getData().equals(StandardFeatures.DELETE))
        {
            this.deleteEntry(this.getListItemNumber(openedChildName));
        }
        else
        if (feature.getData().equals(StandardFeatures.CLEAR_ALL))
        {
             this.clearHistory();
        }
        else
        {
             deferFeature(feature, mode);
        }
    }

    /**
     * Overrides superclass method.
     *
     * @param childName
     */
    protected final void attachChild(final String childName)
    {
         // Unknown names and rows whose index is negative are ignored entirely, and the superclass
         // is not called for them.
         final ComponentItem childRef = (FeatureComponentWrapper) getListItem(childName);
         final int index;
         if ((childRef != null) &&
                ((index = ((DialItemData)childRef.data).index) >= 0))
         {
             final long timestamp =
                 entries[index].getStartTime();
             // With several lines, label 1 shows the line name and label 2 the start time. With
             // one line, the start time goes to label 1.
             if (hasMultipleLines)
             {
                 getApplicationProxy().setLabel(
                     Messages.LINE_NAME.format(
                         this.displayName(entries[index])
                     ),
                     5000,
                     1
                 );
                 getApplicationProxy().setLabel(
                     TimeZones.formatTime(timestamp),
                     15000,
                     2
                 );
             }
             else
             {
                 getApplicationProxy().setLabel(
                     TimeZones.formatTime(timestamp),
                     10000,
                     1
                 );
             }
             super.attachChild(childName);
             // Features are rebuilt after the child is attached.
             setDynamicFeatures(this.buildFeatures());
         }
    }

    /**
     * Overrides superclass method.
     *
     * @param childName 
     */
    protected final void detachChild(final String childName)
    {
        // Only a known row of an initialized list is detached, and only then are both labels
        // cleared.
        if (isInitialized())
        {
            int index = getListItemNumber(childName);
            if (index >= 0)
            {
                super.detachChild(childName);
                getApplicationProxy().clearLabel(1);
                getApplicationProxy().clearLabel(2);
            }
        }
    }

    /**
     * Stop listening to the call history.
     */
    private void stopListening()
    {
        callHistory.removeListener(historyListener);
        // The registry entry is removed only while listening, so a second call unregisters
        // nothing.
        if (isListening)
            getApplicationProxy().getListenerRegistry().unregister(historyListener);
        this.isListening = false;
    }

    /**
     * Start listening to the call history if not already doing so.
     */
    private void startListening()
    {
        if (!isListening)
        {
            // The registry wraps a dispatcher for this list and returns a proxy. That proxy is
            // added to the property, so change events reach propertyChanged through it.
            historyListener = (IPropertyListener$Proxy) getApplicationProxy().getListenerRegistry()
                .register(new IPropertyListener$Dispatcher(this), IPropertyListener.KEY);
            callHistory.addListener(historyListener);
            isListening = true;
        }
    }


    /**
     * The call history changed: the items are rebuilt from it.
     */
    public void propertyChanged(Property property)
    {
        // Every change rebuilds all rows, the status line and the features. Added and removed
        // notifications are ignored.
        reloadItems();
    }

    public void propertyAdded(Property property)
    {
    }

    public void propertyRemoved(Property property)
    {
    }

    /** The row factory, loaded by name as CallHistoryListView loads it. */
    static Class loadClass(String name)
    {
        // Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers need no
        // catch.
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
