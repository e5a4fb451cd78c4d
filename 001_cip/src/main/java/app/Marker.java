/*
 * Empty package-private interface that declares no methods and adds no behavior.
 */
package app;

interface Marker {
}
