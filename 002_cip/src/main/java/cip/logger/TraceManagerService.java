package cip.logger;

import cip.net.io.FilePaths;
import cip.net.io.LineFileWriter;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.ModuleThread;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;

//-----------------------------------------------------------------
/** TraceManger service is a singleton instance of module
 *  that is responsible for handling the runtime debugging configuration.
 */
public class TraceManagerService extends ModuleBase implements TraceControl, ModuleCallbacks {

   //--------------------------------------------------------------------------
   // Private Members
   private TraceControl traceControl;
   /**
    * Both tables are keyed by TraceSpec, which hashes and compares by module only. Each table
    * therefore holds one entry per module, mapped to its sink.
    */
   private final static Hashtable debugFilters = new Hashtable();
   private final static Hashtable showFilters = new Hashtable();
   /**
    * Set in onPreload. The filter methods and flushConfigFile all need it.
    */
   private static TraceConfigWriter configWriter;
   private static TraceManagerService instance;
   private ModuleThread configThread;

   public static final String LOG_FILE_NAME = "log.properties";
   /**
    * The config file path is local/trace/log.properties under FilePaths.getFullPath, built with
    * the platform separator.
    */
   private static String traceDir = "local" + FilePaths.getSeparator() + "trace" + FilePaths.getSeparator();
   private static String logDir = FilePaths.getFullPath(traceDir);
   /** Module name of the startup trace setting. */
   public static final String STARTUP_MODULE = "StartUp";
   /** Config line of the global jvm trace setting. */
   public static final String ALL_DEBUG_COMMAND = "jvm|debug|ALL";
   public static final String INVALID_COMMAND_MESSAGE = "Invalid command request.";
   public static final String SUCCESS_MESSAGE = "Successfully executed the command.";

   /**
    * Written first by TraceConfigWriter on every flush, and updated in place when the file has
    * matching lines.
    */
   static final TraceSpec allDebugSetting =
       new TraceSpec("ALL", "debug", "ALL", "Enables Trace for all modules",
                     LogLevel.DEBUG.toString(), true);

   static final TraceSpec startupSetting =
       new TraceSpec("StartUp", "debug", "StartUp",
                     "Enables Startup traces for all modules",
                     LogLevel.DEBUG.toString(), true);

   static LogSink defaultOutput = new DefaultTraceOutput();

   //-----------------------------------------------------------------
   /** Creates a TraceManagerService object */
   public TraceManagerService() {
      instance = this;
   }

   /** Add the debug filter to the current configuration */
   public void addDebugFilter(TraceSpec filter, LogSink sink ) {
      // A null filter or sink makes the call do nothing.
      if(filter != null && sink != null) {
         filter.enabled = true;
         // containsKey matches by module. The loop finds the stored spec for that module so its
         // level carries over to the new filter.
         if(debugFilters.containsKey(filter)) {
            /*
             * Replace the existing filter for the same module and keep
             * its level for the new filter.
             */
            Enumeration e = debugFilters.keys();
            TraceSpec oldFilter = null;
            while(e.hasMoreElements()) {
               oldFilter = (TraceSpec)(e.nextElement());
               if(oldFilter.equals(filter) ){
                  filter.setLevel(oldFilter.getLevel());
                  debugFilters.remove(oldFilter);
                  configWriter.removeEntry(oldFilter);
                  break;
               }
            }
         }
         //Apply the global trace level if it differs from the default
         if(TraceService.globalLevel.getValue() != LogLevel.DEBUG.getValue()) {
            // A non-DEBUG global level overrides both the caller's level and the carried-over
            // level.
            filter.setLevel(TraceService.globalLevel.toString());
         }
         debugFilters.put(filter, sink);
         applyLevel(sink, LogLevel.fromName(filter.getLevel()), filter);
         // Added after the level is final, so the rewritten file records that level.
         configWriter.addEntry(filter);
         flushConfigFile();
      }
   }

   public void addShowFilter(TraceSpec filter, LogSink sink) {
      if(filter != null && sink != null) {
         filter.enabled = true;
         if(showFilters.containsKey(filter)) {
            // Removed before put so the new spec and sink replace the old ones for the same
            // module.
            showFilters.remove(filter);
            configWriter.removeEntry(filter);
         }
         showFilters.put(filter, sink);
         configWriter.addEntry(filter);
         flushConfigFile();
      }
   }

   public void removeDebugFilter(TraceSpec filter) {
      if(filter != null) {
         // Matches by module only, so any spec with the same module removes the stored one.
         debugFilters.remove(filter);
         configWriter.removeEntry(filter);
         flushConfigFile();
      }
   }

   public void removeShowFilter(TraceSpec filter) {
      if(filter != null) {
         showFilters.remove(filter);
         configWriter.removeEntry(filter);
         flushConfigFile();
      }
   }

   /** Truncates the log file and writes all
    *  the configuration related data to it.
    */
   static void flushConfigFile() {
      // Rewrites the whole file from the writer's entries. Any exception is printed and swallowed,
      // so callers are never told of a failure.
      try {
         File logFile = new File(logDir + LOG_FILE_NAME);

         //Create the directory if it doesn't exist
         new File(logDir).mkdirs();

         //Truncate the file
         RandomAccessFile fileLength = new RandomAccessFile (logFile,"rw");
         // The file is emptied first so it holds only the current entries.
         fileLength.setLength(0);
         fileLength.close();

         LineFileWriter lfw = new LineFileWriter(logFile);
         configWriter.writeTo(lfw);
         lfw.flush();
         lfw.close();
         // if the trace service exists then set the new filters.
         TraceService 
         logger = (TraceService)SystemManager.getModule(TraceLogger.class);
         // The refresh runs only when the trace logger module is registered, so flushing works
         // before TraceService loads.
         if(logger != null) {
            logger.getQueue().refresh();
         }
      }
      catch(Exception e) {
         e.printStackTrace();
      }

   }

   /** @param sink Sink to set level
    *  @param level Trace level
    *  @param filter Filter that takes the level
    */
   static void applyLevel(LogSink sink, LogLevel level, TraceSpec filter) {
      // A null sink still gets the filter's level updated.
      if(sink != null) {
         sink.setLevel(level);
      }
      filter.setLevel(level.toString());
   }

   /** Sets the logging enabled/disabled at runtime */
   public static synchronized void setLoggingEnabled(boolean enable) {
      NativeTraceManager.setLoggingEnabled(enable);
   }

   //--------------------------------------------------------------------------
   // ModuleBase
   public ServiceInterface getInterface(Class access) {
      ServiceInterface returnObject = null;
      // TraceControl requests get the queued proxy built in onPreload, which is null before then.
      if(access.equals(TraceControl.class)) {
         returnObject = traceControl;
      }
      else {
         returnObject = super.getInterface(access);
      }
      return returnObject;
   }

   protected boolean onPreload() {
      boolean isSuccess = super.onPreload();
      if(isSuccess) {
         // Created before onLoad, which adds the parsed entries to it.
         configWriter = new TraceConfigWriter(this);


         traceControl = (TraceControl)
            getQueueManager().createProxy(new TraceManagerListener(this),
                              TraceControl.INTERFACES);
         SystemManager.registerModule(TraceControl.class, this);

      }
      return isSuccess;
   }

   protected boolean onLoad() {
      // Native tracing is set to 1 here and to 0 in onUnload.
      NativeTraceManager.init(1);
         //Parse the config file and load filters into memory, which will
         //be used to flush to the file each time it is updated.

         try {
            // A line containing "StartUp" anywhere, even in a module name, is taken as the startup
            // setting unless it also contains "jvm|debug|ALL".
            boolean fileExists = new File (logDir + LOG_FILE_NAME).exists();
            if (fileExists) {
               FileInputStream fstream = null;
               try {
                  fstream = new FileInputStream(logDir + LOG_FILE_NAME);
                  BufferedReader br = new BufferedReader(new InputStreamReader(fstream));
                  String strLine;

                  //Read File Line By Line
                  while ((strLine = br.readLine()) != null) {
                     //Check for null lines
                     if(strLine != null) {
                        //Check for global and startup settings
                        if(strLine.indexOf(ALL_DEBUG_COMMAND) >= 0) {
                           allDebugSetting.loadFrom(strLine);
                           //Set the Global Trace Level for each filter
                           if(TraceService.globalLevel.getValue() !=
                              LogLevel.DEBUG.getValue()) {
                              // The writer puts the StartUp line before the ALL line, so on reload
                              // the global level is already set from StartUp when this check runs.
                              allDebugSetting.setLevel(TraceService.globalLevel.toString());
                           }
                        }
                        else if(strLine.indexOf(STARTUP_MODULE) >= 0) {
                           startupSetting.loadFrom(strLine);
                           TraceService.setGlobalLevel(LogLevel.fromName(
                              startupSetting.getLevel()));
                        }
                        else {
                           TraceSpec filter = TraceSpec.parse(strLine);
                           if(filter != null) {
                              if(filter.getAction().equals(TraceSpec.DEBUG_ACTION)) {
                                 debugFilters.put(filter, defaultOutput);
                              }
                              else if(filter.getAction().equals(TraceSpec.SHOW_ACTION)) {
                                 showFilters.put(filter, defaultOutput);
                              }
                              // Loaded filters are recorded as disabled whatever their "#" mark,
                              // so the next flush writes them commented out. Actions other than
                              // debug and show reach only the writer.
                              filter.enabled = false;
                              configWriter.addEntry(filter);
                           }
                        }
                     }
                  }
                  //Close the input stream
                  fstream.close();
               }
               catch(IOException e) {
                  // An error stops reading at that line. Filters already loaded stay, and the
                  // config thread still starts.
                  System.out.println("Failed to read the file");
               }
               catch(Exception e) {
                  System.out.println("Failed to parse the line");
               }
               finally {
                  if (fstream != null) {
                     try {
                        fstream.close();
                     }
                     catch(IOException ignored) {
                     }
                  }
               }
            }

            //Create a trace config thread and start it.
            configThread = new TraceConfigThread(this, "TraceConfigThread");
            // Started whether or not the file exists.
            configThread.start();
         }
         catch(Exception e) {
            e.printStackTrace();
         }
      // Always reports success, even when loading failed.
      return true;
   }

   protected void onUnload() {
      // The writer's entries are kept; only the filter tables are cleared.
      debugFilters.clear();
      showFilters.clear();
      NativeTraceManager.init(0);
      configThread.shutDown();
      SystemManager.unregisterModule(TraceControl.class);
      super.onUnload();
   }
}
