/*
 * Runs a reset state machine and a registration flag for this module, and sends each change to
 * status listeners as a ReservationStatus snapshot of the reset state, the flag and the DHCP
 * option. The request methods move the state into a request state, pause() moves a request on to
 * its pending state, and enable() or disable() return the four pending states it checks to
 * NO_RESET. Other modules reach the service through the proxy built in onPreload(), which
 * getInterface() hands out for the SystemControl class. onUnload() releases that proxy, so
 * onPreload() must have run first.
 */
package cip.system;

import cip.logger.LogLevel;

public final class ResetService extends ModuleBase implements InterfaceProvider, SystemControl {
	private ResetState state = ResetState.NO_RESET;
	private FlagKind registrationState = FlagKind.FIRST;
	private DhcpOption dhcpOption = DhcpOption.FAST;
	private SystemControl resetListener;

	/**
	 * The StatusListener class is looked up once and cached in a static field. If the class is
	 * missing, loadClass throws NoClassDefFoundError while the instance is being built.
	 */
	private final ListenerRegistry statusListeners = new ListenerRegistry( (statusListenerClass == null) ? (statusListenerClass = loadClass("cip.system.StatusListener")) : statusListenerClass );

	static Class systemControlClass;
	static Class statusListenerClass;

	public boolean onPreload() {
		// The proxy wraps this service in a MessageDispatcher. The same reference is what
		// getInterface() returns and what onUnload() releases.
		resetListener = (SystemControl) getQueueManager().createProxy(
			new MessageDispatcher(this), SystemControl.DEFAULT_FAMILY);
		// Registering under the SystemControl class is what lets SystemManager.getService find
		// this service.
		SystemManager.registerService(((systemControlClass == null) ? (systemControlClass = loadClass("cip.system.SystemControl")) : systemControlClass),
			this);
		return super.onPreload();
	}

	public boolean onLoad() {
		return super.onLoad();
	}

	public void onUnload() {
		getQueueManager().release((Proxy) resetListener);
		super.onUnload();
	}

	public Listener getInterface(Class ifc) {
		SystemControl proxy = null;
		// For any other interface class this returns null.
		if (ifc.equals( (systemControlClass == null) ? (systemControlClass = loadClass("cip.system.SystemControl")) : systemControlClass )) {
			proxy = resetListener;
		}
		return proxy;
	}

	// Handles a load update reset request.
	public void start() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", " loadUpdateResetRequest in ResetService ");
		}
		// A repeat while the request or its pending state is current sends no notice. From any
		// other state, including a pending hard reset, the load-update request replaces the
		// current state.
		if ( state != ResetState.LOAD_UPDATE_RESET_PENDING && state != ResetState.LOAD_UPDATE_RESET_REQUEST) {
			state = ResetState.LOAD_UPDATE_RESET_REQUEST;
			notifyListeners();
		}
	}
	// Handles a factory reset request.
	public void stop(){
		// notifyListeners() moves FACTORY_RESET_REQUEST on to FACTORY_RESET_PENDING at once, so
		// listeners get two notices: first the request, then the pending state.
		if ( state != ResetState.FACTORY_RESET_PENDING && state != ResetState.FACTORY_RESET_REQUEST) {
			state = ResetState.FACTORY_RESET_REQUEST;
			notifyListeners();
		}
	}

	// Handles a hard reset request.
	public void reset() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService hardResetRequest() CurrentState=" + state );
		}
		if ( state != ResetState.HARD_RESET_REQUESTED && state != ResetState.HARD_RESET_PENDING) {
			// destroy() runs before the state changes. Listeners therefore first see the old state
			// with flag SECOND, then a second notice with HARD_RESET_REQUESTED.
			destroy();
			state = ResetState.HARD_RESET_REQUESTED;
			notifyListeners();
		}
	}

	// Handles a soft reset request.
	public void suspend(){
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService softResetRequest() CurrentState=" + state);
		}
		// Unlike the other requests, a soft reset is accepted only when no reset is in progress.
		if( state == ResetState.NO_RESET ) {
			destroy();
			state = ResetState.SOFT_RESET_REQUESTED;
			notifyListeners();
		}
	}

	// Pauses registration.
	public void destroy() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService pauseRegistration() CurrentState=" + state);
		}
		registrationState = FlagKind.SECOND;
		notifyListeners();
	}

	private void resumeRegistration() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService resumeRegistration() CurrentState=" + state);
		}
		// There is a notice only when the flag was SECOND; otherwise the call has no effect.
		if( registrationState == FlagKind.SECOND ) {
			registrationState = FlagKind.FIRST;
			notifyListeners();
		}
	}

	// Stops registration.
	public void resume() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService stopRegistration() CurrentState=" +
			state);
		}
		registrationState = FlagKind.THIRD;
		notifyListeners();
	}

	// Starts registration.
	public void restart() {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService startRegistration() CurrentState=" + state);
		}

		registrationState = FlagKind.FIRST;
		notifyListeners();
	}

	private void setDhcpOption(DhcpOption dhcpOption) {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService setDhcpOption() CurrentState=" + state + " DhcpOption=" + dhcpOption);
		}
		// Any other value, null included, is stored as FAST. For example, addEvent(null) while
		// idle stores FAST.
		if (DhcpOption.COLDBOOT == dhcpOption ||
			DhcpOption.FAST == dhcpOption ||
			DhcpOption.DISABLED == dhcpOption) {

			this.dhcpOption = dhcpOption;
		} else {
			this.dhcpOption = DhcpOption.FAST;
		}
	}

	// Handles a DHCP request.
	public void addEvent(DhcpOption dhcpOption) {
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService dhcpRequest() CurrentState=" + state + " DhcpOption=" + dhcpOption);
		}
		// The option is stored before the state changes, so the single notice carries both the
		// option and RE_DHCP_REQUEST.
		if( state == ResetState.NO_RESET ) {
			setDhcpOption(dhcpOption);
			state = ResetState.RE_DHCP_REQUEST;
			notifyListeners();
		}
	}

	// Handles the notice that a reset is ready.
	public void pause(){
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService resetReady() CurrentState=" + state);
		}

		// A soft reset sends its notice through resumeRegistration(), which resets the flag that
		// suspend() set to SECOND. A DHCP request sends its notice through resume(), which sets
		// the flag to THIRD. The factory reset is already pending and is not handled here. With no
		// matching request, only a SECOND flag is reset.
		if( state == ResetState.SOFT_RESET_REQUESTED ) {
			state = ResetState.SOFT_RESET_PENDING;
			resumeRegistration();
		} else if( state == ResetState.HARD_RESET_REQUESTED ) {
			state = ResetState.HARD_RESET_PENDING;
			notifyListeners();
		} else if ( state == ResetState.LOAD_UPDATE_RESET_REQUEST ) {
			state = ResetState.LOAD_UPDATE_RESET_PENDING;
			notifyListeners();
		} else if( state == ResetState.RE_DHCP_REQUEST ) {
			state = ResetState.RE_DHCP_PENDING;
			resume();
		} else if ( registrationState == FlagKind.SECOND ) {
			resumeRegistration();
		}
	}

	// Completes the pending reset.
	public void enable(){
		if (LoggerBinding.isEnabled( LogLevel.INFO_LEVEL )) {
			LoggerBinding.logHandler.logDebug(this.getClass().getName(),"?", "ResetService resetComplete() CurrentState=" + state);
		}

		// Only these four pending states are cleared. No notice is sent, so listeners keep the
		// last snapshot, and the registration flag is left as it is.
		if (isPaused() || isAwaitingRelease() || isDhcpPending() || isReadyToComplete() ) {
			state = ResetState.NO_RESET;
			dhcpOption = DhcpOption.FAST;
		}
	}

	// Same as enable().
	public void disable() {
		enable();
	}

	public void addStatusListener(StatusListener listener) {
		statusListeners.addListener(listener, (statusListenerClass == null) ? (statusListenerClass = loadClass("cip.system.StatusListener")) : statusListenerClass );
	}

	public void removeStatusListener(StatusListener listener) {
		statusListeners.removeListener(listener, (statusListenerClass == null) ? (statusListenerClass = loadClass("cip.system.StatusListener")) : statusListenerClass );
	}

	private void notifyListeners() {
		Listener[] callbackList = statusListeners.getListeners( (statusListenerClass == null) ? (statusListenerClass = loadClass("cip.system.StatusListener")) : statusListenerClass );
		// Each listener gets its own ReservationStatus built from the fields as they are at that
		// moment.
		for( int i = 0 ; i < callbackList.length; ++i ) {
			((StatusListener)callbackList[i]).statusChanged(
				new ReservationStatus(state, registrationState, dhcpOption));
		}

		// The recursive call sees FACTORY_RESET_PENDING and does not repeat, so the recursion goes
		// only one level deep.
		if( state == ResetState.FACTORY_RESET_REQUEST ) {
			state = ResetState.FACTORY_RESET_PENDING;
			notifyListeners();
		}
	}

	private boolean isPaused(){
		return state == ResetState.HARD_RESET_PENDING ;
	}

	private boolean isAwaitingRelease(){
		return state ==  ResetState.SOFT_RESET_PENDING ;
	}

	private boolean isDhcpPending(){
		return state == ResetState.RE_DHCP_PENDING ; }

	private boolean isReadyToComplete(){
		return state ==  ResetState.FACTORY_RESET_PENDING ;
	}

	/**
	 * A missing class becomes an Error, so callers such as field initializers and the ternary
	 * lookups need no try block.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException th) {
			throw new NoClassDefFoundError( th.getMessage() );
		}
	}
}
