/*
 * Handles pushed RTPTx and RTPMTx requests that start or stop an outbound RTP stream on the outer
 * MediaManagerModel. requestUri splits the message on colons and checks, in this order, the
 * command, the call state, the address, the multicast range, the port and any existing
 * transmission. At the first failure it adds one result item to the request and returns. A valid
 * request opens a hoot-n-holler ingress channel for RTPMTx or a plain ingress channel for RTPTx,
 * marks it open on the model and queues an event, while the address "Stop" releases streams
 * instead.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.net.io.AddressUtil;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.util.Tokenizer;

class MediaManagerModel$RTPTxUriListener implements PushHandler {
    /**
     * Parsed parts of the latest request are kept as fields and overwritten by each call; port and
     * ipAddress are reset to zero at its start.
     */
    private String command;
    private int ipAddress;
    private short port;
    private final MediaManagerModel this$0;

    MediaManagerModel$RTPTxUriListener(MediaManagerModel mediaManagerModel) {
        this.this$0 = mediaManagerModel;
    }

    @Override // cip.push.PushHandler
    public void requestUri(String message, PendingRequest request) {
        int portError;
        this.port = (short) 0;
        this.ipAddress = 0;
        if (TraceDefaults.checkLevel(LogLevel.TRACE)) {
            TraceDefaults.traceInterface.trace(getClass().getName(), "?", new StringBuffer().append("Got: ").append(message).toString());
        }
        Tokenizer tokenizer = new Tokenizer(message, ":");
        if (tokenizer.countTokens() != 2 && tokenizer.countTokens() != 3) {
            request.addItemResult(message, "Invalid Syntax", 1);
            return;
        }
        this.command = (String) tokenizer.nextToken();
        if (!this.command.equals("RTPTx") && !this.command.equals("RTPMTx")) {
            request.addItemResult(message, "Invalid Command", 1);
            return;
        }
        // The active-call check comes before the Stop check, so even a stop request is refused
        // during a call.
        if (MediaManagerModel.isCallActive(this.this$0)) {
            request.addItemResult(message, "RTPTx and RTPMTx are rejected during an active call", 7);
            return;
        }
        String target = (String) tokenizer.nextToken();
        String address = target.startsWith("//") ? target.substring(2) : target;
        if (address.equals("Stop")) {
            MediaManagerModel.releaseStreams(this.this$0, false, true);
            request.addItemResult(message, "Success", 0);
            MediaManagerModel.getEventQueue(this.this$0).sendEvent(22);
            return;
        }
        this.ipAddress = AddressUtil.toInt(AddressUtil.parseAddress(address, true));
        // A zero result from the conversion is treated as an address that failed to parse.
        if (this.ipAddress == 0) {
            request.addItemResult(message, "IP Address is invalid", 1);
            return;
        }
        // A two-token request that is not Stop reaches this point without a port.
        if (!tokenizer.hasMoreElements()) {
            request.addItemResult(message, "Port is required for TX", 1);
            return;
        }
        // The address is held as a signed int, so the multicast range maps to negative values
        if (this.command.equals("RTPMTx") && (this.ipAddress < -536870912 || this.ipAddress > -268435457)) {
            request.addItemResult(message, "IP is outside multicast range (224.0.0.0 to 239.255.255.255)", 1);
            return;
        }
        boolean odd = false;
        String portText = (String) tokenizer.nextToken();
        try {
            this.port = Short.parseShort(portText);
            // Inside the range, an odd value such as 20481 is then refused as not even; an
            // out-of-range value leaves odd false, so only one result is added.
            if (this.port < 20480 || this.port > 32768) {
                request.addItemResult(message, "Port is out of range (20480 to 32768)", 1);
                portError = 1;
            } else {
                portError = 0;
                odd = (this.port % 2) != 0;
            }
            if (odd) {
                request.addItemResult(message, "Port not even", 1);
                portError = 1;
            }
        } catch (NumberFormatException e) {
            // parseShort fails for anything above 32767, so the text is reparsed as an int: 32768
            // is accepted, 40000 is reported out of range and "abc" is reported as invalid.
            try {
                // 32768 does not fit in a short and is stored as its wrapped value
                if (Integer.parseInt(portText) == 32768) {
                    this.port = (short) -32768;
                    portError = 0;
                } else {
                    request.addItemResult(message, "Port is out of range (20480 to 32768)", 1);
                    portError = 1;
                }
            } catch (NumberFormatException e2) {
                request.addItemResult(message, "Port invalid", 1);
                portError = 1;
            }
        }
        if (0 != portError) {
            return;
        }
        // This is checked only after all parsing succeeds, so a malformed request reports its own
        // error even while Tx is active.
        if (MediaManagerModel.isTxActive(this.this$0)) {
            request.addItemResult(message, "Tx already active", 1);
            return;
        }
        // The open flag is set only after the channel opens; if opening throws
        // MediaManagerException, no flag is set and no event is sent.
        try {
            if (this.command.equals("RTPMTx")) {
                this.this$0.openHootNHollerIngressChannel(1, -1, 4, 20, this.ipAddress, this.port, false);
                MediaManagerModel.setHootIngressOpen(this.this$0, true);
            } else {
                this.this$0.openIngressChannel(1, -1, CallHandle.DEFAULT, this.ipAddress, this.port, 4, 20, false, 184, 0, (short) 0, (short) 0, new byte[0], new byte[0], 0, MixingMode.MIXING_NONE, MixingParty.MIXING_PARTY_NONE);
                MediaManagerModel.setIngressChannelOpen(this.this$0, true);
            }
            request.addItemResult(message, "Success", 0);
            MediaManagerModel.getEventQueue(this.this$0).sendEvent(21);
        } catch (MediaManagerException e) {
            request.addItemResult(message, "Create Stream Failed", 1);
        }
    }

    @Override // cip.push.PushHandler
    public void requestUriWithTimeout(String key, int eventType, PendingRequest request) {
    }
}
