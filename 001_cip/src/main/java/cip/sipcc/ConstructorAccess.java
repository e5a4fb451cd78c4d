package cip.sipcc;

/**
 * {@code ConstructorAccess} is a marker type used as an extra constructor parameter by classes
 * that are created on behalf of the SipCcAdapter.
 */
interface ConstructorAccess {
}
