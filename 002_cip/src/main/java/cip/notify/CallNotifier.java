package cip.notify;

/**
 * Static bridge that tells the native side about a call to announce (ringing) and when its
 * notification is to be cleared.
 */
public class CallNotifier
{
	public static void showNotification(int callId, String name, String number)
	{
		NativeCallNotification.showNotification(callId, name, number);
	}

	public static void clearNotification(int callId)
	{
		NativeCallNotification.clearNotification(callId);
	}
}
