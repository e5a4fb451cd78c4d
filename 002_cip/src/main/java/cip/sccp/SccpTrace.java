package cip.sccp;

/**
 * The one-line trace of the device recovery thread; it writes through RecoveryController's log.
 */
final class SccpTrace {

  private SccpTrace() {
  }

  static void error(String msg) {
    RecoveryController.error(msg);
  }

  static void debug(String msg) {
    RecoveryController.debug(msg);
  }
}
