/*
 * Zoom key listener whose only callback ignores every action.
 */
package cip.mmgr;

import app.KeyActionType;

class MediaManagerModel$ZoomListener implements IMediaZoomListener {
  public void zoomChanged(KeyActionType action) {}
}
