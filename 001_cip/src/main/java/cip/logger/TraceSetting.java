/*
 * Holds one trace setting: module, type, key, filter, description, level names and an enabled
 * flag. Equality and hashing use only the key, so tables and the registry treat two settings with
 * the same key as one. writeTo saves a setting as a pipe-separated line that starts with jvm and
 * gets a leading '#' when disabled. parse builds a new setting from such a line, and reload
 * overwrites an existing one.
 */
package cip.logger;

import app.io.SafeFileWriter;

import java.util.StringTokenizer;

/**
 * Represents a single trace setting.
 */
public class TraceSetting {

	private String module;
	private String type;
	private String filter;
	private String key;
	private String description;
	private String levelNames;

	public static final String DEBUG_TYPE = "debug";
	public static final String SHOW_TYPE = "show";
	public static final String UNDEBUG_TYPE = "undebug";

	/**
	 * prefix of the written trace settings
	 */
	public static final String JVM_PREFIX = "jvm";
	/**
	 * the default trace level names
	 */
	public static final String DEFAULT_LEVELS = "all,debug,info,error,fatal,off";
	public static final String WILDCARD_FILTER = "?";
	/**
	 * Blank value, used in place of empty strings
	 */
	public static final String BLANK_FILTER = " ";
	/**
	 * Public and set directly by TraceManagerService; it decides whether writeTo adds the '#'
	 * prefix.
	 */
	public boolean enabled = false;

	//-----------------------------------------------------------			
	/**
	 * Creates a setting with a blank filter.
	 * @param module
	 * @param type
	 * @param key
	 * @param description
	 */
	public TraceSetting(String module, String type, String key, String description) {
		// The delegating call passes the filter third, which matches the six-string constructor's
		// order of parameters.
		this(module, type, BLANK_FILTER, key, description, DEFAULT_LEVELS);
	}

	//-----------------------------------------------------------	
	/**
	 * Creates a setting providing a filter value of trace that has to be enabled.
	 * No explicit level definitions are passed.
	 * @param module
	 * @param type
	 * @param key
	 * @param description
	 * @param filter
	 */
	public TraceSetting(String module, String type, String key, String description, String filter) {
		this(module, type, filter, key, description, DEFAULT_LEVELS);
	}

	//-----------------------------------------------------------	
	public TraceSetting(String module, String type, String filter, String key, String description, String levelNames) {
		this.module = module;
		this.type = type;
		// An empty filter, description or level names value becomes a single space, so a written
		// line never has an empty field. StringTokenizer would skip such a field and shift the
		// later ones. A null for any of these three throws a NullPointerException.
		this.filter = (filter.equals("")) ? BLANK_FILTER : filter;
		this.key = key;
		this.description = (description.equals("")) ? BLANK_FILTER : description;
		this.levelNames = (levelNames.equals("")) ? BLANK_FILTER : levelNames;
	}

	//-----------------------------------------------------------
	public TraceSetting(String module, String type, String key, String description, String filter, boolean enabled) {
		this(module, type, filter, key, description, DEFAULT_LEVELS);
		this.enabled = enabled;
	}

	//-----------------------------------------------------------
	public String getType() {
		return type;
	}

	//-----------------------------------------------------------
	public String getFilter() {
		return filter;
	}

	//-----------------------------------------------------------
	public String getKey() {
		return key;
	}

	//-----------------------------------------------------------
	public String getDescription() {
		return description;
	}

	//-----------------------------------------------------------
	public void setFilter(String filter) {
		// Unlike the constructor, this stores an empty string as it is.
		this.filter = filter;
	}

	//-----------------------------------------------------------
	public int hashCode() {
		return key.hashCode();
	}

	//------------------------------------------------------------
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass())
			return false;
		// Module, type and filter play no part in equality.
		if (((TraceSetting) obj).key.equals(key)) {
			return true;
		} else {
			return false;
		}
	}

	//-----------------------------------------------------------
	public void writeTo(SafeFileWriter file) {
		StringBuffer sb = new StringBuffer();

		// For example, an enabled debug setting with key Audio, filter X and description Sound
		// writes jvm|debug|Audio|X|Sound|; when disabled, the same line starts with '#'. The
		// module is not written.
		if (!enabled) {
			sb.append("#");
		}

		sb.append(JVM_PREFIX);
		sb.append('|');
		sb.append(getType());
		sb.append('|');
		sb.append(getKey());
		sb.append('|');
		sb.append(getFilter());
		sb.append('|');
		sb.append(getDescription());
		sb.append('|');
		file.writeSafe(sb.toString());
	}

	//-----------------------------------------------------------
	public static TraceSetting parse(String str) {
		try {
			StringTokenizer tokenizer = new StringTokenizer(str, "|");
			// Fields are read in this order: active marker, type, key, filter, description. Fewer
			// than five tokens, or a null string, throws inside the try and yields null.
			String active = (String) tokenizer.nextElement();
			String type = (String) tokenizer.nextElement();
			String module = (String) tokenizer.nextElement();
			String level = (String) tokenizer.nextElement();
			String description = (String) tokenizer.nextElement();

			// The key is passed as both module and key, so for example #jvm|debug|Audio|X|Sound|
			// gives module Audio, key Audio, filter X, and a disabled setting.
			TraceSetting setting = new TraceSetting(module, type, module, description, level);

			setting.enabled = (active.indexOf("#") < 0);

			return setting;
		} catch (Exception e) {
			// a line that cannot be parsed yields null
			return null;
		}

	}

	//--------------------------------------------------------------
	public TraceSetting reload(String str) {
		try {
			StringTokenizer tokenizer = new StringTokenizer(str, "|");
			String active = (String) tokenizer.nextElement();
			String newType = (String) tokenizer.nextElement();
			String newKey = (String) tokenizer.nextElement();
			String newFilter = (String) tokenizer.nextElement();
			String newDescription = (String) tokenizer.nextElement();

			// All five tokens are read before anything is assigned, so a short line leaves this
			// setting unchanged and returns null; module and level names are never updated.
			this.enabled = true;
			type = newType;
			key = newKey;
			filter = newFilter;
			description = newDescription;

			// A '#' anywhere in the first field marks the setting disabled.
			this.enabled = (active.indexOf("#") < 0);

			return this;
		} catch (Exception e) {
			// a line that cannot be parsed yields null
			return null;
		}

	}

}
