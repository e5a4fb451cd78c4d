package cip.app;

import app.ApplicationTimerTask;
import cip.system.MessageSinkAdapter;
import cip.system.QueueManager;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;

/**
 * An application's own softkeys over the device softkey bar. While it shows features it holds
 * the bar (the resource "application.softkeybar") at its priority, ahead of the application
 * manager's reservation (100), and the bar shows its features; show(null) gives the bar back to
 * the focused application's softkeys. The bar has its own key count and pages with its "more"
 * key, so the count given here does not cut the features.
 */
public class SoftkeyManager implements ReservationListener
{
	private final Reservation reservation;
	private final ReservationListener listener;
	private final QueueManager queue;
	private Feature[] features;

	/**
	 * @param priority the priority of the reservation (lower comes first)
	 * @param owner the application's queue manager (the callbacks then run on its queue), or
	 *        another owner object (they run on the caller's thread)
	 * @param count the number of keys the application asks for
	 */
	public SoftkeyManager(int priority, Object owner, int count)
	{
		queue = owner instanceof QueueManager ? (QueueManager) owner : null;
		listener = queue != null
				? (ReservationListener) queue.createProxy(new MessageSinkAdapter(this), ReservationListener.family)
				: this;
		reservation = SystemManager.getItem("application.softkeybar").reserve(listener, priority);
	}

	/**
	 * Shows the features on the bar; null gives the bar back.
	 */
	public synchronized void show(Feature[] features)
	{
		this.features = features;
		if (features != null && reservation.isActive())
			((ApplicationTimerTask) reservation.getOwner()).show(features);
		reservation.setFlag(features != null);
	}

	/** As show. */
	public void setFeatures(Feature[] features)
	{
		show(features);
	}

	/**
	 * Gives the bar back and drops the reservation.
	 */
	public void dispose()
	{
		reservation.detachAndRelease();
		if (queue != null)
			queue.release((cip.system.Proxy) listener);
	}

	/** The bar became ours: it shows our features. */
	public synchronized void onExpired(Reservation reservation, Resource resource)
	{
		if (features != null)
			((ApplicationTimerTask) resource).show(features);
	}

	/** The bar was taken or given back: it passes on to the next reservation. */
	public void onStateChanged(Reservation reservation, Resource resource, boolean active)
	{
		reservation.release();
	}

	public void onReserved(Reservation reservation, Resource resource)
	{
	}

	public void onReleased(Reservation reservation, Resource resource)
	{
	}
}
