/*
 * Gives access to the pointer event sender an object registered; DynamicPanel returns its queue.
 */
package app.display;

public interface Provider {
public PointerEventSender getQueue();
}
