/*
 * Package-private interface with no members.
 */
package cip.comp;

interface ComponentMarker {

}
