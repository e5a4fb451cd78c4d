package cip.comp;

/**
 * The value provider a 002 view is built with (the 001 name is ValueProvider); every
 * ComponentContext2 is one.
 */
public interface ComponentContext extends ValueProvider {
}
