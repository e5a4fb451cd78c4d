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
	 * The constructor is private, so only the four constants above can exist. Levels can therefore
	 * be compared by reference.
	 */
	private AuthLevel(String str) {
		super(str);
	}
}
