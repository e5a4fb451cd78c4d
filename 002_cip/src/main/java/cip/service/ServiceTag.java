package cip.service;

/**
 * Marker interface.
 */
interface ServiceTag {
}
