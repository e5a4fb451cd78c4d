package cip.comp;

/**
 * What a 002 component view is built on (new ComponentView(owner)): the control of a display (the
 * 001 name is Control).
 */
public interface VisibleOwner extends Control {
}
