/*
 * Loads automation classes from jar files fetched over TFTP when an activation request arrives,
 * and stops them when web access is turned off. onLoad resolves the TFTP client service, registers
 * for transfer results and for changes of the web access property, and fixes the two local jar
 * paths; onUnload removes those registrations. UriListener fills sourceDir, serverFileName and
 * clientFileName through the static accessors and starts the first download. Each finished
 * transfer returns through onTransferComplete to handleTftpStatus, which either requests the
 * client file next or, once both are present, loads AutomationManager from both jars.
 * propertyChanged later calls deregisterObjects on that instance by reflection.
 */
package cip.automationSvc;

import cip.net.io.FilePaths;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IPropertyListener$Proxy;
import cip.props.Property;
import cip.push.PushHandler;
import cip.push.PushRegistration;
import cip.setg.StatusProperty;
import cip.system.ModuleBase;
import cip.system.SystemManager;
import cip.tftp.ConfigTftpListener;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class AutomationService extends ModuleBase implements IPropertyListener,TftpResponseListener {
	/**
	 * Instance of the loaded manager class; created once both jars are in place and used by
	 * propertyChanged.
	 */
	private Object				automationManager	= null;
	private BooleanProperty		webAccessProperty	= null;
	
	/**
	 * Set only after a successful load; propertyChanged treats it as the sign that there is
	 * something to deregister.
	 */
	private Class				managerClass		= null;
	/**
	 * Class loader over both jars, built once; while it is non-null, UriListener refuses new
	 * activations.
	 */
	private URLClassLoader		jarLoader			= null;
	private TftpRegistration	tftpHandle			= null;
	private cip.tftp.e			tftpClient			= null;
	private IPropertyListener$Proxy		propertyProxy		= null;
	/**
	 * Names parsed from the activation request by UriListener; each request resets them to null
	 * first.
	 */
	private String				sourceDir			= null;
	private String				automationJarPath	= null;
	private String				clientJarPath		= null;
	private String				serverFileName		= null;
	private String				clientFileName		= null;
	
	/**
	 * Chooses how handleTftpStatus tells the two downloads apart and is passed to each download;
	 * being private, it is only read after its initial true.
	 */
	private static boolean needImageVerification		= true;

	/** The URI listener */
	private PushHandler uriListener	= new UriListener(this);
	/** The activation task */
	private final PushRegistration   activationTask = new PushRegistration(uriListener, "ActivateAutomation:");
	
	
	static Class tftpClientClass;
	
	
	/**
	 * Module logging is registered only when the base preload succeeds; onUnload unregisters it.
	 */
	protected boolean onPreload() {
		boolean success = super.onPreload();
		if (success) {
			AutomationLog.registry.register(AutomationLog.moduleId, AutomationLog.moduleConfig);
		}
		return success;
	}
	
	/**
	 * initialize runs only after the base load has succeeded.
	 */
	protected boolean onLoad() {
		boolean success = super.onLoad();
		if (success) { initialize(); }
		return success;
	}
	
	protected void onUnload() {
		cleanup();
		AutomationLog.registry.unregister(AutomationLog.moduleId);
		super.onUnload();
	}

	private void initialize() {
		
		
		// The TFTP client is found by class through SystemManager; both handleTftpStatus and
		// UriListener use it for downloads.
		tftpClient =
			(cip.tftp.e) SystemManager
			.getService(tftpClientClass == null ? tftpClientClass = class$("cip.tftp.e") : tftpClientClass)
			.getInterface(tftpClientClass == null ? tftpClientClass = class$("cip.tftp.e") : tftpClientClass);
		
		
		tftpHandle = (TftpRegistration)getQueueManager().register(new ConfigTftpListener(this),TftpResponseListener.defaultDescriptor);
		
		// The property is fetched by its full name; its listener is the queue-registered proxy, so
		// changes arrive at propertyChanged.
		webAccessProperty = (BooleanProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.config.vendorconfig.webaccess");
		
		propertyProxy = (IPropertyListener$Proxy)getQueueManager().register(new IPropertyListener$Dispatcher(this),IPropertyListener.defaultDescriptor);
		webAccessProperty.addListener(propertyProxy);
		
		// Destination paths of the two jars in the download directory; they are passed as the last
		// download argument and resolved again before class loading.
		automationJarPath = FilePaths.downloadDirectory + "Automation.jar";
		clientJarPath = FilePaths.downloadDirectory + "AutomationClient.jar";
		
	}
	
	/**
	 * The listener is removed from the property before its proxy is unregistered, the reverse of
	 * initialize; jarLoader, managerClass and automationManager are kept.
	 */
	private void cleanup() {
		
		getQueueManager().unregister(tftpHandle);
		if (webAccessProperty != null) webAccessProperty.removeListener(propertyProxy);
		getQueueManager().unregister(propertyProxy);
		webAccessProperty = null;
		automationJarPath = null;
		clientJarPath = null;
		tftpClient = null;
		
	}
	
	/**
	 * Only the web access property counts. When it turns false after a manager has been loaded,
	 * deregisterObjects is called with no parameters (null parameter types and arguments mean
	 * none); any reflection failure is logged and swallowed.
	 */
	public void propertyChanged(Property property) {
		try{
	if(property.getName().equals("device.settings.config.vendorconfig.webaccess")) {
		
		webAccessProperty = (BooleanProperty)property;
		/*
		 * If Web Access is disabled, the automation objects are deregistered
		 */
		if(!webAccessProperty.getValue() && managerClass != null){
			if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?","Stopping automation services");
			Method m = managerClass.getMethod("deregisterObjects",null);
			m.invoke(automationManager,null);
		}
		
	}
		} catch(Exception e) {
			if(AutomationLog.isEnabled(LogLevel.EXCEPTION)) AutomationLog.logger.logException(e);
		}		
	}
	
	public void propertyAdded(Property property) {
	}
	
	public void propertyRemoved(Property property) {
	}
	
	/**
	 * The destination file name, not the source, is what handleTftpStatus uses to decide the next
	 * step.
	 */
	public void onTransferComplete(String sourceFile,String destFile,int errorCode) {
		String msg = "\n***AutomationService::tftpRequest--"	+
						"(SourceFileName:\"" 					+
							sourceFile				+
						 "\""							+
						",DestFileName:\""				+
							destFile				+
						 "\""							+
						",ErrorCode:"					+
							errorCode				+
					")\n\n";
		if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?",msg);
		
		handleTftpStatus(destFile,errorCode);
	}
	
	/**
	 * Each non-zero status logs an error and adds a localized message plus the file name to the
	 * device status messages; codes without their own case share the message used for 11. Any
	 * exception, including class loading failures in case 0, is logged and swallowed.
	 */
	private void handleTftpStatus(String filename,int status) {
		String msg;
		Method m = null;
		
		
		try {
			
			if(AutomationLog.isEnabled(LogLevel.DEBUG)) {
				msg = "Filename is " + filename + "status:" + status;
				AutomationLog.logger.debug(getClass().getName(),"?",msg);
			}
			
			
			switch(status) {
				
			case 2:
				msg = "File not found "+ filename;
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?",msg);
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(467) + " " + filename);
				break;
			case 4:
				msg = "Access Error "+ filename;
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?",msg);
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(468) + " " + filename);
				break;
			case 7:
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?","Time out error");
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(403) + " " + filename);
				break;
			case 0:
				if(AutomationLog.isEnabled(LogLevel.DEBUG)) {
					msg = "Loaded file " + filename + " successfully ";
					AutomationLog.logger.debug(getClass().getName(),"?",msg);
				}

				
				/*
				 * Check for Client manifest file
				 */
				
				boolean downloadAutoClient = false;
				
				// Decides whether the finished file was the first one. With verification on, a
				// name without "-AC-" means the client file is still missing: "/dl/srv.jar" leads
				// to the client download and "/dl/x-AC-1.jar" leads to loading. With verification
				// off, the same test uses "Client".
				if( (filename.indexOf("-AC-") == -1) && needImageVerification )
					downloadAutoClient = true;
				else if( (filename.indexOf("Client") == -1) && !needImageVerification )
					downloadAutoClient = true;
									
									
				if(AutomationLog.isEnabled(LogLevel.DEBUG)) {
					msg = "\n***AutomationService::handleTftpResponse--"	+
					"(filename.indexOf(-AC-):"	+
						filename.indexOf("-AC-")		+
					 ",filename.indexOf(Client)"	+
						filename.indexOf("Client")		+
					 ",needImageVerification:"		+	
						needImageVerification		+
					 ",downloadAutoClient:"		+
						downloadAutoClient		+
				")\n";
					AutomationLog.logger.debug(getClass().getName(),"?",msg);
				}
				
				if(downloadAutoClient) {
					/*
					 * Don't load jar till you download Client manifest file
					 */
					if(clientFileName != null && !isPlainFileName(clientFileName)) {
						// A client name with a path separator, "." or ".." stops here, so the
						// second download never starts and no classes are loaded.
						if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?","Invalid client file name " + clientFileName);
						break;
					}
					StringBuffer fname = new StringBuffer(FilePaths.downloadDirectory);
					fname.append(clientFileName);
					// The client file comes from the same remote directory as the server file:
					// sourceDir "" gives "cli.jar" and "jars" gives "jars/cli.jar"; the local copy
					// goes to the download directory under the bare name.
					String manipulatedClientFileName = sourceDir.equals("") ? clientFileName : sourceDir+"/"+clientFileName ;
					msg = "\n***AutomationService::handleTftpResponse--"	+
									"(SourceDir:\"" 					+
										sourceDir 					+
									 "\""							+
									",SourceServerFile:\""				+
										serverFileName 				+
									 "\""							+
									",SourceClientFile:\""				+
										clientFileName 				+
									 "\""							+
									",ManipulatedSourceClientFile:\"" 	+
									 	manipulatedClientFileName		+
									 "\""							+
									",DestClientFile:\""			+
										fname						+
									 "\""							+
								")\n\n";
					
					if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?",msg);
				
					// Breaking after this request defers loading until the client transfer
					// completes and comes back here with status 0.
					tftpClient.download(	manipulatedClientFileName,
											fname.toString(), 
											tftpHandle, 
											false,
											needImageVerification,
											clientJarPath);
					break;
				}
				
				// Both jars are taken from their fixed paths whatever name was reported; filename
				// is reused for the first one.
				filename = FilePaths.resolvePath(automationJarPath);
				String filename2 = FilePaths.resolvePath(clientJarPath);			
				
				
				// The loader is built once with the system class loader as parent; a later status
				// 0 reuses it and creates a fresh manager instance.
				if(jarLoader == null) {
					URL[] classpath={ (new File(filename)).toURL(),(new File(filename2)).toURL() };
					jarLoader = new URLClassLoader(classpath,ClassLoader.getSystemClassLoader());
					
					if(jarLoader == null) {
							if(AutomationLog.isEnabled(LogLevel.ERROR))
								AutomationLog.logger.error(getClass().getName(),"?","Could not load jar file");
					}			
					if(AutomationLog.isEnabled(LogLevel.DEBUG))
						AutomationLog.logger.debug(getClass().getName(),"?","Loader is fine");
				}
				
				// newInstance needs an accessible no-argument constructor, and any failure throws
				// into the catch below.
				managerClass = jarLoader.loadClass("cip.automation.AutomationManager");
				automationManager = managerClass.newInstance();
				if(AutomationLog.isEnabled(LogLevel.DEBUG)) AutomationLog.logger.debug(getClass().getName(),"?","Class is fine");
				
				if(automationManager == null) {
					if(AutomationLog.isEnabled(LogLevel.ERROR))
						AutomationLog.logger.error(getClass().getName(),"?","Invalid jar file doesn't contain automation objects");
				}
				break;
				
			case 9:
				msg = "CTL Not Found "+ filename;
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?",msg);
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(735) + " " + filename);
				break;
			case 10:
				msg = "Jar file Authorization failure " + filename;
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?",msg);
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(755) + " " + filename);
				break;
			case 11:
				msg = "Couldn't write file " + filename;
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?",msg);
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(405) + " " + filename);
				break;
			default:
				if(AutomationLog.isEnabled(LogLevel.ERROR)) AutomationLog.logger.error(getClass().getName(),"?","Default case");
				((StatusProperty) SystemManager.getPropertyRegistry().getProperty("device.settings.status.messages")).addMessage(MessageCatalog.getString(405) + " " + filename);	
				
			}
			
		} catch(Exception e) {
			if(AutomationLog.isEnabled(LogLevel.EXCEPTION)) AutomationLog.logger.logException(e);
		}
	}
	/**
	 * Checks that a name denotes a file directly inside the download directory.
	 */
	private static boolean isPlainFileName(String name) {
		// Rejects any '/' or '\\' as well as "." and "..": "cli.jar" passes, while "a/cli.jar" and
		// ".." fail; UriListener applies the same check.
		return name.indexOf('/') == -1 && name.indexOf('\\') == -1 && !name.equals(".") && !name.equals("..");
	}

	/**
	 * Loads a class by name for tftpClientClass; a missing class becomes NoClassDefFoundError, so
	 * callers need no checked-exception handling.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * These static accessors let UriListener read and set the service's fields; each setter
	 * returns the value it stored.
	 */
	static String setSourceDir(AutomationService service, String value) {
		return service.sourceDir = value;
	}

	static String setServerFileName(AutomationService service, String value) {
		return service.serverFileName = value;
	}

	static boolean isImageVerificationNeeded() {
		return needImageVerification;
	}

	static String getAutomationJarPath(AutomationService service) {
		return service.automationJarPath;
	}

	static String setClientFileName(AutomationService service, String value) {
		return service.clientFileName = value;
	}

	static URLClassLoader getJarLoader(AutomationService service) {
		return service.jarLoader;
	}

	static BooleanProperty getWebAccessProperty(AutomationService service) {
		return service.webAccessProperty;
	}

	static String getSourceDir(AutomationService service) {
		return service.sourceDir;
	}

	static String getServerFileName(AutomationService service) {
		return service.serverFileName;
	}

	static String getClientFileName(AutomationService service) {
		return service.clientFileName;
	}

	static cip.tftp.e getTftpClient(AutomationService service) {
		return service.tftpClient;
	}

	static TftpRegistration getTftpHandle(AutomationService service) {
		return service.tftpHandle;
	}
}
