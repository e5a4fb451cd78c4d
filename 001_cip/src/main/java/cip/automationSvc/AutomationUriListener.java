/*
 * Handles a pushed URI that asks the phone to fetch automation JARs. It checks that none have been
 * loaded and that web access is on, splits the URI into a directory, a server file and a client
 * file, stores them on the AutomationService, and starts a secure TFTP download to the scratchpad.
 * Each return path records one entry on the PendingRequest with a status text and a code, which is
 * how the requester learns the outcome.
 */
package cip.automationSvc;

import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.UriListener;

class AutomationUriListener implements UriListener {
    private final AutomationService automationService;

    AutomationUriListener(AutomationService automationService) {
        this.automationService = automationService;
    }

    public void requestUri(String uri, PendingRequest request) {
        // Clearing the three source fields first keeps values from an earlier request from passing
        // the null check below.
        AutomationService.setSourceDir(automationService, null);
        AutomationService.setSourceServerFile(automationService, null);
        AutomationService.setSourceClientFile(automationService, null);
        String testStatus = "";
        int htmlStatus = 0;
        // A loader that is already present means JARs were posted before, so the request is
        // refused with code 6 until the phone is reset.
        if (AutomationService.getAutomationLoader(automationService) != null) {
            if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                AutomationServiceLog.journalService.logInfo(this.getClass().getName(),
                        "?", "\n\n***AutomationService::UriListener::uriFired--" +
                                "Automation JARs have been posted before. To post new Automation JARS, reset the phone.");
            }
            testStatus = "Automation JARS have been posted before!!!" +
                    " To post new Automation JARS, reset the phone.";
            htmlStatus = 6;
            request.addEntry(uri, testStatus, htmlStatus);
            return;
        }
        if (!AutomationService.getWebAccessProperty(automationService).getValue()) {
            testStatus = "Web Access disabled, No automation test allowed !!!";
            htmlStatus = 6;
            request.addEntry(uri, testStatus, htmlStatus);
            return;
        }
        // Everything after the first colon is the file spec; for "x:tests:srv.jar:cli.jar" it is
        // "tests:srv.jar:cli.jar". A URI without a colon leaves fileNames null.
        int idx = uri.indexOf((int) ':');
        String fileNames = null;
        if (idx != -1) {
            String httpFileSpec = uri.substring(idx + 1, uri.length());
            if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                AutomationServiceLog.journalService.logInfo(this.getClass().getName(),
                        "?", "\n***AutomationService::UriListener::uriFired--" +
                                "(URI:\"" + httpFileSpec + "\"" +
                                ")\n\n");
            }
            fileNames = httpFileSpec;
        }
        if (fileNames == null) {
            testStatus = "No Directory and filenames specified !!!";
            htmlStatus = 3;
            request.addEntry(uri, testStatus, htmlStatus);
            return;
        }
        // The spec is split on its first two colons: the example gives directory "tests", server
        // file "srv.jar" and client file "cli.jar". Any further colons stay in the client file.
        int idx2 = fileNames.indexOf((int) ':');
        if (idx2 != -1) {
            AutomationService.setSourceDir(automationService, fileNames.substring(0, idx2));
        }
        // When the spec has no colon, idx2 is -1, so the search starts at 0 and also finds none,
        // and all three fields stay null.
        int idx3 = fileNames.indexOf((int) ':', idx2 + 1);
        if (idx3 != -1) {
            AutomationService.setSourceServerFile(automationService, fileNames.substring(idx2 + 1, idx3));
            AutomationService.setSourceClientFile(automationService, fileNames.substring(idx3 + 1, fileNames.length()));
        }
        if (AutomationService.getSourceDir(automationService) == null ||
                AutomationService.getSourceServerFile(automationService) == null ||
                AutomationService.getSourceClientFile(automationService) == null) {
            testStatus = "No Directory or Filenames specifeid !!!";
            htmlStatus = 3;
            request.addEntry(uri, testStatus, htmlStatus);
            return;
        }
        // Only the server file name is checked, since it is appended to the scratchpad prefix to
        // form the local path.
        if (!isPlainFileName(AutomationService.getSourceServerFile(automationService))) {
            testStatus = "Invalid Filename specified !!!";
            htmlStatus = 3;
            request.addEntry(uri, testStatus, htmlStatus);
            return;
        }
        if (AutomationService.getSourceDir(automationService) != null) {
            // An empty directory gives "srv.jar" as the remote path; otherwise the result is
            // "tests/srv.jar".
            String remoteSourceFile =
                    (AutomationService.getSourceDir(automationService).equals("")) ?
                            AutomationService.getSourceServerFile(automationService) :
                            AutomationService.getSourceDir(automationService) + "/" + AutomationService.getSourceServerFile(automationService);
            StringBuffer localDestinationFile =
                    new StringBuffer(PathResolver.SCRATCHPAD_PREFIX);
            localDestinationFile.append(AutomationService.getSourceServerFile(automationService));
            String myMessage = "\n***AutomationService::UriListener::uriFired--" +
                    "(SourceDir:\"" + AutomationService.getSourceDir(automationService) + "\"" +
                    ",SourceServerFile:\"" + AutomationService.getSourceServerFile(automationService) + "\"" +
                    ",SourceClientFile:\"" + AutomationService.getSourceClientFile(automationService) + "\"" +
                    ",ManipulatedSourceServerFile:\"" + remoteSourceFile + "\"" +
                    ",DestServerFile:\"" + localDestinationFile + "\"" +
                    ")\n\n";
            if (AutomationServiceLog.isLoggable(LogLevel.NOTICE_LEVEL)) {
                AutomationServiceLog.journalService.logInfo(this.getClass().getName(),
                        "?", myMessage);
            }
            // The download is written to the scratchpad copy using the service's TFTP handle.
            // Image verification follows needsImageVerification, and the service's automation JAR
            // path is passed as the last argument.
            AutomationService.getTftpClient(automationService).requestFileSecure(remoteSourceFile,
                    localDestinationFile.toString(),
                    AutomationService.getTftpHandle(automationService),
                    false,
                    AutomationService.needsImageVerification(),
                    AutomationService.getAutomationJarPath(automationService)
            );
        }
        // The start status with code 0 is recorded once requestFileSecure returns.
        testStatus = "Start Automation Testing !!!";
        htmlStatus = 0;
        request.addEntry(uri, testStatus, htmlStatus);
    }

    public void requestUriWithTimeout(String uri, int timeout, PendingRequest request) {
    }

    /**
     * Rejects names containing a slash or a backslash, and the names "." and "..", so the result
     * stays a single entry under the scratchpad prefix. An empty name passes.
     */
    private static boolean isPlainFileName(String name) {
        return name.indexOf((int) '/') == -1
                && name.indexOf((int) '\\') == -1
                && !name.equals(".")
                && !name.equals("..");
    }
}
