package cip.mmgr;

/**
 * Told when the DSP acknowledges a multimedia egress channel that openMultiMediaEgress asked for.
 */
public interface OpenChannelAckIF {

  void onAck(int length, int mmcHandle, short egressHandle, int netHandle);
}
