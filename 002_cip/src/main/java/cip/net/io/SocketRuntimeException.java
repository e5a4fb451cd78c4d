/*
 * Unchecked socket exception with no members of its own beyond RuntimeException's.
 */
package cip.net.io;

public final class SocketRuntimeException extends RuntimeException {
}
