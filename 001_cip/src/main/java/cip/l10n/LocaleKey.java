/*
 * Holds a language and region string pair and compares two keys by both strings, so keys can serve
 * as hash table keys.
 */
package cip.l10n;

/**
 * A language and region pair.
 */
public final class LocaleKey {

	final static LocaleKey UNASSIGNED = new LocaleKey("UNASIGNED", "");

	final String language;
	final String region;

	public LocaleKey(String lang, String reg) {
		language = lang;
		region = reg;
	}

	public boolean equals(Object obj) {
		if (obj == null || getClass() != obj.getClass())
			return false;
		LocaleKey e = (LocaleKey) obj;
		return language.equals(e.language) && region.equals(e.region);
	}

	public int hashCode() {
		// Mixes the two hashes as 31 times the language hash plus the region hash, and counts a
		// null field as 0.
		return 31 * (language == null ? 0 : language.hashCode()) + (region == null ? 0 : region.hashCode());
	}
}
