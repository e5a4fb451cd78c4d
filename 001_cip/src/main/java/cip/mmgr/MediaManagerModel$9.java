package cip.mmgr;

import app.KeyActionType;

class MediaManagerModel$9 implements IMediaCameraListener {
  public void cameraChanged(KeyActionType action) {}
}
