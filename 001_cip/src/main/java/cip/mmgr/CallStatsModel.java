/*
 * Model for the call-statistics screen. It sets up data, title, status and a timer subscription on
 * initialization, then brings the help application forward and opens itself. A refresh timer
 * created in suspendFeature is started for 1000 ms on close and cancelled on open. When it fires,
 * the feature is marked changed so the display redraws. Deinitialization cancels any timer and
 * releases the subscription.
 */
package cip.mmgr;

import cip.app.Feature;
import app.SelectableItem;
import cip.comp.ComponentModel;
import cip.l10n.LocalizedStrings;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

public class CallStatsModel extends ComponentModel implements TimerListener
{
	private String key;
	private SystemTimer refreshTimer;
	private TimerListenerProxy subscription;
	
	public CallStatsModel(String featureName, Feature feature, String key)
	{
		super(featureName, feature);
		this.key = key;
	}
	
	protected void onFeatureChanged(Feature feature, int featureId)
	{
		// Any change notification from the feature removes this component rather than updating it.
		removeMe();
	}
	
	protected void onInitialize()
	{
		setFullData(this.getFeature().getData());
		setDynamicFeatures(new Feature[]
			{
				null,
				null,
				new SelectableItem( LocalizedStrings.getString( 589 ), true, 0, null, 9013)
			});
		setTitle(LocalizedStrings.getString( 339 ));
		setStatus(getApplicationProxy().findStatus(key));
		// The subscription must exist before suspendFeature builds the timer from it. Otherwise
		// the timer is given a null listener.
		subscription = (TimerListenerProxy)getApplicationProxy().createProxy(TimerListener.NO_OP_TYPE, new TimerListenerSink(this));
		// shown on the help page, as the help's own dialog is: the help application comes to the front
		getApplicationProxy().setMode( 1 );
		getApplicationProxy().raiseApp();
		this.openMe();
		notifyUpdateToView();
	}
	
	/**
	 * Cancel the refresh timer and release the timer subscription.
	 */
	protected void onDeinitialize() 
	{
		if (refreshTimer != null)
		{
			refreshTimer.cancel();
		}
		getApplicationProxy().releaseProxy(subscription);
	}

	protected void suspendFeature(int featureId)
	{
		super.suspendFeature(featureId);
		// Each call creates a new timer and replaces the reference without cancelling any earlier
		// one.
		this.refreshTimer = new SystemTimer(subscription, 1000L, "CallStatsModel.activated");
	}
	
	public void onModelEvent(int id, Object event, Object param){}
	
	protected void onOpen()
	{
		if (refreshTimer != null)
			refreshTimer.cancel();
	}
	
	protected void 
	onClose()
	{
		// Does nothing until suspendFeature has created a timer.
		if( refreshTimer != null )
			refreshTimer.start(1000L);
	}
	
	public void
	timerFired(SystemTimer timer)
	{
		//update the display
	    this.getFeature().changed();
	}
	
	public void
	timerCanceled(SystemTimer timer)
	{
	}
}
