package cip.display;

/**
 * A view that takes the keys of the phone while it has the focus (the call window, the dial
 * editor).
 */
public interface KeyHandler {
}
