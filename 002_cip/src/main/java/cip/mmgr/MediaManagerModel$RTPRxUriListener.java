/*
 * Parses an RTPRx or RTPMRx push URI and either opens a receive stream from the given source or
 * stops the current one. requestUri splits the URI on colons and checks the mode and address. It
 * then reads an optional port and volume, validating each and answering the pending request with
 * an error text and code 1 at the first failure. Port, address and stream id live in fields that
 * are reset on each call, while nextPort persists so that dynamically assigned ports advance
 * across requests. A new stream is refused while the model reports receive active or starting, and
 * success sets an open flag on the model and posts event 23.
 */
package cip.mmgr;

import cip.callagent.CallHandle;
import cip.net.io.AddressUtil;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.PushHandler;
import cip.util.Tokenizer;

/**
 * Handles "RTPRx" and "RTPMRx" URIs. The syntax is summarized below.
 * <p>
 * <pre>
 *    RTPRx:[//]ip_address[:[port][:volume]]
 *    RTPRx:Stop
 *    RTPMRx:[//]ip_address:port[:volume]
 * 
 * where:
 *  
 *    ip_address    - address of the stream source. REQUIRED for RTPMRx.
 *    Stop          - stop receiving
 *    port          - even port number from 20480 to 32768, 0 or omitted
 *                    for a dynamically assigned port.
 *    volume        - 0 - 100. OPTIONAL.
 * </pre>
 * <p>
 * 
 */
class MediaManagerModel$RTPRxUriListener implements PushHandler {
  private final MediaManagerModel model;

  /** assigned next port in case dynamic ports are used */
  private short nextPort;

  /** transient parser state */
  private int address;
  private short streamId;
  private String mode;
  private short port;

  /**
   * Constructor.
   */
  private MediaManagerModel$RTPRxUriListener(MediaManagerModel model) {
    this.model = model;
    // Dynamic assignment begins at 20480, the lowest port the parser accepts.
    this.nextPort = 20480;
  }

  /**
   * The marker argument is not used, so construction is the same as with the private constructor.
   */
  MediaManagerModel$RTPRxUriListener(MediaManagerModel model, PlayRequestMarker marker) {
    this(model);
  }
  
  /**
   * RTPrx handleBody method
   */
  public void requestUriWithTimeout(String uri, int length, PendingRequest pendingRequest)
  {
  }

  /**
   * RTPRx handleRequest method
   */
  public void requestUri(String uri, PendingRequest pendingRequest) 
  {
    // Cleared on every call so that a value left by an earlier request cannot carry over.
    streamId = 0;
    port = 0;
    address = 0;

    final String tokenString = ":";
    Tokenizer tokens = new Tokenizer(uri, tokenString);

    // A URI with no colon, such as a bare mode word, yields fewer than two tokens and is rejected
    // as invalid syntax.
    if (tokens.countTokens() < 2) {
      pendingRequest.addItemResult(uri, "Invalid Syntax",
        1);
    }
    else {
      if (tokens.hasMoreElements()) {
        mode = (String)tokens.nextToken();

        // The mode must match one of the two words exactly, including case.
        if (!mode.equals("RTPRx") && 
              !mode.equals("RTPMRx")) 
          pendingRequest.addItemResult(uri,
            "Invalid Command", 1);
        else {
          String ipAddressString = "";
          if (tokens.hasMoreElements()) {

            /* there's either an IP address or "Stop" */
            ipAddressString = (String)tokens.nextToken();

            // If it is //ip_address, strip the "//"
            if (ipAddressString.startsWith("//")) {
              ipAddressString = 
                ipAddressString.substring(2);
            }
            
            /* stop all audio */
            if (ipAddressString.equals("Stop")) {
              // Stop releases only the receive direction and succeeds only when a receive stream
              // is active or starting; it returns before any port or volume parsing.
              if (!MediaManagerModel.isRxActive(model) && !MediaManagerModel.isRxStarting(model))
                pendingRequest.addItemResult(uri, "Rx Not active",
                1);
              else {
                MediaManagerModel.releaseStreams(model,true,false);
                pendingRequest.addItemResult(uri,
                "Success", 0);
                MediaManagerModel.getEventQueue(model).postEvent(24);
              }
              return;
            }

            // The name is resolved and packed into an int, and a result of 0 is treated as an
            // invalid address.
            address = AddressUtil.addressToInt(AddressUtil.resolveAddress(ipAddressString, true));

            if (address == 0) {
              pendingRequest.addItemResult(uri, "IP Address is invalid", 1);
              return;
            }
            // For multicast some token must follow the address; the port itself is validated
            // below.
            if (!tokens.hasMoreElements() && mode.equals("RTPMRx")) {
              pendingRequest.addItemResult(uri, "Port is required for Multicast", 1);
              return;
            }
         } 
         else
            ipAddressString = "";

          // The port and volume are parsed only when no receive stream is active or starting;
          // otherwise the request gets Rx already active.
          if ((!MediaManagerModel.isRxActive(model) && !MediaManagerModel.isRxStarting(model))) {
            /* use raw tokens here since we must preserve the colons to 
             * identify an empty port value
             */
            String portAndVolumeString = "";

            String portString = "";
            String volumeString = "";

            if (tokens.hasMoreElements()) {
              // Takes the raw text after the address and the colon that follows it, so for a URI
              // ending in '::50' the remainder ':50' still shows that the port was left empty.
              portAndVolumeString = uri
                .substring(uri.indexOf(ipAddressString) + ipAddressString.length() + 1)
                .trim();

              Tokenizer portAndVolumeTokens =
                new Tokenizer(portAndVolumeString, ":", true);

              portString = (String)portAndVolumeTokens.nextToken();

              // Case 1 with a non-digit first token means the port was empty and the next token is
              // the volume; case 2 skips the separating colon to reach the volume; more tokens are
              // rejected.
              switch (portAndVolumeTokens.countTokens()-1) {
                case 0:
                  break;
                case 1:
                  if (!Character.isDigit(portString.charAt(0))) { 
                    portString = "";
                    volumeString = (String)portAndVolumeTokens.nextToken(); 
                  }
                  break;
                case 2:
                  portAndVolumeTokens.nextToken(); // Throw away colon.
                  volumeString = (String)portAndVolumeTokens.nextToken();
                  break;
                default:
                  pendingRequest.addItemResult(uri, "Invalid Syntax", 1);
                  return;
              }
            }

            boolean error = false;
            if (!portString.equals("")) {
              
              try {

                // Accepted ports are 0, meaning dynamic, or 20480 and up, and they must be even;
                // for example, 20481 gets Port not even.
                port = Short.parseShort(portString);
                // 32768 is our Valid-edge-case
                if ( (port>=20480&&port<=32768) || port==0 ) 
                {
                  // VALID port. Even?
                  if ( (port%2)!=0 ) {
                    pendingRequest.addItemResult(uri, "Port not even", 1);
                    error = true;
                  }
                } 
                else
                {
                  pendingRequest.addItemResult(uri, "Port is out of range (20480 to 32768)", 1);
                  error = true;
                }
              } catch (NumberFormatException nfe) {
                // OK, check for 32768, parseShort() doesn't like this
                try {
                  // 32768 overflows parseShort, so it is caught here and stored as -32768, the
                  // short with the same 16-bit pattern; any other integer is out of range.
                  if (Integer.parseInt(portString)==32768) {
                    port = -32768;
                  }
                  else {
                    pendingRequest.addItemResult(uri, "Port is out of range (20480 to 32768)", 1);
                    error = true;
                  }
                } catch (NumberFormatException nfe2) {
                  // Not an int either, tough luck
                  pendingRequest.addItemResult(uri, "Port invalid", 1);
                  error = true;
                }
              }
            }
            if (error) {
              return;
            }

            if (!volumeString.equals("")) {
              try
              {                   
                // The volume is written to the model before its range check, so a rejected value
                // is reset to -1; during an active call a valid value is also discarded and the
                // request continues.
                MediaManagerModel.setVolume(model,Short.parseShort(volumeString));
                if (MediaManagerModel.getVolume(model) < 0 || MediaManagerModel.getVolume(model) > 100)
                {
                  MediaManagerModel.setVolume(model,(short)(-1));
                  pendingRequest.addItemResult(uri, "Volume invalid", 1);
                  return;
                }
                else if (MediaManagerModel.isCallActive(model))
                {
                  MediaManagerModel.setVolume(model,(short)(-1));
                  if (TraceDefaults.checkLevel(LogLevel.INFO))
                    TraceDefaults.traceInterface.trace(getClass().getName(), "?", 
                                                   "RTPRx/RTPMRx volume ignored (active call underway)");
                } 
              }
              catch (NumberFormatException nfe)
              {
                pendingRequest.addItemResult(uri, "Volume invalid", 1);
                return;
              }
            }

            if (port == 0) {
              // Port 0 takes the next dynamic port and advances it by 2; from 32766 the short sum
              // wraps to -32768, which the check below returns to 20480.
              port = nextPort;
              nextPort += 2;
              if (nextPort>=32767 || nextPort<20480) {
                nextPort = 20480;
              }
            }
                  
            try {
              // Multicast opens a separate channel and answers just Success; unicast opens an
              // egress channel and answers with its stream id.
              if (mode.equals("RTPMRx")) {
                model.openHootNHollerEgressChannel(1,
                                                       -1, 
                                                       4,
                                                       20,
                                                       address, port, 3);
                                    
                MediaManagerModel.setHootEgressOpen(model,true); 
                pendingRequest.addItemResult(uri, "Success", 0);
                              
              } else {
                streamId = model.openEgressChannel(1, 
                                                                   -1,
                                                                   CallHandle.DEFAULT,
                                                                   4,
                                                                   20,
                                                                   port, address,
                                                                   new int[1],
                                                                   0,
                                                                   0,
                                                                   (short) 0,
                                                                   (short) 0,
                                                                   new byte[0],
                                                                   new byte[0],
                                                                   0,
                                                                   MixingMode.MIXING_NONE,
                                                                   MixingParty.MIXING_PARTY_NONE );
                                    
                MediaManagerModel.setEgressChannelOpen(model,true);
                // A stream id of -32768 is reported as 32768, reading the short as unsigned.
                pendingRequest.addItemResult(uri, 
                                                  (streamId == -32768) ? "32768" : String.valueOf(streamId), 
                                                  0);
              }
              
              // Posted only after a channel opened without an exception.
              MediaManagerModel.getEventQueue(model).postEvent(23);
            }
            catch (MediaManagerException ex) {
              // On failure no open flag is set and no event is posted.
              pendingRequest.addItemResult(uri, "Create Stream Failed", 1);
            }
          }
          else {
            pendingRequest.addItemResult(uri, "Rx already active", 1);
          }
        }
      }
    }
  }
}
