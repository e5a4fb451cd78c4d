/*
 * Declares an empty package-private interface with no methods.
 */
package cip.l10n;

interface Localizable {
}
