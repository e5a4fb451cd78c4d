package cip.mmgr;

import cip.system.SystemManager;

/**
 * A request to ring: which ring (category, mode, tone index and ring file) and who is told when
 * it completes. start and stop hand the request to the media manager service; the media manager
 * calls complete when the ring has ended, which tells the listener.
 */
public class MediaRingerRequest {

  public int category;
  public int mode;
  public int toneIndex;
  public String fileName;
  public int id;

  /** Whether the ringer-active indicator follows this ring. */
  public boolean indicatorEnabled = true;

  /** Set while the ring runs, from start until complete, release or stop. */
  public boolean active;

  private final IMediaRingerRequestListener listener;

  public MediaRingerRequest(int category, int mode, int toneIndex, String fileName, int id) {
    this(null, category, mode, toneIndex, fileName, id);
  }

  public MediaRingerRequest(IMediaRingerRequestListener listener, int category, int mode,
                            int toneIndex, String fileName, int id) {
    this.listener = listener;
    this.category = category;
    this.mode = mode;
    this.toneIndex = toneIndex;
    this.fileName = fileName;
    this.id = id;
  }

  private static IMediaManager getMediaManager() {
    return (IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class);
  }

  /** Starts the ring; returns the media manager's result, negative on failure. */
  public int start() {
    active = true;
    try {
      return getMediaManager().startRinger(this);
    } catch (MediaManagerException e) {
      active = false;
      return e.getErrorCode();
    }
  }

  /** Stops the ring; the listener is told through complete. */
  public int stop() {
    try {
      return getMediaManager().stopRinger(this);
    } catch (MediaManagerException e) {
      return e.getErrorCode();
    } finally {
      active = false;
    }
  }

  /** The ring has ended: the listener, if any, is told. */
  /** Stops a request that is playing or waiting (the settings ring preview's name for stop). */
  public int cancel() {
    return stop();
  }

  public void complete() {
    active = false;
    if (listener != null) {
      listener.ringerCompleted(this);
    }
  }

  /** The media manager lets go of the request without telling the listener. */
  /**
   * A priority request may ring in place of a non-priority request at the head of a ringer
   * queue (the call agent's RingerController). Category 2 is the single ring (ring once, the
   * flag passed to the device with startRinger); it is short, so it plays over a continuous
   * ring, which then restarts.
   */
  public boolean isPriority() {
    return category == 2;
  }

  public void release() {
    active = false;
  }
}
