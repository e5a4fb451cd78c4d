/*
 * Wraps an array of capability elements, and getElements hands back that same array. toString
 * lists each non-null element between begin and end banner lines.
 */
package cip.mmgr;

public final class MediaCapabilities$CapabilityList {
	private MediaCapabilities$CapabilityElement elements[];

	public MediaCapabilities$CapabilityList(MediaCapabilities$CapabilityElement elements[]) {
		this.elements = elements;
	}

	public MediaCapabilities$CapabilityElement[] getElements() {
		return elements;
	}

	public final String toString() {
		String s = "";
		s = String.valueOf(String.valueOf(s)).concat("\n****CapabilityList SHOW BEGIN*****\n");
		// A null array throws here. Null entries are skipped, so an all-null array prints only the
		// two banners.
		int len = elements.length;
		for (int i = 0; i < len; i++) {
			if (elements[i] != null) {
				s = String.valueOf(String.valueOf(s)).concat(String.valueOf(String.valueOf(elements[i].toString())));
			}
		}
		s = String.valueOf(String.valueOf(s)).concat("\n****CapabilityList SHOW END*****\n");
		return s;
	}
}
