package cip.setg;

/**
 * Marker type taken by the package-private constructors of {@link RingFile}.
 */
interface AccessTag
{
}
