/*
 * Tests how ApplicationManager orders its application stack, using a Manager subclass whose hooks
 * do nothing and a Context that only keeps values in fields. Each test registers plain App
 * instances, calls lowerApplication or raiseApplication on the manager, and compares
 * getApplications with the expected order. The expected arrays assume that registration order is
 * the starting stack, with a[0] in front. JUnit creates a new test instance for each test method,
 * so the manager field is fresh in every test and stacks never mix.
 */
package cip.app;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.ApplicationEventHandler;
import app.ApplicationState;
import app.ApplicationStatus;
import app.ApplicationStatus2;
import app.FeatureListener;
import cip.system.Listener;
import org.junit.jupiter.api.Test;

/**
 * The order of the application stack kept by ApplicationManager: lowering sends an application
 * to the back and hands the focus on, lowering fully stops in front of the minimized ones.
 */
class FocusOrderTest {

   /** The manager with its subclass hooks left empty. */
   static final class Manager extends ApplicationManager {
      /**
       * Every context the manager creates is a Context, so the lowered flag and the other state a
       * test sets stay with that application's registration.
       */
      protected FocusContext createEnvironment(Application application, ApplicationEventHandler glyph, FeatureListener listener) {
         return new Context(application, glyph, listener);
      }

      /**
       * Left empty because the tests check only the stack order and getRaisingApplication, not
       * what a change of focus triggers.
       */
      protected void onFocusChanged(FocusContext from, FocusContext to) {
      }

      protected void onEnvironmentRemoved(FocusContext context) {
      }

      /**
       * With no listeners, nothing outside the manager is notified while the stack is reordered.
       */
      public Listener[] getListeners() {
         return new Listener[0];
      }
   }

   /** A context that keeps its state in fields, as the real one does. */
   static final class Context extends FocusContext {
      /**
       * Starts true, so each registered application reports itself active until setActive(false,
       * ...) runs; setActive ignores the status argument.
       */
      private boolean active = true;
      private int index;
      private Feature[] features = new Feature[0];
      private ApplicationStatus session;

      Context(Application application, ApplicationEventHandler glyph, FeatureListener listener) {
         super(application, glyph, listener);
      }

      public boolean isActive() { return active; }
      public void setActive(boolean active, ApplicationStatus2 status) { this.active = active; }
      public int getCurrentIndex() { return index; }
      public void setCurrentIndex(int index) { this.index = index; }
      public Feature[] getFeatures() { return features; }
      public void setFeatures(Feature[] features) { this.features = features; }
      public Feature getFeature(KeyEvent key) { return null; }
      public void setFeature(KeyEvent key, Feature feature) { }
      public Feature getGroup(ApplicationState group) { return null; }
      public void setGroup(ApplicationState group, Feature feature) { }
      public ApplicationStatus createSession(String text) { return null; }
      public ApplicationStatus getSession() { return session; }
      public void setSession(ApplicationStatus session) { this.session = session; }
      public void setSessionWithTimeout(ApplicationStatus session, long timeout) { this.session = session; }
   }

   static final class App extends Application {
      protected Object createInternalState() { return null; }
      public int getDefaultFeatureCount() { return 0; }
   }

   private final Manager manager = new Manager();

   /**
    * Registers n applications in order and gives each the environment that registerEnvironment
    * returns; the glyph and the listener are null because no test uses them.
    */
   private App[] stack(int n) {
      App[] apps = new App[n];
      for (int i = 0; i < n; i++) {
         apps[i] = new App();
         apps[i].setApplicationEnvironment(manager.registerEnvironment(apps[i], null, null));
      }
      return apps;
   }

   @Test
   void loweringTheFrontAppSendsItBackAndRaisesTheNext() {
      App[] a = stack(3);
      // From [a0, a1, a2], lowering the front application moves it to the end, giving [a1, a2,
      // a0], and a1 becomes the raising application.
      manager.lowerApplication(a[0]);
      assertArrayEquals(new Application[] {a[1], a[2], a[0]}, manager.getApplications());
      assertSame(a[1], manager.getRaisingApplication());
   }

   @Test
   void loweringFullyStopsInFrontOfAMinimizedApp() {
      App[] a = stack(4);
      // Marks a2 as minimized. Raising a0 from [a0, a1, a2, a3] then places it just in front of
      // a2, giving [a1, a0, a2, a3], so the minimized a2 and everything behind it stay at the
      // back.
      a[2].getEnvironment().setLowered(true);
      manager.raiseApplication(a[0]);
      assertArrayEquals(new Application[] {a[1], a[0], a[2], a[3]}, manager.getApplications());
   }

   @Test
   void loweringFullyWithoutMinimizedAppsGoesToTheBack() {
      App[] a = stack(4);
      // With no minimized context, a0 goes all the way to the end: [a1, a2, a3, a0].
      manager.raiseApplication(a[0]);
      assertArrayEquals(new Application[] {a[1], a[2], a[3], a[0]}, manager.getApplications());
   }
}
