package app.display;

import cip.display.Rect;

import cip.display.Point;

import cip.comp.ManagerProvider;

public class SliderWidget extends Widget {
	private int minValue = 0, maxValue = 0, value = 0;
	private Point toPoint, fromPoint;

	public SliderWidget(ManagerProvider newAgw, WidgetContainer widgetQueue, Rect bounds,
			Drawable callbackObject, Point position, int min, int max, int value) {
		super(newAgw, widgetQueue, bounds, callbackObject, position);

		// Centres the track against the thumb: thumb height 20 and track height 6 move it down 7.
		fromPoint = new Point(new Point(bounds.getX(),
				bounds.getY() + AgwRegions.sliderThumb.getSize().height / 2 - (AgwRegions.sliderTrack.getSize()).height / 2),
				position);
		toPoint = new Point(bounds.getPosition(), position);

		// maxValue and value start at max, so min is checked against the given range; max is then
		// kept at least minValue and value. The divisor in updateDrawBounds is at least 1.
		maxValue = max;
		this.value = max;
		clampMin(min);
		clampMax(max);
		setValue(value);
	}

	public void paint() {
		this.setHighlighted(true);
	}

	public void setHighlighted(boolean highlighted) {
		this.requestRepaint();

		if (this.isTouchable()) {
			AgwRegions.sliderTrack.draw(this.container.getSurface(), fromPoint, 0);
			AgwRegions.sliderThumb.draw(this.container.getSurface(), toPoint, 0);
		}

		if (highlighted)
			this.container.repaintArea(this.bounds, this.position);
	}

	private void updateDrawBounds() {
		/** x position change per unit of value of slider * 100 */
		int posChange = AgwRegions.sliderTrack.getSize().width * 100 / (maxValue + 1 - minValue);

		toPoint.x = this.bounds.getX() + this.position.x;

		toPoint.x += (posChange * (value - minValue)) / 100;

		/** Adjust for icon width */
		toPoint.x += (posChange - AgwRegions.sliderThumb.getSize().width * 100) / 200;
	}

	private void clampMin(int min) {
		if (min > maxValue || min > value)
			minValue = value;
		else
			minValue = min;
	}

	private void clampMax(int max) {
		if (max < minValue || max < value)
			maxValue = value;
		else
			maxValue = max;
	}

	public void setValue(int newValue) {
		this.enable();
		if (newValue < minValue || newValue > maxValue) {
			if (newValue < minValue)
				value = minValue;

			if (newValue > maxValue)
				value = maxValue;

			updateDrawBounds();
		} else {
			value = newValue;
			updateDrawBounds();
		}

		this.paint();
	}
}
