package cip.setg;

import cip.http.HttpClientResponse;
import app.io.FileUtil;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.service.Url;
import cip.service.XsiRequestor;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * This class is responsible for obtaining the
 * background image and icon of the desktop.
 *
 */
public class BackgroundImageLoader extends PersonalizationHandler 
{
	/** Object that stores background image and icon and sets 
	 * them to the system */
	DesktopProperty desktopProperty = null;
	
	/** Background image URL*/
	private String imageFileName = null;
	
	/** Icon URL */
	private String iconFileName = null;
	
	/** Indicates whether image is loaded*/
	private boolean imageLoaded = false;
	
	
	/**
	 * Creates the handler for background image
	 *
	 * @param aDocument the document to be processed.
	 * @param aPush the Push request being processed.
	 * @param service the requestor used for the downloads.
	 */
	public BackgroundImageLoader(XmlDocument aDocument, 
					PendingRequest aPush, XsiRequestor service)
	{
		super(aDocument, aPush, service);

		// The inherited document must be an XmlSetBackground or this cast throws.
		XmlSetBackgroundElement setBackElem = 
			((XmlSetBackground)document).getBackground();
		
		imageFileName = setBackElem.getImageFileName();
		iconFileName = setBackElem.getIconFileName();
		// Called last in the constructor, so both file names are set before the first request goes
		// out.
		initProperties();
	}
	

	/**
	 * Initializes properties, sets the listener and
	 * requests the image
	 */
	protected void initProperties()
	{
		desktopProperty = (DesktopProperty)
						SystemManager.getInstance()
										.getProperty("device.settings.desktop");
		
		// The listener is set before send so the response reaches onResponse. Only the image is
		// requested here; the icon is requested after the image arrives.
		serviceRegistry = XsiRequestor.getInstance(100);
		serviceRegistry.setListener(this);
		
		Url imageUrl = new Url(imageFileName);
		
		serviceRegistry.send(imageUrl);
		
	}
	
	/**
	 * Callback method that is called when HTTPClient
	 * recieved a response to the request
	 * @param result HTTP response object    
	 */
	public void onResponse(HttpClientResponse result)
	{
		// The image and icon responses share this callback. imageLoaded tells them apart: the
		// first successful response is taken as the image, the second as the icon.
		if (result.getType() == 200)
		{
			if (SettingsLogger.isLoggable(LogLevel.INFO))
			{
				SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?",
					"SetBG:  Response is ok");
			}
			
		
			// An invalid image ends handling without saving a file or reporting success from here.
			if (!validateImage(pushService, result.getResultPath()))
			{
				finish();
			}
			else
			{
				if (SettingsLogger.isLoggable(LogLevel.INFO))
				{
					SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?",
						"SetBG:  Image is valid" + result.getResultPath());
				}
				
				if (!imageLoaded)
				{
					imageLoaded = true;
					// The URL is replaced by the local copy's path, so after this point the field
					// holds a file path.
					imageFileName = saveImageToFile(result.getResultPath());
					if (imageFileName == null)
					{
						finish();
						return;
					}
					
					//we now have the image, lets retrieve the URL 
					//specified by the icon attribute
					
					Url iconUrl = new Url(iconFileName);
					
					serviceRegistry.send(iconUrl);
				}
				else
				{
					iconFileName = saveImageToFile(result.getResultPath());
					if (iconFileName == null)
					{
						finish();
						return;
					}
					
					if (SettingsLogger.isLoggable(LogLevel.INFO))
					{
						SettingsLogger.eventLoggerInterface.logDebug(getClass().getName(), "?",
										"SetBG:  Before setFilename() image " + imageFileName +
							" icon " + iconFileName);
					}
					
					//now we have to set the image and the icon
					
					desktopProperty.setImageVersion(2);
					// The desktop is updated only once both local copies exist; until then nothing
					// is applied.
					desktopProperty.setImages("Desktop", imageFileName, iconFileName, true);
					
					pushService.addItemResult("", "Success", 0);
					
					finish();
				}
			}
		}
		else
		{
			// Any status other than 200, for either request, reports InvalidURL with 400 and
			// finishes, so a failed icon leaves the image unapplied.
			reportError("InvalidURL", 
			result.getUrl() + " " + result.getType(), HttpURLConnection.HTTP_BAD_REQUEST);
			finish();
		}
	}
	
	
	/**
	 * Copies the received image to a new local file.
	 * @param filePath path for the received file
	 * @return path to the local file with the image, or null if the copy fails
	 */
	private String saveImageToFile(String filePath)
	{
		// If the copy fails the exception is logged and null is returned.
		String localName = FileUtil.tempFlashName();
		
		try
		{
			FileUtil.copyFile(filePath, localName);
		}
		catch (IOException e)
		  {
			if (SettingsLogger.isLoggable(LogLevel.ERROR))
			{
				SettingsLogger.eventLoggerInterface.logException(e);
		  }
			return null;
		}
		
		return localName;
	}

}
