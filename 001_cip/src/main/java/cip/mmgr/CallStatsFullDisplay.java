/*
 * Text display for the full call-statistics screen. It pulls the statistics array from the
 * CallStatsFeature passed as data and builds ten labelled lines. These cover the two codec names,
 * delay, jitter and six further counters, each a localized label followed by an array entry.
 */
package cip.mmgr;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.TextDisplay;
import cip.l10n.LocalizedStrings;

public class CallStatsFullDisplay extends TextDisplay
{
	static Class iMediaManagerClass;
public CallStatsFullDisplay(
	ValueProvider tmpProv,
	Feature tmpData)
{
	super(tmpProv, tmpData);
	
}
protected void
fillDisplay(Object data)
{
	// The data must be a CallStatsFeature, and the array must have at least 29 entries, since
	// index 28 is the highest read.
	int pegs[] = ((CallStatsFeature)data).getPegs();

	//set up the parms for the display

	// the labels to use
	String lines[] = new String[10];

	// get the IP codecs
	String localCodec = CallStats.getCodec(pegs[28]);
	// Index 28 is used for the local codec and index 27 for the remote codec. Each is mapped to a
	// label by CallStats.getCodec, so an unknown type shows as "???".
	String remoteCodec = CallStats.getCodec(pegs[27]);
	
	lines[0] = LocalizedStrings.getString( 743 )+": "+localCodec;
	lines[1] = LocalizedStrings.getString( 744 )+": "+remoteCodec;
	lines[2] = LocalizedStrings.DELAY_TEXT.format( pegs[26]);
	lines[3] = LocalizedStrings.JITTER_TEXT.format( pegs[25]);

	lines[4] = LocalizedStrings.getString( 253 )+": "+pegs[1];
	lines[5] = LocalizedStrings.getString( 242 )+": "+pegs[2];

	lines[6] = LocalizedStrings.getString( 747 )+": "+pegs[3];
	lines[7] = LocalizedStrings.getString( 748 )+": "+pegs[4];
	lines[8] = LocalizedStrings.getString( 749 )+": "+pegs[5];
	lines[9] = LocalizedStrings.getString( 248 )+": "+pegs[6];

	setLines( lines );
}

    static Class
	loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
