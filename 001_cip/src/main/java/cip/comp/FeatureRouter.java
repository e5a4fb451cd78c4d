/*
 * Routes one feature change for its owning view: an ApplicationItem goes to handleFeature and an
 * ApplicationNode to handleNavigation, each only while the owner accepts that kind, and any other
 * feature goes to the owner's feature listener if one is set. Classes are compared exactly, so
 * subclasses fall to the listener branch. A handled change makes the owner send false to the
 * model; an unhandled one, including a disabled kind, goes to the AppEventSender. Events sunk here
 * reach the owner's parent under 2097158.
 */
package cip.comp;

import app.AppEventSender;
import cip.app.Feature;
import app.FeatureListener;
import app.FeatureMessageSink;
import cip.system.Event;
import cip.system.MessageSink2;

final class FeatureRouter implements FeatureListener, MessageSink2
{

	final FeatureMessageSink appListener;
	private final AppEventSender keypadListener;

	private final ComponentView owner;

	FeatureRouter(ComponentView owner)
	{
		this.owner = owner;
		this.appListener = new FeatureMessageSink(this);
		this.keypadListener = new AppEventSender(this);
	}

	public void featureChanged(Feature feature, int type)
	{
		boolean used = false;
		if(feature.getClass() == (ComponentView.keypadFeatureClass == null ? (ComponentView.keypadFeatureClass = ComponentView.classForName("app.ApplicationItem")) : ComponentView.keypadFeatureClass))
		{

			if(owner.keypadEventsEnabled)
			{
				used = true; 
				owner.handleFeature(feature, type);
			}
		}
		else if(feature.getClass() == (ComponentView.navigationFeatureClass == null ? (ComponentView.navigationFeatureClass = ComponentView.classForName("app.ApplicationNode")) : ComponentView.navigationFeatureClass))
		{
			if(owner.navigationEventsEnabled)
			{
				used = true;
				owner.handleNavigation(feature, type);
			}
		}
		else if(owner.featureListener != null)
		{
			used = true;
			owner.featureListener.featureChanged(feature, type);
		}

		if(!used)
			keypadListener.featureChanged(feature, type);
		else
			owner.notifyBoolean(Boolean.FALSE);
		
	}

	public void sinkMessage(Event event)
	{
		owner.notifyParent(2097158, this, event);
	}

}
