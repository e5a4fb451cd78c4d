package cip.callui;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallRecord2;
import cip.comp.ComponentContext2;
import cip.comp.ComponentHost;
import cip.dir.AbstractCallFeatureScreen;
import cip.dir.DialItemData;
import cip.go4.input.MaskedInputField;
import cip.go4.input.Option;
import app.ui.FeatureComponentWrapper;
import app.ui.FeatureType;
import app.ui.Features;
import cip.l10n.KateProperty;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.subscription.SubscriptionInfo;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import cip.text.KateKey;
import cip.util.DefaultItemList;

/** Model class for the dialer screen. */
public class DialerModel extends AbstractCallFeatureScreen implements TimerListener
	{
	///////////////////////////////////////////////////////////////////////////////
	// Constants.
	private static final int TIMEOUT_MS = 10000;
	private static final int MODE_PLACED = 0;
	private static final int MODE_DIRECTORY = 1;
	/**
	 * Upper bound on typed input, passed to the entry's Option.
	 */
	private static final int MAX_LENGTH = 32;

	//////////////////////////////////////////////////////////////////////////////
	// Instance variables.
	private Timer timer;
	private TimerListenerProxy inputSource;
	private FeatureComponentWrapper dialItem = null;

	private ObjectList placedCalls;

	static Class dialItemFactoryClass;
	static Class dialEntryFactoryClass;

	public DialerModel(
		String title,
		String subtitle,
		cip.comp.ComponentParent host,
		ComponentContext2 context,
		Feature nextEvent)
		{
		super(
			title,
			MessageCatalog.getMessage(763),
			subtitle,
			host,
			context,
			nextEvent);
		}

	protected Feature[] buildFeatures()
		{
		Feature[] features = super.buildFeatures();

		// set the value of the abbreviated dial feature based on the callagent settings
		boolean abbrEnabled =
			((BooleanProperty) SystemManager.getPropertyManager().getProperty(
				"device.callagent.abbreviateddial")).getValue();

		// Slot 2 is overwritten, so the superclass array must have at least three entries.
		if (abbrEnabled)
			{
			features[2] = Features.create(Features.ABBREVIATED, 8088);
			// The replacement follows the shared call-features setting, like the other list items.
			features[2].setEnabled(callFeaturesProperty.getValue());
			}

		return features;
		}

	///////////////////////////////////////////////////////////////////////////
	// FeatureListener callback method to receive feature transition events.
	public void featureChanged(Feature handle, int handleID)
		{
		// getData() must be non-null for this comparison.
		if (handle.getData().equals(Features.ABBREVIATED))
			{
			notifyParentModel(3145746, title);
			}
		else
			{
			super.featureChanged(handle, handleID);
			}

		// Any feature use, abbreviated or not, restarts the 10 s auto-removal timeout.
		timer.reset(TIMEOUT_MS);
		}

	///////////////////////////////////////////////////////////////////////////
	// Override AbstractFeatureScreen methods.
	/** On initialize, we register our queue sources and start a timer to auto-remove ourselves. */
	protected void onInitialize()
		{
		super.onInitialize();

		// The source is registered first because the timer posts through it.
		inputSource = (TimerListenerProxy) acquire(TimerListener.NO_OP_TYPE, new TimerListenerSink(this));
		timer = new Timer(inputSource, TIMEOUT_MS, 1, "DialerModel.initialize");
		super.status.setText(title);

		getApplicationProxy().setEnabled(true);

		// populate the list with the placed calls
		CallHistoryProperty chProp = null;

		try
			{
			chProp =
				(CallHistoryProperty) (SystemManager
					.getPropertyManager()
					.getProperty("device.calls.placed"));
			placedCalls = chProp.getUniqueCalls();
			}
		catch (PropertyException e)
			{
			// A failure is only logged; placedCalls keeps its previous value, or is empty if it had none.
			if (CallUiLog.isLevelEnabled(LogLevel.ERROR_LEVEL))
				CallUiLog.traceLogger.logError(getClass().getName(), "?", e.getMessage());
			if (placedCalls == null)
				placedCalls = new DefaultItemList();
			}

		updateList(MODE_PLACED);
		}

	/** On terminate, make sure that the next model doesn't get our timer. */
	protected void onTerminate()
		{
		super.onTerminate();

		// Stop the timer before unregistering the source it posts to.
		dialItem = null;
		timer.stop();
		release(inputSource);

		getApplicationProxy().setEnabled(false);
		}

	/** The call placed from the pad ends it: the call screen it is part of stays in front. */
	public void onCancel()
		{
		removeMe();
		}

	/** Treat expiration like a cancel gesture. */
	public void timerFired(cip.system.SystemTimer timer)
		{
		removeMe();
		}

	public void timerCanceled(cip.system.SystemTimer timer)
		{
		}

	/** When hidden, we're auto-removed from view. */
	public void onHide()
		{
		super.onHide();
		removeMe();
		}

	/** User has interacted ; reset auto-removal timeout. */
	protected void onDataChanged(KeyEvent key)
		{
		addKey(key);
		timer.reset(TIMEOUT_MS);
		}

	protected void onFeatureData(Object data, int handleID)
		{
		String str = ((MaskedInputField) data).getPreviewText();
		// Longer text means a digit was added. With title "55": "555" filters the current list
		// (MODE_DIRECTORY), while "5" rebuilds from placed calls.
		boolean append = str.length() > title.length();
		this.title = str;

		// The list is rebuilt only when the display text equals the raw text.
		if (((MaskedInputField) data).getName4().equals(str))
			{
			updateList(append ? MODE_DIRECTORY : MODE_PLACED);
			loadItems();
			}

		// This may show the selected list number rather than the typed text.
		super.status.setText(getDialString());
		reservation.setDialString(getDialString());
		}

	protected String getDialString()
		{
		String number = "";
		// Item 0 is the dial entry, which updateList always adds first.
		if (getListItemNumber(selectedKey) == 0)
			{
			// not navigated into the list
			number = this.title;
			}
		else
			{
			// use the currently selected number
			DialItemData doo = (DialItemData) ((FeatureComponentWrapper) getListItem(selectedKey)).data;
			number = doo.number;
			}
		return number;
		}

	/** How are we entering our digits? */
	private KateKey getInputMode()
		{
		InputModeProperty property = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
		
		if (!property.isDefaultMode())
			return KateProperty.ALPHA;
		else
			return KateProperty.TELEPHONE;
		
		}

	protected void attachChild(String key)
		{
		textEdited = true;
		selectedKey = key;
		super.status.setText(getDialString());
		reservation.setDialString(getDialString());
		timer.reset(TIMEOUT_MS);

		Feature[] features = getDynamicFeatures();

		// A null slot means no abbreviated feature is present, so there is nothing to toggle.
		if (features[2] != null)
			{
			// disallow select abbreviated num unless in dial mode
			if (getListItemNumber(selectedKey) == 0)
				features[2].setEnabled(callFeaturesProperty.getValue());
			else
				features[2].setEnabled(false);
			}

		setDynamicFeatures(features);
		}

	////////////////////////////////////////////////////////////////////////////
	// Private helper methods.
	private void updateList(int mode)
		{
		ObjectList source = null;
		DefaultItemList copy = new DefaultItemList();

		if (MODE_PLACED == mode)
			source = placedCalls;
		else
			{
			source = group.items;
			}

		// Add the dial entry first.
		if (dialItem == null)
			{
			// The dial entry is built once and reused until onTerminate clears it.
			dialItem =
				new FeatureComponentWrapper(
					0,
					"",
					new Option("", "", getInputMode(), title, false, MAX_LENGTH),
					dialEntryFactoryClass == null ? (dialEntryFactoryClass = classForName("cip.go4.input.TextItemFactory")) : dialEntryFactoryClass,
					"???",
					componentContext,
					2080,
					0);
			dialItem.getFeature().setEnabled(callFeaturesProperty.getValue());
			}

		copy.add(dialItem);

		// Walk over all numbers in the source -- not the copy.
		ElementCursor iter = source.iterator();
		// In directory mode the previous list starts with the dial entry, which copy already holds.
		if (mode != MODE_PLACED && iter.hasNext())
			iter.next();
		// Walks the previous list to reuse its wrappers; its first entry is the dial item and is
		// skipped.
		ElementCursor citer = group.items.iterator(); // the copy

		FeatureComponentWrapper e = null;
		if (citer.hasNext())
			{
			citer.next(); // skip the first entry
			if (citer.hasNext())
				e = (FeatureComponentWrapper) citer.next();
			}

		while (iter.hasNext())
			{
			FeatureComponentWrapper addItem = null;

			if (mode == MODE_PLACED)
				{
				CallRecord2 rec = (CallRecord2) iter.next();
				String title =
					rec.getFirstLabel()
						+ " "
						+ (rec.getFirstName());
				String number = rec.getFirstLabel();
				
				// Prefix match on the typed text; an empty title matches every record.
				if (number.startsWith(this.title))
					{
					// Reuse the previous wrapper when the next previous entry has the same number,
					// so unchanged rows keep their objects. Matching runs in order only.
					if (e == null || !((DialItemData) e.getFeature().getData()).number.equals(number))
						{
						addItem =
						new FeatureComponentWrapper(
						FeatureType.DEFAULT.getId(),
						title,
						new DialItemData(number, "", new SubscriptionInfo(rec.getCallerId(), rec.getFirstLabel())),
						dialItemFactoryClass == null ? (dialItemFactoryClass = classForName("cip.dir.DialItemFactory")) : dialItemFactoryClass,
						"???",
						componentContext,
						2066,
						0);

						addItem.getFeature().setEnabled(callFeaturesProperty.getValue());
						}
					else
						{
						addItem = e;
						if (citer.hasNext())
							e = (FeatureComponentWrapper) citer.next();
						else
							e = null;
						}
					}
				}
			else
				{
				addItem = (FeatureComponentWrapper) iter.next();
				// Here title is the field, because the local from the placed branch is out of
				// scope. Non-matching items are detached and dropped.
				if (!addItem.feature.getLabel().startsWith(title))
					{
					addItem.onDetach();
					addItem = null;
					}
				}

			if (addItem != null)
				{
				copy.add(addItem);
				}
			}

		// The new list always starts with the dial entry, followed by the matches in source order.
		group.items = copy;
		}

	public void onPressed()
		{
		removeMe();
		}

	public void showErrorAndGoHome()
		{
		String text = MessageCatalog.getMessage(532);

		// The message is shown for 3000 ms while the screen removes itself.
		getApplicationProxy().showMessage(text, 3000, 0);

		removeMe();
		}

	/*
	 * Ensure that updates are not pushed if we are deactivated (the component model's hook; the
	 * page's onDeactivate is a step of its end, on to onTerminate).
	 */
	protected final void onInteractionDisabled()
		{
		deferUserInteraction();
		}

	static Class classForName(String name)
		{
		try
			{
			return Class.forName(name);
			}
		catch (java.lang.ClassNotFoundException e)
			{
			throw new NoClassDefFoundError(e.getMessage());
			}
		}
		/** Keys typed on the dialer reach onDataChanged (the component model's key hook). */
	protected void onMessageSent(KeyEvent key)
		{
		onDataChanged(key);
		}
	}
