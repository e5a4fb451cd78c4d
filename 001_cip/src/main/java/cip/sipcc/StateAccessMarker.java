package cip.sipcc;

/**
 * {@code StateAccessMarker} is a marker type used as an extra constructor
 * parameter by the state processors that the StateHandler creates.
 */
interface StateAccessMarker { 
}
