/*
 * Pairs a navigator (an AbstractComponent2) with a display (a DisplayComponent) so that
 * ComponentContainer, ComponentTag and Control callers can treat the two as one page. Drawing,
 * keys, selection and entry calls go to the display alone. Opening, closing, starting, stopping
 * and listener registration also reach the navigator, which is activated or stopped before the
 * display acts. Many public methods are aliases that chain to another method of this class, so one
 * effect has several names; for example, setBoolean calls setInFocus, which calls open. The
 * display setter and setNavigator swap a null argument for a shared null-object instance.
 */
package cip.comp;

import cip.app.KeyEvent;
import cip.util.Condition;

public class ComponentWrapper implements ComponentContainer, ComponentTag,
      Control {
   /**
    * Can hold null only if the three-argument constructor is given null; setNavigator never stores
    * null.
    */
   private AbstractComponent2 navigator; // The feature for this smart
                                               // wrapper.

   private DisplayComponent display; // The big display.

   // CONSTRUCTORS

   public ComponentWrapper() {
      // Starts with the shared empty navigator and the shared empty full display, so every
      // forwarding method has an object to call.
      this(NavigatorFeature.NULL_FEATURE_INSTANCE,
            DisplayComponent.NULL_FULL_DISPLAY);
   }

   public ComponentWrapper(DisplayComponent display) {
      this(NavigatorFeature.NULL_FEATURE_INSTANCE, display);
   }

   public ComponentWrapper(
                           AbstractComponent2 navigator,
                           DisplayComponent display) {
      // Both arguments are stored as given, without the null substitution that the setters apply.
      this.navigator = navigator;
      this.display = display;
   }

   // METHODS

   public final void setNavigator(AbstractComponent2 navigator) {
      // A null navigator becomes NULL_FEATURE_INSTANCE, so later calls such as navigator.setActive
      // need no null check.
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
      // Swaps the display without asking for a redraw.
      setDisplayWithRedraw(display, false);
   }

   public final void setDisplayWithRedraw(
                                          DisplayComponent display,
                                          boolean redraw) {
      // The old display is told of its replacement first, while this.display still refers to it;
      // it receives the raw argument, which may be null.
      if (this.display != null) {
         this.display.replaceWith(display, redraw);
      }

      if (display == null) {
         this.display = DisplayComponent.NULL_FULL_DISPLAY;
      } else {
         this.display = display;
      }

      // The new display is initialized and bound to this wrapper as its view only after the swap;
      // this also runs for the null display.
      this.display.initialize();
      this.display.setView(this);
   }

   // PUBLIC METHODS

   public void resetNavigator() {
      // Only a NavigatorFeature is reset; any other AbstractComponent2 keeps its state.
      if (navigator instanceof NavigatorFeature) {
         ((NavigatorFeature) navigator).reset();
      }
   }

   public void resetView() {
      display.resetView();
   }

   public void attach(ComponentListener listener) {
      // The listener is registered with both parts, so it hears events from the navigator and the
      // display alike.
      navigator.register(listener);
      display.register(listener);
   }

   public void open(boolean redraw) {
      // The navigator is made active and refreshed before the display opens, so it is current when
      // the page appears.
      navigator.setActive(true);
      navigator.refresh();
      display.open(redraw);
   }

   public boolean close(boolean redraw, Condition token) {
      // The navigator is deactivated and refreshed whatever the display answers; the result comes
      // from the display's close alone.
      navigator.setActive(false);
      navigator.refresh();
      if (display.close(redraw, token)) {
         return true;
      }
      return false;
   }

   public boolean pauseApp(Condition token) {
      // Only the display takes part in pausing; the navigator stays as it is.
      if (display.pauseApp(token)) {
         return true;
      }
      return false;
   }

   public void resumeApp(boolean redraw) {
      display.resumeApp(redraw);
   }

   public void reinitialize() {
      // The navigator is started before the display is initialized; suspend undoes the navigator
      // half by calling stop.
      navigator.start();
      display.initialize();
   }

   public boolean suspend(boolean redraw, Condition token) {
      // Stops the navigator, then refreshes the display; the answer is whatever the display's
      // refresh returns.
      navigator.stop();
      if (display.refresh(redraw, token)) {
         return true;
      }
      return false;
   }

   public boolean resume(boolean redraw, Condition token) {
      // Does the same display refresh as suspend, but leaves the navigator running.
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

   /**
    * The page's key comes from the navigator, not the display; getName and getComponentName both
    * end here.
    */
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

   // The page as the control of its view (Control and ComponentControl name the same calls).

   private ComponentView view;

   public void setHost(ComponentHost host) {
      // A host is registered with both parts, as attach does for a listener.
      navigator.register(host);
      display.register(host);
   }

   public void setInFocus(boolean inFocus) {
      // Gaining focus opens the page, with inFocus used as the redraw flag.
      open(inFocus);
   }

   public boolean tryDetach(boolean redraw, Condition condition) {
      // A redraw is asked for only while the display is shown: tryDetach(true, c) on a hidden
      // display calls close(false, c).
      return close(redraw && display.isDisplayed(), condition);
   }

   public void clearInFocus(boolean redraw) {
      // Clearing focus resumes the display rather than closing the page.
      resumeApp(redraw);
   }

   public boolean tryRelease(Condition condition) {
      // Releasing means pausing the display; the navigator is not touched.
      return pauseApp(condition);
   }

   public void prepare() {
      // Preparing starts the navigator, then initializes the display.
      reinitialize();
   }

   /** The page goes (ComponentView.dispose): what its display drew is taken off the screen first. */
   public boolean tryDisposeAll(boolean redraw, Condition condition) {
      // Removes what the display drew, then suspends, which also stops the navigator.
      display.clearDisplay();
      return suspend(redraw, condition);
   }

   public boolean tryDispose(boolean redraw, Condition condition) {
      // Clears the display the same way, then resumes, which leaves the navigator running.
      display.clearDisplay();
      return resume(redraw, condition);
   }

   public void sendKeyPress(KeyEvent key) {
      handleKeyDown(key);
   }

   public void sendKeyRelease(KeyEvent key) {
      handleKeyUp(key);
   }

   public void sendKeyRepeat(KeyEvent key) {
      handleKeyRepeat(key);
   }

   public boolean validateInput(String entryId) {
      return hasEntry(entryId);
   }

   public void autoFocus() {
      // Auto focus moves the selection to the top entry.
      top();
   }

   public void updateView() {
      update();
   }

   public void resetState() {
      reset();
   }

   public int getStateId() {
      // The state id is the index of the selected display entry.
      return getSelectedEntry();
   }

   public void applyStatus(String status) {
      setEntryName(status);
   }

   // The navigation keys, as ComponentView.handleKeyAction hands them on: up, down, left,
   // right, up-right, up-left, down-right, down-left, select.

   public void onActionA() {
      // Up and down step one entry back or forward; left and right (C and D) move a whole page.
      previous();
   }

   public void onActionB() {
      next();
   }

   public void onActionC() {
      previousPage();
   }

   public void onActionD() {
      nextPage();
   }

   /**
    * The diagonals map as follows: up-right and up-left go to previousRight and previousLeft, and
    * down-right and down-left (G and H) go to nextRight and nextLeft.
    */
   public void onActionE() {
      previousRight();
   }

   public void onActionF() {
      previousLeft();
   }

   public void onActionG() {
      nextRight();
   }

   public void onActionH() {
      nextLeft();
   }

   public void onActionI() {
      navSelect();
   }

   public void resume() {
      // The no-argument resume always asks the display to redraw.
      resumeApp(true);
   }

   /** The model's backspace (message 2097201, ComponentView.onPause) goes to the display. */
   public void pause() {
      display.backspace();
   }

   public void startKeypad() {
      finish();
   }

   public String getComponentName() {
      return getKey();
   }

   public void setName(String text) {
      setEntryName(text);
   }

   public void closeView() {
      // A fresh Condition is made for each call, and closeWindow's answer is dropped.
      closeWindow(new Condition());
   }

   public void openView() {
      // Opens the window without forcing it.
      openWindow(false);
   }

   public void setComponent(AbstractComponent2 component) {
      setNavigator(component);
   }

   public AbstractComponent2 getComponent() {
      return getNavigator();
   }

   public void setDisplay(DisplayComponent display, boolean redraw) {
      setDisplayWithRedraw(display, redraw);
   }

   public void setEnabled(boolean enabled) {
      // Enabling changes only the navigator's active flag; unlike open and close, it leaves the
      // display untouched.
      navigator.setActive(enabled);
   }

   public boolean tryClose(Condition condition) {
      return closeWindow(condition);
   }

   public ComponentModel2[] getModels() {
      return getItems();
   }

   public int getEventType() {
      // Returns the index of the first displayed entry.
      return getFirstDisplayed();
   }

   public ComponentModel2 getActiveModel() {
      return getSelectedItem();
   }

   public void setBoolean(boolean flag) {
      setInFocus(flag);
   }

   public boolean handleKeyAction(boolean flag, Condition condition) {
      return tryDetach(flag, condition);
   }

   public void setKeypadEnabled(boolean flag) {
      clearInFocus(flag);
   }

   public boolean canYieldFocus(Condition condition) {
      return tryRelease(condition);
   }

   public void onRelease() {
      prepare();
   }

   public boolean canPause(boolean flag, Condition condition) {
      // canPause runs tryDisposeAll, so asking already clears the display and stops the navigator.
      return tryDisposeAll(flag, condition);
   }

   public boolean canResume(boolean flag, Condition condition) {
      // canResume likewise clears the display before it refreshes it.
      return tryDispose(flag, condition);
   }

   public void onKeyPress(KeyEvent keycode) {
      sendKeyPress(keycode);
   }

   public void onKeyRelease(KeyEvent keycode) {
      sendKeyRelease(keycode);
   }

   public void onKeyRepeat(KeyEvent keycode) {
      sendKeyRepeat(keycode);
   }

   public void setTransient(boolean flag) {
      setEnabled(flag);
   }

   public boolean isOpen(Condition condition) {
      // Reaches display.closeWindow through tryClose and returns its answer.
      return tryClose(condition);
   }

   public void flush() {
      updateView();
   }

   public void close() {
      closeView();
   }

   public void setStatusText(String s) {
      applyStatus(s);
   }

   public void open() {
      openView();
   }

   public void refreshView() {
      updateView();
   }

   public void setView(ComponentView componentView) {
      // The view is kept only for getView; no other method of this class reads it.
      view = componentView;
   }

   public void setView(ComponentView componentView, boolean flag) {
      setView(componentView);
   }

   public ComponentView getView() {
      return view;
   }

   /** Resets both parts of the page. */
   public void disposeAll() {
      // Resets the navigator if it is a NavigatorFeature, then resets the display's view.
      resetNavigator();
      resetView();
   }

   public String getName() {
      return getComponentName();
   }

   // The 002 names of this wrapper (002 cip.comp.ComponentView(display), e.g. cip.appstatus's
   // status screen): created, shown, brought up to date, cleared and destroyed with its display.

   public void create() {
      // Creation starts the navigator, then initializes the display.
      reinitialize();
   }

   public void show(boolean redraw) {
      open(redraw);
   }

   public boolean refresh(boolean redraw) {
      // Passes a null Condition to the display's refresh.
      return resume(redraw, null);
   }

   public boolean update(boolean redraw, Condition token) {
      return resume(redraw, token);
   }

   public boolean clear(boolean redraw, Condition token) {
      // Clearing goes through close, so the navigator is deactivated as well.
      return close(redraw, token);
   }

   public boolean destroy(boolean redraw, Condition token) {
      // Destroying only deactivates the display; the navigator is neither stopped nor deactivated.
      return display.deactivate(redraw, token);
   }
}
