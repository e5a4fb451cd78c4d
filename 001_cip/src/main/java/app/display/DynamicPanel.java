/*
 * Draws a panel by copying one of two surfaces onto its container's surface, chosen by the
 * selected flag, with an overlay surface copied on top. The constructor sets the selected flag,
 * registers a pointer dispatcher for this panel with the application's queue manager, fetches the
 * three surfaces from a ResourceTriple and then picks the active surface. Calling setSelected or
 * setExpanded swaps the active surface. A pointer press raises the application only while the
 * panel is not selected.
 */
package app.display;

import cip.display.Rect;

import cip.display.Point;

import cip.app.Application;
import cip.comp.ManagerProvider;

public class DynamicPanel extends Widget implements PointerListener, Provider {
	private Drawable selectedSurface, unselectedSurface, overlaySurface, activeSurface;

	private PointerEventSender queue;

	private Application application;

	private boolean selected; 

	static Class cachedBaseClass;

public DynamicPanel(ManagerProvider newAgw, WidgetContainer widgetQueue, Rect bounds,
		Drawable callbackObject, Point position, Application app, boolean selected,
		boolean alerting) {

	super(newAgw, widgetQueue, bounds, callbackObject, position);

	this.selected = selected;
	this.setAlerting(alerting);

	this.application = app;

	this.queue = (PointerEventSender) app.getQueueManager().register(
			new PointerEventDispatcher(this), PointerListener.defaultListener);

	// The Class object is loaded on first use and cached in the static field. The triple's third
	// entry is the selected surface, its second the unselected one and its first the overlay.
	ResourceTriple holder = (ResourceTriple) AgwRegions.getResource(cachedBaseClass == null ? (cachedBaseClass = DynamicPanel.loadClass("app.display.ResourceTriple")) : cachedBaseClass, app.getDefaultFeatureCount());
	selectedSurface = holder.third;
	unselectedSurface = holder.second;
	overlaySurface = holder.first;

	this.setUseDrawBounds(true);
	// This must run after the surfaces are assigned; otherwise activeSurface stays null and
	// setHighlighted would fail on its first copy.
	this.updateDrawBounds();
}

public void paint() {
	this.setHighlighted(true);
}

/**
 * Shows the entry selected (expanded) or not, from the next paint on.
 */
public void setExpanded(boolean expanded) {
	selected = expanded;
	updateDrawBounds();
}

private void updateDrawBounds() {
	if (selected)
		activeSurface = selectedSurface;
	else
		activeSurface = unselectedSurface;
}

public void setHighlighted(boolean highlighted) {
	if (this.isTouchable()) {
		this.requestRepaint();

		activeSurface.copyBlit(activeSurface.getBounds(), this.container.getSurface(), bounds
				.getPosition(), position, 0);

		// The overlay is placed 10 pixels right of and 2 pixels below the panel position.
		overlaySurface.copyBlit(overlaySurface.getBounds(), this.container.getSurface(), bounds
				.getPosition(), new Point(position.getX() + 10, position.getY() + 2), 0);

		this.paintAlert();

		// The container repaints only when highlighted is true, and paint always passes true.
		if (highlighted)
			this.container.repaintArea(this.bounds, this.position);
	}
}

public void setSelected(boolean selected) {
	this.selected = selected;
	this.updateDrawBounds();
	this.paint();
}

public void pressed(int button, Point point) {
	// Release, move and exit events are ignored; only a press while unselected has an effect.
	if (!selected)
		application.raise();
}

public void released(int button, Point point) {
}

public void moved(Point point) {
}

public void exited() {
}

public PointerEventSender getQueue() {
	return queue;
}

static Class loadClass(String s) {
	try {
		return Class.forName(s);
	} catch (ClassNotFoundException e) {
		// A missing class surfaces as an Error rather than a checked exception.
		throw new NoClassDefFoundError(e.getMessage());
	}
}
}
