/*
 * Keeps the presence state of loaded list items in step with subscriptions. Items whose directory
 * data carry equal keys share one SubscriptionKey, and pendingItems maps that key to a Hashtable
 * used as a set of those items. Loading an item joins a matching group, or allocates a key and
 * subscribes. Unloading drops the item and unsubscribes once its group empties. Callbacks arriving
 * through the listener proxy write a state onto every item of the group. Until start runs,
 * blfEnabled stays false, so loading only records items and no subscription is made.
 */
package cip.service;

import app.StateId;
import cip.comp.ColumnizedModel;
import cip.comp.ComponentModel2;
import cip.comp.ManagerProvider;
import cip.dir.DialItemData;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.snf.PresenceStatus;
import cip.snf.SubscriptionCallback;
import cip.snf.SubscriptionCallbackProxy;
import cip.snf.SubscriptionCallbackSink;
import cip.snf.SubscriptionClient;
import cip.snf.SubscriptionKey;
import cip.snf.SubscriptionService;
import cip.system.QueueManager;
import cip.system.SystemManager;

import java.util.Enumeration;
import java.util.Hashtable;

public class BlfManager extends cip.comp.ComponentBase implements IPropertyListener, SubscriptionCallback {

  /**
   * Set by start; used only while blfEnabled is true.
   */
  SubscriptionService subscriber;  

  /**
   * Proxy created in start around a sink for this object, passed on every subscribe and
   * unsubscribe so callbacks come back here.
   */
  SubscriptionCallbackProxy listener;

  IPropertyListener$Proxy propertyListener;

  /** blf enabled and supported flags */
  boolean blfEnabled, blfSupported;

  /**
   * Maps each SubscriptionKey to a Hashtable whose keys and values are the same ComponentModel2
   * items. unloadItem removes the key rather than leaving an empty set.
   */
  Hashtable pendingItems = new Hashtable();

  /**
   * Always prints to standard output, and also logs when the debug level is on.
   */
  private void log( String s ) {
     System.out.println( s );
     if( Log.isLoggable( LogLevel.DEBUG_LEVEL ))
        Log.logger.log( getClass().getName(), "?", s );
  }


  public BlfManager(ColumnizedModel model) {
    super(model);

    // Read once here, so a later change of this property is never seen.
    blfSupported = (( BooleanProperty )SystemManager.getPropertyManager().getProperty( "device.config.blfsupported" )).getValue();
  }


  /**
   * Finds a group by comparing the directory key of one item from each group with the new item's
   * key. For example, a second entry with key K joins K's set and copies its state; a first entry
   * for K gets a fresh key and set.
   */
  protected void loadItem( ComponentModel2 listItem ) {
    if( blfSupported ) {       
       boolean present = false;
       DialItemData data = ( DialItemData )listItem.getItem().getData();
       for( Enumeration keys = pendingItems.keys(); keys.hasMoreElements(); ) {
          SubscriptionKey key = ( SubscriptionKey )keys.nextElement();
          Hashtable listItems = ( Hashtable )pendingItems.get( key );
          // Any member can stand for the group, since every member was added under an equal
          // directory key.
          ComponentModel2 savedItem = ( ComponentModel2 )listItems.keys().nextElement();
          DialItemData savedData = ( DialItemData )savedItem.getItem().getData();
          if( savedData.key.equals( data.key )) { // directory key match
             present = true;
             listItems.put( listItem, listItem ); // add the item to the current set of monitored items
             log( "(BLF-1)Putting Item : "+listItem.getDisplayName() );
             // Copies the group's current state so the new item shows it without waiting for a
             // callback.
             listItem.getItem().setState( savedItem.getItem().getState());
             break;
          }
       }                                                 

       if( !present ) {
          // A key is allocated even while disabled, so propertyChanged can subscribe it later.
          SubscriptionKey subKey = SubscriptionKey.allocate();

          if( blfEnabled ) {
             log( "subscribe: "+data.name );
             subscriber.subscribe( SubscriptionClient.DEFAULT_CLIENT, subKey, data.key, listener );
          } 
          else {
             log( "loadItem:isBLFEnabled=false "+"listItem="+listItem.getDisplayName()+" current state="+listItem.getItem().getState()+
                  " setting state to "+PresenceStatus.unknownStatus.getValue());
             listItem.getItem().setState( PresenceStatus.unknownStatus.getValue());
          }  


          Hashtable listItems = new Hashtable();
          log( "(BLF-2)Putting Item: "+listItem.getDisplayName() );
          listItems.put( listItem, listItem ); // add the item to the current set of monitored items
          pendingItems.put( subKey, listItems );
       }
    }

    // The base class loads the item in every case, supported or not.
    super.loadItem( listItem );
  }


  /**
   * Stops at the first group holding the item; the base class unloads it in every case.
   */
  protected void unloadItem( ComponentModel2 listItem ) {
    if( blfSupported ) {
       SubscriptionKey subscriptionKey;

       for( Enumeration keys = pendingItems.keys(); keys.hasMoreElements(); ) {
          subscriptionKey = ( SubscriptionKey )keys.nextElement();
          Hashtable listItems = ( Hashtable )pendingItems.get( subscriptionKey );
          if( listItems.containsKey( listItem ) ) {
             if( blfEnabled ) listItem.getItem().setState( PresenceStatus.unknownStatus.getValue());
             // The last member leaves, so the whole group goes: unsubscribe, drop the mapping,
             // then release the key, which is not used again.
             if( listItems.size() == 1 ) {
                if( blfEnabled ) subscriber.unsubscribe( SubscriptionClient.DEFAULT_CLIENT, subscriptionKey, listener );
                pendingItems.remove( subscriptionKey );
                log( "(BLF)Removing Key: "+subscriptionKey+" Item: "+listItem.getDisplayName());
                subscriptionKey.release();
                listItems.clear();
             }
             else {
                log( "(BLF)Removing Item: "+listItem.getDisplayName() );
                listItems.remove( listItem );
             }
             break;
          }
       }
    }

    super.unloadItem( listItem );
  }
  

  public void start() {
     subscriber = ( SubscriptionService ) SystemManager.getService( SubscriptionService.class ).getInterface( SubscriptionService.class );

     QueueManager qm = (( ManagerProvider )context ).getSystemManager();
     listener = ( SubscriptionCallbackProxy )qm.createProxy( new SubscriptionCallbackSink( this ), SubscriptionCallback.family );
     propertyListener = ( IPropertyListener$Proxy )qm.createProxy( new IPropertyListener$Dispatcher( this ), IPropertyListener.FAMILY );

     /** listen for changes of the blf enabled property */
     BooleanProperty blfProp = ( BooleanProperty )SystemManager.getPropertyManager().getProperty( "device.config.blfenabled" );
     // When unsupported, no listener is added and blfEnabled stays false, so no subscription is
     // ever made.
     if( blfSupported ) {
       blfProp.addListener( propertyListener );
       blfEnabled = blfProp.getValue();
     }
  }
  

  /**
   * Releases both proxies, unsubscribes every key without touching item states, then releases
   * every key and empties the map before the base class disposes.
   */
  public void dispose2() {
     log( " --> BLF dispose()" );
     QueueManager qm = (( ManagerProvider )context ).getSystemManager();
     qm.release( listener );

     /** remove property listener */
     if( blfSupported ) {
        SystemManager.getPropertyManager().getProperty( "device.config.blfenabled" ).removeListener( propertyListener );
     }

     qm.release( propertyListener );

     // Passing false keeps item states as they are; keys are still unsubscribed while blfEnabled
     // is true.
     clearAll( false );

     for( Enumeration entrys = pendingItems.keys(); entrys.hasMoreElements(); ) {
        SubscriptionKey key = ( SubscriptionKey )entrys.nextElement();
        Hashtable listItems = ( Hashtable )pendingItems.get( key );
        for( Enumeration items = listItems.keys(); items.hasMoreElements(); ) {
           ComponentModel2 item = ( ComponentModel2 )items.nextElement();
           listItems.remove( item );
           log( "(BLF-dispose)Removing: "+item.getDisplayName() );
        }
        listItems.clear();
        pendingItems.remove( listItems );
        log( "(BLF-dispose)Removing: "+listItems );
        key.release();
     }

     // Empties the map after every key has been released.
     pendingItems.clear();
     super.dispose2();
     log( " <-- BLF dispose()" );
  } 


  /**
   * States are applied while the mapping still exists, since applyState finds the items through
   * it; only then is the mapping dropped and the key released.
   */
  public void onExpired( SubscriptionClient client, SubscriptionKey key ) {
     if( client.equals( SubscriptionClient.DEFAULT_CLIENT )) {
        applyState( PresenceStatus.unknownStatus, key );
        pendingItems.remove( key );
        log( "Removing: "+key );
        key.release();
     }
  }

  
  /**
   * Only the states change; the key stays mapped, so re-enabling subscribes it again.
   */
  public void onRejected( SubscriptionClient client, SubscriptionKey key ) {
     if( client.equals( SubscriptionClient.DEFAULT_CLIENT )) {
        applyState( PresenceStatus.unknownStatus, key );
     }
  }

  
  /**
   * States reported for clients other than the default one are ignored.
   */
  public void onStatusChanged( SubscriptionClient client, SubscriptionKey key, StateId state ) {
     if( client.equals( SubscriptionClient.DEFAULT_CLIENT )) {
        applyState( state, key );
     }
  }


  public void propertyChanged( Property p ) {
     boolean enabled = (( BooleanProperty )p ).getValue();
     // clearAll runs before the flag is cleared because it only unsubscribes while blfEnabled is
     // still true.
     if( !enabled ) { clearAll( true ); blfEnabled = false; }
     else { // subscribe existing keys
        blfEnabled = true;
        // Resubscribes each key allocated by loadItem, using the directory key of one of its
        // items.
        for( Enumeration keys = pendingItems.keys(); keys.hasMoreElements(); ) {
           SubscriptionKey sKey = ( SubscriptionKey )keys.nextElement();
           ComponentModel2 itemKey = ( ComponentModel2 )(( Hashtable )pendingItems.get( sKey )).keys().nextElement();
           DialItemData data = ( DialItemData )itemKey.getItem().getData();
           subscriber.subscribe( SubscriptionClient.DEFAULT_CLIENT, sKey, data.key, listener );
        }
     }
  }


  private void applyState( StateId state, SubscriptionKey key ) {
    Object itemKeys;

    // A key no longer mapped, for example after onExpired, is ignored.
    if(( itemKeys = pendingItems.get( key )) != null ) {
       for( Enumeration items = (( Hashtable )itemKeys).keys(); items.hasMoreElements(); )
          (( ComponentModel2 )items.nextElement()).getItem().setState( state.getValue());
    }
  }

  /**
   * Only value changes matter; adding or removing properties does nothing.
   */
  public void propertyAdded( Property p ) {}

  public void propertyRemoved( Property p ) {}  


  /**
   * Unsubscribes every key but leaves pendingItems intact, so the groups can be subscribed again.
   * With revertState, every item shows the unknown status.
   */
  private void clearAll( boolean revertState ) {
    for( Enumeration keys = pendingItems.keys(); keys.hasMoreElements(); ) {
       SubscriptionKey key = ( SubscriptionKey )keys.nextElement();
       if( blfEnabled ) subscriber.unsubscribe( SubscriptionClient.DEFAULT_CLIENT, key, listener );
       if( revertState ) {
          for( Enumeration items = (( Hashtable )pendingItems.get( key )).keys(); items.hasMoreElements(); )
             (( ComponentModel2 )items.nextElement()).getItem().setState( PresenceStatus.unknownStatus.getValue());
       }
    }
  } 
 
}
