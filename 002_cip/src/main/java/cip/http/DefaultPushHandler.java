package cip.http;

import cip.system.MessageFamily;
import net.jalvovia.HttpTimerListener;

/**
 * A requestor of an HTTP client session (the HttpTimerListener role): told by onCancelled()
 * when its session is revoked.
 */
public interface DefaultPushHandler extends HttpTimerListener {
   MessageFamily defaultDescriptor = TIMER_FAMILY;
}
