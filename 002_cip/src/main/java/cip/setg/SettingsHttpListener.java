package cip.setg;

import cip.comp.AbstractComponent;
import cip.comp.ComponentFeature;
import app.ui.FeatureComponentWrapper;
import cip.http.HttpClientResponse;
import cip.http.HttpListener;
import cip.l10n.MessageCatalog;

import java.net.HttpURLConnection;

/**
 * HttpListener for the settings application
 *
 */
class SettingsHttpListener implements HttpListener
{
	/**
	 * Settings application in which listener works
	 */
	private final Settings m_aSettingsApp;
	
	/**
	 * Creates http listener for the application
	 * @param aApplication application in which listener works
	 */
	SettingsHttpListener(Settings aApplication)
	{
		m_aSettingsApp = aApplication;
	}
			
	/**
	 * Method called when Http error occurs
	 *
	 * @param error error type
	 * @see HttpListener#onError(int)
	 */
    public void onError(int error)
    {
    	// Transport errors are reported as InvalidURL with 400; the error code appears only in the
    	// message text.
    	PersonalizationHandler.reportErrorTo(
    	    Settings.getPushHandler(m_aSettingsApp), "InvalidURL", 
    	    "Reason is " + error, HttpURLConnection.HTTP_BAD_REQUEST);
    }

	/**
	 * Method called when Http library completed the request.
	 * A valid image is reported as success and shown as a
	 * preview; other status codes are reported as errors.
	 */
    public void onResponse(HttpClientResponse result)
    {
		if (result.getType() == 200)
		{			
			// Only a 200 response with a valid image goes further. If validation fails, this
			// method does nothing more.
			if(PersonalizationHandler.validateImage(Settings.getPushHandler(
													m_aSettingsApp), result.getResultPath()))
			{
				Settings.getPushHandler(m_aSettingsApp).addItemResult("", 
                                        "Success", 0);
				
				// While inactive, a menu item is added to the model and the app is raised. The
				// preview factory class is loaded by name once and cached in
				// Settings.previewClass.
				if(!m_aSettingsApp.isActive())
				{
					Settings.getModel(m_aSettingsApp).addItem(
							new FeatureComponentWrapper(MessageCatalog.getString(697),
								new PushSettings(null,
												null, 
													result.getResultPath()),
											Settings.previewClass != null ?
												Settings.previewClass : (Settings.previewClass =
													Settings.loadClass("cip.setg.PreviewItemFactory")),
													"", ModelFactory.INSTANCE,
														0 ));
					m_aSettingsApp.raise();
				}
				else
				{
					// While active, the preview screen is built directly and added to the current
					// view, and the app is raised only if it lacks focus.
					PreviewItemFactory previewFactory = new PreviewItemFactory();
					
					Settings.getView(m_aSettingsApp).children.add(
						previewFactory.createScreen(new PushSettings(null,
										null, result.getResultPath()), 
												MessageCatalog.getString(697),
										Settings.getView(m_aSettingsApp).getApplicationProxy(),
											new ComponentFeature("",true,0,null,0)));
					
					if(!m_aSettingsApp.isInFocus())
						m_aSettingsApp.raise();
				}
			}
		}
		else
		{
			PersonalizationHandler.reportErrorTo(Settings.getPushHandler(
					m_aSettingsApp), "InvalidURL", 
					result.getUrl()  + " - Http Error code : " 
						+ result.getType(), 
					HttpURLConnection.HTTP_BAD_REQUEST);
		}
	}
	

	/**
	 * Method called if recieved response status code is 401
	 * @param result the received HTTP response  
	 */
    public void onUnauthorized(HttpClientResponse result)
	{
    	// A 401 is reported with HTTP_UNAUTHORIZED instead of 400, so the requester can tell the
    	// two failures apart.
    	PersonalizationHandler.reportErrorTo(Settings.getPushHandler(
    		m_aSettingsApp), "InvalidURL", 
    		result.getUrl() + " - Http Error code : " 
    		+ result.getType(), HttpURLConnection.HTTP_UNAUTHORIZED);
	}

	/**
	 * Not implemented.
	 */
    public void onCancelled()
	{
	}

}
