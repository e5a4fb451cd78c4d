/*
 * Brightness key listener whose only callback ignores every action.
 */
package cip.mmgr;

import app.KeyActionType;

class MediaManagerModel$BrightListener implements IMediaBrightListener {
  public void onBrightnessChanged(KeyActionType action) {}
}
