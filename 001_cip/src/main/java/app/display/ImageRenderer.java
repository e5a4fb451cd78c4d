package app.display;

import cip.display.Size;

/**
 * An image that a widget draws through its container's draw queue, at the queue's current
 * origin, kept to size (a softkey's look, from the skin's softkey image set).
 */
public interface ImageRenderer {

	public void draw(Container queue, Size size);
}
