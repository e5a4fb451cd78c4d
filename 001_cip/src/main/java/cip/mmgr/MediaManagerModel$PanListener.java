/*
 * Pan key listener whose only callback ignores every action.
 */
package cip.mmgr;

import app.KeyActionType;

class MediaManagerModel$PanListener implements IMediaPanListener {
  public void panChanged(KeyActionType action) {}
}
