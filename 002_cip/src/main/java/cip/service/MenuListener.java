/*
 * Declares an empty package-private interface with no methods.
 */
package cip.service;

interface MenuListener {
}
