/*
 * Copies every key and every value of the table into two String arrays and hands both arrays to
 * the native translation-key notification. Any exception is printed and not rethrown.
 */
package cip.notify;

import java.util.Hashtable;

public class TranslationKeyNotifier
{
	public static void sendKeysAndValues(Hashtable hash)
	{
		try
		{
			String[] keys = new String[ 0 ];
			String[] values = new String[ 0 ];

			// A key or value that is not a String makes toArray throw ArrayStoreException, which
			// the catch below prints.
			keys = (String[])(hash.keySet().toArray( keys ));
			values = (String[])(hash.values().toArray( values ));

			NativeTranslationKeyNotification.sendTranslationKeys(keys, values);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
