package cip.callagent;

/**
 * The shared boxed feature-type values under the name the SIP files use (the same objects as
 * CallDataItem.NUMBER_0..NUMBER_6).
 */
public final class IntegerConstants {
	public static final Integer NUMBER_0 = CallDataItem.NUMBER_0;
	public static final Integer NUMBER_1 = CallDataItem.NUMBER_1;
	public static final Integer NUMBER_2 = CallDataItem.NUMBER_2;
	public static final Integer NUMBER_3 = CallDataItem.NUMBER_3;
	public static final Integer NUMBER_4 = CallDataItem.NUMBER_4;
	public static final Integer NUMBER_5 = CallDataItem.NUMBER_5;
	public static final Integer NUMBER_6 = CallDataItem.NUMBER_6;

	private IntegerConstants() {
	}
}
