/*
 * Adds a marker icon beside the base label of a dialed-number key. onValueChanged recreates the
 * marker with MARKER_ICON, each onUpdate switches it to MARKER_ACTIVE_ICON and repaints it, and
 * onStop disposes it.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.DialedNumberLine;
import cip.comp.DrawInformation;
import cip.display.Rect;
import cip.display.Point;
import app.display.Resources;
import app.display.WidgetContainer;
import app.display.IconWidget;

public class SpeedView extends BaseLedView {
	private IconWidget marker = null;

	public SpeedView(final Feature feature, final int line) {
		super(feature, line);
	}

	/**
	 * Override of onUpdate().
	 */
	protected void onUpdate() {
		super.onUpdate();

		if (marker != null) {
			marker.setAgw(Resources.MARKER_ACTIVE_ICON);
			marker.paint();
		}

	}

	protected void onItemAdded(final Feature feature) {
		// Reached through the base's onFeatureChanged. Only an empty label is replaced, using the
		// display name of the feature, which must be a DialedNumberLine.
		if (feature.getLabel().equals("")) {
			setLabel(((DialedNumberLine)feature).getDisplayName());
		}
	}

	protected void onValueChanged() {
		super.onValueChanged();

		final DrawInformation info = this.getDrawInfo();
		final WidgetContainer container = (WidgetContainer)info.data;
		final Rect area = (Rect)info.target;

		// configure widget
		final Point position = area.getPosition();
		// The old marker is disposed first, so repeated value changes leave a single icon.
		if (marker != null) {
			marker.dispose();
		}
		marker = new IconWidget(this, container, new Point(Resources.LED_OFFSET, position), Resources.MARKER_ICON, Resources.DEFAULT_BACKGROUND, 0);
	}

	/**
	 * Method onStart.
	 */
	protected void onStart() {

		super.onStart();
	}

	protected void onStop() {
		super.onStop();
		if (marker != null) {
			(marker).disableAndRepaint(true);
			marker.dispose();
			marker = null;
		}
	}
}
