package cip.sccp;

// Tag type that selects the package-private constructors forwarding to private ones
interface Marker {
}
