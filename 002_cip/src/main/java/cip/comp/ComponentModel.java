/*
 * Base for a component's model: it holds the component's name, its feature (title, state, label,
 * data and list), its softkey features and status, and reaches the rest of the component mostly by
 * numbered events sent through the ComponentManager to the view, the parent, the children or the
 * manager. Incoming events arrive in performAction, which dispatches each code to a hook that
 * subclasses may override. Until the initialize event has run onInitialize, the setters pass false
 * as the feature's update flag; afterwards they use the updating forms. Features and status are
 * pushed to the application proxy while proxyAttached is set by attachChild, and not after
 * detachChild or restoreView clear it. setController must be called before any notify or child
 * method.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.FeatureListener;
import cip.app.FeatureStatus;
import cip.app.KeyEvent;
import cip.app.ModeInfoTarget;
import cip.logger.LogLevel;
import cip.text.ItemIterator;
import cip.text.ItemList;
import cip.text.ItemSource;

import java.util.Enumeration;

public abstract class ComponentModel implements Component2 {

  private String name;
  /**
   * Starts empty so getDynamicFeatures and the mask loop work before any features are set.
   */
  protected Feature[] dynamicFeatures = new Feature[ 0 ];
  protected FeatureStatus status;
  private static final int ALL_FEATURES_ENABLED = -1;
  private static final int ALL_FEATURES_DISABLED = 0x00000000;
  /**
   * Name passed to the last attachChild; detachChild resets it to an empty string.
   */
  protected String openedChildName;
  /**
   * While true, each change to features or status is forwarded to applicationProxy at once.
   */
  protected boolean proxyAttached = false;
  private FeatureListener featureListener;
  protected ApplicationProxy applicationProxy;
  protected ItemList list;
  private ComponentFeature feature;
  protected ComponentManager controller;
  /**
   * Set by processInitialize after onInitialize and cleared by the terminate event; it chooses
   * between the feature's updating and non-updating setters.
   */
  private boolean initialized = false;
  /**
   * Set by enterDeferred and cleared by exitDeferred; termination leaves deferred mode before
   * onTerminate runs.
   */
  protected boolean deferred = false;

  public ComponentModel( final String name ) {
    this( name, new ComponentFeature( "", false, 0, null ) );
  }

  /**
   * The feature must be a ComponentFeature, or the cast throws ClassCastException.
   */
  public ComponentModel( final String name, final Feature feature ) {
    this.feature = ( ComponentFeature )feature;
    list = new ItemList();
    list.getItems();
    featureListener = new FeatureListenerImpl( this );
    this.name = name;
  }

  public final String getName() {
    return name;
  }

  public final Feature[] getDynamicFeatures() {
    return dynamicFeatures;
  }

  public final FeatureStatus getStatus() {
    return status;
  }

  /**
   * Replaces the array without touching enabled flags; the proxy sees it only while attached.
   */
  protected final void setDynamicFeatures( final Feature[] features ) {
    dynamicFeatures = features;
    if( proxyAttached ) {
      applicationProxy.setFeatures( features );
    }
  }

  protected final void setDynamicFeatures( final Feature[] features, final int enabledMask ) {
    dynamicFeatures = features;
    setDynamicFeatures( enabledMask );
  }

  /**
   * Bit i of the mask enables feature i and null slots are skipped; for example mask 5 (binary
   * 101) enables features 0 and 2 and disables feature 1. Java uses only the low five bits of a
   * shift count, so a feature at index 32 would read bit 0 again.
   */
  protected final void setDynamicFeatures( final int enabledMask ) {
    for( int i = 0; i < dynamicFeatures.length; i++ ) {
      if( dynamicFeatures[ i ] != null ) {
        dynamicFeatures[ i ].setEnabled( ( enabledMask & ( 1 << i ) ) != 0 );
      }
    }
    if( proxyAttached ) {
      applicationProxy.setFeatures( dynamicFeatures );
    }
  }

  public void setStatus( final FeatureStatus status ) {
    this.status = status;
    if( proxyAttached ) {
      applicationProxy.setStatus( status );
    }
  }

  /**
   * Needs applicationProxy to be set, whether or not proxyAttached is true.
   */
  protected final FeatureStatus createStatus( final String text ) {
    return applicationProxy.createStatus( text );
  }

  protected void onDeactivate() {
  }

  protected void onActiveChanged( final boolean activated ) {
    
  }
  
  protected final ChildRef getChild( final String name ) {
    return controller.getChild( name );
  }

  public final Enumeration getChildren() {
    return controller.children();
  }

  public final boolean hasChildren() {
    return controller.hasChildren();
  }

  public final ApplicationProxy getApplicationProxy() {
    return applicationProxy;
  }

  final void setApplicationProxy( final ApplicationProxy proxy ) {
    applicationProxy = proxy;
  }

  /**
   * Wraps the feature and its index in a DeferredFeature for the parent; the same event code, on
   * reaching performAction, unwraps them into applyFeature.
   */
  protected final void deferFeature( final Feature feature, final int i ) {
    notifyParentModel( 2097180,
                       new DeferredFeature( feature, i ) );
  }

  /**
   * Sends Boolean.FALSE, which performAction routes to onDeactivate.
   */
  protected final void deferUserInteraction() {
    notifyParentModel( 2101312, Boolean.FALSE );
  }

  protected final void closeMe() {
    notifyView( 2097177 );
  }

  /**
   * After asking the view to open the child, the model detaches itself, so proxyAttached goes
   * false and openedChildName is emptied until attachChild runs again.
   */
  protected final void openChild( final String name ) {
    notifyView( 2097166, name );
    detachChild( getName() );
  }

  protected final void closeChild( final String name ) {
    notifyView( 2097167, name );
  }

  protected final void openMe() {
    notifyView( 2097176 );
  }

  protected final void backspace() {
    notifyView( 2097201 );
  }

  protected final void addCharacter( final String text ) {
    notifyView( 2097200, text );
  }

  protected final void forward() {
    notifyView( 2097197 );
  }

  protected final void deleteCharacter() {
    notifyView( 2097199 );
  }

  protected final void notifyUpdateToView() {
    controller.notifyView( 1048583, this, this );
  }

  protected final void notifyChildUpdate() {
    notifyParentModel( 2097155 );
  }

  protected final void removeMe() {
    controller.notifyManager( 2101269, this, name );
  }

  protected final void notifyFullChangeToView( final VisibleOwner flag ) {
    controller.notifyView( 2097203, this, flag );
  }

  protected final void notifyFullRetainFocusChangeToView( final VisibleOwner flag ) {
    controller.notifyView( 2101316, this, flag );
  }

  protected final void notifyFullResetToView() {
    controller.notifyView( 2097204, this, null );
  }

  protected final void startKeyEvents() {
    notifyView( 2097195 );
  }

  protected final void stopKeyEvents() {
    notifyView( 2097196 );
  }

  protected final void notifyHighliteThisToView( final String name ) {
    controller.notifyView( 2097189, this, name );
  }

  protected final void notifyScrollToHomeToView() {
    notifyView( 2097222 );
  }

  protected final void redrawAll( final Object data ) {
    notifyView( 2101308, data );
  }

  protected final void hideApp() {
    notifyView( 2101313 );
  }

  protected final void showApp() {
    notifyView( 2101314 );
  }

  /**
   * Both notifyView forms name this model as the source; the one-argument form also sends the
   * model itself as data.
   */
  protected final void notifyView( final int event ) {
    controller.notifyView( event, this, this );
  }

  protected final void notifyView( final int event, final Object data ) {
    controller.notifyView( event, this, data );
  }

  /**
   * Each child is addressed by key: a ListItem's key, or otherwise a ChildRef's name; any other
   * element type fails the cast.
   */
  protected final void notifyAllChildren( final int event, final Object source, final Object data ) {
    final Enumeration enumeration = controller.children();
    String key = "";
    while( enumeration.hasMoreElements() ) {
      final Object next = enumeration.nextElement();
      String menuLabel;
      if( next instanceof ListItem ) {
        key = ( ( ListItem )next ).getKey();
      } else {
        key = ( ( ChildRef )next ).getName();
      }
      controller.notifyChild( event, source, data, key );
    }

  }

  protected final void notifyChildModel( final int event, 
                                               final Object source, 
                                               final Object data, 
                                               final String name ) {
    controller.notifyChild( event, source, data, name );
  }

  protected final void notifyParentModel( final int event, final Object source, final Object data ) {
    controller.notifyParent( event, source, data );
  }

  protected final void notifyParentModel( final int event ) {
    controller.notifyParent( event, this, this );
  }

  protected final void notifyParentModel( final int event, final Object data ) {
    controller.notifyParent( event, this, data );
  }

  public final void addChild( final ChildRef childRef ) {
    controller.notifyManager( 2097164, this, childRef );
  }

  protected final void addChildren( final ChildRef[] childRefs ) {
    controller.notifyManager( 2097179, this, childRefs );
  }

  protected final void removeChild( final String name ) {
    controller.notifyManager( 2097165, this, name );
  }

  protected final void removeAllChildren() {
    final Enumeration enumeration = controller.children();
    while( enumeration.hasMoreElements() ) {
      final Object next = enumeration.nextElement();
      if( next instanceof ListItem ) {
        removeChild( ( ( ListItem )next ).getKey() );
      } else {
        removeChild( ( ChildRef )next );
      }
    }
  }

  public final void removeChild( final ChildRef childRef ) {
    removeChild( childRef.getName() );
  }

  /**
   * Only the first element whose key or name equals key is removed and the search stops there; a
   * null list or no match leaves everything unchanged.
   */
  protected final void removeListItem( final String key ) {
    if( list != null ) {
      final ItemIterator iterator = list.getItems().iterator();
      while( iterator.hasNext() ) {
        final Object next = iterator.next();
        if( next instanceof ListItem ) {
          if( ( ( ListItem )next ).getKey().equals( key ) ) {
            list.getItems().remove( next );
            return;
          }
        } else {
          if( ( ( ChildRef )next ).getName().equals( key ) ) {
            list.getItems().remove(next);
            return;
          }
        }
      }
    }
  }

  /**
   * Searches the list's view, not its items as removeListItem does, and returns the first match or
   * null.
   */
  protected final Object getListItem( final String key ) {
    final ItemIterator iterator = list.getView().iterator();
    while( iterator.hasNext() ) {
      final Object next = iterator.next();
      if( next instanceof ListItem ) {
        if( ( ( ListItem )next ).getKey().equals( key ) ) {
          return next;
        }
      } else {
        if( ( ( ChildRef )next ).getName().equals( key ) ) {
          return next;
        }
      }
    }
    return null;
  }

  /**
   * Walks the view up to position i; a negative or too large index returns null.
   */
  protected final Object getListItem( final int i ) {
    final ItemIterator iterator = list.getView().iterator();
    int index = 0;
    while( iterator.hasNext() ) {
      final Object next = iterator.next();
      if( index == i ) {
        return next;
      }
      index++;
    }
    return null;
  }

  protected final ItemList getList() {
    if( list == null ) {
      list = new ItemList();
    }
    return list;
  }

  /**
   * Returns the view position of the first match, or -1; for example with elements keyed a, b, c,
   * key b gives 1.
   */
  protected final int getListItemNumber( final String key ) {
    final ItemIterator iterator = list.getView().iterator();
    int index = 0;
    while( iterator.hasNext() ) {
      final Object next = iterator.next();
      if( next instanceof ListItem ) {
        if( ( ( ListItem )next ).getKey().equals( key ) ) {
          return index;
        }
      } else {
        if( ( ( ChildRef )next ).getName().equals( key ) ) {
          return index;
        }
      }
      index++;
    }
    return -1;
  }

  /**
   * A null source first replaces the list with a new ItemList, then the null is set on it; the
   * feature is given the list with the caller's update flag.
   */
  protected final void setList( final ItemSource source, final boolean update ) {
    if( source == null ) {
      list = new ItemList();
    }
    list.setSource( source );
    feature.setList( list, update );
  }

  /**
   * Asks the feature to update only once the model is initialized.
   */
  protected final void setList( final ItemSource source ) {
    if( initialized ) {
      setList( source,  true );
    } else {
      setList( source, false );
    }
  }

  /**
   * Runs once: a second initialize event is ignored until termination clears initialized. Parent
   * and view are notified before initialized is set, and feature.changed follows last.
   */
  protected final void processInitialize() {
    if( !initialized ) {
      onInitialize();
      notifyChildUpdate();
      notifyUpdateToView();
      initialized = true;
      feature.changed();
    }
  }

  protected void onUpdate() {
  }

  public final FeatureListener getFeatureListener() {
    return featureListener;
  }

  protected final String getTitle() {
    return feature.getTitle();
  }

  protected final int getState() {
    return feature.getState();
  }

  protected final String getLabel() {
    return feature.getLabel();
  }

  protected final void setController( final ComponentManager controller ) {
    this.controller = controller;
  }

  /**
   * Before initialization this and the setters below pass false to the feature's update flag,
   * ignoring any update argument; afterwards the one-argument forms use the feature's own default.
   */
  protected final void setTitle( final String title ) {
    if( initialized ) {
      feature.setTitle( title );
    } else {
      feature.setTitle( title, false );
    }
  }

  protected final void setState( final int state, final boolean update ) {
    if( initialized ) {
      feature.setState( state, update );
    } else {
      feature.setState( state, false );
    }
  }

  protected final void setState( final int state ) {
    if( initialized ) {
      feature.setState( state );
    } else {
      feature.setState( state, false );
    }
  }

  protected final void setLabel( final String label, final boolean update ) {
    if( initialized ) {
      feature.setLabel( label, update );
    } else {
      feature.setLabel( label, false );
    }
  }

  protected final void setLabel( final String label ) {
    if( initialized ) {
      feature.setLabel( label );
    } else {
      feature.setLabel( label, false );
    }
  }

  protected final void setData( final Object data, final boolean update ) {
    if( initialized ) {
      feature.setData( data, update );
    } else {
      feature.setData( data, false );
    }
  }

  /**
   * Unlike the other one-argument setters, this goes through setData with update true once
   * initialized.
   */
  protected final void setData( final Object data ) {
    if( initialized ) {
      setData( data, true );
    } else {
      setData( data, false );
    }
  }

  protected final void setFullData( final Object data ) {
    if( initialized ) {
      feature.setFullData( data );
    } else {
      feature.setFullData( data, false );
    }
  }

  protected ItemList getFeatureList() {
    return feature.getList();
  }

  public final Feature getFeature() {
    return feature;
  }

  /**
   * Logs the event code in hex at debug level, then dispatches it; codes not listed here reach
   * handleUnknown.
   */
  public final void performAction( final int event, final Object source, final Object data ) {
    if( Logger.isEnabled( LogLevel.DEBUG ) ) {
      final String msg = "ComponentModel performAction: processing " + Integer.toHexString( event );
      Logger.output.write( getClass().getName(), "?", msg );
    }
    switch( event ) {
      case 2097171:
        processInitialize();
        break;

      case 2097186:
        detachChild( ( String )data );
        break;

      case 2097193:
        // The data must be a FeatureData; its Integer key is unboxed and passed as the int key.
        onFeatureData( ( ( FeatureData )data ).value, ( ( FeatureData )data ).key.intValue() );
        break;

      case 1048585:
        onUpdate();
        notifyUpdateToView();
        break;

      // Termination runs only for an initialized model, so a repeated terminate event does
      // nothing; leaving deferred mode first lets onTerminate see deferred as false.
      case 2097172:
        if( initialized ) {
          initialized = false;
          if( deferred ) {
            exitDeferred();
          }
          onTerminate();
        }
        break;

      case 2097206:
        onShow();
        break;

      case 2097207:
        onHide();
        break;

      case 2097180:
        applyFeature( ( ( DeferredFeature )data ).feature, ( ( DeferredFeature )data ).number );
        break;

      // Both codes carry a Boolean: true calls onActiveChanged(true), false calls onDeactivate.
      case 2101311:
      case 2101312:
        if( ( ( Boolean )data ).booleanValue() ) {
          onActiveChanged( true );
        } else {
          onDeactivate();
        }
        break;

      case 2097182:
        enterDeferred( ( ( Integer )data ).intValue() );
        break;

      case 2097183:
        exitDeferred();
        break;

      case 2097188:
        onViewRequest( event, source, data );
        break;

      case 2097155:
        onChildChanged( event, source, data );
        break;

      case 2097184:
        restoreView();
        break;

      case 2097181:
        restoreFromRequest( ( ( Integer )data ).intValue() );
        break;

      case 2097194:
        onDataRequest( ( KeyEvent )data );
        break;

      case 2097202:
        onDataChanged( ( KeyEvent )data );
        break;

      case 2097185:
        attachChild( ( String )data );
        break;

      case 2097223:
        onScrolledHome();
        break;

      case 2101315:
        onChildSelected( ( String )data );
        break;

      case 2101310:
        getModeInfo( ( ModeRequest )data );
        break;

      // Adds the child through the manager and opens it, which also detaches this model.
      case 2101317:
        addChild( ( ChildRef )data );
        openChild( ( ( ChildRef )data ).getName() );
        // falls through to the default handler
        
      default:
        handleUnknown( event, source, data );
    }
  }

  protected void exitDeferred() {
    deferred = false;
  }

  /**
   * If attached, the current status and features are pushed before deferred mode starts; the
   * feature count is not used here.
   */
  protected void enterDeferred( final int numberOfFeatures ) {
    if( proxyAttached ) {
      applicationProxy.setStatus( status );
      applicationProxy.setFeatures( dynamicFeatures );
    }
    deferred = true;
  }

  /**
   * Attaching pushes status and features to the proxy at once, so applicationProxy must be set by
   * then.
   */
  protected void attachChild( final String child ) {
    proxyAttached = true;
    applicationProxy.setStatus( status );
    applicationProxy.setFeatures( dynamicFeatures );
    openedChildName = child;
  }

  protected void detachChild( final String id ) {
    proxyAttached = false;
    openedChildName = "";
  }
  
  protected void handleUnknown( final int event, final Object source, final Object data ) {
  }

  public void onViewRequest( final int event, final Object source, final Object data ) {
    restoreView();
  }

  protected void restoreFromRequest( final int position ) {
    restoreView();
  }

  /**
   * Pushes status and features once more, leaves the proxy detached and asks the view to open this
   * model; onViewRequest and restoreFromRequest both end here by default.
   */
  protected void restoreView() {
    applicationProxy.setStatus( status );
    applicationProxy.setFeatures( dynamicFeatures );
    proxyAttached = false;
    openMe();
  }

  protected void onScrolledHome() {
  }

  protected void onFeatureData( final Object value, 
                                final int key ) {
  }

  protected void onDataRequest( final KeyEvent event ) {
  }

  protected void onDataChanged( final KeyEvent event ) {
  }

  protected void onChildSelected( final String name ) {
  }

  protected abstract void onHide();

  protected abstract void onShow();

  public void onChildChanged( final int event, 
                              final Object source, 
                              final Object data ) {
  }

  protected abstract void onInitialize();

  protected abstract void onTerminate();

  protected abstract void applyFeature( final Feature feature, final int i );
  
  protected final boolean isInitialized() {
    return initialized;
  }
  
  /**
   * Fills the target with the title, the requested keys, the number of extras (0 when extras is
   * null) and the size of the list's view.
   */
  private final void getModeInfo( final ModeRequest request ) {
    final ModeInfoTarget target = request.target;  
    if( request.extras == null ) {
      target.update( getTitle(), request.keys, 0, list.getView().size(), null );
    } else {
      target.update( getTitle(), request.keys, request.extras.length, list.getView().size(), request.extras );
    }
  }

}
