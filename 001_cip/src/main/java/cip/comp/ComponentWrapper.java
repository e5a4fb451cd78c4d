package cip.comp;

import cip.app.KeyEvent;
import cip.util.Condition;

/**
 * Pairs a navigator with a display and forwards most calls to the display. The setters swap null
 * for shared null instances, while the two-argument constructor stores its arguments as given.
 */
public class ComponentWrapper implements ComponentContainer, ComponentTag,
      ComponentControl {
   private AbstractComponent2 navigator; // The feature for this smart
                                               // wrapper.

   private DisplayComponent display; // The big display.

   // CONSTRUCTORS

   public ComponentWrapper() {
      this(NavigatorFeature.NULL_FEATURE_INSTANCE,
            DisplayComponent.NULL_FULL_DISPLAY);
   }

   public ComponentWrapper(DisplayComponent display) {
      this(NavigatorFeature.NULL_FEATURE_INSTANCE, display);
   }

   public ComponentWrapper(
                           AbstractComponent2 navigator,
                           DisplayComponent display) {
      this.navigator = navigator;
      this.display = display;
   }

   // METHODS

   public final void setNavigator(AbstractComponent2 navigator) {
      if (navigator == null) {
         this.navigator = NavigatorFeature.NULL_FEATURE_INSTANCE;
      } else {
         this.navigator = navigator;
      }
   }

   public final AbstractComponent2 getNavigator() {
      return navigator;
   }

   public final DisplayComponent getDisplay() {
      return display;
   }

   public final void setDisplay(DisplayComponent display) {
      setDisplayWithRedraw(display, false);
   }

   public final void setDisplayWithRedraw(
                                          DisplayComponent display,
                                          boolean redraw) {
      // The outgoing display hands over to the new one, which may still be null here, before the
      // null instance is substituted. The chosen display is then initialized and bound to this
      // wrapper.
      if (this.display != null) {
         this.display.replaceWith(display, redraw);
      }

      if (display == null) {
         this.display = DisplayComponent.NULL_FULL_DISPLAY;
      } else {
         this.display = display;
      }

      this.display.initialize();
      this.display.setView(this);
   }

   // PUBLIC METHODS

   public void resetNavigator() {
      // Only a NavigatorFeature can be reset; any other navigator is left as is.
      if (navigator instanceof NavigatorFeature) {
         ((NavigatorFeature) navigator).reset();
      }
   }

   public void resetView() {
      display.resetView();
   }

   public void attach(ComponentListener listener) {
      navigator.register(listener);
      display.register(listener);
   }

   public void open(boolean redraw) {
      // The navigator is activated and refreshed before the display opens. close deactivates it
      // before closing the display and returns the display's answer.
      navigator.setActive(true);
      navigator.refresh();
      display.open(redraw);
   }

   public boolean close(boolean redraw, Condition token) {
      navigator.setActive(false);
      navigator.refresh();
      if (display.close(redraw, token)) {
         return true;
      }
      return false;
   }

   public boolean pauseApp(Condition token) {
      if (display.pauseApp(token)) {
         return true;
      }
      return false;
   }

   public void resumeApp(boolean redraw) {
      display.resumeApp(redraw);
   }

   public void reinitialize() {
      navigator.start();
      display.initialize();
   }

   public boolean suspend(boolean redraw, Condition token) {
      // Only suspend stops the navigator. resume leaves it stopped until reinitialize starts it
      // again.
      navigator.stop();
      if (display.refresh(redraw, token)) {
         return true;
      }
      return false;
   }

   public boolean resume(boolean redraw, Condition token) {
      if (display.refresh(redraw, token)) {
         return true;
      }
      return false;
   }

   /**
    * Handles a keydown by calling the handle KeyDown function on the DisplayComponent.
    * 
    * @param key
    *           the Key that was pressed.
    */
   public void handleKeyDown(KeyEvent key) {
      display.handleKeyDown(key);
   }

   public void handleKeyUp(KeyEvent key) {
      display.handleKeyUp(key);
   }

   public void handleKeyRepeat(KeyEvent key) {
      display.handleKeyRepeat(key);
   }

   public void next() {
      display.next();
   }

   public void previous() {
      display.previous();
      
   }

   public void nextPage() {
      display.nextPage();
   }

   public void previousPage() {
      display.previousPage();
   }

   public void previousLeft() {
      display.previousLeft();
   }

   public void previousRight() {
      display.previousRight();
   }

   public void nextLeft() {
      display.nextLeft();
   }

   public void nextRight() {
      display.nextRight();
   }

   public void top() {
      display.top();
   }

   public void navSelect() {
      display.navSelect();
   }

   public int getSelectedEntry() {
      return display.getSelectedEntry();
   }

   public ComponentModel2 getSelectedItem() {
      return display.getSelectedItem();
   }

   public void setSelectedEntry(String entryId) {
      display.setSelectedEntry(entryId);
   }

   public void reset() {
      display.reset();
   }

   public String getKey() {
      return navigator.getKey();
   }

   public boolean hasEntry(String entryId) {
      return display.hasEntry(entryId);
   }

   public void clearEntries() {
      display.clearEntries();
   }

   public void update() {
      display.update();
   }

   public void setEntryName(String payload) {
      display.setEntryName(payload);
   }

   public void stop() {
      // Stops the display only; the navigator is untouched.
      display.onStop();
   }

   public void finish() {
      display.finish();
   }

   public void openWindow(boolean force) {
      display.openWindow(force);
   }

   public boolean closeWindow(Condition token) {
      return display.closeWindow(token);
   }

   public void setValue(Object value) {
      display.applyValue(value);
   }

   public ComponentModel2[] getItems() {
      return display.getItems();
   }

   public int getFirstDisplayed() {
      return display.getFirstDisplayed();
   }
}
