package cip.webdiag;

import cip.http.HttpRequest;
import cip.http.HttpRequestContext;
import cip.http.HttpRequestDispatcher;
import cip.net.io.LineFileWriter;

public abstract class QAServlet extends HttpRequestDispatcher
{
    public abstract void writeBody( LineFileWriter writer );
    
    public void handleInitial( HttpRequest httpRequest, 
            			  	   HttpRequestContext httpRequestContext )
	{   	
    	httpRequestContext.setOptions(12);
        LineFileWriter writer = httpRequestContext.openOutputWriter();
        
        writeBody(writer);
                          		
		httpRequestContext.setRetryCount(3);
		httpRequestContext.setMaxRetries(0);
        httpRequestContext.complete(); 
        
	}//handleInitial(..)
    
    public void handleFollowUp( HttpRequest httpRequest, 
	   						  	HttpRequestContext httpRequestContext )
    {}//handleFollowUp(..)
    
}//class
