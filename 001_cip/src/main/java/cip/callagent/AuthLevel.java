package cip.callagent;

import cip.util.TextItem;

/**
 * Authentication and encryption level of a call.
 **/
public final class AuthLevel extends TextItem {

	/**
	 * Uninitialized authentication level constant.
	 */
	public static final AuthLevel UNKNOWN = new AuthLevel("UNKNOWN");

	/**
	 * Authenticated call constant.
	 */
	public static final AuthLevel AUTHENTICATED = new AuthLevel("AUTHENTICATED");

	/**
	 * Unauthenticated call constant.
	 */
	public static final AuthLevel UNAUTHENTICATED = new AuthLevel("UNAUTHENTICATED");

	/**
	 * Encrypted call constant.
	 */
	public static final AuthLevel ENCRYPTED = new AuthLevel("ENCRYPTED");

	/**
	 * Presentation of the calling party, as the SCCP call info reports it.
	 */
	public static final AuthLevel ALLOWED = new AuthLevel("ALLOWED");

	public static final AuthLevel RESTRICTED = new AuthLevel("RESTRICTED");

	public static final AuthLevel UNAVAILABLE = new AuthLevel("UNAVAILABLE");

	/**
	 * The constructor is private, so only the four constants above can exist. Levels can therefore
	 * be compared by reference.
	 */
	private AuthLevel(String str) {
		super(str);
	}

    /** The level's text as the call info XML writes it. */
    String getLevel() {
        return toString();
    }
}
