package cip.mmgr;

/**
 * Carries the channel array of openIngress as the result of an IMediaManagerStreaming message.
 */
final class IMediaManagerStreaming$OpenIngressObject {

  final int[] channels;

  IMediaManagerStreaming$OpenIngressObject(int[] channels) {
    this.channels = channels;
  }
}
