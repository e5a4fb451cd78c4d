/*
 * Collects trace specs and writes them as a config file. It writes the startup setting first, then
 * the global all-debug setting, then each stored entry, each preceded by the platform line
 * separator.
 */
package cip.logger;

import cip.net.io.LineFileWriter;

import java.util.Vector;

class TraceConfigWriter {
   private Vector entries;

   TraceConfigWriter(TraceManagerService manager) {
      entries = new Vector();
   }

   /**
    * Duplicates are allowed, and removeEntry drops only the first equal entry; TraceSpec equality
    * compares module names only.
    */
   public void addEntry(TraceSpec entry) {
      this.entries.addElement(entry);
   }

   public void removeEntry(TraceSpec entry) {
      this.entries.removeElement(entry);
   }

   public void writeTo(LineFileWriter lfw) {
      TraceManagerService.startupSetting.writeTo(lfw);
      lfw.print(System.getProperty("line.separator"));
      TraceManagerService.allDebugSetting.writeTo(lfw);
      for(int i=0; i< entries.size(); i++) {
         // Null slots are skipped, so they add no blank line.
         if(entries.get(i) != null) {
            lfw.print(System.getProperty("line.separator"));
            ((TraceSpec)entries.get(i)).writeTo(lfw);
         }
      }
   }
}
