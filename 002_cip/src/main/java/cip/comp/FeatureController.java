/*
 * Base for controllers that mirror one Feature's label, state, enabled flag and data into local
 * holders and draw from an ItemCursor model. setModel and requestRefresh mark an update pending,
 * and refreshIfActive calls the subclass's onRefresh only while the controller is active and that
 * flag is set. activate and deactivate run under the instance lock and call their hooks once per
 * change of state; deactivate also drops a pending update. The no-argument constructor leaves
 * feature null, which setFeatureMode, setHelpIndex and setFeatureEnabled tolerate but setFeature
 * does not.
 */
package cip.comp;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.app.InterfaceKey;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.text.DataHolder;
import cip.text.FlagHolder;
import cip.text.StateHolder;
import cip.text.TextBuffer;

public abstract class FeatureController implements ApplicationWindowListener, ComponentListener, ComponentEvents {

  private TextBuffer labels = new TextBuffer();
  private DataHolder dataHolder = new DataHolder();
  private StateHolder state = new StateHolder();
  private final FlagHolder updatePending = new FlagHolder( false );
  /**
   * Resolved once per instance at construction through the Platform module; queryInterface and
   * queryInterfaceById both delegate to it.
   */
  private final Platform interfaceHandle = ( Platform
                                       )SystemManager.getModule( Platform.class ).getInterface( Platform.class );
  private ItemCursor model;
  private boolean active = false;
  protected Feature feature;
  private final FlagHolder enabled = new FlagHolder();
  private final String name;
  protected ComponentParent parent;

  public FeatureController() {
    this.name = "";
  }

  public FeatureController( final Feature feature, final String name ) {
    this.setFeature( feature );
    this.name = name;
  }

  public final String getName2() {
    return name;
  }

  protected final boolean isEnabled() {
    return enabled.getFlag();
  }

  protected final boolean isReady() {
    return enabled.isFlagged();
  }

  protected final void setEnabled( final boolean enable ) {
    enabled.setFlag( enable );
  }

  public void setFeature( final Feature feature ) {
    this.feature = feature;
    // A null feature throws here, so the two-argument constructor needs a non-null one.
    this.feature.setManager( this );
  }

  public Feature getFeature() {
    return feature;
  }

  /**
   * Passes an activation reason to the associated Feature, if any.
   */ 
  public void setFeatureMode( final int reason ) {
    if( feature != null ) {
      feature.invokeReason( reason );
    }
  }
  
  /**
   * Sets the help index of the associated Feature, if any.
   */
  public final void setHelpIndex( final int index ) {
    if( feature != null ) {
      feature.setHelpIndex( index );
    }
  }
  
  /**
   * Enables or disables the associated Feature, if any.
   */
  public final void setFeatureEnabled( final boolean value ) {
    if( feature != null ) {
      feature.setEnabled( value );
    }
  }
  
  protected final void setUpdatePending( final boolean value ) {
    updatePending.setFlag( value );
  }

  protected final boolean isUpdatePending() {
    return updatePending.isFlagged();
  }
  
  protected final boolean isUpdateRequested() {
    return updatePending.getFlag();
  }

  protected final void setText( final String newText ) {
    labels.setText( newText );
  }

  protected final String getText() {
    return labels.getText();
  }

  protected final boolean hasText() {
    return labels.hasContent();
  }

  protected final void setData( final Object obj ) {
    dataHolder.setValue( obj );
  }

  public final void setState( final int aState ) {
    state.setValue( aState );
  }

  public final int getState3() {
    return state.getValue();
  }

  protected final boolean hasState() {
    return state.hasValue();
  }

  public final void setModel( final ItemCursor newModel ) {
    // The pending flag is set even when the model is unchanged, so a later refresh still draws;
    // newModel must not be null because equals is called on it. Only a different model clears
    // label, data and state and reaches onModelChanged.
    updatePending.setFlag( true );
    if( !newModel.equals( model ) ) {
      model = newModel;
      clearState();
      onModelChanged();
    }
  }

  public final void requestRefresh() {
    updatePending.setFlag( true );
  }

  protected final ItemCursor getModel() {
    return model;
  }

  public final ItemCursor copyModel() {
    ItemCursor cursor = model;
    if( model != null ) {
      try {
        // If cloning is refused the exception is swallowed and the same instance is returned,
        // shared with this controller; a null model yields null.
        cursor = ( ItemCursor )model.clone();
      } catch( final CloneNotSupportedException e ) {
      }
    }
    return cursor;
  }

  public final void attachFeature( final Feature feature ) {
    // Only the controller's own feature has its label, state, enabled flag and data copied; any
    // other feature still reaches onFeatureAttached and is made to report here, without replacing
    // the feature field.
    if( feature.equals( this.feature ) ) {
      setText( feature.getLabel() );
      setState( feature.getState() );
      setEnabled( feature.isEnabled() );
      setData( feature.getData() );
    }
    onFeatureAttached( feature );
    feature.setManager( this );
    refreshIfActive();
  }

  protected void refreshIfActive() {
    // Same lock as activate and deactivate, so a refresh cannot interleave with a change of
    // activation; the pending flag is not cleared here.
    synchronized( this ) {
      if( isActive() ) {
        if( isUpdatePending() ) {
          onRefresh();
        }
      }
    }
  }

  protected abstract void onRefresh();

  protected void clearState() {
    labels.clear();
    dataHolder.clear();
    state.clear();
  }

  protected final Object queryInterface( final InterfaceKey key ) {
    return interfaceHandle.getInterface( key );
  }

  protected final Object queryInterfaceById( final int id ) {
    return interfaceHandle.getInterfaceById( id );
  }

  public void activate() {
    synchronized( this ) {
      if( !active ) {
        // The hook runs before active becomes true, so a refreshIfActive called from inside
        // onActivate does nothing.
        onActivate();
        active = true;
      }
    }
  }

  public void deactivate() {
    synchronized( this ) {
      if( active ) {
        // Cleared before onDeactivate, so an earlier refresh request is dropped and the hook
        // already sees the controller inactive.
        active = false;
        setUpdatePending( false );
        onDeactivate();
      }
    }
  }

  public final void setParent( final ComponentParent parent ) {
    this.parent = parent;
  }

  protected boolean isActive() {
    return active;
  }

  public void onReset() {
  }

  public boolean isInteractive() {
    return true;
  }

  public boolean isFocusable() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  protected void clearModel() {
    this.model = null;
  }

  public QueueManager getSystemInfo() {
    if( parent != null ) {
      return parent.getQueueManager();
    }
    return null;
  }

  public abstract ItemCursor createModel();

  protected abstract void onFeatureAttached( Feature feature );

  // called while active and inactive
  protected abstract void onModelChanged();

  // called on activate()
  protected abstract void onActivate();

  // called on deactivate()
  protected abstract void onDeactivate();
}
