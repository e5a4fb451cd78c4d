/*
 * Forwards each firing of the system timer to the model's timer handler. Cancellation is ignored,
 * so a canceled timer triggers nothing.
 */
package cip.mmgr;

import cip.system.SystemTimer;
import cip.system.TimerListener;

class MediaManagerModel$RingerFlashTimerListener implements TimerListener {
  private final MediaManagerModel this$0;
  
  MediaManagerModel$RingerFlashTimerListener(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  public void timerFired(SystemTimer timer) {
    MediaManagerModel.onTimerFired(this.this$0);
  }
  
  public void timerCanceled(SystemTimer timer) {}
}
