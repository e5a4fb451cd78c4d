package cip.comp;

import app.ApplicationState;
import app.ApplicationStatus;
import app.ApplicationStatus2;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.system.MessageFamily;
import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.QueueManager;

/**
 * Forwards calls to AbstractComponent helpers. View, text, status and proxy calls act on app;
 * focus, environment and queue calls go through owner's application.
 */
public class ComponentHandle
{
   ComponentHandle(AbstractComponent owner, AbstractComponent app)
   {
      this.owner = owner;
      this.app = app;
   }
   
   public final void setApplicationStatus(ApplicationStatus message)
   {
      AbstractComponent.setApplicationStatus(app, message);
   }
   
   public final void setFeatures(Feature[] features)
   {
      AbstractComponent.setFeatures(app, features);
   }
   
   final void addView(ComponentView message)
   {
      AbstractComponent.setView(app, message);
   }
   
   final void removeView(ComponentView message)
   {
      AbstractComponent.clearView(app, message);
   }
   
   public final ValueProvider getValueProvider()
   {
      return AbstractComponent.getValueProvider(owner);
   }
   
   public final int getAppId2()
   {
      return AbstractComponent.getApplication(owner).getAppId();
   }
   
   public final Proxy createProxy(MessageFamily family, MessageSink2 message)
   {
      return AbstractComponent.createProxy(app, family, message);
   }
     
   public final void releaseProxy(Proxy feature)
   {
     AbstractComponent.releaseProxy(app, feature);
   }
   
   public final void setText(String text, int int1, int int2)
   {
      AbstractComponent.setText(app, text, int1, int2);
   }
   
   public final void setTextAt(String text, int int1, int int2, int int3)
   {
      AbstractComponent.setTextAt(app, text, int1, int2, int3);
   }
   
   public final void setTextStyle(String text, int style)
   {
      AbstractComponent.setTextStyle(app, text, style);
   }
   
   public final void setTextRange(String text, int start, int end)
   {
      AbstractComponent.setTextRange(app, text, start, end);
   }
   
   public final void setStatusCode(int code)
   {
      AbstractComponent.setStatusCode(app, code);
   }
   
   public final ApplicationStatus findStatus(String message)
   {
      return  AbstractComponent.getApplication(owner).getEnvironment().find(message);
   }
   
   public final boolean isInFocus2()
   {
      return  AbstractComponent.getApplication(owner).isInFocus();
   }
   
   public final void raiseApp() 
   {
      AbstractComponent.getApplication(owner).raise();
   }
   
   public final void raiseAt(int int1) 
   {
      AbstractComponent.getApplication(owner).raise(int1);
   }
   
   /**
    * owner's application must be a ComponentApplication, otherwise the cast throws
    * ClassCastException; the same holds for the other request and complete calls below.
    */
   public final void requestLoseFocus(ApplicationStatus2 message)
   {
      ((ComponentApplication)(AbstractComponent.getApplication(owner))).requestToLoseFocus(message);
   }
   
   public final void requestClose(ApplicationStatus2 message)
   {
      ((ComponentApplication)(AbstractComponent.getApplication(owner))).requestToClose(message);
   }
   
   public final void requestMinimize()
   {
      ((ComponentApplication)(AbstractComponent.getApplication(owner))).requestToMinimize();
   }
   
   /**
    * Acts on app's application, unlike the other application calls, which use owner.
    */
   public final void setModal(boolean flag)
   {
      AbstractComponent.getApplication(app).setModal(flag);
   }
   
   public final void notifyFocus(boolean flag, ApplicationStatus2 message)
   {
      AbstractComponent.getApplication(owner).getEnvironment().setFocusState(flag,message);
   }
   
   public final boolean hasFocusEnvironment()
   {
      return AbstractComponent.getApplication(owner).getEnvironment().isReady();
   }
   
   public final void completeLoseFocus()
   {
      ((ComponentApplication)(AbstractComponent.getApplication(owner))).loseFocusComplete();
   }
   
   /**
    * Package-private, so only code in this package can end a focus gain.
    */
   final void completeGainFocus()
   {
      ((ComponentApplication)(AbstractComponent.getApplication(owner))).gainFocusComplete();
   }
   
   public final QueueManager getQueueManager2()
   {
      return  AbstractComponent.getApplication(owner).getQueueManager();
   }

   public final Feature getNavigationFeature(ApplicationState id) 
   {
      return AbstractComponent.getApplication(owner).getNavigationFeature(id);
   }
   
   public final Feature getKeypadFeature(KeyEvent key) 
   {
	   return  AbstractComponent.getApplication(owner).getKeypadFeature(key);
   }

   /**
    * Returns the control that is part of the current <code>View</code>. Returns <b>null</b>
    * if there is no control attached.
    * 
    * @return the current control or <b>null</b>.
    */
   public final ComponentControl getControl()
   {
      // Returns null when app is null or owner has no focused view.
      if ((app != null) && (owner.focusedView != null) && (app.focusedView != null))
      {
         return app.focusedView.getControl();
      }
      else
      {
         return null;
      }
   }

   /**
    * The component that the handle acts on.
    */
   AbstractComponent app;

   /**
    * The component that owns this handle.
    */
   private final AbstractComponent owner;


   /** As setApplicationStatus. */
   public final void setStatus(ApplicationStatus message)
   {
      setApplicationStatus(message);
   }

   /** The status with this title in the application's environment (as findStatus). */
   public final ApplicationStatus createStatus(String title)
   {
      return findStatus(title);
   }

   /**
    * Whether the component of the current control is transient; false without a control.
    */
   public final boolean isTransient()
   {
      ComponentControl control = getControl();
      return control != null && control.getComponent() != null && control.getComponent().isTransient();
   }

   /**
    * The application closes for the reason in message (as requestClose): a page that closes
    * the application's view exits it (exitInactive).
    */
   public final void setStatus(ApplicationStatus2 message)
   {
      requestClose(message);
   }

   /**
    * Ends the loss of focus of a closed transient view (as completeLoseFocus).
    */
   public final void finish()
   {
      completeLoseFocus();
   }

   /**
    * The component's value provider (as getValueProvider), under the names the widget factories
    * call it when they build a display for the handle's component.
    */
   public ValueProvider getContext()
   {
      return getValueProvider();
   }

   /** As getContext. */
   public final ValueProvider getApp()
   {
      return getValueProvider();
   }

   /** As getContext. */
   public final ValueProvider getOwner()
   {
      return getValueProvider();
   }

   /** As getContext. */
   public final ValueProvider getId()
   {
      return getValueProvider();
   }
}
