package cip.mmgr;

/**
 * The model's own ringer completion listener: a completed ring that is still the model's current
 * ringer request is dropped from the model.
 */
class MediaManagerModel$RingerCompleteListener implements IMediaRingerRequestListener {
  private final MediaManagerModel this$0;

  MediaManagerModel$RingerCompleteListener(MediaManagerModel model) {
    this.this$0 = model;
  }

  public void ringerCompleted(MediaRingerRequest request) {
    if (this.this$0.ringerRequest == request) {
      this.this$0.ringerRequest = null;
    }
  }
}
