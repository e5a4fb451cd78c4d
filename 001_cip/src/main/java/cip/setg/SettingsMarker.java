/*
 * Empty interface with no members, used only to mark implementing types.
 */
package cip.setg;

interface SettingsMarker {
}
