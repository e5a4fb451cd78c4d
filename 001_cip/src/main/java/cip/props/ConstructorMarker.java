/*
 * Empty marker interface, taken as an extra constructor parameter by package constructors that
 * delegate to private ones.
 */
package cip.props;

interface ConstructorMarker {
}
