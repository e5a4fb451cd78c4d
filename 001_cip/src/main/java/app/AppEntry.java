package app;

/**
 * A request for application attention, holding the application name,
 * its priority, its idle time and an attached data object.
 **/

public class AppEntry
{
   //
   // Constants
   //
   /** Status: success. */
   public static final int STATUS_SUCCESS = 0;
   /** Status: not active. */
   public static final int STATUS_NOT_ACTIVE = 5;
   /** Status: error. */
   public static final int STATUS_ERROR = 6;
   /** The application should be facilitated immediately! */
   public static final int PRIORITY_IMMEDIATE = 0;
   /** The application should run only when idle. */
   public static final int PRIORITY_IDLE = 1;
   //
   // Fields
   //
   /** The application identifier. */
   private final String name;
   /** The request priority. */
   private final int priority;
   /** The request idle time. */
   private final int idleTime;
   /** The data. */
   private Object data;

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Creates a request with immediate priority.
    *
    * @param name					The application identifier.
    * @param idleTime				The request idle time.
    **/

   public AppEntry (String name, int idleTime)
   {
      // The idle time is stored as given; no range check is made here.
      this (name, PRIORITY_IMMEDIATE, idleTime);
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Creates a request.
    *
    * @param name					The application identifier.
    * @param priority				The request priority.
    * @param idleTime				The request idle time.
    **/

   public AppEntry (String name, int priority, int idleTime)
   {
      // No validation: name may be null and priority is not limited to the PRIORITY constants.
      this.name = name;
      this.priority = priority;
      this.idleTime = idleTime;
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Returns the name of the requested application.
    *
    * @return						The application identifier.
    **/

   public final String getName ()
   {
      return name;
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Returns the request priority.
    *
    * @return						The priority level.
    **/

   public final int getPriority ()
   {
      return priority;
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Returns the idling timeout period.
    *
    * @return						The timeout period.
    **/

   public final int getIdleTime ()
   {
      return idleTime;
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Returns the data object associated with this request.
    *
    * @return						The data object.
    **/

   public final Object getData ()
   {
      // Null until setData is called. While an IdleTimerTask is attached it holds that task.
      return data;
   }

   ///////////////////////////////////////////////////////////////////////////
   /**
    * Assigns the data object associated with this request.
    *
    * @param data					The data object.
    **/

   public final void setData (Object data)
   {
      // Replaces any earlier object. IdleTimerTask stores itself here when created and clears it
      // to null in cancel().
      this.data = data;
   }
}
