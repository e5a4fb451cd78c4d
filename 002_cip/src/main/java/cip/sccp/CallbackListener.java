/*
 * Callback interface through which message handlers report call state, status, events, per-handle
 * messages, rates, text, counts, closure, ranges and errors; MODE_BOTH equals MODE_SEND combined
 * with MODE_RECEIVE (1 | 2 = 3).
 */
package cip.sccp;

interface CallbackListener {
  public static final int MODE_SEND = 1;
  public static final int MODE_RECEIVE = 2;
  public static final int MODE_BOTH = 3;

  public static final int STATUS_OK = 1;
  public static final int STATUS_ERROR = 2;
  
  void notifyState(int callId);
  void notifyStatus(int callId, int duration);
  void notifyEvent(int event, int references, int eventdata, String remoteinfo);
  void notifyMessage(int handle, String message);
  void notifyRate(int handle, int rate);
  void notifyText(int handle, String text);
  void notifyCount(int handle, int count);
  void notifyClosed(int handle);
  void notifyRange(int min, int max);
  void notifyError(int reason);
}
