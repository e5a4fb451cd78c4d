/*
 * Parses and validates URIs of the form App:action:priority[:idleSeconds[:appId]] and records an
 * error code and message for the outcome. parseUri must be called after construction before
 * priority, idle time or app id mean anything. It fills the fields token by token and stops at the
 * first bad one. The set and fail methods let a caller record a later outcome, such as an unknown
 * application, on the same object, and isSuccess reads it back.
 */
package app;

import cip.logger.LogLevel;
import cip.service.BaseUri;
import cip.util.StringUtil;

public class AppUri extends BaseUri {

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constants
   //
   /////////////////////////////////////////////////////////////////////////

/** a valid URI looks like
 *   App:<action>:<n>[:<idleTime>[:<appId>]]
 *   where App is absolutely required,
 *    RequestFocus, ReleaseFocus, Minimize, Close are the accepted actions
 *    n is the priority, 0 to 2; 0 is immediate
 *    idleTime is in seconds (10 to (60*60*24)) and must be empty for n=0
 *      if empty and n is not 0 the default idle time is 1 minute
 *    appId is the name of the application
 */

   private static final String APP_TOKEN = "App";
   /**
    * The counts include the App token: 3 tokens means App, action and priority, and 5 tokens adds
    * the idle time and the app id.
    */
   private static final int MIN_TOKENS = 3;
   private static final int MAX_TOKENS = 5;
   private static final String ACTION_REQUEST_FOCUS = "RequestFocus";
   private static final String ACTION_RELEASE_FOCUS = "ReleaseFocus";
   private static final String ACTION_MINIMIZE = "Minimize";
   private static final String ACTION_CLOSE = "Close";
   public static final int PRIORITY_IMMEDIATE = 0;
   /**
    * Same value as PRIORITY_IMMEDIATE; parseUri accepts only 0, 1 and 2.
    */
   public static final int PRIORITY_IMMEDIATE_ALIAS = 0;
   public static final int PRIORITY_NORMAL = 1;
   public static final int PRIORITY_IDLE = 2;
   public static final int PRIORITY_MAX = 2;

   /**
    * These bounds are in milliseconds, while the URI gives seconds, which are multiplied by 1000;
    * so 10 to 86400 seconds are accepted, and 60 seconds is the default.
    */
   private static final long MIN_IDLE_MS = 10000;
   private static final long MAX_IDLE_MS = 86400000;
   private static final long DEFAULT_IDLE_MS = 60000;   // idle time if
   // none provided

   public static final String STATUS_SUCCESS_TEXT = "Success";
   public static final String ERR_INVALID_URI = "Invalid URI";
   public static final String ERR_UNKNOWN_APP = "Unknown Application ID";
   public static final String ERR_NOT_ACTIVE = "Application is Not Active";

   ///////////////////////////////////////////////////////////////////////////
   //
   // Instance Data
   //
   /////////////////////////////////////////////////////////////////////////

   private int errorCode = 0;  // means success
   /**
    * The set methods keep code and message paired, but isSuccess checks only the message.
    */
   private String errorMessage = STATUS_SUCCESS_TEXT;

   private String action;
   private String appId;
   private int priority;
   private long idleTime;

   /**
    * False until every token has passed; a failed parse leaves it false.
    */
   private boolean valid = false;

   ///////////////////////////////////////////////////////////////////////////
   //
   // Constructors
   //
   /////////////////////////////////////////////////////////////////////////

   public AppUri(String uri) {
      super(uri);
      // These defaults stand when no later token changes them: idle time 0 suits immediate
      // priority, and appId stays empty without a fifth token.
      idleTime = 0;
      appId = "";
   }
   
   public final boolean parseUri() {
      String uri = getUri();
      String[] tokens = StringUtil.split(uri, ':');
      int nTokens = tokens.length;
      // A count outside 3 to 5 fails before any token is examined; for example, App:Close has 2
      // tokens.
      if(nTokens < MIN_TOKENS || nTokens > MAX_TOKENS) {
         if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
            AppLog.debugLogger.log(this.getClass().getName(), "?",
                                   "AppUri::parseUri--" +
                                   "(Invalid URI--(Too few or too many tokens)" +
                                   uri + ")\n");
         // setInvalidUri records code 1 while valid is still false, so false is returned.
         setInvalidUri();
         return valid;
      }
   
   // now determine if URI is Valid
   // first validate app headers and the actions
   
      for(int tn = 0; tn < nTokens; tn++) {
         String tokenValue = tokens[tn];
         switch(tn) {
            case 0:
               // The comparison is case-sensitive, so app:Close:0 fails.
               if(!tokenValue.equals(APP_TOKEN)) {
                  if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                     AppLog.debugLogger.log(this.getClass().getName(), "?",
                                            "AppUri::parseUri--" +
                                            "(Invalid URI--(Invalid Command)" +
                                            uri + ")\n");
                  setInvalidUri();
                  return valid;
               }
               break;
            case 1:
               if(!tokenValue.equals(ACTION_REQUEST_FOCUS) &&
                  !tokenValue.equals(ACTION_RELEASE_FOCUS) &&
                  !tokenValue.equals(ACTION_MINIMIZE) &&
                  !tokenValue.equals(ACTION_CLOSE)) {
                  if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                     AppLog.debugLogger.log(this.getClass().getName(), "?",
                                            "AppUri::parseUri--" +
                                            "(Invalid URI--(Invalid Action)" +
                                            uri + ")\n");
                  setInvalidUri();
                  return valid;
               }
               action = tokenValue;
            
               break;
            case 2:
            
            // this token should be a digit between 0 and PRIORITY_MAX
               int tempInt = 0;
               try {
                  tempInt = Integer.parseInt(tokenValue);
                  // Both a non-number and an out-of-range value such as 3 are reported as an
                  // invalid priority.
                  if(tempInt > PRIORITY_MAX || tempInt < 0) {
                     if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                        AppLog.debugLogger.log(this.getClass().getName(), "?",
                                               "AppUri::parseUri--" +
                                               "(Invalid URI--(Invalid" +
                                               " Priority)" + uri + ")\n");
                     setInvalidUri();
                     return valid;
                  }
               
               } catch(NumberFormatException e) {
                  if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                     AppLog.debugLogger.log(this.getClass().getName(), "?",
                                            "AppUri::parseUri--" +
                                            "(Invalid URI--(Invalid" +
                                            " Priority)" + uri + ")\n");
                  setInvalidUri();
                  return valid;
               }
            
               priority = tempInt;
               // Priorities 1 and 2 start with the 60000 ms default even when no idle field
               // follows, while priority 0 keeps 0.
               if(priority != PRIORITY_IMMEDIATE) {
                  idleTime = DEFAULT_IDLE_MS;
               }
               break;
            case 3:
            // with immediate priority this field must be empty
               if(priority == PRIORITY_IMMEDIATE) {
                  // With priority 0 only an empty field passes; App:RequestFocus:0:30 fails.
                  if(!tokenValue.equals("")) {   // not empty field
                     if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                        AppLog.debugLogger.log(this.getClass().getName(), "?",
                                               "AppUri::parseUri--" +
                                               "(Invalid URI--(Cannot" +
                                               " Specify IdleTime for" +
                                               " Immediate Priority)" +
                                               uri + ")\n");
                     setInvalidUri();
                     return valid;
                  
                  }
               } else {   // non-immediate priority
                  // An empty field sets the default 60000 ms.
                  if(tokenValue.equals("")) {   // empty field accept
                     idleTime = DEFAULT_IDLE_MS;
                     break;
                  }
                  tempInt = 0;
                  try {
                     // For example, 30 becomes 30000 and passes, 5 becomes 5000 and fails, and
                     // 86400 becomes 86400000, the largest value accepted.
                     tempInt = Integer.parseInt(tokenValue)*1000;
                     if(tempInt > MAX_IDLE_MS || tempInt < MIN_IDLE_MS) {
                        if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                           AppLog.debugLogger.log(this.getClass().getName(),
                                                  "?",
                                                  "AppUri::parseUri--" +
                                                  "(Invalid URI--(Invalid" +
                                                  " IdleTime)" + uri + ")\n");
                        setInvalidUri();
                        return valid;
                     }
                  } catch(NumberFormatException e) {
                     if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                        AppLog.debugLogger.log(this.getClass().getName(), "?",
                                               "AppUri::parseUri--" +
                                               "(Invalid URI--(Invalid" +
                                               " IdleTime)" + uri + ")\n");
                     setInvalidUri();
                     return valid;
                  }
                  idleTime = (long)tempInt;
               }
               break;
            case 4:
            // application id, optional
               appId = tokenValue;
               break;
            
            default:
               if(AppLog.isEnabled(LogLevel.WARN_LEVEL))
                  AppLog.debugLogger.log(this.getClass().getName(), "?",
                                         "AppUri::parseUri--" +
                                         "(Invalid URI--(Too many tokens)" +
                                         uri + ")\n");
               setInvalidUri();
               return valid;
         } // end switch
      
      } // end for  all tokens this was valid
   
      // Reached only when every token passed its check.
      valid = true;
      return valid;
   
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   // Accessors
   //
   /////////////////////////////////////////////////////////////////////////

   public final int getPriority() {
      return priority;
   }

   public final long getIdleTime() {
      return idleTime;
   }

   public final String getAppId() {
      return appId;
   }

   /**
    * Code 1 is used only for an invalid URI; an unknown app and an inactive app both use 6 and
    * differ only in message.
    */
   public final void setInvalidUri() {
      errorCode = 1;
      errorMessage = ERR_INVALID_URI;
   }

   public final void setUnknownAppId() {
      errorCode = 6;
      errorMessage = ERR_UNKNOWN_APP;
   }

   public final void setNotActive() {
      errorCode = 6;
      errorMessage = ERR_NOT_ACTIVE;
   }

   public final void setSuccess() {
      errorCode = 0;
      errorMessage = STATUS_SUCCESS_TEXT;
   }

   public final int getErrorCode() {
      return errorCode;
   }

   public final String getErrorMessage() {
      return errorMessage;
   }

   public final boolean isSuccess() {
      // Success is judged by the message text, so it holds after construction or setSuccess and
      // fails after any other setter.
      return errorMessage.equals(STATUS_SUCCESS_TEXT);
   }


   // The names 002 cip.service.XsiOverviewController uses.

   public final void succeed() {
      setSuccess();
   }

   /**
    * Always records an unknown application id, code 6.
    */
   public final void fail() {
      setUnknownAppId();
   }

   /**
    * Records code 6 with the not-active message.
    */
   public final void failInactive() {
      setNotActive();
   }

   public final long getDelay() {
      // In milliseconds, as parseUri stores it, e.g. 60000 by default.
      return getIdleTime();
   }

   public final String getPriorityText() {
      // Decimal text of the priority; priority 2 gives "2".
      return String.valueOf(getPriority());
   }
}
