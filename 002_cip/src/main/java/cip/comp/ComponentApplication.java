/*
 * Base for applications whose behaviour lives in a BaseComponent model: it hands out its own
 * message sink as a feature and runs the focus hand-off for shutdown, lose-focus, close and
 * minimize requests. Each request records what is pending in the flags, lowers or minimizes the
 * application, and may reach lostFocus, which calls applyFocus with whether a close is under way.
 * loseFocusComplete then detaches an inactive model, yields the focus and finishes any pending
 * shutdown, while gainFocusComplete clears the pending change and tells the model. The request and
 * completion methods are synchronized, so the flags change under one lock.
 */
package cip.comp;

import cip.app.Application;
import cip.app.FeatureListener;
import cip.app.FocusContext;
import cip.app.FocusRequester;
import cip.app.ModeInfoTarget;
import cip.system.MessageKey;
import cip.system.MessageSink;

public abstract class ComponentApplication extends Application {

  protected BaseComponent model;
  /**
   * One sink per application; createFeature returns this same instance for every message-sink key
   * request.
   */
  private final MessageSink messageSink = new ApplicationMessageSink( this );
  /**
   * Set when a shutdown has to wait for the focus to be given up; loseFocusComplete clears it and
   * then finishes the shutdown.
   */
  private boolean shutdownPending = false;
  private boolean focusChangePending = false;
  protected FocusRequester requester;
  private boolean closeRequested;  // true when application close requested, false when lower()

  
  public ComponentApplication() {
  }
  
  public MessageSink createFeature( final MessageKey key ) {
    if( key.equals( FeatureListener.MESSAGE_SINK_KEY ) ) {
      return messageSink;
    }
    return super.createFeature( key );
  }

  /**
   * Shuts down at once when not in focus; otherwise finishShutdown waits for loseFocusComplete,
   * and reason 1 makes lostFocus apply the change without asking canYieldFocus.
   */
  protected final synchronized void requestToShutdown() {
    if( isInFocus() ) {
      shutdownPending = true;
      lostFocus( getEnvironment(), 1 );
    } else {
      finishShutdown();
    }
  }
  
  /**
   * The requester is kept in the protected field for subclasses; when the application is not in
   * focus, lostFocus is called here directly after lowering.
   */
  public final synchronized void requestToLoseFocus( final FocusRequester requester ) {
    focusChangePending = true;
    closeRequested = false;
    this.requester = requester;
    if( isInFocus() ) {
      lower();
    } else {
      lower();
      lostFocus( getEnvironment(), 1 );
    }
  }
  
  /**
   * Like requestToLoseFocus but lowers fully and marks a close, so the later applyFocus call is
   * told to shut down.
   */
  public final synchronized void requestToClose( final FocusRequester requester ) {
    focusChangePending = true;
    closeRequested = true;
    this.requester = requester;
    if( isInFocus() ) {
      lowerFully();
    } else {
      lowerFully();
      lostFocus( getEnvironment(), 1 );
    }
  }
  
  public final synchronized void requestToMinimize() {
    focusChangePending = true;
    closeRequested = false;
    minimize();
  }

  /**
   * Reason 1 applies the focus change in every case; any other reason applies it only when
   * canYieldFocus allows, which the default here does not, so noYieldFocus runs instead.
   */
  protected final synchronized void lostFocus( final FocusContext context, 
                                                    final int reason ) {
    if( reason == 1 || canYieldFocus() ) {
      applyFocus( context, focusChangePending && closeRequested );
    } else {
      noYieldFocus();
    }
  }
  
  public void gotFocus( final FocusContext context ) {
    prepareState();
    prepareFor( context );
    super.gotFocus( context );
  }
  protected boolean canYieldFocus() {
    return false;
  }

  /**
   * The model is detached only when the application is no longer active, and a deferred shutdown
   * finishes only after the focus is yielded.
   */
  public final synchronized void loseFocusComplete() {
    if( !isActive() && model != null ) {
      // the application is no longer active: the model loses focus and is detached
      model.onLoseFocus();
      ( ( BaseComponent )model ).application = null;
    }
    yieldFocus();
    if( shutdownPending ) {
      shutdownPending = false;
      finishShutdown();
    }
  }
  
  /**
   * Clearing the flag means a later lostFocus tells applyFocus shutdown false until a new close
   * request.
   */
  protected final synchronized void gainFocusComplete() {
    focusChangePending = false;
    if( model != null ) {
      model.onGainFocus();
    }
  }
  
  protected final synchronized void minimized( final FocusContext context ) {
    onMinimized( context );
  }
  
  public final synchronized void selectedInfo() {
    if( isInFocus() && model != null ) {
      model.onSelected();
    }
  }

  public void onEvent( final ModeInfoTarget target ) {
    model.onEvent( target );
  }
  
  protected void onMessageHandled() {
  }
  
  protected abstract void prepareFor( final FocusContext context );
  protected abstract void applyFocus( final FocusContext context, 
                                      final boolean shutdown  );
  protected abstract void onMinimized( FocusContext context ); 
  protected abstract void prepareState(); 
  
  public final ControlInfo getControl() {
    return model.getModuleInfo().getControlInfo();
  }
  
}
