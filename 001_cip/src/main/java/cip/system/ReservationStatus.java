package cip.system;

/**
 * <code>ReservationStatus</code> is used to describe the resevation status
 * and provide information depending on the state.
 * 
 */
public final class ReservationStatus
{
	
	/**
	 * Current provisioning state for the device
	 * 
	 * @see ResetState
	 */
	public final ResetState	state;
	
	/**
	 * If DHCP is determining mode of operation for eCM
	 * @see FlagKind
	 */
	public final FlagKind mode;
	
	
	/**
	 * The DHCP options used for determing eCM mode of operation for eCM
	 * 
	 * @see DhcpOption
	 * 
	 */
	public final DhcpOption dhcpOption;
	
	
	/**
	 * Packages the reservation state data.
	 * 
	 */
	/* package private */ ReservationStatus(ResetState provisioningState, FlagKind modeOfOperation, DhcpOption currentDhcpOption)
	{
		// All fields are final and the constructor is package-private, so a status is built only
		// inside this package and never changes afterwards.
		state = provisioningState;
		mode = modeOfOperation;
		dhcpOption = currentDhcpOption;
		
	}

	
	//Convenience Functions
	public boolean isReady() { return (state == ResetState.FACTORY_RESET_PENDING); }
	public boolean isPending() { return (state == ResetState.FACTORY_RESET_REQUEST); }
	public boolean isStopped() { return (state == ResetState.SOFT_RESET_PENDING); }
	/**
	 * This covers the five request states. isPending is true for one of them as well, so the two
	 * checks are not exclusive.
	 */
	public boolean isTerminal() { return(state == ResetState.HARD_RESET_REQUESTED || state == ResetState.SOFT_RESET_REQUESTED || 
	                                     state == ResetState.RE_DHCP_REQUEST || state == ResetState.FACTORY_RESET_REQUEST ||
	                                     state == ResetState.LOAD_UPDATE_RESET_REQUEST); }
	/**
	 * isStatic and isDynamic test only the mode. A mode that is neither leaves both false.
	 */
	public boolean isStatic() { return (mode == FlagKind.SECOND);} 
	public boolean isDynamic() { return (mode == FlagKind.THIRD);} 
	public boolean isExpired() { return (state == ResetState.RE_DHCP_PENDING);} 
	
	
}
