package cip.logger;

import cip.net.io.LineFileWriter;

import java.util.StringTokenizer;

//----------------------------------------------------------------------
/**
 * Stores trace specification.
 */

public class TraceSpec
{
   //-------------------------------------------------------------------
   // Commands
   /** Defines the debug action */
   public final static String DEBUG_ACTION = "debug";

   /** Defines the show action */
   public final static String SHOW_ACTION = "show";

   /** Defines the undebug action */
   public final static String UNDEBUG_ACTION = "undebug";

   //-------------------------------------------------------------------
   // Internal Constants
   public final static String JVM_PREFIX = "jvm";
   /**
    * Default allowed levels, used by every constructor.
    */
   public final static String ALL_LEVELS = "all,debug,info,error,fatal,off";
   public final static String UNKNOWN_MARK = "?";
   public final static String BLANK = " ";

   //-----------------------------------------------------------------
   // Internal Members
   /** Source of the trace specification. */
   private String source;

   /** Stores action. String representation of commands. */
   private String action;

   /** Stores level. */
   private String level;

   /** Module name which is being debugged. */
   private String module;

   /** Description of the trace. */
   private String description;

   /** Levels supported by the spec. */
   private String allowedLevels;

   /** Enabled flag. Disabled filters are written commented out
    to the file.
    */
   public boolean enabled = false;


   //-----------------------------------------------------------------
   // Constructor section

   /**
    * Creates TraceSpec object.
    * @param source Source of the trace specification.
    @param action Action. String representation of commands.
    @param module Module name which is being debugged.
    @param description Description of the trace.
    */
   public TraceSpec(String source,
                    String action,
                    String module,
                    String description)
   {
      // The level is passed as a single blank.
      this(source, action, " ", module, description, ALL_LEVELS);
   }

   /**
    * Creates TraceSpec object.
    * @param source Source of the trace specification.
    @param action Action. String representation of commands.
    @param module Module name which is being debugged.
    @param description Description of the trace.
    @param level Level of the trace filter.
    */
   public TraceSpec(String source,
                    String action,
                    String module,
                    String description,
                    String level)
   {
      this(source, action, level, module, description, ALL_LEVELS);
   }

   /**
    * Creates TraceSpec object.
    * @param source Source of the trace specification.
    @param action Action. String representation of commands.
    @param level Level of the trace filter.
    @param module Module name which is being debugged.
    @param description Description of the trace.
    @param allowedLevels Levels supported by the spec.
    */
   public TraceSpec(String source,
                    String action,
                    String level,
                    String module,
                    String description,
                    String allowedLevels)
   {
      this.source = source;
      this.action = action;
      // Empty values become one blank. StringTokenizer drops empty fields, so an empty field would
      // shift the later fields on reload. Null arguments throw NullPointerException, and module is
      // not normalised.
      this.level = level.equals("") ? BLANK : level;
      this.module = module;
      this.description = description.equals("") ? BLANK : description;
      this.allowedLevels = allowedLevels.equals("") ? BLANK : allowedLevels;
   }

   /**
    * Creates TraceSpec object.
    * @param source Source of the trace specification.
    @param action Action. String representation of commands.
    @param module Module name which is being debugged.
    @param description Description of the trace.
    @param level Level of the trace filter.
    @param enabled Whether the trace is enabled or disabled
    */
   public TraceSpec(String source,
                    String action,
                    String module,
                    String description,
                    String level,
                    boolean enabled)
   {
      // This constructor takes level after description; it forwards level third.
      this(source, action, level, module, description, ALL_LEVELS);
      this.enabled = enabled;
   }


   //-----------------------------------------------------------------
   // Getters/Setters

   /** Returns action. */
   public String getAction()
   {
      return this.action;
   }

   /** Returns level. */
   public String getLevel()
   {
      return this.level;
   }

   /** Returns module name for tracing. */
   public String getModule()
   {
      return this.module;
   }

   /** Returns the description for the trace. */
   public String getDescription()
   {
      return this.description;
   }

   /** Sets the trace level */
   public void setLevel(String level)
   {
      this.level = level;
   }

   /** Hash code of the module name. */
   public int hashCode()
   {
      // Equality and hash use module only, so specs differing just in action or level are equal. A
      // null module throws here.
      return this.module.hashCode();
   }

   /** Equality rule. */
   public boolean equals(Object obj)
   {
      // The classes must match exactly, so a subclass instance is never equal.
      if(obj != null && obj.getClass() == this.getClass())
      {
         if(( (TraceSpec)obj ).module.equals(this.module))
         {
            return true;
         }
      }
      return false;
   }

   //-----------------------------------------------------------------
   // Serialize and Deserialize section

   /**
    * Writes trace specification to the line file writer.
    * @param lfw Line filewriter.
    */
   public void writeTo(LineFileWriter lfw)
   {
      StringBuffer sb = new StringBuffer();

      // Only the "#" is conditional; every append below runs. For example, a disabled debug spec
      // for module Foo with level info and description x gives "#jvm|debug|Foo|info|x|".
      if(!this.enabled)
         sb.append("#");
         sb.append(TraceSpec.JVM_PREFIX);
         sb.append('|');
         sb.append(this.getAction());
         sb.append('|');
         sb.append(this.getModule());
         sb.append('|');
         sb.append(this.getLevel());
         sb.append('|');
         sb.append(this.getDescription());
         sb.append('|');

      lfw.print(sb.toString());
   }

   /**
    * Parse line and deserialize trace specification.
    * @param line Serialized trace specification.
    */
   public static TraceSpec parse(String line)
   {
      try
      {
         // Empty fields are skipped. Fewer than five tokens throws and returns null, and extra
         // tokens are ignored.
         StringTokenizer st = new StringTokenizer(line, "|");
         String source = (String)st.nextElement();
         String action = (String)st.nextElement();
         String module = (String)st.nextElement();
         String level = (String)st.nextElement();
         String description = (String)st.nextElement();

         // The field order (action, module, level, description) matches writeTo. The module also
         // becomes the source.
         TraceSpec ts = new TraceSpec(module, action, module, description,level);
         // Enabled unless the first field contains "#".
         ts.enabled = (source.indexOf("#") < 0);
         return ts;

      } catch(Exception e)
      {
         /*
          * There were less tokens than
          * expected.
          */
         return null;
      }
   }

   /**
    * Load data from the line
    * line == JVM|action|module|level|description
    */
   public TraceSpec loadFrom(String line)
   {
      try {
         StringTokenizer st = new StringTokenizer(line, "|");
         // Mutates this spec. On a short line, nothing is changed and null is returned. A changed
         // module alters equality and hash, so a spec used as a Hashtable key should not be
         // reloaded.
         String source = (String)st.nextElement();

         String action = (String)st.nextElement();

         String module = (String)st.nextElement();

         String level = (String)st.nextElement();

         String description = (String)st.nextElement();

         this.enabled = true;
         this.action = action;
         this.module = module;
         this.level = level;
         this.description = description;

         // The "#" mark on the first field overrides the true set above.
         this.enabled = (source.indexOf("#") < 0);

         return this;

      } catch(Exception e)
      {
         return null;
      }
   }

}
