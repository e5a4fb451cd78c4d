/*
 * Immutable record of one setting's attributes: strings, byte-sized limits and flags, and int
 * values. All are public final fields, assigned once by the single constructor. No argument is
 * checked, so nulls and any numbers are stored as given.
 */
package ipphone.xml;

/**
 * <code>XmlSettingRecord</code> encapsulates data	relating to a 
 * particular setting.
 *
 */
public final class XmlSettingRecord {
	// Fields
	
	public final String name, description, unit;
	/**
	 * These byte fields hold only -128 to 127, so callers must narrow wider values; minValue,
	 * maxValue, defaultValue, increment, timeout, offset and length are ints.
	 */
	public final byte minByte, maxByte, stepByte, flagsByte;
	public final int minValue;
	public final String format;
	public final byte scale, precision, visibility;
	public final String group, label, hint, url;
	public final byte kind;
	public final String path;
	public final byte level, order;
	public final String tag;
	public final byte access;
	/**
	 * maxValue is declared here, apart from minValue, but both are plain ints with no ordering
	 * enforced between them.
	 */
	public final int maxValue, defaultValue, increment;
	public final byte mode;
	public final int timeout;
	public final byte enabled, required, readonly, hidden;
	public final String comment;
	public final byte category, priority;
	public final byte retries, channel, slot, mask, version, revision, reserved;
	public final String source;
	public final int offset, length;
	
	// Constructors
	public XmlSettingRecord(
		String name, 
		String description,
		String unit,
		
		byte minByte,
		byte maxByte,
		byte stepByte,
		byte flagsByte,
		
		int minValue,
		String format,
		
		byte scale,
		byte precision,
		byte visibility,
		String group, 
	
		String label,
		String hint,
		String url,
		
		byte kind,
		String path,
		
		byte level,
		byte order, 
	
		String tag,
		byte access,
		int maxValue,
		
		int defaultValue, 
		int increment,
		byte mode,
		int timeout,
		
		byte enabled,
		byte required,
		byte readonly,
		byte hidden, 
		
		String comment,
	
		byte category,
		byte priority,
		byte retries, 
	
		byte channel,
		byte slot,
		byte mask,
		byte version,
	
		byte revision,
		byte reserved,
		String source,
		int offset, int length) 
	{
		// Assignments do not follow parameter order. Each final field must be assigned exactly
		// once here, so a new field needs its own line or compilation fails.
		this.name = name;
		this.unit = unit;
		
		this.minByte = minByte;
		this.maxByte = maxByte;
		this.stepByte = stepByte;
		this.flagsByte = flagsByte;
		
		this.minValue = minValue;
		this.format = format;
		
		this.scale = scale;
		this.precision = precision;
		this.visibility = visibility;
		this.group = group;
	
		this.label = label;
		this.hint = hint;
		this.url = url;
		
		this.kind = kind;
		this.path = path;
		
		this.level = level;
		this.order = order;

		// description is the second parameter but is assigned here, next to tag.
		this.description = description;		
		this.tag = tag;
		this.access = access;
		this.maxValue = maxValue;
			
		this.defaultValue = defaultValue;
		this.increment = increment;
		this.mode = mode;
		this.timeout = timeout;
			
		this.enabled = enabled;
		this.required = required;
		this.readonly = readonly;
		this.hidden = hidden;
			
		this.comment = comment;
		
		this.category = category;
		this.priority = priority;
		this.retries = retries;

		this.channel = channel;
		this.slot = slot;
		this.mask = mask;
		this.version = version;
		
		this.revision = revision;
		this.reserved = reserved;
		this.source = source;
		this.offset = offset;
		this.length = length;
	}
}
