/*
 * Holds one shared CAPF status record with a message, an error code and a detail code. setValue
 * overwrites that record, and getStatus queries the native layer and then hands back the same
 * object. capfSessionInProgress classifies an error code as a session still running or not.
 */
package cip.sec;

import cip.logger.LogLevel;

/**
 * CapfStatusObject
 *
 * Contains a status message and error and detail codes describing the
 * actual CAPF status.
 */
public class CapfStatusObject {
      public String statusMessage = "";
      public int errorCode = 0;
      /**
       * The detail code starts as RESULT_UNSET (-1) until setValue runs.
       */
      public int detailCode = RESULT_UNSET;

      static final int STATUS_UNSET = -1;
      static final int STATUS_IDLE = 0;
      static final int STATUS_ONE = 1;
      static final int STATUS_TWO = 2;
      static final int STATUS_THREE = 3;
      static final int STATUS_FOUR = 4;
      static final int STATUS_FIVE = 5;
      static final int STATUS_SIX = 6;
      static final int STATUS_SEVEN = 7;
      static final int STATUS_EIGHT = 8;
      static final int STATUS_NINE = 9;
      static final int STATUS_TEN = 10;
      static final int STATUS_ELEVEN = 11;
      static final int STATUS_TWELVE = 12;
      static final int STATUS_THIRTEEN = 13;
      static final int STATUS_FOURTEEN = 14;
      static final int STATUS_FIFTEEN = 15;
      static final int STATUS_SIXTEEN = 16;
      static final int STATUS_SEVENTEEN = 17;
      static final int STATUS_EIGHTEEN = 18;
      static final int STATUS_NINETEEN = 19;
      static final int RESULT_UNSET = -1;
      static final int RESULT_NONE = 0;
      static final int RESULT_ONE = 1;
      static final int RESULT_TWO = 2;


      /**
       * Private, so the static instance at the bottom is the only object and every caller shares
       * it.
       */
      private CapfStatusObject() {

      }

      /**
       * Overwrites the shared instance in place, so any earlier getStatus result also shows the
       * new values.
       */
      public static void setValue(String theMessage, int errCode, int detCode) {
         instance.statusMessage = theMessage;
         instance.errorCode = errCode;
         instance.detailCode = detCode;
      }

      public static CapfStatusObject getStatus() {

         int ret = NativeSecurity.getCapfStatus();
         // A nonzero native result only logs a warning. The shared instance is still returned,
         // holding whatever values were last set.
         if (ret != 0) {
            if (SecurityLogging.isLoggable(LogLevel.WARN_LEVEL)) {
               SecurityLogging.logger.logWarn("CapfStatusObject",
                                                 "?",
                                                 "SECD library failed when trying to get CAPF status!");
            }
         }

         return instance;
      }

      public static boolean capfSessionInProgress(int capfStatus) {
         // Codes 1, 2, 4, 5, 7, 9 and 10 mean in progress; any other code gives false. For
         // example, 3 gives false and 5 gives true.
         switch (capfStatus) {
            case STATUS_ONE :
            case STATUS_TWO :
            case STATUS_FOUR :
            case STATUS_FIVE :
            case STATUS_SEVEN :
            case STATUS_NINE :
            case STATUS_TEN : {
               return true;
            }
            default : {
               return false;
            }
         }
      }

      private static CapfStatusObject instance = new CapfStatusObject();
   }
