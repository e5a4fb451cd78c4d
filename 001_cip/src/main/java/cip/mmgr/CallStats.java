/*
 * Help component for call statistics, built lazily from the CallStatsItem factory class. That
 * class is loaded by name on the first construction and cached in a static field. getCodec turns
 * an RTP payload-type number from the statistics into a codec label for display.
 */
package cip.mmgr;

import cip.comp.LazyComponent;
import cip.l10n.LocalizedStrings;

public class CallStats extends LazyComponent implements cip.comp.HelpItem
{
	static Class callStatsItemClass;


	public CallStats(CallStatsFeature feature)
	{
		super( feature, 
			(callStatsItemClass == null) ? callStatsItemClass = loadClass("cip.mmgr.CallStatsItem") : callStatsItemClass,
			LocalizedStrings.getString( 339 ), 
			0);
	}

	public static String
	getCodec(int payloadType)
	{
		String result = "";

		// Several payload types share one label, for example 12, 13, 16 and 17 all give "G.729".
		// Type 0 gives localized string 862, and any unlisted type, such as 1 or 26, gives "???".
		switch(payloadType)
			{
			case 0:
				result = LocalizedStrings.getString(862);
				break;

			case 2:
			case 3:
				result = "G.711a";
				break;

			case 4:
			case 5:
				result = "G.711u";
				break;

			case 6:
			case 7:
			case 8:
				result = "G.722";
				break;

			case 9:
			case 10:
				result = "G.723";
				break;

			case 11:
				result = "G.728";
				break;

			case 12:
			case 13:
			case 16:
			case 17:
				result = "G.729";
				break;

			case 18:
				result = "GSM FR";
				break;

			case 19:
			case 25:
				result = "GSM";
				break;

			case 20:
				result = "GSM EFR";
				break;

			case 21:
				result = "Lin16K";
				break;

			case 22:
				result = "Lin8K";
				break;

			case 27:
			case 28:
			case 29:
				result = "G.726";
				break;
				
			case 39:
			case 40:
				result = "iLBC";
				break;
				
			default:
				result = "???";
				break;			

			}

		return result;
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
			// A missing class is rethrown as an Error with the same message, so callers need not
			// catch a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
