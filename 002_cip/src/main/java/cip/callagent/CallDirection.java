package cip.callagent;

import app.io.SafeFileWriter;
import cip.util.TextItem;
import ipphone.xml.XmlWritable;

/**
 * Typesafe call direction, and only the constants below ever exist. CallHistory compares directions
 * with ==, which relies on this.
 */
public class CallDirection extends TextItem implements XmlWritable
{
	public static final CallDirection UNKNOWN = new CallDirection("UNKNOWN");
	public static final CallDirection INBOUND = new CallDirection("INBOUND");
	public static final CallDirection OUTBOUND = new CallDirection("OUTBOUND");
	public static final CallDirection FORWARD = new CallDirection("FORWARD");
	public static final CallDirection INTERCOM = new CallDirection("INTERCOM");

	/**
	 * Private, so == comparisons against the constants stay valid.
	 */
	private CallDirection(final String name)
	{
		super(name);
	}
	
	public void toXml(SafeFileWriter out)
	{
		new CallTypeXml(this).toXml(out);
	}
}
