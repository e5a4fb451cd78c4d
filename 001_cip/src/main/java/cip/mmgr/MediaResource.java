package cip.mmgr;

import app.FeatureListener;
import cip.system.Resource;

/**
 * A key or hook switch of the media manager (speaker, headset, mute, volume, hook switch) as a
 * resource: the holder that acquires it gets the key's feature events until it releases it.
 */
public class MediaResource extends cip.system.ButtonResource {

  private final MediaManager owner;
  private final int helpIndex;

  public MediaResource(String name, boolean enabled, MediaManager owner, int helpIndex) {
    super(name, enabled);
    this.owner = owner;
    this.helpIndex = helpIndex;
  }

  public void acquire(FeatureListener listener) {
    owner.bindFeature(listener, this, helpIndex);
  }

  public void release() {
    owner.unbindFeature(this);
  }

  /** The names other callers use for acquire and release. */
  public void setListener(FeatureListener listener) {
    acquire(listener);
  }

  public void setEventSender(FeatureListener listener) {
    acquire(listener);
  }

  public void clearListener() {
    release();
  }

  public void reset() {
    release();
  }

  /** Shows the given help id for the key while it is bound. */
  public void setFeatureId(int id) {
    owner.setFeatureHelpIndex(this, id);
  }

  /** Back to the key's own help id. */
  public void clearFeatureId() {
    owner.setFeatureHelpIndex(this, helpIndex);
  }
}
