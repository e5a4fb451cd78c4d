package cip.webdiag;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpConnection;
import net.jalvovia.MicroServlet;
import app.io.SafeFileWriter;

public abstract class QAServlet extends MicroServlet
{
    public abstract void writeBody( SafeFileWriter writer );
    
    public void doGet( HttpRequest httpRequest, 
            			  	   HttpConnection httpRequestContext )
	{   	
    	httpRequestContext.setStatus(12);
        SafeFileWriter writer = httpRequestContext.getWriter();
        
        writeBody(writer);
                          		
		httpRequestContext.setMode(3);
		httpRequestContext.setTimeout(0);
        httpRequestContext.finish(); 
        
	}//doGet(..)
    
    public void doPost( HttpRequest httpRequest, 
	   						  	HttpConnection httpRequestContext )
    {}//doPost(..)
    
}//class
