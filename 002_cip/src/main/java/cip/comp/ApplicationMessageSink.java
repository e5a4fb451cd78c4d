/*
 * Forwards each system message to the application's model and then calls the application's
 * onMessageHandled hook; while the model is null, messages are dropped.
 */
package cip.comp;

import cip.system.Message;
import cip.system.MessageSink;

class ApplicationMessageSink implements MessageSink {

  private final ComponentApplication application;
  
  ApplicationMessageSink( final ComponentApplication application ) {
    this.application = application;
  }
  
  public void sinkMessage( final Message message ) {
    if( application.model != null ) {
      application.model.sinkMessage( message );
      application.onMessageHandled();
    }
  }

}
