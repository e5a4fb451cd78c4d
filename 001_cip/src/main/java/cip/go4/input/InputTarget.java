package cip.go4.input;

/**
 * A view that takes typed text (the dial entry view).
 */
public interface InputTarget {
}
