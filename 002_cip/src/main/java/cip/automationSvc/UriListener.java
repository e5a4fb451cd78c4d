/*
 * Parses an activation request whose id carries a directory, a server file name and a client file
 * name separated by colons, and checks that the service may accept it. It stores the three parts
 * on the service and starts the TFTP download of the server file. Fetching the client file and
 * loading classes continue in AutomationService when the transfer result arrives. Each outcome is
 * reported on the request with its own text and code.
 */
package cip.automationSvc;

import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.PushHandler;

/**
 * Helper class to handle uri encoded activation requests.
 */
class UriListener implements PushHandler {
	/** The owning automation service */
	private final AutomationService	service;
	
	/**
	 * Constructs an uri listener that is linked to a given service.
	 * 
	 * @param service
	 *            The owning automation service.
	 */
	UriListener(AutomationService service) {
		this.service = service;
	}
	
	public void onUriFired(String invocationId,PendingRequest request) {
		// receive information from activation request
		int colonIndex = -1;
		
		String initialDirectory = null;
		
		// Names from an earlier request are cleared first, so a failed parse cannot reuse them.
		AutomationService.setSourceDir(service,null);
		AutomationService.setServerFileName(service,null);
		AutomationService.setClientFileName(service,null);
		
		// A non-null loader means classes were already loaded from earlier jars, so the request is
		// refused with code 6 instead of loading a second set.
		if(AutomationService.getJarLoader(service) != null) {
			if(AutomationLog.isEnabled(LogLevel.DEBUG))
				AutomationLog.logger.debug(getClass().getName(),"?","\n\n***AutomationService::UriListener::uriFired--Automation JARs have been posted before. To post new Automation JARS, reset the phone.");
			request.addItemResult(invocationId, "Automation JARS have been posted before!!! To post new Automation JARS, reset the phone.", 6);
			return;
		}
		
		if(!AutomationService.getWebAccessProperty(service).getValue()){
			request.addItemResult(invocationId, "Web Access disabled, No automation test allowed !!!", 6);
			return;
		}
		
		// Everything after the first colon is kept; without any colon, initialDirectory stays null
		// and the request fails with code 3.
		if((colonIndex = invocationId.indexOf(':')) != -1) {
			initialDirectory = invocationId.substring(colonIndex + 1,invocationId.length());
			String msg = "\n***AutomationService::UriListener::uriFired--"	+
							"(URI:\"" 							+
								initialDirectory				+
							 "\""								+
						")\n\n";
			if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?",msg);
		}
		
		if(initialDirectory == null) {
			request.addItemResult(invocationId, "No Directory and filenames specified !!!", 3);
			return;
		}
		
		// Example: id "X:jars:srv.jar:cli.jar" gives initialDirectory "jars:srv.jar:cli.jar",
		// sourceDir "jars", server "srv.jar" and client "cli.jar"; ":srv.jar:cli.jar" gives an
		// empty sourceDir.
		if((colonIndex = initialDirectory.indexOf(':')) != -1) {
			AutomationService.setSourceDir(service,initialDirectory.substring(0,colonIndex));
		}
		int nextColonIndex;
		// With no colon, colonIndex stays -1 and the search starts at 0. With only one colon, as
		// in "jars:srv.jar", the server and client names stay null and the check below rejects the
		// request.
		if((nextColonIndex = initialDirectory.indexOf(':',colonIndex + 1)) != -1) {
			AutomationService.setServerFileName(service,initialDirectory.substring(colonIndex + 1,nextColonIndex));
			AutomationService.setClientFileName(service,initialDirectory.substring(nextColonIndex + 1,initialDirectory.length()));			
			
		}
		
		if(AutomationService.getSourceDir(service) == null || AutomationService.getServerFileName(service) == null || AutomationService.getClientFileName(service) == null) {
			request.addItemResult(invocationId, "No Directory or Filenames specifeid !!!", 3);
			return;
		}
		
		// Separators and dot names are rejected so both files land directly in the download
		// directory.
		if(!isPlainFileName(AutomationService.getServerFileName(service)) || !isPlainFileName(AutomationService.getClientFileName(service))) {
			request.addItemResult(invocationId, "Invalid Filenames specified !!!", 3);
			return;
		}
		
		if(AutomationService.getSourceDir(service) != null) {
			// An empty sourceDir requests the bare file name and any other value requests
			// dir/name; the local copy goes to the download directory under the server name, with
			// automationJarPath as the last argument.
			String sourceServerFile = AutomationService.getSourceDir(service).equals("") ? AutomationService.getServerFileName(service) : AutomationService.getSourceDir(service)+"/"+AutomationService.getServerFileName(service) ;
			StringBuffer destServerFile = new StringBuffer(FilePaths.downloadDirectory);
			
			destServerFile.append(AutomationService.getServerFileName(service));
			
			String msg = "\n***AutomationService::UriListener::uriFired--"	+
							"(SourceDir:\"" 					+
								AutomationService.getSourceDir(service) 					+
							 "\""							+
							",SourceServerFile:\""				+
								AutomationService.getServerFileName(service) 				+
							 "\""							+
							",SourceClientFile:\""				+
								AutomationService.getClientFileName(service) 				+
							 "\""							+
							",ManipulatedSourceServerFile:\"" 	+
							 sourceServerFile						+
							 "\""							+
							",DestServerFile:\""				+
								destServerFile				+
							 "\""							+
						")\n\n";
			
			if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?",msg);
			
			AutomationService.getTftpClient(service).download(sourceServerFile,destServerFile.toString(), AutomationService.getTftpHandle(service), false, AutomationService.isImageVerificationNeeded(), AutomationService.getAutomationJarPath(service));
		}
		
		
		// Code 0 only means the download was requested; its outcome reaches
		// AutomationService.onTransferComplete.
		request.addItemResult(invocationId, "Start Automation Testing !!!", 0);
	}
	
	public void ignoreEvent(String invocationId,int focus,PendingRequest request) {
	}
	
	/**
	 * Checks that a name denotes a file directly inside the download directory.
	 */
	private static boolean isPlainFileName(String name) {
		// Rejects any '/' or '\\' as well as "." and "..": "srv.jar" passes, while "a/srv.jar"
		// fails.
		return name.indexOf('/') == -1 && name.indexOf('\\') == -1 && !name.equals(".") && !name.equals("..");
	}
}
