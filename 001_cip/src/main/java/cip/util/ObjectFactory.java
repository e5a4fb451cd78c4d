package cip.util;

import cip.logger.LogLevel;

/**
 * Provides methods to create objects of a prescribed type from a Class instance or a class name.
 * 
 */
public final class ObjectFactory
{

   private static final String LOG_NAME = "ObjectFactory";

//---------------------------------------------------------------------------
   private ObjectFactory()
   {
   }

//---------------------------------------------------------------------------
   /**
    * Instantiates an object of the prescribed type.
    * 
    * @param typeName  The name of the class to be instantiated.
    * @param resultType  The desired Java type.
    * @return  An object of type <code>resultType</code>, if it is possible to cast an object of type
    *   <code>typeName</code> to type <code>resultType</code>; <code>null</code> otherwise.
    */
   public static Object createByName( String typeName,
                                      Class resultType )
   {
      Object object = null;

      try
      {
         // Any failure, including an unknown class name, is logged and yields null.
         object = createInstance( Class.forName( typeName ), resultType );

      }
      catch( ClassNotFoundException argument )
      {
         if( Log.isEnabled( LogLevel.ERROR_LEVEL ) )
            Log.logger.error( LOG_NAME, "?", "ObjectFactory.create: " +
               "ClassNotFoundException while instantiating an object of type \"" + typeName + "\"." );
      }

      return object;
   }

//---------------------------------------------------------------------------
   /**
    * Instantiates an object of the prescribed type.
    * 
    * @param type   The class to be instantiated.
    * @return  An object if it is possible to cast the class object to type, or <code>null</code> it
    *   it not.
    */
   public static Object create( Class type )
   {
      // A type is always assignable to itself, so null here means construction failed.
      return createInstance( type, type );
   }

//---------------------------------------------------------------------------
   /**
    * Instantiates an object of the prescribed type.
    * 
    * @param type   The class to be instantiated.
    * @param resultType   The desired Java type.
    * @return  An object if it is possible to cast the class object to type <code>resultType</code>,
    *   or <code>null</code> it not.
    */
   public static Object createInstance( Class type, Class resultType )
   {
      Object object = null;

      // The check comes first, so no instance is built that would not fit resultType.
      if( resultType.isAssignableFrom( type ) )
         try
         {
            // Needs an accessible no-argument constructor. Errors thrown by it are not caught
            // here.
            object = type.newInstance();
         }
         catch( InstantiationException argument )
         {
            if( Log.isEnabled( LogLevel.ERROR_LEVEL ) )
               Log.logger.error( LOG_NAME, "?", "ObjectFactory.create: " + "InstantiationException while " +
                  "instantiating an object of type \"" + type.getName() + "\": " + argument.toString() );
         }
         catch( IllegalAccessException argument )
         {
            if( Log.isEnabled( LogLevel.ERROR_LEVEL ) )
               Log.logger.error( LOG_NAME, "?", "ObjectFactory.create: " +
                  "IllegalAccessException while instantiating an object of type \"" + type.getName() +
                  "\"; the class and constructor must both be declared \"public\"." );
         }
         catch( Exception argument )
         {
            if( Log.isEnabled( LogLevel.ERROR_LEVEL ) )
               Log.logger.error( LOG_NAME, "?", "ObjectFactory.create: " + "exception while instantiating an object of type \"" +
                  type.getName() + "\": " + argument.toString() );
         }
      else
         if( Log.isEnabled( LogLevel.ERROR_LEVEL ) )
            Log.logger.error( LOG_NAME, "?", "ObjectFactory.create: " +
               "specified type \"" + type.getName() + "\" cannot be converted to expected type \"" +
               resultType + "\"" );

      return object;
   }
};
