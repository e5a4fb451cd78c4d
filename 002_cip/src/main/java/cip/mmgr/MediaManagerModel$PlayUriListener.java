package cip.mmgr;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.system.ReservationListener;
import cip.system.Reservation;
import cip.system.SystemManager;
import cip.util.ElementCursor;
import cip.util.CircularList;
import cip.util.ObjectList;
import cip.tftp.TftpClient;
import cip.tftp.TftpResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 
 * Handles "PlayInternal" URIs.
 * 
 * The requests are serialized and for each request the file is retrieved from
 * the TFTP server (unless played locally) and played.
 * 
 * 
 */
class MediaManagerModel$PlayUriListener implements PushHandler {
  
  private final MediaManagerModel model;
 
  private FileInputStream currentFile;
  private String currentPath;

  private boolean ringing;
  private boolean fetching;
 
  /** the ringer reservation handler */
  private final Reservation ringerReservation;

  /** TFTP client interface */
  private final TftpClient tftpInterface;

  /** locally played flag */
  private boolean playLocally;

  /** the ringer completion listener handling ringer callbacks */
  private final IMediaRingerRequestListener theRingerCompleteListener;

  /** ringer reservation listener */
  private ReservationListener reservationListener; 

  /** TFTP response listener */
  private final TftpResponseListener tftpListener;

  /** underlying play request structures */
  private final ObjectList playReqList;

  /** the requests iterator */
  private final ElementCursor playIterator;

  /** the queue manager dispatcher and proxy for ringer callbacks */
  private IMediaRingerRequestListener$Dispatcher ringerDispatcher;
  private IMediaRingerRequestListener$Proxy ringerProxy;
  
  /**
   * Constructor for the "play" URI listener object.
   */
  MediaManagerModel$PlayUriListener(MediaManagerModel model) {
    
    this.model = model;

    currentFile = null;
    ringing = false;
    fetching = false;
    playLocally = false;
    
    theRingerCompleteListener = new MediaManagerModel$PlayUriListener$RingerCompleteListener(this);
    reservationListener = new MediaManagerModel$PlayUriListener$RingerReservationListener(this);
    tftpListener = new TftpResponseListener() {
      /**
       * TFTP transfer complete callback handler.
       * 
       * If the transfer succeeded, schedule playback of the file. Otherwise,
       * delete the file, clear the play requests and notify the caller of the
       * failure.
       * 
       */
      public void onTransferComplete(String path, String tempPath, int errorCode) {

        MediaManagerModel$PlayUriListener$PlayRequest currentRequest = (MediaManagerModel$PlayUriListener$PlayRequest) playReqList.first();

        if (errorCode == 0) {
          startPlayback(PathResolver.resolvePath(tempPath));
        } 
        else {
          closeFile();
          new File(PathResolver.resolvePath(tempPath)).delete();
          if (currentRequest != null)
            currentRequest.responder.addEntry(currentRequest.requestId,
                "TFTP Error", 3);
          clearRequests();
          fetching = false;
          dispatchNextRequest();
        }
      }
    };

    playReqList = new CircularList();
    playIterator = playReqList.iterator();

    tftpInterface = (TftpClient) SystemManager.getService(TftpClient.class).getInterface(TftpClient.class);

    ringerReservation = SystemManager.getItem("mediamanager.ringer.resource")
      .reserve(reservationListener, 30);

    /* dispatcher and proxy used to receive the ringer completion callbacks */
    ringerDispatcher = new IMediaRingerRequestListener$Dispatcher(theRingerCompleteListener);
    ringerProxy = (IMediaRingerRequestListener$Proxy) 
      MediaManagerModel.getMediaManager(model).getQueueManager().register(ringerDispatcher, IMediaRingerRequestListener.FAMILY);
  }

  /**
   * Sets whether files are played from the local file system instead of
   * being fetched over TFTP.
   */
  public void setInternal(boolean flag) {
    playLocally = flag;
  }

  /**
   * Release the ringtone resource.
   */
  private void releaseRinger() {
    ringerReservation.release();
    MediaManagerModel.getMediaManager(model).getQueueManager().remove(ringerProxy);
  }

  /**
   * Close the current ringer file handle.
   */
  private void closeFile() {
    if (currentFile != null) {
      try {
        currentFile.close();
      } catch (IOException e) {
        if (TraceDefaults.checkLevel(LogLevel.ERROR)) {
          TraceDefaults.traceInterface.traceException(e);
        }
      }
    }
  }

  /**
   * Initiate the play request that was just received.
   */
  private void playRingerRequest() {
    
    MediaRingerRequest newRequest = 
      new MediaRingerRequest(ringerProxy, 2, 2,
        2, currentPath, 0);
      
    newRequest.start();
  }

  /**
   * Start ringing the current media item. On error, all pending requests are
   * cleared.
   */
  private void startPlayback(String path) {
    
    MediaManagerModel$PlayUriListener$PlayRequest currentRequest = (MediaManagerModel$PlayUriListener$PlayRequest) playReqList.first();
    
    try {
      
      closeFile();
      
      currentFile = new FileInputStream(path);
      
      currentPath = path;

      if (ringerReservation.isActive()) {
        playRingerRequest();
      } else {
        ringerReservation.setActive(true);
      }
    } catch (IOException e) {
      
      closeFile();
      
      if (currentRequest != null && !playLocally) {
        
        currentRequest.responder.addEntry(currentRequest.requestId,
            "TFTP Error", 3);
      }
      
      clearRequests();
      
      fetching = false;
      
      dispatchNextRequest();
    }
  }

  /**
   * Kick off the action to fetch the next request in the queue.
   */
  private void dispatchNextRequest() {
    
    if (ringerReservation != null) {
      
      synchronized (playReqList) {
        
        MediaManagerModel$PlayUriListener$PlayRequest currentRequest = (MediaManagerModel$PlayUriListener$PlayRequest) playReqList.first();

        if (currentRequest != null) {
          
          if (fetching == false) {
            
            fetching = true;

            if (!playLocally) {
              
              String localPath = currentRequest.requestUri;
              
              if (currentRequest.requestUri.indexOf(PathResolver.getSeparator()) != -1) {
                
                String uriHost = currentRequest.requestUri
                    .substring(0, currentRequest.requestUri
                        .indexOf(PathResolver.getSeparator()));
                
                int i = 0;
                i = currentRequest.requestUri.lastIndexOf(PathResolver.getSeparator().charAt(0));
                
                String fileName = currentRequest.requestUri.substring(i + 1);
                
                localPath = uriHost + fileName;
              }
              
              tftpInterface.requestFile(currentRequest.requestUri, PathResolver.SCRATCHPAD_PREFIX + localPath, tftpListener);

            } else {
              startPlayback(currentRequest.requestUri);
            }
          }
        } else {
          ringerReservation.setActive(false);
        }
      }
    }
  }

  /**
   * Enqueue a new ringer request.
   */
  private void enqueueRequest(String uri, PendingRequest pendingRequest, String path) {
    
    MediaManagerModel$PlayUriListener$PlayRequest storedRequest = null;
    
    synchronized (playReqList) {
      
      storedRequest = new MediaManagerModel$PlayUriListener$PlayRequest(this, null);
      storedRequest.requestId = uri;
      storedRequest.responder = pendingRequest;
      storedRequest.requestUri = path;
      playReqList.addLast(storedRequest);
    }
  }

  /**
   * Clear the list of playback requests.
   */
  private void clearRequests() {
    
    synchronized (playReqList) {
      playReqList.clear();
    }
  }

  /**
   * Play media interface handleBody method
   */
  public void requestUriWithTimeout(String uri, int length, PendingRequest pendingRequest) 
  {
  }

  /**
   * Play media interface handleRequest method. Get the path for the internal
   * URI and schedule this sound for playback.
   */
  public void requestUri(String uri, PendingRequest pendingRequest) {

    int colonIndex = uri.indexOf(':');
    
    if (colonIndex != -1) {
      
      String path = uri.substring(colonIndex + 1, uri.length());

      if (path.equals("")) {
        
        closeFile();
        
        if (!playLocally)
          pendingRequest.addItemResult(uri, "Bad Ringer name",
              1);

      } else {

        enqueueRequest(uri, pendingRequest, path);
        
        dispatchNextRequest();
      }
    } else {
      
      closeFile();
      
      if (!playLocally)
        pendingRequest.addItemResult(uri, "Bad Ringer name",
            1);
      else if (TraceDefaults.checkLevel(LogLevel.INFO))
        TraceDefaults.traceInterface.trace(getClass().getName(), "?",
            "Invalid PlayInternal URI " + uri);
    }
  }

  /* Static accessors used by the companion listener classes. */

  static void dispatchNext(MediaManagerModel$PlayUriListener listener) {
    listener.dispatchNextRequest();
  }

  static void submitRingerRequest(MediaManagerModel$PlayUriListener listener) {
    listener.playRingerRequest();
  }

  static boolean isFetching(MediaManagerModel$PlayUriListener listener) {
    return listener.fetching;
  }

  static void playFile(MediaManagerModel$PlayUriListener listener, String path) {
    listener.startPlayback(path);
  }

  static boolean isRinging(MediaManagerModel$PlayUriListener listener) {
    return listener.ringing;
  }

  static Reservation getRingerReservation(MediaManagerModel$PlayUriListener listener) {
    return listener.ringerReservation;
  }

  static Reservation getReservation(MediaManagerModel$PlayUriListener listener) {
    return listener.ringerReservation;
  }

  static boolean setRinging(MediaManagerModel$PlayUriListener listener, boolean ringing) {
    listener.ringing = ringing;
    return ringing;
  }

  static void freeRinger(MediaManagerModel$PlayUriListener listener) {
    listener.releaseRinger();
  }

  static void closeRingerFile(MediaManagerModel$PlayUriListener listener) {
    listener.closeFile();
  }

  /** Takes the oldest play request off the queue, or null when there is none. */
  static Object pollRequest(MediaManagerModel$PlayUriListener listener) {
    synchronized (listener.playReqList) {
      Object request = listener.playReqList.first();
      if (request != null)
        listener.playReqList.removeFirst();
      return request;
    }
  }
  static ObjectList getPlayRequests(MediaManagerModel$PlayUriListener listener) {
    return listener.playReqList;
  }

  static void clearPlayRequests(MediaManagerModel$PlayUriListener listener) {
    listener.clearRequests();
  }

  static boolean setFetching(MediaManagerModel$PlayUriListener listener, boolean fetching) {
    listener.fetching = fetching;
    return fetching;
  }
}
