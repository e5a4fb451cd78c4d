package cip.callagent;

import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.IMediaRingerRequestListener$Dispatcher;
import cip.mmgr.IMediaRingerRequestListener$Proxy;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingFile;
import cip.setg.RingListProperty;
import cip.system.Listener;
import cip.system.ListenerRegistry;
import cip.system.QueueManager;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ListCursor;
import cip.util.ObjectList;

/**
 * Controller for the Ring Queue processing.
 * <p>
 * Collaborators: MediaRingerRequest, PropertyManagerServices, CircularList
 */
final class RingerController implements CallAgentObserver, CallTimeoutPolicy, RingControlIF {

  /**
   * Value for ALL Ringer Requests
   */
  static final int ALL_REQUESTS = 0;

  // Property Listener Reference
  private IPropertyListener propertyListener;

  // Property Manager Reference
  private PropertyManagerServices propertyManager;

  // Property Reference For Ring Data
  private RingListProperty ringList;

  // Property Reference For Line Association
  private LineRingProperty lineRings;

  // Media Ringer Request Listener Reference
  private IMediaRingerRequestListener mediaListener;

  // Request Queue
  private ObjectList requestQueue;

  // Queue Iterator
  private ListCursor queueIterator;

  // Ringer Resource Reservation
  private Reservation ringerResource = null;

  // Resource Listener
  private ReservationListener resourceListener;

  // Ringer Dispatcher
  IMediaRingerRequestListener$Dispatcher ringerDispatcher;

  // Ringer Proxy
  IMediaRingerRequestListener$Proxy ringerProxy;

  // Request played in place of the queue head, if any
  private RingerRequestEntry currentRequest;

  // Set when an active request is stopped by the controller itself
  private boolean suppressNext = false;

  // Registered ring handlers
  private final ListenerRegistry listeners =
    new ListenerRegistry( RingerListener.class );

  // Queue Manager Reference
  private QueueManager session;

  // Call Agent Events
  private CallAgentEvents settings;

  // Handler class
  static Class handlerClass;

  /**
   * Controller Constructor.
   * <p>
   */
  RingerController() {
    // There is one circular list and one shared cursor. Every walk rewinds the cursor inside
    // synchronized(requestQueue), so two walks must never interleave.
    requestQueue = new CircularList();
    queueIterator = requestQueue.cursor();
    propertyManager = SystemManager.getPropertyManager();
    propertyListener = new RingPropertyListener( this );
    mediaListener = new RingerCompletionListener( this );
    resourceListener = new RingerResourceListener( this );
  }//end Constructor

  /**
   * Attach to the Queue Manager Reference.
   * <p>
   * @param session QueueManager
   */
  public void attach( QueueManager session ) {
    // ringerProxy, ringList and lineRings are all set during attach. requestRing and removeRequest
    // use them, so attach must run before either.
    this.session = session;
    // Assemble the Ringer Dispatcher && Proxy
    ringerDispatcher = new IMediaRingerRequestListener$Dispatcher( mediaListener );
    // Completion events reach mediaListener through this dispatcher and proxy pair. Every queued
    // request is built with ringerProxy.
    ringerProxy =
      ( IMediaRingerRequestListener$Proxy )session.createProxy( ringerDispatcher,
                                                                IMediaRingerRequestListener.FAMILY );

    // Listen for line and ring info property changes
    try {
    	// A registration failure is only logged and attach continues. Settings are still loaded
    	// once below.
    	SystemManager.getPropertyManager().addListener( propertyListener,
              "device.settings.rings.lines" );
      SystemManager.getPropertyManager().addListener( propertyListener,
              "device.settings.rings.info" );
    }// end try create the callagent property links
    catch( PropertyException e ) {
      if( CallAgentDebug.isEnabled( LogLevel.ERROR_LEVEL ) ) {
        CallAgentDebug.logger.error( toString(), "?", e.getMessage() );
      }// end if debugging is enabled for "errors"
    }// end catch property unavailability

    settings = CallAgent.getInstance().getEventQueue();
    // If a property is unavailable, the exception is logged and that reference keeps its previous
    // value, which is null on the first attach.
    loadRingSettings();
  }//end attach

  /**
   * Removes all ringer requests and releases the ringer resources.
   * <p>
   */
  public void start() {
    // Flush the Ring List
    removeRequest( RingerController.ALL_REQUESTS );

    // Release the Ringer Resource
    if( ringerResource != null ) {
      // The flush above ends in applyRinger, which on the empty queue lowers the resource flag
      // before the reservation is released here.
      ringerResource.detachAndRelease();
      ringerResource = null;
    }// end if resource is active

    // Release the Media Ringer Proxy
    session.release( ringerProxy );

    // Unregistration failures are logged at info level and teardown goes on.
    try {
      SystemManager.getPropertyManager().removeListener( propertyListener,
              "device.settings.rings.lines" );
      SystemManager.getPropertyManager().removeListener( propertyListener,
              "device.settings.rings.info" );
    }// end try remove the callagent property links
    catch( PropertyException e ) {
      if( CallAgentDebug.isEnabled( LogLevel.INFO_LEVEL ) ) {
        CallAgentDebug.logger.info( toString(), "?", e.getMessage() );
      }// end if debugging is enabled for "info"
    }// end catch property unavailability
  }//end start

  /**
   * Queue a Ringer Request, and then Apply the Queue.
   * <p>
   * @param ringerId Ringer Id
   * @param alertingFlag Alerting Value
   * @param renderStatus Render Value
   *
   * @return -1 if no ring is configured for the ringer, Otherwise 0
   */
  public int requestRing( int ringerId,
                          int alertingFlag,
                          int renderStatus ) {
    // Update the existing request if there is one
    int callReply = updateRequest( ringerId,
                                   alertingFlag,
                                   renderStatus,
                                   false );
    // The queue is re-applied on every call, even when updateRequest returned -1 or changed
    // nothing.
    applyRinger();

    return callReply;

  }//end requestRing

  /**
   * Remove the Given Ringer Id (or all) from the Ring Queue.
   * <p>
   * @param ringerId Ringer Id, or ALL_REQUESTS
   *
   * @return -1 if the given ringer was not queued, Otherwise 0
   */
  public int removeRequest( int ringerId ) {
    int callReply = 0;
    // ALL_REQUESTS is 0, so a ringer with id 0 can only be removed by flushing the whole queue.
    // The flush always returns 0.
    if( ringerId == ALL_REQUESTS ) {
      // release all requests
      synchronized( requestQueue ) {

        // removeRequestById rewinds and walks this same cursor, so each pass resumes wherever that
        // inner walk stopped. The nested lock is reentrant and does not block.
        for( queueIterator.rewind(); queueIterator.hasNext(); ) {

          removeRequestById( ( ( RingerRequestEntry )queueIterator.next() ).ringerId );
        }// end while more available ring requests

      }// end synchronized
    }// end if all ringers
    else // only release the given ringer
    {
      // Reports -1 when the id has no queued entry.
      callReply = removeRequestById( ringerId );
    }// end else if only releasing one ringer
    // Re-applied after any removal so that the next queued request can start.
    applyRinger();
    return callReply;
  }//end removeRequest

  /**
   * Apply the Given Ringer Request.
   * <p>
   * @param nextReq RingerRequestEntry
   * @return true if a ring was found and the request was started
   */
  private boolean applyRequest( RingerRequestEntry nextReq ) {
    boolean entryApplied = false;
    // Finds the ring set for this ringer's line. With no ring, the request is left unstarted and
    // false is returned.
    RingFile ring = ringList.getRing( lineRings.getValue( nextReq.request.id ) );
    if( ring != null ) {
      // Sound and pattern are refreshed from the current settings at each start, so a changed ring
      // takes effect the next time this request starts.
      nextReq.request.toneIndex = lineRings.getValue( nextReq.request.id );
      nextReq.request.fileName = ring.getPath();
      nextReq.request.start();
      entryApplied = true;
      // Handlers get the ringer id plus one; for example, ringer 2 is reported as 3.
      notifyHandlers( true, nextReq.request.id + 1 );
    }// end if ring is available
    return entryApplied;
  }//end applyRequest

  /**
   * In-Line Ring Queue Manager.
   * <p>
   * Reserves the Ringer Resource if not yet reserved, then processes the head
   * of the Request Queue.<BR>
   * If the Queue is Empty, the Ringer Resource Flag is set to False.<BR>
   * If the head is not active it is applied (or the resource flagged) unless
   * another request is already active in its place.<BR>
   * If the active head is not a priority request, the first queued priority
   * request is applied instead and the head is queued again.
   * <p>
   */
  protected void applyRinger() {
    // Reservation is tried lazily on every pass until it succeeds. If the resource item is absent,
    // the method does nothing and requests wait for a later pass.
    if( ringerResource == null ) {
      Resource ringModule = SystemManager.getItem( "mediamanager.ringer.resource" );
      if( ringModule != null ) {
      	ringerResource = ringModule.reserve( resourceListener, 11 );
      }// end if module is available
    }// end if resource not yet reserved
    if( ringerResource != null ) {
      // All queue reads and every use of the shared cursor happen under this lock.
      // RingerResourceListener locks the same object.
      synchronized( requestQueue ) {
        RingerRequestEntry requestEntry =
          ( RingerRequestEntry )requestQueue.first();
        if( requestEntry != null ) {
          // A stopped head starts only when no substitute request in currentRequest is playing in
          // its place.
          if( !requestEntry.request.active ) {
            // only when no other request is active in place of the head
            if( currentRequest == null ||
                !currentRequest.request.active ) {
              // While the resource is inactive, only the flag is raised. The listener's
              // state-change callback later re-applies the queue.
              if( ringerResource.isActive() ) {
                applyRequest( requestEntry );
              }// end if resource is active
              else {
                ringerResource.setFlag( true );
              }// end else if resource is not active
            }// end if no current request is active
          }// end if head request is not active
          else if( requestQueue.size() > 1 &&
                   !requestEntry.request.isPriority() &&
                   ringerResource.isActive() ) {
            // skip the head request
            queueIterator.rewind();
            // Rewind then one next() skips the active head, so the search starts at the second
            // entry.
            queueIterator.next();
            // search for a priority request
            while( queueIterator.hasNext() ) {
              // currentRequest is reset to null for each non-priority entry. After the loop it
              // holds the first priority entry found, or null.
              currentRequest = ( RingerRequestEntry )queueIterator.next();
              if( currentRequest.request.isPriority() ) {
                if( applyRequest( currentRequest ) ) {
                  // forceInsert stops and restarts the active head with its own values, then also
                  // appends a second entry for the same ringer at the tail. This moves the shared
                  // cursor, which is harmless because the loop breaks next.
                  updateRequest( requestEntry.ringerId, requestEntry.request.category, requestEntry.request.mode, true );
                }// end if priority request applied
                break;
              }// end if priority request
              else {
                currentRequest = null;
              }// end else if not a priority request
            }// end while more requests
          }// end else if more requests queued behind an active head
        }// end if next entry is available
        else {
          // With an empty queue, lower the flag that is raised while waiting for the resource.
          ringerResource.setFlag( false );
        }// end else if entry is null
      }// end synchronized

    }// end if resource reserved
  }//end applyRinger

  /**
   * Update or Insert a Ringer Request Entry.
   * <p>
   * @param ringerId Ringer Id
   * @param alertingFlag Alerting Value
   * @param renderStatus Render Value
   * @param forceInsert queue a new entry even if one exists
   * @return -1 if no ring is configured for the ringer, Otherwise 0
   */
  private int updateRequest( int ringerId,
                             int alertingFlag,
                             int renderStatus,
                             boolean forceInsert ) {
    RingerRequestEntry item = null;

    // Refuse the request if no ring is configured
    RingFile ring = ringList.getRing( lineRings.getValue( ringerId ) );
    // With no ring set for the ringer, the queue is left untouched and -1 is returned.
    if( ring == null ) {
      return -1;
    } else {
      synchronized( requestQueue ) {

        // This is a linear walk. When nothing matches, item still holds the last visited entry,
        // hence the id re-check below.
        for( queueIterator.rewind(); queueIterator.hasNext(); ) {
          item = ( RingerRequestEntry )queueIterator.next();
          if( item.ringerId == ringerId ) {
            break;
          }// end if ring matches
        }// end while more entries are available

        if( ( item != null ) && ( item.ringerId == ringerId ) ) {
          // check if data is already up to date, and not forcing an insertion
          if( item.request.category == alertingFlag && item.request.mode == renderStatus && !forceInsert ) {
            // Same values and no forced insert mean there is nothing to do, and a playing request
            // is not disturbed.
            return 0;
          }// end if no data discrepancy and not forcing an insertion
          // restart the active request with the new values
          else if( item.request.active ) {
            // Raised before stop() so that readers of isSuppressNext see this stop as the
            // controller's own.
            suppressNext = true;
            item.request.stop();
            item.request.category = alertingFlag;
            item.request.mode = renderStatus;
            // A playing request is restarted with the current ring's sound and pattern as well as
            // the new values.
            item.request.toneIndex =
              lineRings.getValue( ringerId );
            item.request.fileName = ring.getPath();
            item.request.start();
            if( !forceInsert ) {
              return 0;
            }// end if not forced to insert
          }// end else if request is active
          else {
            // An idle entry only takes the new values; it starts when applyRinger reaches it at
            // the head.
            item.request.category = alertingFlag;
            item.request.mode = renderStatus;
            if( !forceInsert ) {
              return 0;
            }// end if not forced to insert
          }// end else if request is not active
        }// end if matching entry found

        item = new RingerRequestEntry( this, null );
        item.ringerId = ringerId;
        item.request = new MediaRingerRequest( ringerProxy, alertingFlag,
                                               renderStatus,
                                               lineRings.getValue( ringerId ),
                                               ring.getPath(), ringerId );
        // New entries go to the tail, so requests play in arrival order unless a priority request
        // takes over from a non-priority head.
        requestQueue.addLast( item );

        return 0;
      }// end synchronized
    }// end else if valid ringer
  }//end updateRequest

  /**
   * Remove the Request of the Given Ringer.
   * <p>
   * @param ringerId Ringer Id
   *
   * @return -1 if no entry was found, Otherwise 0
   */
  private int removeRequestById( int ringerId ) {

    RingerRequestEntry item = null;
    synchronized( requestQueue ) {

      for( queueIterator.rewind(); queueIterator.hasNext(); ) {
        item = ( RingerRequestEntry )queueIterator.next();
        if( item.ringerId == ringerId ) {
          break;
        }// end if ring matches
      }// end while more entries are available

      if( ( item != null ) && ( item.ringerId == ringerId ) ) {
        if( item.request.active ) {
          // the stop is not a regular completion
          suppressNext = true;
          // suppressNext is set just before, so this stop counts as the controller's own.
          item.request.stop();
        }// end if ringer is active

        // clear disposes the request and drops currentRequest if it wraps this request, before the
        // entry leaves the queue.
        item.clear();
        requestQueue.removeItem( item );
        return 0;
      }// end if matching entry found
      else {
        // Reports -1 when the ringer has no entry.
        return -1;
      }// end else if no entry is found
    }// end synchronized
  }//end removeRequestById

  /**
   * Reloads the Ring and Line Properties.
   * <p>
   */
  private void loadRingSettings() {
    try {
      ringList = ( RingListProperty )propertyManager.getProperty( "device.settings.rings.info" );
      lineRings = ( LineRingProperty )propertyManager.getProperty( "device.settings.rings.lines" );
    }// end try read the ring properties
    catch( PropertyException e ) {
      if( CallAgentDebug.isEnabled( LogLevel.INFO_LEVEL ) ) {
        CallAgentDebug.logger.info( toString(), "?", e.getMessage() );
      }// end if debugging is enabled for "info"
    }// end catch property unavailability
  }//end loadRingSettings

  /**
   * Add a Handler to the List.
   * <p>
   * @param handler Ring Handler
   */
  public void addListener( RingerListener handler ) {
  	listeners.addListener( handler, RingerListener.class );
  }//end addListener

  /**
   * Remove a Handler from the List.
   * <p>
   * @param handler Ring Handler
   */
  public void removeListener( RingerListener handler ) {
  	listeners.removeListener( handler,
                              RingerListener.class );
  }//end removeListener

  /**
   * Generic Add-Listener Support.
   * <p>
   */
  public void addListener( Listener observer, Class type ) {
    // Only observers registered under the ring handler class are accepted; other types are ignored
    // without error.
    if( type.equals( RingerListener.class ) ) {
      addListener( ( RingerListener )observer );
    }// end if handler type
  }//end addListener

  /**
   * Generic Remove-Listener Support.
   * <p>
   */
  public void removeListener( Listener observer, Class type ) {
    if( type.equals( RingerListener.class ) ) {
      removeListener( ( RingerListener )observer );
    }// end if handler type
  }//end removeListener

  /**
   * Handler Notification Dispatcher.
   * <p>
   * @param isOffer true to notify a started ring, false for a stopped one
   * @param id Ringer Id
   */
  private void notifyHandlers( boolean isOffer, int id ) {
    Listener handlers[] = listeners.getListeners( RingerListener.class );
    int idx;
    for( idx = 0; idx < handlers.length; idx++ ) {
      RingerListener handler = ( RingerListener )handlers[ idx ];
      // Null slots in the returned array are skipped.
      if( handler != null ) {
        if( isOffer ) {
          handler.onRingerOffer( id );
        }// end if notification is an offer
        else {
          handler.onRingerRelease( id );
        }// end else if notification is a release
      }// ensure the handler is valid
    }// end for each registered handler
  }//end notifyHandlers

  /**
   * Class Loader.
   *
   * @param name Class Name
   * @return Class Reference of the Given Class
   */
  static Class loadClass( String name ) {
    try {
      return Class.forName( name );
    }// end try find the class
    catch( java.lang.ClassNotFoundException e ) {
      // A missing class becomes an Error rather than null, so the caller fails, including the
      // listeners field initializer during construction.
      throw new java.lang.NoClassDefFoundError( e.getMessage() );
    }// end catch class not found
  }//end loadClass

  /**
   * Current Request Field Accessor.
   *
   * @param self RingerController Object
   * @return Current Request
   */
  // The names the media listener (RingerCompletionListener) uses for these accessors: the
  // suppress flag (set when the controller stopped the ringer itself), the end-of-ring
  // notification of a line, dropping the line's request, the current request.
  static boolean isRingerEnabled( RingerController self ) { return isSuppressNext( self ); }
  static void setRingerActive( RingerController self, boolean active ) { setSuppressNext( self, active ); }
  static void setRingerActive( RingerController self, boolean isOffer, int id ) { notifyHandlers( self, isOffer, id ); }
  static int setRingIndex( RingerController self, int id ) { return removeRequestById( self, id ); }
  static RingerRequestEntry getCurrentState( RingerController self ) { return getCurrentRequest( self ); }
  static RingerRequestEntry setCurrentState( RingerController self, RingerRequestEntry entry ) { return setCurrentRequest( self, entry ); }

  static RingerRequestEntry getCurrentRequest( RingerController self ) {
    // These static helpers give RingerRequestEntry, RingerResourceListener and other package
    // classes, which hold only a controller reference, access to its private state.
    return self.currentRequest;
  }//end getCurrentRequest

  /**
   * Current Request Field Mutator.
   *
   * @param self RingerController Object
   * @param entry Ringer Request Entry
   * @return Current Request
   */
  static RingerRequestEntry setCurrentRequest( RingerController self,
                                               RingerRequestEntry entry ) {
    // Returns its argument so the call can be used inside an expression.
    self.currentRequest = entry;
    return entry;
  }//end setCurrentRequest

  /**
   * Settings Reloader.
   *
   * @param self RingerController Object
   */
  static void reloadSettings( RingerController self ) {
    self.loadRingSettings();
  }//end reloadSettings

  /**
   * Suppress Next Field Accessor.
   *
   * @param self RingerController Object
   * @return Suppress Next Flag
   */
  static boolean isSuppressNext( RingerController self ) {
    return self.suppressNext;
  }//end isSuppressNext

  /**
   * Handler Notification Dispatcher.
   * <p>
   * @param self RingerController Object
   * @param isOffer boolean
   * @param id int
   */
  static void notifyHandlers( RingerController self, boolean isOffer, int id ) {
    // The id is passed on unchanged; only applyRequest adds one before notifying.
    self.notifyHandlers( isOffer, id );
  }//end notifyHandlers

  /**
   * Remove the Request of the Given Ringer.
   * <p>
   * @param self RingerController Object
   * @param id int
   * @return -1 if no entry was found, Otherwise 0
   */
  static int removeRequestById( RingerController self, int id ) {
    return self.removeRequestById( id );
  }//end removeRequestById

  /**
   * Settings Accessor.
   *
   * @param self RingerController Object
   * @return CallAgentEvents
   */
  static CallAgentEvents getSettings( RingerController self ) {
    return self.settings;
  }//end getSettings

  /**
   * Suppress Next Field Mutator.
   *
   * @param self RingerController Object
   * @param newStatus Suppress Next Flag Value
   * @return Suppress Next Flag
   */
  static boolean setSuppressNext( RingerController self, boolean newStatus ) {
    // Returns the new value so the call can be used inside an expression.
    self.suppressNext = newStatus;
    return newStatus;
  }//end setSuppressNext

  /**
   * Ringer Resource Accessor.
   *
   * @param self RingerController Object
   * @return Reservation
   */
  static Reservation getRingerResource( RingerController self ) {
    return self.ringerResource;
  }//end getRingerResource

  /**
   * Request Queue Accessor.
   *
   * @param self RingerController Object
   * @return Request Queue
   */
  static ObjectList getRequestQueue( RingerController self ) {
    return self.requestQueue;
  }//end getRequestQueue

}//end RingerController
