/*
 * Declares an empty package-private interface with no methods or constants.
 */
package cip.go4.input;

interface Callback {
}
