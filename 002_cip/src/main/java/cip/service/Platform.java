package cip.service;

import cip.push.UriRegistry;

/**
 * The action handler of an XsiResponse: runs a page's call actions as URIs through
 * cip.push.UriRegistry. dial(tel) only keeps the number to dial (a highlighted entry's, or "" when
 * a page is made), as the directories' DialReservationProxy.setDialString does; the call is placed
 * by the next action: dial(app, ui) ("Dial:number", or "Dial:number:ui:app" for an application) or
 * cancelAll() ("Dial:number", after a directory page's Dial softkey or select), and
 * "SendDigits:digits:feedback:app" or a launched URL run as they are. suspend() and stop() hold a
 * dial back until activate() or start(); after release() nothing runs any more. invoke(code) has
 * no path in the program yet and does nothing.
 */
final class Platform {
  private final XsiResponse owner;
  private boolean active = true;
  private boolean released = false;
  /** The number to dial, kept by dial(tel). */
  private String number = "";
  /** The dial held back while the handler was held back; run on activate() or start(). */
  private String pending;

  Platform(XsiResponse owner, Object unused) {
    this.owner = owner;
  }

  void dial(String tel) {
    number = tel;
  }

  void dial(String externalAppId, int useExternalUi) {
    place(externalAppId != null && externalAppId.length() > 0 ? ":" + useExternalUi + ":" + externalAppId : "");
  }

  private void place(String suffix) {
    if (released) {
      return;
    }
    if (!active) {
      pending = suffix;
      return;
    }
    UriRegistry.execute("Dial:" + number + suffix);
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
    place("");
  }

  void activate() {
    active = true;
    if (pending != null) {
      String suffix = pending;
      pending = null;
      place(suffix);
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
