package cip.go4.input;

import app.ui.PushRegistry;
import app.ui.XmlDocumentRegistry;
import cip.push.XmlDocumentListener;

/**
 * Where PushHandler sends a pushed XML document: the service page in front that takes documents
 * (app.ui.PushRegistry), else the application's handler (app.ui.XmlDocumentRegistry).
 */
final class PushRouter {

  private PushRouter() {
  }

  static XmlDocumentListener getHandler() {
    return PushRegistry.getReloadListener();
  }

  /** Nothing holds the page's routing back: a registered page always takes the document. */
  static boolean isSuspended() {
    return false;
  }

  static XmlDocumentListener getFallbackHandler() {
    return XmlDocumentRegistry.getHandler();
  }
}
