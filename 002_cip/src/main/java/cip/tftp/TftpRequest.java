package cip.tftp;

import cip.system.Message;

/**
 * One file request (or cancel) of the TftpService. Params: 1 source file, 2 destination file,
 * 3 primary address, 4 secondary address, 5 listener, 6 cached-hit flag, 7 secure flag,
 * 8 map file, 9 priority.
 */
class TftpRequest extends Message {

    TftpRequest(String srcFile, String destFile, TftpResponseListener listener,
                String primaryIp, String secondaryIp, boolean sendResponseOnCachedHit,
                boolean secure, String mapFile, int priority) {
        super(TftpService.getDefaultDescriptor(), listener, (short) 1, srcFile, destFile,
              primaryIp, secondaryIp, listener, Boolean.valueOf(sendResponseOnCachedHit),
              Boolean.valueOf(secure), mapFile, Integer.valueOf(priority));
    }
}
