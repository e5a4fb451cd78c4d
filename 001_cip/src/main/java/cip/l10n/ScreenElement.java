/*
 * Pairs a screen element string with an integer index, and reads or writes the pair on a binary
 * stream as a UTF string followed by an int. The public string constants are element kind names
 * that can be stored as the value.
 */
package cip.l10n;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A screen element value together with its index.
 */
public class ScreenElement {

	public static final String TASKBAR = "taskbar";
	public static final String OVERVIEW = "overview";
	public static final String MENU_ITEM = "menuitem";
	public static final String TEXT = "text";
	public static final String TITLE = "title";
	public static final String KATE = "kate";
	public static final String TIMER = "timer";
	public static final String CALLER_ID = "callerid";
	public static final String SOFT_KEY = "softkey";
	public static final String PROMPT = "prompt";
	public static final String MENU_ITEM_NUMBER = "menuitemnumber";
	public static final String KEM_TEXT = "kemtext";

	public String value;
	public int index;

	//------------------------------------------------------------
	public ScreenElement(String s, int i) {
		value = s;
		index = i;
	}

	//------------------------------------------------------------
	public ScreenElement(DataInput dis) throws IOException {
		// Reads in the same order that writeTo writes, value first and then index, so changing
		// either side alone breaks the other.
		value = dis.readUTF();
		index = dis.readInt();
	}

	//------------------------------------------------------------
	public void writeTo(DataOutput dos) throws IOException {
		dos.writeUTF(value);
		dos.writeInt(index);
	}

}
