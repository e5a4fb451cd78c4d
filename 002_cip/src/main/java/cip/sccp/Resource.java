package cip.sccp;

/** Tag type that selects the package-private constructors of some state tables (like Marker). */
interface Resource {
}
