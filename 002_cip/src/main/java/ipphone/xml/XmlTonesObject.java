/*
 * Collects tone settings by tone type. Each setter looks up, or on first use creates, a SoftKeySet
 * for the type. It then writes its arguments into that set through SoftKeySet's static helpers.
 * tonesByType is the only state, and get enumerates the sets created so far. Setters can run in
 * any order and be repeated; a later call overwrites the same slots. Every setter first logs its
 * arguments at debug level.
 */
package ipphone.xml;

import cip.logger.LogLevel;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>XmlTonesObject</code> encapsulates the XML stream containing information concerning
 * tone features.
 *
 */
public final class XmlTonesObject extends XmlObjectBase {

	// Tone Types
	public final static String RINGING = "ringing";
	public final static String REORDER = "reorder";
	public final static String BUSY = "busy";
	public final static String ODIAL = "odial";
	public final static String IDIAL = "idial";
	public final static String RECORDING = "recording";
	public final static String MONITORING = "monitoring";
	public final static String AMWI = "amwi";

	/**
	 * Eight matches the number of per-type entries that setCadenceMethods and setCadenceTimes
	 * write, indices 0 through 7.
	 */
	public final static int CADENCE_COUNT = 8;
	/**
	 * Maps each type string to its SoftKeySet; Hashtable rejects null keys, so a null type throws
	 * NullPointerException in getTone.
	 */
	private final Hashtable tonesByType = new Hashtable(16);

	// Methods
	public void setCoefficients(String type, short param_1, short param_2, short param_3, short param_4) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setCoefficients--(type:"
					+ type
					+ ",i1:"
					+ param_1
					+ ",i2:"
					+ param_2
					+ ",i3:"
					+ param_3
					+ ",i4:"
					+ param_4
					+ ")\n");
		// Writes the four values into indices 0 to 3 of the array from keyPositionsOf; that array
		// needs at least four entries or this throws ArrayIndexOutOfBoundsException.
		SoftKeySet.keyPositionsOf( getTone(type) )[0] = param_1;
		SoftKeySet.keyPositionsOf( getTone(type) )[1] = param_2;
		SoftKeySet.keyPositionsOf( getTone(type) )[2] = param_3;
		SoftKeySet.keyPositionsOf( getTone(type) )[3] = param_4;
	}

	public void setYN_2(String type, short param_1, short param_2, short param_3, short param_4) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setYN_2--(type:"
					+ type
					+ ",c1:"
					+ param_1
					+ ",c2:"
					+ param_2
					+ ",c3:"
					+ param_3
					+ ",c4:"
					+ param_4
					+ ")\n");
		// Same four-slot pattern as setCoefficients, but into the array from keyIndicesOf.
		SoftKeySet.keyIndicesOf( getTone(type) )[0] = param_1;
		SoftKeySet.keyIndicesOf( getTone(type) )[1] = param_2;
		SoftKeySet.keyIndicesOf( getTone(type) )[2] = param_3;
		SoftKeySet.keyIndicesOf( getTone(type) )[3] = param_4;
	}

	public void setCadenceMethods(
		String type,
		String param_1,
		String param_2,
		String param_3,
		String param_4,
		String param_5,
		String param_6,
		String param_7,
		String param_8) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setCadenceMethods--(type:"
					+ type
					+ ",m1:"
					+ param_1
					+ ",m2:"
					+ param_2
					+ ",m3:"
					+ param_3
					+ ",m4:"
					+ param_4
					+ ",m5:"
					+ param_5
					+ ",m6:"
					+ param_6
					+ ",m7:"
					+ param_7
					+ ",m8:"
					+ param_8
					+ ")\n");

		// param_1 goes to entry 0 through param_8 to entry 7; keysOf must return at least eight
		// entries.
		SoftKeySet.keysOf( getTone(type) )[0].setLabel(param_1);
		SoftKeySet.keysOf( getTone(type) )[1].setLabel(param_2);
		SoftKeySet.keysOf( getTone(type) )[2].setLabel(param_3);
		SoftKeySet.keysOf( getTone(type) )[3].setLabel(param_4);
		SoftKeySet.keysOf( getTone(type) )[4].setLabel(param_5);
		SoftKeySet.keysOf( getTone(type) )[5].setLabel(param_6);
		SoftKeySet.keysOf( getTone(type) )[6].setLabel(param_7);
		SoftKeySet.keysOf( getTone(type) )[7].setLabel(param_8);
	}

	public void setCadenceTimes(
		String type,
		short param_1,
		short param_2,
		short param_3,
		short param_4,
		short param_5,
		short param_6,
		short param_7,
		short param_8)
	{
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setCadenceTimes--(type:"
					+ type
					+ ",t1:"
					+ param_1
					+ ",t2:"
					+ param_2
					+ ",t3:"
					+ param_3
					+ ",t4:"
					+ param_4
					+ ",t5:"
					+ param_5
					+ ",t6:"
					+ param_6
					+ ",t7:"
					+ param_7
					+ ",t8:"
					+ param_8
					+ ")\n");

		// Each time value is stored through setIndex on the matching entry, param_n on entry n
		// minus 1.
		SoftKeySet.keysOf( getTone(type) )[0].setIndex(param_1);
		SoftKeySet.keysOf( getTone(type) )[1].setIndex(param_2);
		SoftKeySet.keysOf( getTone(type) )[2].setIndex(param_3);
		SoftKeySet.keysOf( getTone(type) )[3].setIndex(param_4);
		SoftKeySet.keysOf( getTone(type) )[4].setIndex(param_5);
		SoftKeySet.keysOf( getTone(type) )[5].setIndex(param_6);
		SoftKeySet.keysOf( getTone(type) )[6].setIndex(param_7);
		SoftKeySet.keysOf( getTone(type) )[7].setIndex(param_8);
	}

	public void setCadenceRepeatCounts(String type, short param_1, short param_2, short param_3, short param_4) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setRepeatCounts--(type:"
					+ type
					+ ", r1:"
					+ param_1
					+ ", r2:"
					+ param_2
					+ ", r3:"
					+ param_3
					+ ", r4:"
					+ param_4
					+ ")\n");

		// each repeat count applies to a pair of cadence entries
		SoftKeySet.keysOf( getTone(type) )[0].setPosition(param_1);
		// With r1 of 3 and r4 of 5, entries 0 and 1 get 3 and entries 6 and 7 get 5.
		SoftKeySet.keysOf( getTone(type) )[1].setPosition(param_1);
		SoftKeySet.keysOf( getTone(type) )[2].setPosition(param_2);
		SoftKeySet.keysOf( getTone(type) )[3].setPosition(param_2);
		SoftKeySet.keysOf( getTone(type) )[4].setPosition(param_3);
		SoftKeySet.keysOf( getTone(type) )[5].setPosition(param_3);
		SoftKeySet.keysOf( getTone(type) )[6].setPosition(param_4);
		SoftKeySet.keysOf( getTone(type) )[7].setPosition(param_4);
	}

	public void setRepeatCount(String type, int repeatCount) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setRepeatCount--(type:"
					+ type
					+ ",repeatCount:"
					+ repeatCount
					+ ")\n");

		// Stores the overall repeat count for the type through setSelectedIndex.
		SoftKeySet.setSelectedIndex( getTone(type), repeatCount );
	}

	public void setDescriptor(String type, short descriptor) {
		if (XmlLogger.isLoggable(LogLevel.DEBUG))
			XmlLogger.traceLogger.debug(
				this.getClass().getName(),
				"?",
				"****setDescriptor--(type:"
					+ type
					+ ",descriptor:"
					+ descriptor
					+ ")\n");

		// Stores the descriptor as the type's default key value.
		SoftKeySet.setDefaultKey( getTone(type), descriptor );
	}

	/**
	 * Only types that some setter has touched appear, and Hashtable gives no fixed order.
	 */
	public Enumeration get() {
		return tonesByType.elements();
	}
	
	/**
	 * Creates the set on first request, so every setter registers its type implicitly; a
	 * misspelled type silently creates a separate set.
	 */
	private SoftKeySet getTone( String type ) {
		if( !tonesByType.containsKey(type) )
			tonesByType.put( type, new SoftKeySet(type) );
		return (SoftKeySet) tonesByType.get(type);
	}
}
