/*
 * Routes a request to handleInitial for type 1 or handleFollowUp for type 3; other types get no
 * handling. Any exception from a handler is written as text to the context's output file, and the
 * context is completed.
 */
package cip.http;

import net.jalvovia.HttpSession;
import net.jalvovia.HttpRequest;
import app.io.SafeFileWriter;

public abstract class HttpRequestDispatcher {	
	private String name;
	private HttpSession handler;

	public String getName() {
		return name;
	}
		
	protected void setName(String name) {
		this.name = name;
	}
	
	protected void setHandler(HttpSession handler) {
		this.handler = handler;
	}
		
	public void dispatch(HttpRequest request, HttpRequestContext context) {
		int requestType = request.getType();
		try {
			switch (requestType) {
			case 1:
				handleInitial(request, context);
				break;
			case 3:
				handleFollowUp(request, context);
			default:
				break;
			}
		} catch (Exception e) {
			// Set before complete so the value 3 reaches finishResponseWithHeaders.
			context.setRetryCount(3);
			SafeFileWriter fileWriter = context.openOutputWriter();
			String msg = e.toString();
			fileWriter.writeLine(msg);
			context.complete();
		}
	}
	
	public abstract void handleInitial(HttpRequest request, HttpRequestContext context);
	public abstract void handleFollowUp(HttpRequest request, HttpRequestContext context);
}
