/*
 * Shows the call history named by a property as a circular list of dial items and keeps the list
 * in step with that property. onInitialize resolves the history property. enterDeferred attaches a
 * property listener and a dial reservation, and exitDeferred, onTerminate, openStep and the BACK
 * feature detach them again. Property changes arrive in propertyChanged, which either puts the
 * newest call at the top or reloads everything; while the view is hidden it defers that work until
 * onShow. Each item carries a DialItemData whose index is the record's position in the history,
 * and attachChild and the feature handlers use it to fetch the record again.
 */
package cip.dir;

import cip.app.Feature;
import app.ApplicationStatus2;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallRecord2;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentFeature;
import cip.comp.ComponentItem;
import cip.comp.ComponentParent;
import cip.display.R2d;
import cip.display.SkinResources;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureFactory;
import app.ui.ItemListWindow;
import app.ui.ListIcons;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.props.PropertyException;
import cip.subscription.SubscriptionInfo;
import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.SystemManager;
import cip.util.ObjectList;
import cip.util.CircularList;
import cip.text.TimeZones;

import java.util.Enumeration;

class CallHistoryListView extends ItemListWindow implements DialReservationOwner,
	IPropertyListener {

	private final static int MODE_ONE = 1;
	private final static int MODE_TWO = 2;

	private CallHistoryProperty callHistory;
	private String propertyName;

	/**
	 * Non-null only while listening is true: attachListeners creates and starts it, and
	 * detachListeners releases and clears it.
	 */
	private DialReservationProxy detailController;
	
	private CallFeaturesProperty callFeatures;

	/**
	 * Guards attachListeners and detachListeners so that registration and removal each happen once
	 * per attach cycle.
	 */
	private boolean listening = false;
	private boolean multipleLines = false;
	/**
	 * Set by onHide and cleared by onShow and onInitialize; while it is set, propertyChanged only
	 * records pendingRefresh.
	 */
	private boolean suspended = false;
	private boolean pendingRefresh = false;
	/**
	 * One registered wrapper around this view's dispatcher, added to both properties, so a single
	 * pass in detachListeners undoes all three registrations.
	 */
	private IPropertyListener$Proxy proxyListener;

	CallHistoryListView (String instanceName, Section view, String restoreFrom,
			ComponentParent parent, String propertyName, Feature feature) {
		super(instanceName, view, restoreFrom,
				parent, feature, 2057,
				2058);
		this.propertyName = propertyName;
		callFeatures = (CallFeaturesProperty)
			Property.getProperty("device.callagent.callfeaturesenabled");
	}

	// Adds only the newest call when exactly one call was added,
	// otherwise reloads the whole list.
	public void propertyChanged(Property property) {
		if (property.getName().equals(propertyName)) {
			// An emptied history also clears the dial string of the reservation.
			if ((callHistory.getCount() == 0) && (listening))
				detailController.setDialString("");

			if (!suspended) {
				// Example: four items shown and a count of five means one call arrived, so it is
				// put at the top; a count of three (a deletion or a clear) or any other gap
				// reloads the whole list.
				boolean ctxInList = (getList().getSource().size() + 1) == callHistory.getCount();
				if (ctxInList)
					addLatestCall();
				else
					reloadItems();
				pendingRefresh = false;
			} else {
				// Remembered so that onShow reloads once the view is visible again.
				pendingRefresh = true;
			}
		} else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
			// Only slot 0 depends on this property, but the whole set is rebuilt.
			setDynamicFeatures(buildFeatures());
		}
	} 

	public void propertyRemoved(Property property) {
	}

	public void propertyAdded(Property property) {
	} 
	
	private void addLatestCall() {
		ObjectList list = getList().getSource();
		// At capacity the oldest item, which is last in the list, is removed and detached to make
		// room for the new one.
		if (list.size() >= callHistory.getMaxEntries()) {
			FeatureComponentWrapper lastItem = 
				(FeatureComponentWrapper) list.lastItem();
			list.removeItem(lastItem);
			lastItem.onDetach();
		}
		FeatureComponentWrapper latestItem =
			createListItem(0, callHistory.getLatestCall());
		// An empty list takes addItem; insertItem at position 0 is used only when items exist.
		if (list.size() == 0)
			list.addItem(latestItem);
		else
			list.insertItem(0, latestItem);
		// Renumbers every item so data.index again equals its record's position; after the insert
		// the old item 0 becomes 1, and so on.
		for (int i=0; i<list.size(); i++) {
			FeatureComponentWrapper item = (FeatureComponentWrapper) list.getItem(i);
			DialItemData data = (DialItemData) item.getFeature().getData();
			data.index = i;
		}
		// Keeps the highlight on the opened item if it is still listed, otherwise on the last
		// item.
		FeatureComponentWrapper wrapper = findItem(openedChildName);
		if (wrapper != null)
			notifyHighliteThisToView(wrapper.getTitle());
		else
			notifyHighliteThisToView(((FeatureComponentWrapper) list.lastItem()).getTitle()); 
		setList(list);
		setStatus(createStatus(MessageCatalog.countFormat.format(callHistory.getCount())));
	}

	/**
	 * Builds the set of view features based on the number of entries in the
	 * call history.
	 */
	protected Feature[] buildFeatures () {
		// Six fixed slots, left null where a feature is not offered.
		Feature[] features = new Feature[] {
				null,
				null,
				null,
				null,
				null,
				null
		};
		
		// With entries all six features are offered, and VIEW follows the call-features property.
		if (callHistory.getCount() > 0) {
			features[0] = FeatureFactory.create(FeatureFactory.VIEW,
					2059);
			features[0].setEnabled(callFeatures.getValue());

			features[1] = FeatureFactory.create(FeatureFactory.BACK,
					2060);
			features[2] = FeatureFactory.create(FeatureFactory.CLOSE,
					2058);
			features[3] = FeatureFactory.create(FeatureFactory.DETAILS,
					2083);
			features[4] = FeatureFactory.create(FeatureFactory.DELETE,
					2088);
			features[5] = FeatureFactory.create(FeatureFactory.CLEAR,
					2056);
			ComponentItem item = (FeatureComponentWrapper) getListItem(openedChildName);
			// An opened item with an empty number gets VIEW and BACK disabled.
			if (item != null) {
				DialItemData data = (DialItemData) item.data;
				if (data.number.equals("")) {
					features[0].setEnabled(false);
					features[1].setEnabled(false);
				}
			}
		} else {
			// An empty history offers only CLOSE, in slot 2, the same slot it uses otherwise.
			features[2] = FeatureFactory.create(FeatureFactory.CLOSE,
					2058);
		}
		return features;
	} 

	protected final void onInitialize () {
		suspended = false;
		// Must run before any method that reads callHistory; the constructor resolves only the
		// call-features property.
		callHistory = (CallHistoryProperty)
			Property.getProperty(propertyName);
		// Computed once per initialization.
		multipleLines = hasMultipleLines();
	}
	
	/**
	 * Determines whether this phone has more than one line.
	 * @return True if more than one line property exists; false otherwise.
	 */
	private boolean hasMultipleLines () {
		Enumeration enumeration;
		int cnt;

		cnt = 0;
		try {
			enumeration = SystemManager.getPropertyManager().getProperties(
					"device.callagent.lines.*");
			// Counting stops at two because only "more than one" matters.
			while ((cnt < 2) && enumeration.hasMoreElements()) {
				enumeration.nextElement();
				++cnt;
			}
		} catch (PropertyException e) {
			if (DirectoryLog.isEnabled(LogLevel.DEBUG))
				DirectoryLog.logger.d(getClass().getName(), "?", e.getMessage());
			return false;
		}
		return cnt > 1;
	}

	protected final void onTerminate () {
		// Listeners and the reservation are released before the base class terminates.
		detachListeners();
		super.onTerminate();
	} 
	
	protected final void reloadItems() {
		if (callHistory.getCount() > 0) {
			// The status line shows the call count; the listening checks that follow see the
			// listening state unchanged.
			setStatus(createStatus(MessageCatalog.countFormat.format(callHistory.getCount())));
			if (listening) detailController.resume();
		} else {
			setStatus(createStatus(MessageCatalog.getString(353)));
			if (listening) detailController.suspend();
		}
		super.reloadItems();
	}
	
	protected final void restoreFromRequest(int markIndex) {
		// The item is found by position and then looked up again by its title. detailController is
		// dereferenced without a check, so this needs the listeners attached.
		FeatureComponentWrapper wrapper = (FeatureComponentWrapper) getListItem(markIndex);
		ComponentItem item = (FeatureComponentWrapper) getListItem(wrapper.getTitle());
		DialItemData data = (DialItemData) item.data;
		detailController.selectNumber(data.number);		
	}
	
	protected final void enterDeferred (int openLoc) {
		// Attaching first also creates the dial reservation that later handlers dereference.
		attachListeners();
		setDynamicFeatures(buildFeatures());		
		super.enterDeferred(openLoc);
	}

	protected final void exitDeferred () {
		detachListeners();
		ApplicationProxy app = getApplicationProxy();
		if (app != null) {
			app.refreshArea(1);
			app.refreshArea(2);
		}	
		super.exitDeferred();
	}

	protected void loadItems () {
		// Item i is built from record i, which sets up the index rule that addLatestCall keeps.
		CallRecord2[] records = callHistory.getRecords();
		ObjectList itemsList = new CircularList();
		for (int i=0; i<records.length; i++) {
			itemsList.addItem(createListItem(i, records[i]));
		}
		refreshItems();
		setList(itemsList);
	}

	private final FeatureComponentWrapper createListItem (
			int index, CallRecord2 record) {
		String number = getNumber(record);
		String from = getDetail(record);
		DialItemData data = new DialItemData(number, from, index,
				new SubscriptionInfo(record.getCallerId(), getSubtitle(record)));
		int command;

		// Mode 0 lists get command 2067, and mode 1 lists get 2066.
		if (getListMode() == 0)
			command = 2067;
		else
			command = 2066;
		
		// windowClass is loaded on first use and cached in the static field; the wrapper is
		// attached both to this view and to listener.
		FeatureComponentWrapper wrapper = new FeatureComponentWrapper(
			ListIcons.DEFAULT.createIcon(), formatTitle(record),
			data, windowClass == null ? windowClass =
			loadClass("cip.dir.DialItemFactory") : windowClass,
			MessageCatalog.getString(762),
			DirectoryFactory.INSTANCE, command,
			0);

		wrapper.isEnabledState();
		wrapper.setHandler(getApplicationProxy());
		wrapper.attachTo(this);
		wrapper.attachTo(listener);
		return wrapper;
	}

	private String displayName (CallRecord2 record) {
		// Falls back to the caller id when the record has no display name.
		String number = record.getCallerId();
		String name = record.getDisplayName();
		if (name.equals(""))
			name = number;
		return name;
	}

	/**
	 * Formats the title of a list item, which depends on the list mode.
	 * @param record
	 *            the call record.
	 * @return the title string.
	 */
	private String formatTitle (CallRecord2 record) {
		int mode = getListMode();
		String name;
		String number;
		String display;
		String text;
		int index;

		// Mode 0 takes the record's first label and name, and mode 1 its active number and name.
		if (mode == 0) {
			number = record.getFirstLabel();
			name = record.getFirstName();
		} else {
			number = record.getActiveNumber();
			name = record.getActiveName();
		}

		// The shown text is the number, else the name, else catalog string 319 when both are blank
		// or whitespace; for example, number "" and name "  " give string 319.
		display = number;
		if (number.equals(""))
			display = name;
		if (display.trim().equals(""))
			display = MessageCatalog.getString(319);

		if (mode == 0)
			text = MessageCatalog.placedFormat.format(display);
		else
			text = MessageCatalog.missedFormat.format(display);

		// Applies only when a locale is set and R2d.getDisplayString leaves the number unchanged,
		// and only the first occurrence in text is wrapped. Example: text "X 123 Y" with index 2
		// gives "X " + U+202A + "123" + U+202C + " Y".
		if (SkinResources.isLocaleSet() && !number.equals("")
				&& number.equals(R2d.getDisplayString(number))) {
			index = text.indexOf(number);
			if (index >= 0) {
				// Wrap the number in left-to-right embedding marks.
				text = text.substring(0, index)
				+ ((char) 0x202a)
				+ number
				+ ((char) 0x202c)
				+ text.substring(index + number.length());
			}
		}
		return text;
	}

	/**
	 * Gets the called/received/placed number associated with a call record. 
	 */
	private String getNumber (CallRecord2 record) {
		// This becomes DialItemData.number, which the dial string and the VIEW and BACK enabling
		// rely on.
		if (getListMode() == 0)
			return record.getFirstLabel();
		else
			return record.getActiveNumber();
	}

	/**
	 * Gets the number associated with the selected call record.
	 */
	private String getSubtitle (CallRecord2 record) {
		// Makes the same choice as getNumber; the result goes into the item's SubscriptionInfo
		// next to the caller id.
		if (getListMode() == 0)
			return record.getFirstLabel();
		else
			return record.getActiveNumber();
	}

	/**
	 * Gets the detail shown for a call record; empty when the record
	 * has no number.
	 */
	private String getDetail (CallRecord2 record) {
		String number;
		String name;
		String text = "";

		if (getListMode() == 0) {
			number = record.getFirstLabel();
			name = record.getFirstName();
		} else {
			number = record.getActiveNumber();
			name = record.getActiveName();
		}
		// Gives the name only when a number exists, since without one formatTitle already shows
		// the name.
		if (!number.equals(""))
			text = name;
		return text;
	}

	/**
	 *  Clears the appropriate history list.
	 */
	private final void clearHistory () {
		// The list itself is rebuilt by propertyChanged when the property reports the clear, while
		// listening.
		getApplicationProxy().refreshArea(1);
		getApplicationProxy().refreshArea(2);
		callHistory.clear();
	}

	/**
	 *  Deletes the selected entry from the list.
	 */
	private final void deleteEntry (int markIndex) {
		getApplicationProxy().refreshArea(1);
		getApplicationProxy().refreshArea(2);
		// markIndex is the list position, which equals the record position by the index rule; the
		// drop in count then makes propertyChanged reload.
		CallRecord2 record = callHistory.getRecord(markIndex);
		callHistory.removeRecord(record);
	}

	/**
	 * Passes the number of the opened item to the dial reservation.
	 */
	public final void showSelectedNumber () {
		DialItemData data;
		// The opened item is dereferenced without a check, so one must exist.
		ComponentItem item = (FeatureComponentWrapper) getListItem(openedChildName);
		data = (DialItemData) item.data;
		detailController.selectNumber(data.number);	
	}

	/**
	 * Displays detailed information about an entry from the selected call
	 * history list.
	 * @param markIndex the index of the entry in the list.
	 */
	private final void showEntryDetails (int markIndex) {
		// A record whose getIndex exceeds 1 opens a details feature; any other record opens an
		// entry step built from the record and the history's name. Either one is added and opened
		// as a child.
		if (callHistory.getRecord(markIndex).getIndex() > 1) {
			ComponentFeature feature = new ComponentFeature("", false, 0, null);
			ChildRef ref = new CallHistoryDetailsFeature().create(
				new CallHistoryEntry(callHistory.getRecord(markIndex),
				getListMode()), "", getApplicationProxy(), feature);
			addChild(ref);
			openChild(ref.getName());
		} else {
			ComponentFeature feature = new ComponentFeature("", false, 0, null);
			ChildRef handler =
				new CallEntryFactory().createEntryStep(
					new CallEntryData(callHistory.getRecord(markIndex),
					callHistory.getName()), "", getApplicationProxy(), feature);
			addChild(handler);
			openChild(handler.getName());
		}
	}
	
	/**
	 * Opens the given child after releasing the listeners.
	 * @param child
	 *            the child to open.
	 */
	public final void openStep(ChildRef child) {
		// Every call stops property listening and releases the dial reservation until
		// attachListeners runs again.
		detachListeners();
		addChild(child);
		openChild(child.getName());
	}

	/**
	 * Displays the clear hint in the status area and requests the focus
	 * for it.
	 */
	public final void showUnavailableMessage() {
		getApplicationProxy().showMessage(
			MessageCatalog.getString(532),
				3000, 0);
		// The CLR focus taken here stays held until onCancel releases it.
		getApplicationProxy().releaseFocus(ApplicationStatus2.CLR);
	}

	/**
	 * Releases the focus requested for the clear hint.
	 */
	public final void onCancel() {
		getApplicationProxy().releaseFocus(ApplicationStatus2.CLR);
	}

	// 1 for missed and received calls, 0 otherwise.
	private int getListMode () {
		if (callHistory.getName().equals("device.calls.missed"))
			return MODE_ONE;
		else if (callHistory.getName().equals("device.calls.received"))
			return MODE_ONE;
		else
			return 0;
	}

	protected void applyFeature (Feature feature, int index) {
		// The mark index is read before detaching. super.restoreFromRequest runs the base class's
		// version, not the override above that goes through detailController, which
		// detachListeners has just cleared.
		if (feature.getData().equals(FeatureFactory.BACK)) {
			int markIndex = getListItemNumber(openedChildName);
			detachListeners();
			getApplicationProxy().refreshArea(1);
			getApplicationProxy().refreshArea(2);

			super.restoreFromRequest(markIndex);
		} else if (feature.getData().equals(FeatureFactory.VIEW))
			showSelectedNumber();
		else if (feature.getData().equals(FeatureFactory.DETAILS)) {
			int markIndex = getListItemNumber(openedChildName);
			showEntryDetails(markIndex);
		} else if (feature.getData().equals(FeatureFactory.CLOSE) && super.suspended) {
			removeMe();
		} else if (feature.getData().equals(FeatureFactory.DELETE)) {
			int markIndex = getListItemNumber(openedChildName);
			deleteEntry(markIndex);
		} else if (feature.getData().equals(FeatureFactory.CLEAR))
			clearHistory();
		else
			deferFeature(feature, index);
	} 
	
	protected final void attachChild (String childId) {
		ComponentItem item;
		DialItemData data;
		long startTime;
		String displayMessage;
		int index;
		
		item = (FeatureComponentWrapper) getListItem(childId);
		// A child name not in the list is ignored.
		if (item == null) return;
		
		if (detailController != null) {
			data = (DialItemData) item.data;
			detailController.setDialString(data.number);
		}
		data = (DialItemData) item.data;
		index = data.index;
		// A negative index skips both the messages and super.attachChild.
		if (index >= 0) {
			startTime = (callHistory.getRecord(index)).getStartTime();
			// With several lines both the caller name (last argument 1) and the start time (2) are
			// shown; with one line only the start time is shown, with 1.
			if (multipleLines) {
				displayMessage = displayName(callHistory.getRecord(index));
				getApplicationProxy().showMessage(
					MessageCatalog.callerFormat.format(displayMessage), 5000,
					1);
				getApplicationProxy().showMessage(
					TimeZones.formatTime(startTime), 15000, 2);
			} else {
				getApplicationProxy().showMessage(
					TimeZones.formatTime(startTime), 10000, 1);
			}
			super.attachChild(childId);
		}
	}

	protected final void detachChild (String childName) {
		// Ignored before initialization and for names not in the list.
		if (!isInitialized()) return;
		if (getListItemNumber(childName) >= 0) {
			super.detachChild(childName);
			getApplicationProxy().refreshArea(1);
			getApplicationProxy().refreshArea(2);
		}
	}
	
	private void detachListeners () {
		// Does nothing when not listening; otherwise it takes the one proxy off both properties
		// and the registry, then releases the reservation.
		if (listening) {
			callHistory.removeListener(proxyListener);
			callFeatures.removeListener(proxyListener);
			getApplicationProxy().getListenerRegistry().unregister(proxyListener);
			proxyListener = null;
			if (detailController != null) {
				detailController.release();
				detailController = null;
			}
			listening = false;
		}
	}

	private void attachListeners () {
		ComponentItem wrapper;

		if (!listening) {
			// The dispatcher wraps this view, and the registry returns the proxy that the
			// properties call.
			proxyListener = (IPropertyListener$Proxy) getApplicationProxy().getListenerRegistry().
			register(new IPropertyListener$Dispatcher(this), IPropertyListener.KEY);
			detailController = new DialReservationProxy(this, getApplicationProxy());
			detailController.start();
			callHistory.addListener(proxyListener);
			callFeatures.addListener(proxyListener);
			listening = true;
		}
		// Runs on every call, not only the first. A non-empty history resumes the reservation and
		// dials the opened item, which must then exist; an empty one suspends it.
		if (callHistory.getCount() > 0) {
			detailController.resume();
			wrapper = findItem(openedChildName);
			detailController.setDialString(((DialItemData) wrapper.data).number);
		} else {
			detailController.suspend();
		}
	}
	
	protected final void onHide() {
		// While suspended is set, propertyChanged defers its work to onShow.
		suspended = true;
		getApplicationProxy().refreshArea(1);
		getApplicationProxy().refreshArea(2);
		if (listening) detailController.suspend();
	}

	protected final void onShow() {
		suspended = false;
		// A change received while hidden causes one full reload, which itself resumes or suspends
		// the reservation; otherwise only a listening view with a non-empty history resumes.
		if (pendingRefresh) {
			reloadItems();
		} else if ((listening) && (callHistory.getCount() > 0)) {
			detailController.resume();	
		}
	}

	/**
	 * The reservation's message subscriptions are routed through the application proxy.
	 */
	public final Proxy acquire(MessageFamily type, MessageSink2 callback) {
		return getApplicationProxy().listen(type, callback);
	}

	public final void release(Proxy key) {
		getApplicationProxy().unlisten(key);
	}

	/**
	 * Shared by all instances and loaded lazily in createListItem.
	 */
	static Class windowClass;

	/**
	 * Attempts to load the named class.
	 * @param name the name of the class to load.
	 * @return the class.
	 * @throws NoClassDefFoundError if the class cannot be found.
	 */
	static Class loadClass(String name) {
		// ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so callers
		// inside expressions need no try block.
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
