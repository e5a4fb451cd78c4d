/*
 * Timer callback for a LineModel: when the timer fires it flushes the model's highlight using the
 * model's auto call select flag, and on fire or cancel it clears the model's refresh timer.
 */
package cip.callui.lines;

import cip.system.SystemTimer;
import cip.system.TimerListener;

final class ExpiryTimerListener implements TimerListener {
   private final LineModel owner;

   private ExpiryTimerListener(LineModel owner) {
      this.owner = owner;
   }

   public final void timerFired(SystemTimer timer) {
      LineModel.flushHighlightOf(this.owner, LineModel.isAutoCallSelect(this.owner));
      LineModel.setRefreshTimer(this.owner, (SystemTimer)null);
   }

   public final void timerCanceled(SystemTimer timer) {
      LineModel.setRefreshTimer(this.owner, (SystemTimer)null);
   }

   ExpiryTimerListener(LineModel owner, ViewMarker marker) {
      this(owner);
   }
}
