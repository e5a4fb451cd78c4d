/*
 * Declares an empty package-private interface with no methods or constants.
 */
package cip.sccp;

interface SrstCallback {
}
