package app;

import cip.system.SystemManager;

/**
 * Provides centralized and named constants used by the
 * application framework code.
 *
 *  This class is used internally by the Application Framework
 */
class AppConstants
{
    /**
     * The maximum number of items.
     */
    static final int
     MAX_ITEMS = 9;
    
    /**
     * Flag for traces and debugs.
     */
    static final boolean ENABLE_LOGGING = false;
     
    /**
     * Supported number of modules the application is aware of
     */
     static final int MAX_MODULES= SystemManager.getMaxModules();
     
     /**
         * Flag for debugs.
         */
        static final boolean ENABLE_TRACING = false;
        
        
        
       
        /**
         * First family ID.
         */
        static final short FIRST_FAMILY_ID = 3072;
    
        /**
          * The base id to be used by all newly defined families.
          */
         static final short BASE_ID = 3072;

         /**
          * Message family ID.
          */
         static final short ID_3073 = 3073;

         /**
          * Message family ID.
          */
         static final short ID_3074 = 3074;

         /**
          * Message family ID.
          */
         static final short ID_3075 = 3075;

         /**
          * Message family ID.
          */
         static final short ID_3076 = 3076;

         /**
          * Message family ID.
          */
         static final short ID_3077 = 3077;

         /**
          * Message family ID.
          */
         static final short ID_3078 = 3078;

         /**
          * Message family ID.
          */
         static final short ID_3079 = 3079;

         /**
          * Message family ID.
          */
         static final short ID_3080 = 3080;

         /**
          * Message family ID.
          */
         static final short ID_3081 = 3081;

         /**
          * Message family ID.
          */
         static final short ID_3082 = 3082;

         /**
          * Message family ID.
          */
         static final short ID_3083 = 3083;
         
         /**
          * Private constructor; this class only holds constants.
          */
		private AppConstants(){
			
		}
}
