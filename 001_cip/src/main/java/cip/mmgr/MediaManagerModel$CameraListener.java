/*
 * Camera key listener whose single callback ignores every action it receives.
 */
package cip.mmgr;

import app.KeyActionType;

class MediaManagerModel$CameraListener implements IMediaCameraListener {
  public void cameraChanged(KeyActionType action) {}
}
