package cip.app;

import cip.app.FocusContext;

import cip.util.Condition;

/**
 * The <code>QueueEntry</code> class is used to queue the service requests.
 */
class QueueEntry 
{
    /**
     * The first item of the request.
     */
    private FocusContext first;
    private FocusContext second;
    private int type;
    /**
     * Null until initCallback runs. ManagerThread waits only on entries that have a callback.
     */
    private Condition callback = null;
    /** 
     * Constructs a new service request.
     * @param mgr the application manager
     * @param first the first item of the request
     * @param second the second item of the request
     * @param type the request type
     */
    private QueueEntry(ApplicationManager mgr, FocusContext first, FocusContext second, int type) {
        
    	this.first = first;
    	this.second = second;
    	this.type = type;
    }
    
    private FocusContext getFirst() {
		return this.first;
	}

	private FocusContext getSecond() {
		return this.second;
	}

	private int getType() {
		return this.type;
	}

	/**
	 * Without this the entry has no callback, and ManagerThread moves straight on to the next
	 * entry.
	 */
	private void createCallback() {
		this.callback = new Condition();
	}

	private Condition getCallback() {
		return this.callback;
	}

	QueueEntry(ApplicationManager mgr, FocusContext first, FocusContext second, int type, Object access) {
		this(mgr, first, second, type);
	}

	static void initCallback(QueueEntry entry) {
		entry.createCallback();
	}

	/**
	 * Package-level access to the private getters, used by ManagerThread.
	 */
	static FocusContext firstOf(QueueEntry entry) {
		return entry.getFirst();
	}

	static FocusContext secondOf(QueueEntry entry) {
		return entry.getSecond();
	}

	static int typeOf(QueueEntry entry) {
		return entry.getType();
	}

	static Condition callbackOf(QueueEntry entry) {
		return entry.getCallback();
	}
}
