package cip.go4.input;

/**
 * What a text entry widget (app.display.TextView) types into: the key layout, whether more text
 * may be typed, the pending character of a multi-tap key, its commit, and direct characters (the
 * calls of app.display.CharInputListener, under the go4 name).
 */
public interface InputHandler extends app.display.CharInputListener {
}
