/*
 * Runs a call-control screen for a busy destination. onInitialize lists four options, then asks
 * the call agent service to report call events back through a dispatcher wrapped around this
 * screen. Choosing an option sends the matching call mode to the call agent, along with the
 * destination and origin given at construction. An OK call result marks the feature inactive.
 * onDeinitialize must undo the listener registration made in onInitialize, and a CLOSE feature
 * removes the screen.
 */
package cip.service;

import app.ApplicationStatus;
import cip.app.Feature;
import cip.callagent.CallAgentStatusProxy;
import cip.callagent.CallModeType;
import cip.callagent.CallState;
import cip.callagent.CallStateListener;
import cip.callagent.CallStatus;
import cip.callagent.CallStateDispatcher;
import cip.callagent.CtiResult;
import cip.comp.ComponentHost;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.l10n.LocalizedStrings;
import cip.system.SystemManager;

public class BusyLineScreen extends SessionContext implements CallStateListener
{
	private final boolean autoClose;

	private final String origin, destination;

	private CallAgentStatusProxy statusProxy;

	private cip.callagent.CallAgentService2 callAgent;

	BusyLineScreen( String title, ComponentHost host, String topic, Feature target, String origin, String destination,
			boolean autoClose )
	{
		super( title, new SettingsGroup( "BusyLine" ), topic, host, target, 3015, 3018 );

		setTitle( LocalizedStrings.BUSY_LINE_TITLE.format( destination ) );

		this.destination = destination;
		this.origin = origin;
		this.autoClose = autoClose;
	}

	protected void onInitialize()
	{
		// Clearing first keeps a second initialization from adding the four options twice.
		contentView.items.clear();

		LazyComponent template;

		// The order of these items must match the option indices in onOptionSelected: 0 maps to
		// RELEASE, 1 to RESUME, 2 to HOLD and 3 to HANG_UP.
		template = new LazyComponent( LocalizedStrings.get( 786 ), null, cip.go4.input.OptionItemFactory.class, "",
				getApplicationProxy().getContext(), 3040 );
		contentView.items.addLast( template );

		template = new LazyComponent( LocalizedStrings.get( 785 ), null, cip.go4.input.OptionItemFactory.class, "",
				getApplicationProxy().getContext(), 3041 );
		contentView.items.addLast( template );

		template = new LazyComponent( LocalizedStrings.get( 152 ), null, cip.go4.input.OptionItemFactory.class, "",
				getApplicationProxy().getContext(), 3042 );
		contentView.items.addLast( template );

		template = new LazyComponent( LocalizedStrings.get( 787 ), null, cip.go4.input.OptionItemFactory.class, "",
				getApplicationProxy().getContext(), 3043 );
		contentView.items.addLast( template );

		// This proxy routes call events to onCallStateChanged, and onDeinitialize must later hand
		// the same object to removeListener and releaseInterface.
		statusProxy = ( CallAgentStatusProxy )getApplicationProxy().getInterface( CallStateListener.family, new CallStateDispatcher( this ) );

		callAgent = ( cip.callagent.CallAgentService2 )SystemManager.getService( cip.callagent.CallAgentService2.class ).getInterface( cip.callagent.CallAgentService2.class );
		// callAgent is set only here, so onOptionSelected and onDeinitialize depend on
		// onInitialize having run first.
		callAgent.addListener( statusProxy );

		super.onInitialize();
	}

	protected void onOptionSelected( int option )
	{
		CallModeType callType = null;

		if( option == 0 )
		{
			callType = CallModeType.RELEASE;
		}
		else if( option == 1 )
		{
			callType = CallModeType.RESUME;
		}
		else if( option == 2 )
		{
			callType = CallModeType.HOLD;
		}
		else if( option == 3 )
		{
			callType = CallModeType.HANG_UP;
		}

		// Any option outside 0..3 leaves callType null, and the call event is still sent with it.
		callAgent.handleCallEvent( destination, origin, callType );
	}

	public void onCallStateChanged( CtiResult result, CallStatus status, CallState state, String callInfo )
	{
		// Only an OK result changes anything; BUSY and BUSY_RESPONSE results are matched but leave
		// the status as it is.
		if( result.equals( CtiResult.OK ) )
		{
			getApplicationProxy().setStatus( app.ApplicationStatus2.featureInactive );
		}
		else if( result.equals( CtiResult.BUSY ) || result.equals( CtiResult.BUSY_RESPONSE ) )
		{
		}
	}

	protected void onFeatureChanged( Feature target, int reason )
	{
		// A CLOSE feature removes the screen; every other feature goes to the base handling.
		if( target.getData().equals( Operator.CLOSE ) )
			removeMe();
		else
			super.onFeatureChanged( target, reason );
	}

	protected void onDeinitialize()
	{
		// The listener is detached before its proxy interface is released, so the agent is not
		// left holding a released proxy.
		callAgent.removeListener( statusProxy );
		getApplicationProxy().releaseInterface( statusProxy );

		super.onDeinitialize();
	}

	protected Feature[] createKeys()
	{
		// Slot 1 stays null, so only the first and third positions carry keys: select and close.
		Feature[] keys = new Feature[3];

		keys[0] = Operator.createItem( Operator.SELECT, 3015 );
		keys[2] = Operator.createItem( Operator.CLOSE, 3016 );

		return keys;
	}

}
