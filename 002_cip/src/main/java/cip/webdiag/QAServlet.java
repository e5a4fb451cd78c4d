/*
 * Base for diagnostic pages whose GET body is written by a subclass. doGet sets the status and
 * stores the request path, then passes the connection's writer to writeBody, and last sets mode
 * and timeout and finishes the connection. POST requests are accepted and ignored.
 */
package cip.webdiag;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpConnection;
import net.jalvovia.MicroServlet;
import app.io.SafeFileWriter;

public abstract class QAServlet extends MicroServlet
{
    public abstract void writeBody( SafeFileWriter writer );

    /** The path of the request being answered, kept by doGet before writeBody runs. */
    private String requestPath = "";

    public String getRequestPath()
    {
        return requestPath;
    }
    
    public void doGet( HttpRequest httpRequest, 
            			  	   HttpConnection httpRequestContext )
	{   	
    	httpRequestContext.setStatus(12);
        SafeFileWriter writer = httpRequestContext.getWriter();
        // Stored before writeBody so that getRequestPath returns the current request's path while
        // writeBody runs.
        requestPath = httpRequest.getPath();
        
        writeBody(writer);
                          		
		httpRequestContext.setMode(3);
		httpRequestContext.setTimeout(0);
        httpRequestContext.finish(); 
        
	}//doGet(..)
    
    public void doPost( HttpRequest httpRequest, 
	   						  	HttpConnection httpRequestContext )
    {}//doPost(..)
    
}//class
