/*
 * Carries one request through the push service. The document context and execution state go in,
 * and PendingRequest later writes the final status and priority before calling the handler, which
 * may be null.
 */
package cip.push;

public class PushMessage {
	
	/**
	 * A request submitted to the push service, with its
	 * document, execution state, response handler, status and priority.
	 */
	private DocumentContext context;
	private ExecutionState state;
	private ResponseHandler listener;
	private int status;
	private int priority;
								

	public PushMessage(DocumentContext context, ExecutionState state, ResponseHandler handler) {
		this.context = context;
		this.state = state;
		this.listener = handler;
		// These defaults hold until a PendingRequest completes: priority 6 and status statusOk
		// (0).
		priority = 6;
		status = ResponseHandler.statusOk;
	}
	
	public int getPriority() {
		return priority;
	}
	
	public int getStatus() {
		return status;
	}
	
	public DocumentContext getContext() {
		return context;
	}
	
	public ExecutionState getState() {
		return state;
	}
	public ResponseHandler getListener() {
		return listener;
	}
	
	
	public void setStatus(int status) {
		this.status = status;		
	}
	
	public void setPriority(int priority) {
		this.priority = priority;		
	}
}
