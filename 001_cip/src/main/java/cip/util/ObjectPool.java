package cip.util;

import cip.logger.LogLevel;
import java.util.Vector;

/**
 * A pool used to store a fixed number of objects so that these object can be
 * reused instead of created once an application needs it.
 * 
 */

public class ObjectPool
{

   private final boolean debugMode = false;

   private final Class objectClass;

   private boolean closed = false;
   /**
    * Idle items. acquire takes from index 0 and release appends.
    */
   private final Vector available;
   private final int initialSize;
   private final int maxSize;
   private final String name;

   /**
    * Stores the <b>current</b> capacity of this pool. Each time the pool
    * grows the capacity is doubled, or set to <code>maxSize</code> when
    * doubling would exceed it.
    * <p>
    * Entries get added to the pool when it grows.
    * 
    */
   private int capacity;

   /**
    * Milliseconds. acquire restores timeout to this value only after handing out a pooled item.
    */
   private final int defaultTimeout = 10000;

   /**
    * Timeout value for which no waiting takes place.
    */
   public static final int INFINITE = -1;

   /** Amount of time (milli-seconds) to wait for pool free object. */
   private int timeout = defaultTimeout;

   /**
    * Creates a new ObjectPool
    * 
    * @param name Descrption of this pool.
    * @param targetClass The Class instance for which both the new instances, as
    *        well as an initial collection of instances, are to be created
    * @param initialSize The number of instances to be initially added to the
    *        work pool
    * @param maxExpandableSize The maximum number to which the pool is expandable
    */
   public ObjectPool( String name, Class targetClass, int initialSize,
                      int maxExpandableSize )
   {
      this.name = name;
      this.objectClass = targetClass;
      this.available = new Vector( initialSize );

      for( int i = 0; i < initialSize; i++ )
      {
         // targetClass must be assignable to the class loaded from "cip.util.ReferenceCounted" (cached in
         // poolableClass on first use); otherwise createInstance returns null.
         ReferenceCounted workItem
          = ( ReferenceCounted )ObjectFactory
          .createInstance( targetClass,
                           poolableClass == null ? ( poolableClass = loadClass( "cip.util.ReferenceCounted" ) ) :
                           poolableClass );
         workItem.setOwner( this );

         available.addElement( workItem );
      }

      this.initialSize = initialSize;
      // No growth has happened yet, so the Vector capacity equals initialSize. With initialSize 0
      // it starts at 0 and the first growth step adds a single item.
      this.capacity = available.capacity();
      this.maxSize = maxExpandableSize;

      if( Log.isEnabled( LogLevel.DEBUG_LEVEL ) )
         Log.logger.debug( getClass().getName(), "?",
                 "ObjectPool created: " + toString() );
   }

   public boolean isExhausted() {
       // True only when nothing is idle and capacity has reached maxSize.
       if(available.size()==0 && capacity >= maxSize) {
           return true;
       }
       return false;
   }

   /**
    * Describe the current state of this pool
    * 
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();

      sb.append( "Name: " );
      sb.append( name );
      sb.append( " Size: " );
      sb.append( available.size() );
      sb.append( " CurrentCapacity: " );
      sb.append( capacity );
      sb.append( " StartSize: " );
      sb.append( initialSize );
      sb.append( " MaxSize: " );
      sb.append( maxSize );
      sb.append( " isEmpty: " );
      sb.append( available.isEmpty() );

      return sb.toString();
   }

   /**
    * * Returns the next step in the capacity ladder. If we reached the maximum
    * return 0.
    * 
    */
   private int nextCapacity()
   {
      if( capacity >= maxSize )
         return 0;

      // With maxSize 10, a capacity of 4 becomes 8, then 8 becomes 10 instead of 16.
      int doubled = capacity == 0 ? 1 : 2 * capacity;

      if( doubled <= maxSize )
         return doubled;

      // This always equals maxSize.
      int incremented = capacity + ( maxSize - capacity );
      // Otherwise grow up to maxSize.
      if( incremented <= maxSize )
         return incremented;

      return 0;
   }

   /**
    * Increases the capacity of this pool by once unless the maximum allowed
    * capacity has already been reached.
    * 
    * @return <code>true</code> if capacity was successfully increased.
    */
   private boolean grow()
   {
      int tCapacity;

      if( ( tCapacity = nextCapacity() ) > 0 )
      {
         // Only the difference is created, because items already handed out still count toward
         // capacity.
         int toEnsure = tCapacity - capacity;

         available.ensureCapacity( tCapacity );

         for( int x = 0; x < toEnsure; x++ )
         {
            ReferenceCounted workItem
             = ( ReferenceCounted )ObjectFactory
             .createInstance( objectClass,
                              poolableClass == null ? ( poolableClass = loadClass( "cip.util.ReferenceCounted" ) ) :
                              poolableClass );

            workItem.setOwner( this );

            available.addElement( workItem );
         }

         capacity = tCapacity;

         if( Log.isEnabled( LogLevel.DEBUG_LEVEL ) )
            Log.logger.debug( getClass().getName(), "?",
                    "Finished Resize: " + toString() );

         return true;
      }
      else
         return false;
   }

   /**
    * Obtain a <b>reference</b> to a work instance out of this pool
    * 
    */
   public synchronized ReferenceCounted acquireWithTimeout( int biasedTimeout )
   {
      // The biased value applies to this call only and is reset to the default afterwards.
      timeout = biasedTimeout;
      try
      {
         return acquire();
      }
      finally
      {
         timeout = defaultTimeout;
      }
   }

   /**
    * Obtain a <b>reference</b> to a work instance out of this pool
    * 
    */
   public synchronized ReferenceCounted acquire()
   {
      ReferenceCounted worker = null;

      if( available.isEmpty() )
      {
         // if we cannot expand, create a temporary instance of ReferenceCount
         // this work item will not be reused, therefore no need to set its owner
         if( ! grow() )

         {
            // Zero and INFINITE both create an extra instance at once instead of waiting.
            if( timeout <= 0 )
            {
               return
                ( ReferenceCounted )ObjectFactory
                .createInstance( objectClass,
                                 poolableClass == null ?
                                 ( poolableClass = loadClass( "cip.util.ReferenceCounted" ) ) :
                                 poolableClass );
            }

            try
            {
               // Waiting releases the monitor so release can add an item and notify. The wait may
               // also end by timeout or interruption, hence the recheck below.
               this.wait( timeout );
            }
            catch( InterruptedException e )
            {
               if( Log.isEnabled( LogLevel.DEBUG_LEVEL ) )
               {
                  Log.logger.debug( getClass().getName(), "?",
                          "Exception waiting for a free object: " + toString() );
                  Log.logger.debug( e );
               }
               Thread.currentThread().interrupt();
            }

            if( available.isEmpty() )
            {
               if( Log.isEnabled( LogLevel.DEBUG_LEVEL ) )
                  Log.logger.debug( getClass().getName(), "?",
                          "Stopped waiting for an object to be released. " +
                          "Create a new one! " + toString() + "\n" );

               // No owner is set on this instance.
               return ( ReferenceCounted )ObjectFactory
                .createInstance( objectClass,
                                 poolableClass == null ?
                                 ( poolableClass = loadClass( "cip.util.ReferenceCounted" ) ) :
                                 poolableClass );
            }
         }

         // Retries now that grow or release has added an item.
         return acquire();
      }
      else
      {
         worker = ( ReferenceCounted )available.elementAt( 0 );

         // take a reference to the pooled object
         worker.retain();

         available.removeElementAt( 0 );
         timeout = defaultTimeout;

         return worker;
      }
   }

   /**
    * Free up all resources of this pool
    * 
    */
   public synchronized void close()
   {
      if( ! closed )
      {
         // After closing, release never puts items back.
         available.removeAllElements();
         closed = true;
      }
   }

   /**
    * Release a <b>reference</b> to a work instance that had been "acquired"
    * from this pool
    * 
    */
   public synchronized void release( ReferenceCounted workItem )
   {
      // the object is only put back while the pool is open and not full

      if( ! closed && available.size() < capacity )
      {
         // Items beyond capacity, and any released after close, are dropped. notify wakes one
         // thread waiting in acquire.
         available.addElement( workItem );

         notify();
      }
   }
   
   static Class poolableClass;

   /**
    * Turns ClassNotFoundException into an unchecked NoClassDefFoundError.
    */
   static Class loadClass( String name )
   {
      try
      {
         return Class.forName( name );
      }
      catch( ClassNotFoundException e )
      {
         throw new NoClassDefFoundError( e.getMessage() );
      }
   }

}
