/*
 * Public interface with no members; implementing it adds nothing to call.
 */
package cip.comp;

public interface ComponentTag {

}
