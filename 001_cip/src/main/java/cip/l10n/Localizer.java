package cip.l10n;

import cip.util.StringUtil;
import cip.util.Tokenizer;

/**
 * Support for a string localization.
 */
public class Localizer {

	/**
	 * Compiled pieces of the localized string in source order: literal text and %-expressions. It
	 * stays null until the first format call.
	 */
	private PercentPattern[] patterns;
	private int stringsId;
	boolean active = false;
	/**
	 * Set from outside through setEscapePending. While true, the next percent spec is expanded
	 * with a literal "%" instead of an argument, and the flag is then cleared.
	 */
	private boolean escapePending;

	/**
	 * Creates a new localizer for the given set of strings.
	 * @param stringsId id of the LocalizedStrings the new localizer
	 * is supposed to localize.
	 */
	public Localizer(int stringsId) {
		patterns = null;
		escapePending = false;
		this.stringsId = stringsId;
	}

	private String expandSingle(String s) {
		String[] aStr = new String[1];
		aStr[0] = s;
		return expand(aStr);
	}

	/**
	 * Argument i starts scanning at the pattern after the one where the previous scan ended.
	 * Literal patterns passed on the way are appended,
	 * and the first percent spec takes argument i and ends that scan. A null slot also ends the
	 * scan.
	 */
	private String expand(String[] arguments) {
		StringBuffer sb = new StringBuffer();
		int j = -1;
		for (int i = 0; i < arguments.length; i++) {
			for (j = j + 1; j < patterns.length; j++) {
				if (patterns[j] != null) {
					if (patterns[j].isPercentSpec()) {
						if (!escapePending) {
							sb.append(patterns[j].expand(arguments[i]));
							break;
						}
						sb.append(patterns[j].expand("%"));
						escapePending = false;						
					} else {
						sb.append(patterns[j].getPattern());
					}
				} else {
					break;
				}
			}
		}
		// the patterns after the last expanded one
		for (int k = j + 1; k < patterns.length; k++) {
			if (patterns[k].isPercentSpec()) {
				if (escapePending) {
					sb.append(patterns[k].expand("%"));
					escapePending = false;
				}
			} else {
				sb.append(patterns[k].getPattern());
			}
		}
		return sb.toString();
	}

	/**
	 * Compiles the given string ready for later use in formatting.
	 * @param s the string to compile.
	 */
	private void compile(String s) {
		// replace all occurences of %% with %P
		s = StringUtil.replaceAll(s, Localizer.DOUBLE_PERCENT, Localizer.PERCENT_MARKER);
		// create the tokenizer that will split the string into
		// separate components
		Tokenizer t = new Tokenizer(s, "%", true);
		// A "%" token and the token after it form one pattern, so nTokensParsed never exceeds
		// nTokens. For example, tokens "Got ", "%", "d" give the patterns "Got " and "%d".
		int nTokens = t.countTokens();
		// Upper bound only. Just the first nTokensParsed slots are filled, and only those are
		// copied out below.
		PercentPattern[] aPat = new PercentPattern[nTokens * 3];

		int nTokensParsed = 0;
		String lastToken = null;
		String lastExpr = null;
		for (int i = 0; i < nTokens; i++) {
			lastToken = (String) t.nextToken();
			if (lastToken.equals("%")) {
				// next token is expression
				lastExpr = "%" + ((String) t.nextToken());
				aPat[nTokensParsed] = new PercentPattern(this, lastExpr);
				// Skips the expression token that was already consumed together with the "%".
				i++;
			} else {
				aPat[nTokensParsed] = new PercentPattern(this, lastToken);
			}
			nTokensParsed++;
		}

		this.patterns = new PercentPattern[nTokensParsed];
		// keep only the parsed patterns
		System.arraycopy(aPat, 0, this.patterns, 0, nTokensParsed);
	}

	/**
	 * Make sure that the strings have been compiled already.
	 */
	private void ensureCompiled() {
		// Compiled once and cached. Later changes to the LocalizedStrings entry are not seen by
		// this instance.
		if (patterns == null) {
			compile(LocalizedStrings.getString(stringsId));
		}
	}

	/**
	 * Formats the localized string with the given integer
	 * and character arguments.
	 * @param nSubst1 the integer to use in substitution
	 * of the first '%'-expression.
	 * @param ch the character to use in substitution
	 * of the second '%'-expression.
	 * @return the formatted string.
	 */
	public String format(int nSubst1, char ch) {
		// The char is substituted into the second %-expression.
		return format(String.valueOf(nSubst1), String.valueOf(ch));
	}

	/**
	 * Formats the localized string with the given integer argument.
	 * @param nSubst1 the integer to use in substitution
	 * of the '%'-expression.
	 * @return the formatted string.
	 */
	public String format(int nSubst1) {
		return format(String.valueOf(nSubst1));
	}

	/** The name other callers use for format(int). */
	public String formatValue(int nSubst1) {
		return format(nSubst1);
	}

	/** The label of a setting's value, as format(int) gives it (IntegerDisplayItem's name). */
	public String getLabel(int nSubst1) {
		return format(nSubst1);
	}

	public String format(int nSubst1, String sSecond) {
		return format(String.valueOf(nSubst1), sSecond);
	}

	/**
	 * This procedure takes the given string with a single
	 * format specifier and replaces it with the given
	 * string. No other checking is performed.
	 * @param s the string for replacement
	 * @return the with replaced string
	 */
	public String format(String s) {
		ensureCompiled();
		return expandSingle(s);
	}

	/**
	 * Formats the localized string with the two given arguments.
	 */
	public String format(String s1, String s2) {
		ensureCompiled();
		String[] argsString = new String[2];
		argsString[0] = s1;
		argsString[1] = s2; 		
		return expand(argsString);
	}

	/**
	 * Sets the escape-pending flag of the given localizer.
	 */
	static boolean setEscapePending(Localizer l, boolean flag) {
		// Returns the flag that was just set.
		return l.escapePending = flag;
	}

	/**
	 * "%%" is rewritten to this marker before tokenizing, so a literal percent is not taken as a
	 * delimiter.
	 */
	private static final String DOUBLE_PERCENT = "%%";
	private static final String PERCENT_MARKER = "%P";
}
