package cip.service;

import cip.app.Feature;
import app.AppUri;
import cip.http.HttpClientResponse;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.NotifyUri;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlStatusFileObject;
import cip.xsi.XmlStatusObject;

import java.util.List;
import java.util.ListIterator;

/**
 * An adapter layer for the behaviour that is common to XSI screens.
 * Screen adapters inherit from this one to get the default responses.
 *
 * <p> 
 */
class XsiResponseAdapter extends XsiResponse
    {
    
  
    
        /**
        * Create a responseHandler from a response.
        * @param requestor the requestor that retrieved the response
        * @param response the response we are going to handle
        * @param displayable the parsed displayable object
        */
        XsiResponseAdapter(XsiRequestor requestor,
                                   HttpClientResponse response,
                                   XmlDisplayableObject displayable)
        {
            super(requestor, response, displayable);
        }
        /**
       	* Clears the screen by scheduling a redirect.
        */
        void clear()
        {
        	       	
        	scheduleRedirect();
        }
        
        void refresh()
        {
            super.refresh();
        }

        /**
        * Handle user actions upon notification of a new
        * selection event.
        */
        void featureInvoked(Feature feature, int flags)
        {
            super.featureInvoked(feature, flags);
        }
        //constant declaration for the external application event types
    	public static final int EVENT_FOCUS_LOST = 0;
    	public static final int EVENT_FOCUS_GAINED = 1;
    	public static final int EVENT_MINIMIZED = 2;
    	public static final int EVENT_CLOSED = 3;
    	
    	// Runs the event handler macro of the displayable for the given event type
    	protected final void onKeyPressed(int keyPressMode)
    	{
    		String appId = null;
    		
    		if(displayable == null || 
    				displayable instanceof XmlStatusObject || displayable instanceof XmlStatusFileObject)
    		{
    			return;
    		}
    		
    		String uriHandler = null;
    		
    		switch(keyPressMode)
    		{
    			case EVENT_FOCUS_LOST:
    				displayable.setAppFocusGained(false);
    				uriHandler = displayable.getOnAppFocusLost();
    				break;
    				
    			case EVENT_FOCUS_GAINED:
    				displayable.setAppFocusGained(true);
    				uriHandler = displayable.getOnAppFocusGained();
    				break;
    				
    			case EVENT_MINIMIZED:
    				displayable.setAppFocusGained(false);
    				uriHandler = displayable.getOnAppMinimized();
    				break;
    				
    			case EVENT_CLOSED:
    				displayable.setAppFocusGained(false);
    				uriHandler = displayable.getOnAppClosed();
    				break;
    				
    			default:
    				if (Log.isLevelEnabled(LogLevel.WARN))
    	    		{
    					Log.logger.warn(getClass().getName(), "?",
    							new StringBuffer(
								"XsiResponseAdapter::onExternalAppEventHandler--(Cannot Handle UnknownEvent:")
    							.append(keyPressMode)
								.append(")\n")
								.toString()
								);
    	    		}       		    		

					return;
    		}
    		
			appId = displayable.getAppId();
    		
    		// An empty handler means nothing is configured, which is logged only at debug level.
    		if(uriHandler.equals(""))
        	{
				if(Log.isLevelEnabled(LogLevel.DEBUG))
                {
                    Log.logger.debug(getClass().getName(), "?",
                    		new StringBuffer(
                    		"XsiResponseAdapter::onExternalAppEventHandler--(Event handler (appId:")
        					.append(appId)
        					.append(",eventType:")
        					.append(keyPressMode)
							.append(")contains Empty Macro")
							.append(")\n")
							.toString()
							);
                }
				return;
        	}
    		
    		//Use MacroParser to handle the URI string
    		MacroParser parser = new MacroParser(uriHandler);
    		// An invalid macro stops the whole handler, so none of its URIs run.
    		if (!parser.isValid())
	    	{
	    		if (Log.isLevelEnabled(LogLevel.WARN))
	    		{
	    			Log.logger.warn(getClass().getName(), "?",
	    					new StringBuffer(
							"XsiResponseAdapter::onExternalAppEventHandler--(Event handler (appId:")
	    					.append(appId)
	    					.append(",eventType:")
	    					.append(keyPressMode)
	    					.append(")contains Invalid Macro--")
							.append(uriHandler)	    					
	    					.append("),WILL NOT EXECUTE)\n")
							.toString()
							);
	    		} 
	    		return;
	    	}
    		
    		if (Log.isLevelEnabled(LogLevel.INFO))
    		{
	    		Log.logger.info(getClass().getName(), "?",
	    				new StringBuffer(
						"XsiResponseAdapter::onExternalAppEventHandler--(Executing(appId:")
	    				.append(appId)
	    				.append(",eventType:")
	    				.append(keyPressMode)
                                .append(",macro:")
                                .append(uriHandler)
	    				.append(",Name:")
	    				.append(getCurrentUrl())
	    				.append(",Label:")
                                .append(getDefaultTitle())
	    				.append(",thread:")
	    				.append(Thread.currentThread().getName())
	    				.append("))\n")
						.toString()
						);
			}
    		
    		
    		//Get the list of URIs from MacroParser 
    		List uriList = parser.getUris();
    		//Walk the URIs one by one
    		String uri = null;
    		ListIterator listIterator = uriList.listIterator();
    		
    		// URIs run in macro order. Invalid App: URIs and App: URIs with priority 0 are
    		// skipped, and HTTP URIs are skipped for the close event and otherwise navigated to.
    		// Every other URI, rewritten Notify: URIs included, goes to UriRegistry.dispatch.
    		while(listIterator.hasNext())
		    	{
    			uri = (String)(listIterator.next());
    			if(uri.startsWith("App:"))
    			{
    				if (!(isAppUriValid(uri)))
    					continue;
    			}
    			
    			else if(uri.startsWith("http:") || uri.startsWith("https:")) 
	    		{
    				//HTTP URLs are not executed for the close event
    				if( keyPressMode == EVENT_CLOSED )
    				{
    					if (Log.isLevelEnabled(LogLevel.WARN))
		           		{
		           			Log.logger.warn(getClass().getName(), "?",
		           					new StringBuffer(
		           							"XsiResponseAdapter::onExternalAppEventHandler--(Close handler for (appId:")
		           					.append(appId)
		           					.append(")")
									.append(" CANNOT contain HTTP URLs--(")
									.append("uri:")
									.append(uri)
		           					.append("),WILL NOT EXECUTE)\n")
									.toString()
									);
		           		}
    					continue;
    				}
	    			// After navigating, the URI is not passed to UriRegistry.dispatch
	    			// below.
	    			navigateTo(uri);
	    			continue;
	    		}
    			else if(uri.startsWith("Notify:"))
	    		{
	    				NotifyUri notifyUri = new NotifyUri(uri);
	
	    				if(!notifyUri.isValid())
	    				{
	    					if (Log.isLevelEnabled(LogLevel.WARN))
	    		            {
	    		                Log.logger.warn(getClass().getName(),"?",
	    		                		new StringBuffer(
	    				    					"XsiResponseAdapter::onExternalAppEventHandler--((appId:")
										.append(appId)
										.append(",eventType:")
										.append(keyPressMode)
	    				    					.append(",uri:")
	    				            			.append(uri)
										.append(")NotifyUri Parse Error--")
										.append(uri)
										.append(",WILL NOT EXECUTE)\n")
										.toString()
										);
	    		            }
	    					continue;
	    				}
	
	                    // Only an empty body is replaced by the generated event element. A body
	                    // given in the URI is sent unchanged.
	                    if(notifyUri.getBody().equals(""))
	                    {
		                    String level;
		                    //Fill in the application event when the URI carries none
		                    level = buildEventNotification(keyPressMode);
		                    notifyUri.setBody(level);
	                   }
	
	                   // Rebuilt so the body filled in above is part of the dispatched URI.
	                   uri = notifyUri.toUri();
	    		}
			//Dispatch the URI to UriRegistry
			UriRegistry.dispatch(uri);
    		}
    	}
    	
    	//Checks that an App: URI parses and has a non-zero priority
    	private final boolean isAppUriValid(String uri)
		{
			AppUri appUri = new AppUri(uri);
			if(!appUri.isValid())
			{
				if(Log.isLevelEnabled(LogLevel.WARN))
		        {
		        	Log.logger.warn(getClass().getName(),	"?",
		        			new StringBuffer(
									"XsiResponseAdapter::isAppUriValid--(AppUri Parse Error-(uri:")
		            					.append(uri)
										.append(")\n")
										.toString()
										);
		        }
		        return false;
			}
	        int priority = appUri.getPriority();
	        if(priority == 0 )
	        {
	        	if(Log.isLevelEnabled(LogLevel.WARN))
		           {
		                Log.logger.warn(getClass().getName(), "?",
		                		new StringBuffer(
		                		"XsiResponseAdapter::isAppUriValid--(uri:")
				            	.append(uri)
								.append(",priority:")
								.append(priority)
				            	.append(")specified in EventHandler")
								.append(",WILL NOT EXECUTE, skipping!!")
								.append(")\n")
								.toString()
								);
		           }
	        	return false;
	        }
	       
	        return true;
		}
        
    	//Builds the notifyApplicationEvent element for the event type
    	private final String buildEventNotification(int keyPressMode)
		{
    		
    		StringBuffer temp = new StringBuffer(
    		"<notifyApplicationEvent appId=\"");
    		temp.append(displayable.getAppId());
    		switch(keyPressMode)
    		{
    		case EVENT_FOCUS_LOST:
    			temp.append("\" type=\"focusLost\"/>");
    			break;
    		case EVENT_FOCUS_GAINED:
    			temp.append("\" type=\"focusGained\"/>");
    			break;
    		case EVENT_MINIMIZED:
    			temp.append("\" type=\"minimized\"/>");
    			break;
    		case EVENT_CLOSED:
    			temp.append("\" type=\"closed\"/>");
    			break;
    		default:
    			temp.append("\" type=\"Unknown\"/>");
    			break;
    		}
    		
    		return temp.toString(); 
		}
    }
