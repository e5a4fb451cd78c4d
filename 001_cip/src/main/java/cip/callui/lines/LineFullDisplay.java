/*
 * Full-screen call line display that paints a background and an optional foreground and passes
 * hold and resume keys, answer, reject and swap to the CallLineWindow at the root of its list
 * model. It keeps the highlighted call selected, and on each change of the line's feature it
 * re-checks the list size to switch the windows between the normal and held-call layouts at three
 * items. Selection and multi-line mode depend on CallLineManager counting more than one active
 * line, so the manager must exist when they are asked.
 */
package cip.callui.lines;

import app.ApplicationNode;
import app.ApplicationState;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.callagent.CallFeature2;
import cip.callui.CallUiLog;
import cip.callui.InputModeProperty;
import cip.callui.CallLineWindow;
import cip.comp.ComponentModel2;
import cip.comp.ValueProvider;
import app.display.AbstractDisplayWidget;
import app.display.DisplayLayout;
import cip.display.Point;
import cip.display.Rect;
import cip.logger.LogLevel;
import cip.system.SystemManager;

public final class LineFullDisplay extends AbstractDisplayWidget {
   /**
    * Layout last applied to the windows; updateHeldCallDisplay acts only when the list size
    * crosses three relative to this flag.
    */
   private boolean heldCallsShown = false;
   /** The call the line last highlighted (onTextChanged); its row keeps the focus while listed. */
   private String highlight;
   static Class lineDisplayClass;

   public LineFullDisplay(ValueProvider provider, Feature feature) {
      super(provider, feature);
   }

   protected boolean usesFade() {
      return false;
   }

   public void drawContent() {
   }

   /**
    * Re-applies the foreground as the overlay image on each source change; with no foreground
    * nothing happens.
    */
   public void onSourceChanged(Object source) {
      if (super.foreground != null) {
         this.setOverlayImage(super.foreground);
      }

   }

   // Keeps the last 15 pixels of the screen width free.
   protected Rect reserveScrollbarSpace(Rect bounds) {
      int limit = DisplayLayout.screenRect.getWidth() - 15;
      int x = DisplayLayout.fitX(bounds.getX(), bounds.getWidth(), limit, 15);
      return new Rect(x, bounds.getY(), bounds.getWidth(), bounds.getHeight());
   }

   /**
    * Background first, then the foreground over the full screen rectangle, so the foreground
    * covers the background where it draws; invalidateAll marks everything for redraw.
    */
   protected void paintBackground() {
      super.background.drawAt(super.drawSurface, Point.ORIGIN);
      if (super.foreground != null) {
         super.foreground.drawArea(DisplayLayout.screenRect, super.drawSurface, Point.ORIGIN, 0);
      }

      super.drawInfo.invalidateAll();
   }

   protected void resetLine() {
      this.setTitleBounds(this.adjustForScrollbar(DisplayLayout.titleArea));
   }

   protected void hold() {
      super.drawInfo.activate();
   }

   protected void onDetach() {
   }

   protected void onInit() {
   }

   protected void resume() {
      super.drawInfo.activate();
   }

   protected void suspend() {
      super.drawInfo.deactivate();
   }

   protected boolean canPause() {
      return false;
   }

   protected boolean hasState() {
      return false;
   }

   /**
    * Uses the shared manager's count, which includes null gaps, so two bound slots with one
    * released still count as two.
    */
   protected boolean isSelectable() {
      return CallLineManager.getInstance().getActiveLineCount() > 1;
   }

   protected boolean hasMultipleLines() {
      return CallLineManager.getInstance().getActiveLineCount() > 1;
   }

   /**
    * Keys are ignored for priority 2 data or when the root is not a CallLineWindow; a press maps
    * to onHoldKey and a release to onResumeKey.
    */
   public void onKeyPressed(KeyEvent key) {
      ComponentModel2 model = super.listModel.getRoot();
      if (((CallFeature2)this.getAppWindow().getData()).getPriority() != 2 && model instanceof CallLineWindow) {
         ((CallLineWindow)model).onHoldKey(key);
      }

   }

   public void onKeyReleased(KeyEvent key) {
      ComponentModel2 model = super.listModel.getRoot();
      if (((CallFeature2)this.getAppWindow().getData()).getPriority() != 2 && model instanceof CallLineWindow) {
         ((CallLineWindow)model).onResumeKey(key);
      }

   }

   /**
    * Blocked while isDialInputMode is true; the window answers first, then the handler's listener
    * gets an ANSWER node with code 0. The handler must be a DialerInputPanel.
    */
   protected void onAnswerClick() {
      ComponentModel2 model = super.listModel.getRoot();
      if (model instanceof CallLineWindow && !this.isDialInputMode()) {
         ((CallLineWindow)model).answer();
         ((DialerInputPanel)super.handler).getFeatureListener().featureChanged(new ApplicationNode(ApplicationState.ANSWER), 0);
      }

   }

   /**
    * Same as onAnswerClick, with reject and a REJECT node.
    */
   protected void onRejectClick() {
      ComponentModel2 model = super.listModel.getRoot();
      if (model instanceof CallLineWindow && !this.isDialInputMode()) {
         ((CallLineWindow)model).reject();
         ((DialerInputPanel)super.handler).getFeatureListener().featureChanged(new ApplicationNode(ApplicationState.REJECT), 0);
      }

   }

   public void onSwap() {
      ComponentModel2 model = super.listModel.getRoot();
      if (model instanceof CallLineWindow) {
         ((CallLineWindow)model).swap();
      }

   }

   /**
    * The line's highlight (LineModel.flushHighlight) reaches the list's text hook: the named
    * call's row takes the focus whenever the list holds it, also after the line is reopened.
    */
   public void onTextChanged(String callName) {
      this.highlight = callName;
      this.selectHighlight();
   }

   /**
    * Selects only when the list holds the name and the root is not already that entry, so repeated
    * calls do not reselect it.
    */
   private void selectHighlight() {
      ComponentModel2 focused = super.listModel.getRoot();
      if (super.listModel.hasEntry(this.highlight) && (focused == null || !this.highlight.equals(focused.getName()))) {
         super.listModel.selectEntry(this.highlight, super.active);
      }
   }

   /**
    * True when the dial input mode property reports its default mode.
    */
   public boolean isDialInputMode() {
      return ((InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode")).isDefaultMode();
   }

   public void onChanged(Feature feature) {
      super.onChanged(feature);
      // Evaluated on each change of the line's feature, so a list that already holds three or
      // more items is switched at once.
      this.updateHeldCallDisplay();
      this.selectHighlight();
   }

   // Switches the line rows between the normal and the held-call layout when the list reaches or drops below three items.
   private final void updateHeldCallDisplay() {
      boolean changed;
      int count = super.listModel.getCount();
      // A negative count is only logged at warning level and the layout stays as it is.
      if (count < 0) {
         if (CallUiLog.isLevelEnabled(LogLevel.WARN_LEVEL)) {
            CallUiLog.traceLogger.log(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("\n***LineFullDisplay::updateHeldCallDisplay--(this:")).append(this).append(",listSize < 0").append(")\n"))));
         }

      } else {
         // Going from 2 to 3 items sets the flag and updates every window, 3 to 4 changes nothing
         // and skips the redraw, and 4 to 2 clears the flag again.
         if (!this.heldCallsShown && count >= 3) {
            this.heldCallsShown = true;
            changed = true;
         } else if (this.heldCallsShown && count < 3) {
            this.heldCallsShown = false;
            changed = true;
         } else {
            changed = false;
         }

         if (changed) {
            for(int i = 0; i < count; ++i) {
               Object item = super.listModel.getEntry(i);
               // Null items are logged and skipped, so one gap does not stop the rest from
               // switching.
               if (item == null) {
                  if (CallUiLog.isLevelEnabled(LogLevel.WARN_LEVEL)) {
                     CallUiLog.traceLogger.log(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("\n***LineFullDisplay::updateHeldCallDisplay--(this:")).append(this).append(",theWidget.getItem(").append(i).append(")").append("returned NULL").append(")\n"))));
                  }
               } else {
                  Class itemClass = item.getClass();
                  Class windowClass;
                  if (lineDisplayClass == null) {
                     windowClass = lineDisplayClass = classForName("cip.callui.CallLineWindow");
                  } else {
                     windowClass = lineDisplayClass;
                  }

                  // Exact class match, so subclasses of CallLineWindow are not switched.
                  if (itemClass == windowClass) {
                     ((CallLineWindow)item).setHeldCallsShown(this.heldCallsShown);
                  }
               }
            }

            // Forces a full redraw so the new layout shows at once.
            super.needsRedraw = true;
            this.draw();
         }

      }
   }

   /**
    * Turns a missing class into NoClassDefFoundError, so the lazy lookup needs no throws clause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
