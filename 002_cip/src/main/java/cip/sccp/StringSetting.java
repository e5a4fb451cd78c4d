/*
 * readFields reads one string of fixed length 16 from the input stream; execute then hands it,
 * with getReaderValue's result, to the call context's notifyText.
 */
package cip.sccp;

/**
 *  Provides String settings
 */
final class StringSetting extends SccpMessage {

	private final static int TYPE_CODE = 152;
	private final static int STRING_LENGTH = 16;

    // The StringSetting fields
	private String value;

	void readFields (SccpInputStream in) {
		value = in.readString(STRING_LENGTH);
	}

 	void execute () {
        CallbackListener context = getCallContext ();
        context.notifyText (getReaderValue (), value);
    }
}
