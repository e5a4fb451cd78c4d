package cip.comp;

/**
 * Selects a package-private constructor overload; never instantiated.
 */
interface AccessTag {
}
