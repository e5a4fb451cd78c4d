package cip.l10n;

import app.io.FileUtil;
import cip.logger.LogLevel;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.StringProperty;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.tftp.ConfigTftpListener;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;
import cip.tftp.TftpClient;
import cip.util.ObjectFactory;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * Base for a locale that may need a file download before it can be used. Subclasses supply the
 * remote file name, the server locale, the item list and the file processing.
 */
public abstract class LocaleProperty extends Property
{
	// Possible states.
	static final int STATE_UNSET      = 0;
	static final int STATE_READY      = 1;
	static final int STATE_ERROR      = 2;
	static final int STATE_PENDING    = 3;
	static final int STATE_DOWNLOADING= 4;

	// The current state.
	private int state = STATE_UNSET;

	// Default locale information.
	static final LocaleKey DEFAULT_LOCALE = LocaleKey.UNASSIGNED;
	private LocaleKey locale = LocaleProperty.DEFAULT_LOCALE;

	// Keep references to encoding/language code properties for easy access.
	private final StringProperty charsetProperty;
	private final StringProperty languageProperty;

	// The handle to the current transfer.
	private TftpRegistration transferTask;
	private boolean transferPending = false;
	private boolean fileError;

	// The locale directory.
	private String localeDirectory;

	/**
	 * The locale field is already DEFAULT_LOCALE here, so newly registered charset and language
	 * properties start with the default values. Existing registrations are reused as they are.
	 */
	LocaleProperty(String charsetPropertyName, String languagePropertyName)
	{
		// Bind to the encoding property.
		if(Property.propertyExists(charsetPropertyName))
		{
			charsetProperty = (StringProperty)Property.getProperty(charsetPropertyName);
		}
		else
		{
			charsetProperty = new StringProperty(locale.language);
			Property.addProperty(charsetPropertyName, charsetProperty);
		}

		// Bind to the language code property.
		if(Property.propertyExists(languagePropertyName))
		{
			languageProperty = (StringProperty)Property.getProperty(languagePropertyName);
		}
		else
		{
			languageProperty = new StringProperty(locale.region);
			Property.addProperty(languagePropertyName, languageProperty);
		}
	}

	final int getState()
	{
		return state;
	}

	private void setState(int newState)
	{
		// Process the new state.
		state = newState;
		setPropertyChanged();
	}

	/**
	 * ERROR counts as ready so callers never wait on a failed download; the property has been
	 * reverted by then.
	 */
	public final boolean isReady()
	{
		return state == STATE_READY || state == STATE_ERROR;
	}

	final void bindTransfer(QueueManager qm)
	{
		LocaleUpdateListener tftpResponse = new LocaleUpdateListener(this);
		transferTask = (TftpRegistration)qm.createProxy(new ConfigTftpListener(tftpResponse), TftpResponseListener.defaultDescriptor);
	}

	/**
	 * Equal locales are ignored. Returning to the default goes to UNSET, and any other locale goes
	 * to PENDING. The state change is signalled before the charset and language properties are
	 * updated.
	 */
	public final void setLocale(LocaleKey newLocale)
	{
		if(!locale.equals(newLocale))
		{
			locale = newLocale;

			// See if we're reverting to the default or pending a download.
			if(locale.equals(DEFAULT_LOCALE))
			{
				setState(STATE_UNSET);
			}
			else
			{
				setState(STATE_PENDING);
			}

			// Update the properties.
			charsetProperty.setValue(newLocale.language);
			languageProperty.setValue(newLocale.region);
		}
	}

	final LocaleKey getLocale()
	{
		return locale;
	}

	public void readAttributes(DataInput input) throws IOException
	{
		// Reads charset then language code; this must stay in the same order as writeAttributes.
		locale = new LocaleKey(input.readUTF(), input.readUTF());
		charsetProperty.setValue(locale.language);
		languageProperty.setValue(locale.region);

		// A property restored from storage is considered ready.
		if(state == STATE_UNSET)
		{
			state = STATE_READY;
		}
	}

	public void writeAttributes(DataOutput output) throws IOException
	{
		output.writeUTF(locale.language);
		output.writeUTF(locale.region);
	}

	public final int getClassVersion()
	{
		return 2;
	}

	// Returns the registered item property, or creates a new one.
	protected LocaleItemProperty getLocaleItem(ToneEntry item)
	{
		LocaleItemProperty retVal;

		// Get an instance of the property.
		if(Property.propertyExists(item.name))
		{
			retVal = (LocaleItemProperty)Property.getProperty(item.name);
		}
		else
		{
			retVal = (LocaleItemProperty)ObjectFactory.createInstance(item.type, LocaleItemProperty.class);
		}

		return retVal;
	}

	private void downloadFile()
	{
		String sourceFile = getRemoteFileName();

		if(LocaleLog.isEnabled(LogLevel.DEBUG))
		{
			LocaleLog.logger.debug(getClass().getName(), "?", new StringBuffer().append("getFile--(" +
								 "remoteFileName:" + sourceFile + ")\n").toString());
		}

		TftpClient tftpClient = (TftpClient)SystemManager.getService(TftpClient.class).getInterface(TftpClient.class);
		// Set before the request is sent, so abortTransfer can cancel a transfer that is still in
		// flight.
		transferPending = true;
		tftpClient.requestFileOptional(getRemoteFileName(), getLocaleDirectory(), transferTask, false);
	}

	// Determines whether any locale item is missing, uses another locale or is not saved.
	final boolean needsUpdate()
	{
		// See if any of the locale item properties have changed.
		boolean retVal = false;
		ToneEntry[] itemList = getLocaleItems();
		for(int item = 0; item < itemList.length; ++item)
		{
			// See if the item hasn't been defined.
			if(!Property.propertyExists(itemList[item].name))
			{
				retVal = true;
			}
			else
			{
				LocaleItemProperty localeItem = getLocaleItem(itemList[item]);

				// See if the existing locale is different from the current locale.
				if(!localeItem.getLocale().equals(getLocale()))
				{
					retVal = true;
				}
				// See if the item needs to be saved.
				else if(!localeItem.isUpToDate())
				{
					retVal = true;
				}
			}
		}

		return retVal;
	}

	// Applies the server locale to all of the LocaleItemProperty's, or removes them if any of them falls back to its default.
	final boolean tryApply()
	{
		boolean allDefaults = false;
		ToneEntry[] itemList = getLocaleItems();
		for(int item = 0; item < itemList.length; ++item)
		{
			LocaleItemProperty localeItem = getLocaleItem(itemList[item]);

			// See if the default should be used.
			if(localeItem.installDefault())
			{
				allDefaults = true;
			}
			// Add the locale to the property manager.
			else if(!Property.propertyExists(itemList[item].name))
			{
				Property.addProperty(itemList[item].name, localeItem, true);
			}
		}

		for(int item = 0; item < itemList.length; ++item)
		{
			// Since the defaults will be used, delete all of the locale items.
			if(allDefaults)
			{
				// Remove the property.
				try
				{
					Property.removeProperty(itemList[item].name);
				}
				catch(NoSuchPropertyException e1)
				{
					// The property may already be gone.
				}
			}
			// This locale item should be used.
			else
			{
				getLocaleItem(itemList[item]).setLocale(getServerLocale());
				getLocaleItem(itemList[item]).commit();
			}
		}

		if(!allDefaults)
		{
			// Update the locale property.
			locale = getServerLocale();
			setState(LocaleProperty.STATE_READY);
			commit();
		}

		return allDefaults;
	}

	void abortTransfer()
	{
		// Cancels only a transfer this object started, then clears the flag so a second call does
		// nothing.
		if(transferPending)
		{
			((TftpClient)SystemManager.getService(TftpClient.class).getInterface(TftpClient.class)).cancelRequest(getRemoteFileName(), getLocaleDirectory(), transferTask);
			transferPending = false;
		}
	}

	final void requestDownload()
	{
		// Verify that the file needs to be downloaded.
		if(!getLocale().equals(LocaleKey.UNASSIGNED) && !getLocale().equals(getServerLocale()))
		{
			// Send the "getFile" request.
			fileError = false;

			// Download the file.
			setState(LocaleProperty.STATE_DOWNLOADING);
			downloadFile();
		}
	}

	private void onFileComplete(boolean error, String destFileName)
	{
		if(LocaleLog.isEnabled(LogLevel.DEBUG))
		{
			LocaleLog.logger.debug(getClass().getName(), "?", new StringBuffer().append("LocaleProperty::getFileComplete--(" +
								 "error:" + error + "destFileName:" + destFileName + ")\n").toString());
		}

    	// A transport error skips processing. Otherwise processDownloadedFile returns true on
    	// failure.
    	fileError = error ? true : processDownloadedFile(destFileName);

		// On failure the state becomes ERROR before revert. On success it becomes READY before
		// commit. The downloaded file is deleted either way.
		if(fileError)
		{
			if(LocaleLog.isEnabled(LogLevel.WARNING))
			{
				LocaleLog.logger.warning(getClass().getName(), "?", new StringBuffer().append("Unable to process LocaleProperty '" + getName() + "'").toString());
			}

			setState(LocaleProperty.STATE_ERROR);
			revert();
		}
		else
		{
			setState(LocaleProperty.STATE_READY);
			commit();
		}

		(new File(destFileName)).delete();
	}

	/**
	 * Looked up once and cached.
	 */
	private String getLocaleDirectory()
	{
		if(localeDirectory == null)
		{
			localeDirectory = FileUtil.scratchPath("L10N");
		}

		return localeDirectory;
	}

	static Class transferServiceClass;

	abstract boolean processDownloadedFile(String destFileName);

	abstract String getRemoteFileName();

	abstract LocaleKey getServerLocale();

	abstract ToneEntry[] getLocaleItems();

	/**
	 * Turns the checked exception into an error so the lookup can sit inside an expression.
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

	/**
	 * Returns the value assigned.
	 */
	static boolean setTransferPending(LocaleProperty property, boolean pending)
	{
		return property.transferPending = pending;
	}

	static void handleFileComplete(LocaleProperty property, boolean error, String destFileName)
	{
		property.onFileComplete(error, destFileName);
	}
}
