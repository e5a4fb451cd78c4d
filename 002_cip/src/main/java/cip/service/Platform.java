package cip.service;

import cip.push.UriRegistry;

/**
 * The action handler of an XsiResponse: runs a page's call actions as URIs through
 * cip.push.UriRegistry - "Dial:number", "Dial:number:useExternalAppUI:app" for an application,
 * "SendDigits:digits:feedback:app", or a launched URL. suspend() and stop() hold a dial back until
 * activate() or start(); after release() nothing runs any more. invoke(code) has no path in the
 * program yet and does nothing.
 */
final class Platform {
  private final XsiResponse owner;
  private boolean active = true;
  private boolean released = false;
  /** The number dialed last, which an application dial calls again with its own UI. */
  private String number = "";
  /** The number dialed while the handler was held back; dialed on activate() or start(). */
  private String pending;

  Platform(XsiResponse owner, Object unused) {
    this.owner = owner;
  }

  void dial(String tel) {
    if (released) {
      return;
    }
    if (!active) {
      pending = tel;
      return;
    }
    number = tel;
    UriRegistry.execute("Dial:" + tel);
  }

  /** An empty application id leaves the plain dial of dial(tel) alone. */
  void dial(String externalAppId, int useExternalUi) {
    if (!released && externalAppId != null && externalAppId.length() > 0) {
      UriRegistry.execute("Dial:" + number + ":" + useExternalUi + ":" + externalAppId);
    }
  }

  void sendDigits(String digits, String externalAppId, int audibleFeedback) {
    if (!released) {
      UriRegistry.execute("SendDigits:" + digits + ":" + audibleFeedback + ":" + externalAppId);
    }
  }

  void launch(String url) {
    if (!released) {
      UriRegistry.execute(url);
    }
  }

  void invoke(int code) {
  }

  void cancelAll() {
    pending = null;
  }

  void activate() {
    active = true;
    if (pending != null) {
      String tel = pending;
      pending = null;
      dial(tel);
    }
  }

  void suspend() {
    active = false;
  }

  void start() {
    activate();
  }

  void stop() {
    suspend();
  }

  void release() {
    released = true;
    pending = null;
  }
}
