package cip.comp;

import cip.app.FocusContext;
import cip.app.Application;
import app.ApplicationMessageListener;
import app.ApplicationStatus2;
import app.FeatureListener;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

/**
 * Base class for applications built from components.
 */
public abstract class ComponentApplication extends Application 
{

   /**
    * Returns the MessageSink for GlobalEvent's - FeatureListener.
    */
   public MessageSink2 getGlobalSink(MessageFamily family)
   {
       // Only the FeatureListener family is served by this application's own sink; every other
       // family falls back to the base class.
       if (family.equals(FeatureListener.FAMILY))
       {
           return messageSink;
       }
       else
       {
           return super.getGlobalSink(family);
       }
   }

   /**
    * A shutdown requested while in focus is deferred: the flag is set and a type 1 lostFocus
    * forces the focus to be yielded, and loseFocusComplete() then unloads. Out of focus, the
    * application unloads at once.
    */
   protected final synchronized void requestToShutdown()
   {
       if (isInFocus())
       {
           shutdownPending = true;
           lostFocus(getEnvironment(), 1);
       }
       else
       {
           unloaded();
       }
   }

   /**
    * Both branches lower the application; only when it is already out of focus is lostFocus()
    * dispatched directly, with type 1 so it always yields.
    */
   public final synchronized void requestToLoseFocus(ApplicationStatus2 requester)
   {
       focusRequested = true;
       closeRequested = false;
       focusRequester = requester;

       if (isInFocus())
       {
           lower();
       }
       else
       {
           lower();
           lostFocus(getEnvironment(), 1);
       }
   }

   public final synchronized void requestToClose(ApplicationStatus2 requester)
   {
       focusRequested = true;
       // With focusRequested also set, this makes dispatchLostFocus() receive unloading = true.
       closeRequested = true;       
       focusRequester = requester;

       if (isInFocus())
       {
           lowerFully();
       }
       else
       {
           lowerFully();
           lostFocus(getEnvironment(), 1);
       }
   }

   /**
    * Leaves focusRequester unchanged, unlike the other two requests.
    */
   public final synchronized void requestToMinimize()
   {
       focusRequested = true;
       closeRequested = false;
       minimize();
   }

   /**
    * Type 1 always yields the focus; other types only when canYieldFocus() allows it.
    */
   protected final synchronized void lostFocus(FocusContext environment, int type)
   {
       if ((type == 1) || (canYieldFocus()))
       {
           // The unloading argument is true only for a pending close request; closeRequested alone
           // is ignored once focusRequested has been reset.
           dispatchLostFocus(environment, focusRequested && closeRequested);
       }
       else
       {
           noYieldFocus();
       }
   }

   protected void onHook()
   {
   }

   /** The load and unload hooks under the names the 001 subclasses give them (Go4Application, CallUi). */
   protected boolean shouldLoad() { return initComponents(); }
   protected boolean initComponents() { return true; }
   protected void releaseResources() { tearDown(); }
   protected void tearDown() { super.releaseResources(); }

   protected boolean canYieldFocus()
   {
       return false;
   }

   protected abstract void onFocusLost(FocusContext environment);
   protected abstract void dispatchLostFocus(FocusContext toNavigate, boolean unloading);
   protected abstract void onMinimized(FocusContext minimize);
   protected abstract void prepareLoseFocus();

   public void gotFocus(FocusContext environment)
   {
       // Order: the implementation prepares, then handles the loss, and only then the base class
       // is told.
       prepareLoseFocus();
       onFocusLost(environment);
       super.gotFocus(environment);
   }

   public final ComponentControl getControl()
   {
       return core.getApplicationProxy().getControl();
   }

   public void routeEvent(ApplicationMessageListener message)
   {
       core.routeEvent(message);
   }

   public void onEvent(cip.app.ModeInfoTarget target)
   {
       routeEvent(target);
   }

   protected final synchronized void minimized(FocusContext environment)
   {
       onMinimized(environment);
   }

   public final synchronized void loseFocusComplete()
   {
       if (!this.isActive() && (core != null))
       {
           core.refreshDynamicFeatures();
           core.focusedView = null;
       }

       yieldFocus();

       // The flag is cleared before unloading so a later loseFocusComplete() does not unload a
       // second time.
       if (shutdownPending)
       {
           shutdownPending = false;
           unloaded();
       }
   }

   protected final synchronized void gainFocusComplete()
   {
       // Ends the request, so a stale closeRequested no longer counts as unloading.
       focusRequested = false;
       if (core != null) core.disableDynamicFeatures();
   }

   public final synchronized void selectedInfo()
   {
       if (isInFocus() && (core != null))
       {
           core.notifyViewReady();
       }
   }

   /**
    * A reference to the core with the logic.
    */
   protected AbstractComponent core = null;

   /**
    * This flag is set to true when a focus change is requested and set back
    * to false when gaining the focus is complete.
    */
   private boolean focusRequested = false;

   /**
    * This flag is <b>valid</b> when the focusRequested is <b>true</b>.
    * It is set when the request is to close the application.
    */
   private boolean closeRequested;

   /**
    * The <code>ApplicationStatus</code> requesting focus switch.
    */
   protected ApplicationStatus2 focusRequester;

   /**
    * Set when a shutdown is requested while the application is in focus;
    * the application is unloaded once the focus has been yielded.
    */
   private boolean shutdownPending = false;

   /**
    * The sink for the global events consumed by this application.
    */
   private final MessageSink2 messageSink = new MessageSinkAdapter(this);
}
