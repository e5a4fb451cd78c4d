/*
 * Static helpers that return fixed sizes and flags, with computeTotalSize combining them into one
 * size.
 */
package cip.cfg;

public class ConfigLimits {
	private final static int BASE_SIZE = 8;

	public static final int getBaseSize() {
		return BASE_SIZE;
	}

	public static final int getMaxSize() {
		return 8;
	}

	public static final boolean isSupported() {
		return true;
	}

	public static final boolean isDisabledByDefault() {
		return false;
	}

	/**
	 * With the current values: base size 8, supported gives 2 and not disabled by default gives
	 * 14, so the result is 8 + 14 * 2 = 36.
	 */
	public static final int computeTotalSize() {
		int baseSize = getBaseSize();
		int supported = isSupported() ? 2 : 0;
		int disabledByDefault = isDisabledByDefault() ? 24 : 14;
		return baseSize + disabledByDefault * supported;
	}

	public static final int toZeroBased(int oneBasedId) {
		return oneBasedId - 1;
	}

	public static final int passThrough(int value) {
		return value;
	}

	public static final int getSize() {
		return getBaseSize();
	}
}
