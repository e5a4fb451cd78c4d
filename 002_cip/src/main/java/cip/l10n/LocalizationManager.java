/*
 * Sets up and tears down localization for the module through the ModuleBase lifecycle hooks.
 * onPreload makes sure the charset and language-code string properties exist, fetches or creates
 * the user and network locale properties, applies or unregisters each one, records its state and
 * binds its TFTP transfer. It then loads the message catalog and registers a queued status
 * listener with the SystemControl service. onLoad subscribes one queued property listener to four
 * property names, and onUnload undoes those subscriptions and the status listener. The static
 * accessors let LocalizationStatusListener and LocalizationPropertyListener, which are built with
 * this manager, read and update its private state and status message.
 */
package cip.l10n;

import app.AppEntry;
import app.TaskBarModel;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.system.ReservationStatusNotifier;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import cip.system.SystemControl;
import cip.util.TimeFormat;

public final class LocalizationManager extends ModuleBase
{
	// Locale property.
	private UserLocaleProperty userLocale;
	private NetworkLocaleProperty networkLocale;
	/**
	 * Created in onLoad and released in onUnload; this single proxy is registered under all four
	 * watched property names.
	 */
	private IPropertyListener$Proxy propertyListener;

	// A reference to a status message in case we need to update it.
	private AppEntry statusMessage = null;
	/**
	 * Fetched lazily by getStatusDisplay, so code must go through that method rather than reading
	 * this field.
	 */
	private TaskBarModel statusDisplay = null;

	// Whether an update is pending.
	private boolean pendingUpdate = false;

	// Keep a reference to the device configuration status.
	private int userState;
	/**
	 * These hold each locale property's state as captured in onPreload; afterwards they change
	 * only through setUserState and setNetworkState.
	 */
	private int networkState;

	// A flag to indicate if the user locale property changed.
	private boolean userLocaleChanged = false;

	// Handle to Fetch callback
	private ReservationStatusNotifier localeTask;
	private SystemControl localeService;
	/**
	 * Built with the field initializer, so it exists before onPreload wraps it in a StatusSink
	 * proxy.
	 */
	private StatusListener localeCallback = new LocalizationStatusListener(this);

	// Preload any resources.
	protected boolean onPreload()
	{
		// All setup runs only when the base preload succeeded, and the base result is returned
		// unchanged.
		boolean retVal = super.onPreload();

		if(retVal)
		{
			LocalizationLog.traceControl.addDebugSetting(LocalizationLog.logContext, LocalizationLog.logSink);

			PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

			// Retrieve the char encoding property.
			Property charEncoding;
			// A missing charset property is created with "ASCII"; an existing one keeps its stored
			// value.
			if(!propertyManager.propertyExists("device.settings.config.localization.userlocale.charset"))
			{
				charEncoding = new StringProperty("ASCII");
				propertyManager.addProperty(charEncoding, "device.settings.config.localization.userlocale.charset", true);
			}
			else
			{
				charEncoding = propertyManager.getProperty("device.settings.config.localization.userlocale.charset");
			}

			// Retrieve the language code property.
			Property languageCode;
			if(!propertyManager.propertyExists("device.settings.config.localization.userlocale.languagecode"))
			{
				// A missing language-code property is created with "en".
				languageCode = new StringProperty("en");
				propertyManager.addProperty(languageCode, "device.settings.config.localization.userlocale.languagecode", true);
			}
			else
			{
				languageCode = propertyManager.getProperty("device.settings.config.localization.userlocale.languagecode");
			}

			// Roll any old user locale property to a new one.
			boolean propertyExists = propertyManager.propertyExists("device.settings.config.localization.userlocale");
			// This flag is reused below to decide between adding the new property and removing the
			// stored one.
			if(!propertyExists)
			{
				userLocale = new UserLocaleProperty();
			}
			else
			{
				userLocale = (UserLocaleProperty)propertyManager.getProperty("device.settings.config.localization.userlocale");
			}

			// Verify the properties match the new language and encoding.
			userLocale.setUserProperty(charEncoding);
			userLocale.setNetworkProperty(languageCode);

			// See if this property should be scheduled for commit.
			if(userLocale.getState() == LocaleProperty.STATE_UNSET || userLocale.needsUpdate())
			{
				// Register the property if the locale was applied.
				if(!userLocale.tryApply())
				{
					// tryApply returns false when every locale item took the server locale; the
					// property is registered only if it was not already stored.
					if(!propertyExists)
					{
						propertyManager.addProperty(userLocale, "device.settings.config.localization.userlocale", true);
					}
				}
				// Remove the property otherwise.
				else if(propertyExists)
				{
					// tryApply returned true, meaning at least one item fell back to its default,
					// so a stored property is removed.
					propertyManager.removeProperty(userLocale);
				}
			}

			// Keep a reference to the status of the property.
			userState = userLocale.getState();
			// bindTransfer must run before any download request, because the transfer registration
			// it creates is passed to the TFTP client.
			userLocale.bindTransfer(getQueueManager());

			// Roll any old network locale property to a new one.
			propertyExists = propertyManager.propertyExists("device.settings.config.localization.networklocale");
			if(!propertyExists)
			{
				networkLocale = new NetworkLocaleProperty();
			}
			else
			{
				networkLocale = (NetworkLocaleProperty)propertyManager.getProperty("device.settings.config.localization.networklocale");
			}

			// See if this property should be scheduled for commit.
			if(networkLocale.getState() == LocaleProperty.STATE_UNSET || networkLocale.needsUpdate())
			{
				// Register the property if the locale was applied.
				if(!networkLocale.tryApply())
				{
					// Same rule as the user locale: register only when the locale was applied and
					// the property was not already stored.
					if(!propertyExists)
					{
						propertyManager.addProperty(networkLocale, "device.settings.config.localization.networklocale", true);
					}
				}
				// Remove the property otherwise.
				else if(propertyExists)
				{
					propertyManager.removeProperty(networkLocale);
				}
			}

			// Keep a reference to the status of the property.
			networkState = networkLocale.getState();
			networkLocale.bindTransfer(getQueueManager());

			// Load the message catalog.
			MessageCatalog.load();

			localeService = (SystemControl)SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
			// The status listener is reached through a queue-manager proxy, and onUnload removes
			// and releases this same proxy.
			localeTask = (ReservationStatusNotifier)getQueueManager().createProxy(new StatusSink(localeCallback), StatusListener.TYPE);
			localeService.addStatusListener(localeTask);
		}

		return retVal;
	}

	// Listen for locale changes.
	protected boolean onLoad()
	{
		boolean retVal = super.onLoad();

		// Subscribe to locale and network changes.
		if(retVal)
		{
			IPropertyListener listener = new LocalizationPropertyListener(this);
			// Property change callbacks go through a queue-manager proxy that wraps the listener
			// in a dispatcher.
			propertyListener = (IPropertyListener$Proxy)getQueueManager().createProxy(new IPropertyListener$Dispatcher(listener), IPropertyListener.FAMILY);
			PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
			propertyManager.addListener(propertyListener, "device.settings.config.localization.userlocale");
			propertyManager.addListener(propertyListener, "device.settings.config.localization.networklocale");
			// Besides the locale properties, the listener also watches this network property.
			propertyManager.addListener(propertyListener, "device.settings.network.ipvalid2");
			propertyManager.addListener(propertyListener, "device.settings.config.localization.userlocale.charset");

			LocaleStrings tzLookup = new LocaleStrings();
			// TimeFormat is given a LocaleStrings lookup only after the subscriptions succeed.
			TimeFormat.setStrings(tzLookup);
		}

		return retVal;
	}

	protected void onUnload()
	{
		PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
		try
		{
			// Each removal has its own try block, so a PropertyException on one name does not skip
			// the others; failures are only logged at debug level.
			propertyManager.removeListener(propertyListener, "device.settings.network.ipvalid2");
		}
		catch(PropertyException unsupportedOperationException)
		{
			if(LocaleLog.isEnabled(LogLevel.DEBUG))
			{
				LocaleLog.logger.debug(getClass().getName(), "?", unsupportedOperationException.toString());
			}
		}
		try
		{
			propertyManager.removeListener(propertyListener, "device.settings.config.localization.userlocale");
		}
		catch(PropertyException unsupportedOperationException)
		{
			if(LocaleLog.isEnabled(LogLevel.DEBUG))
			{
				LocaleLog.logger.debug(getClass().getName(), "?", unsupportedOperationException.toString());
			}
		}
		try
		{
			propertyManager.removeListener(propertyListener, "device.settings.config.localization.networklocale");
		}
		catch(PropertyException unsupportedOperationException)
		{
			if(LocaleLog.isEnabled(LogLevel.DEBUG))
			{
				LocaleLog.logger.debug(getClass().getName(), "?", unsupportedOperationException.toString());
			}
		}

		try
		{
			propertyManager.removeListener(propertyListener, "device.settings.config.localization.userlocale.charset");
		}
		catch(PropertyException unsupportedOperationException)
		{
			if(LocaleLog.isEnabled(LogLevel.DEBUG))
			{
				LocaleLog.logger.debug(getClass().getName(), "?", unsupportedOperationException.toString());
			}
		}

		// The proxy is released only after it has been removed from all four property names.
		getQueueManager().releaseProxy(propertyListener);

		// The status listener is unregistered before its proxy is released, undoing the onPreload
		// order.
		localeService.removeStatusListener(localeTask);
		getQueueManager().releaseProxy(localeTask);

		// Unload the message catalog.
		MessageCatalog.unload();

		// The base unload runs last, after all local teardown.
		super.onUnload();
	}

	// Display the status message.
	private void showLocaleStatus()
	{
		// Clearing first matters, because displayMessage does nothing while another message is
		// shown.
		clearStatusMessage();
		// A nonzero duration (2000) makes displayMessage use addDelayedEntry; catalog entry 607 is
		// also logged to the status messages property.
		displayMessage(MessageCatalog.getPhrase(607), 0, 0, 2000);

		((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).logStatus(MessageCatalog.getString(607));
	}

	// Determines if there is a status message on the display.
	private boolean hasStatusMessage()
	{
		return statusMessage != null;
	}

	private void clearStatusMessage()
	{
		if(hasStatusMessage())
		{
			// Removes the entry from the task bar and forgets it, so the next displayMessage call
			// can show a new one.
			getStatusDisplay().removeEntry(statusMessage);
			statusMessage = null;
		}
	}

	/**
	 * Shows at most one message at a time: a call made while a message is held is ignored. A
	 * duration of 0 adds the entry at once, and any other value goes through addDelayedEntry with
	 * that duration.
	 */
	private void displayMessage(String message, int scrollRate, int margin, int duration)
	{
		// See if there is a message already displayed.
		if(!hasStatusMessage())
		{
			// Create the StatusMessage
			statusMessage = new AppEntry(message, scrollRate, margin);
			if(duration == 0)
			{
				getStatusDisplay().addEntry(statusMessage);
			}
			else
			{
				getStatusDisplay().addDelayedEntry(statusMessage, duration);
			}
		}
	}

	private TaskBarModel getStatusDisplay()
	{
		if(statusDisplay == null)
		{
			// The TaskBarModel service is looked up once and cached in statusDisplay.
			statusDisplay = (TaskBarModel)SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class)
;
		}

		return statusDisplay;
	}

	static Class statusDisplayClass;

	static Class localeServiceClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that carries the same
	 * message.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	static int getUserState(LocalizationManager manager)
	{
		return manager.userState;
	}

	static UserLocaleProperty getUserLocale(LocalizationManager manager)
	{
		return manager.userLocale;
	}

	static boolean isPendingUpdate(LocalizationManager manager)
	{
		return manager.pendingUpdate;
	}

	static void showMessage(LocalizationManager manager, String message, int scrollRate, int margin, int duration)
	{
		manager.displayMessage(message, scrollRate, margin, duration);
	}

	static boolean isUserLocaleChanged(LocalizationManager manager)
	{
		return manager.userLocaleChanged;
	}

	/**
	 * Each setter returns the value it stored, so callers can use the call inside an expression.
	 */
	static int setUserState(LocalizationManager manager, int state)
	{
		manager.userState = state;
		return state;
	}

	static boolean setUserLocaleChanged(LocalizationManager manager, boolean changed)
	{
		manager.userLocaleChanged = changed;
		return changed;
	}

	static void showStatus(LocalizationManager manager)
	{
		manager.showLocaleStatus();
	}

	static int getNetworkState(LocalizationManager manager)
	{
		return manager.networkState;
	}

	static NetworkLocaleProperty getNetworkLocale(LocalizationManager manager)
	{
		return manager.networkLocale;
	}

	static int setNetworkState(LocalizationManager manager, int state)
	{
		manager.networkState = state;
		return state;
	}

	static boolean setPendingUpdate(LocalizationManager manager, boolean pending)
	{
		manager.pendingUpdate = pending;
		return pending;
	}

	/**
	 * Lets the listener classes remove the current status message, which frees the slot for the
	 * next one.
	 */
	static void clearStatus(LocalizationManager manager)
	{
		manager.clearStatusMessage();
	}
}
