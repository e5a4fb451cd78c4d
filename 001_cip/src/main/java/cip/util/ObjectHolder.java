package cip.util;

/**
 * Holder for an Object value.
 */
public final class ObjectHolder extends ValueHolder {

}
