package net.jalvovia;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class is used to hold string key/value pairs
 */
 public class RequestStore {
     /**
      * Hashtable rejects null keys and values, so put with either null throws
      * NullPointerException.
      */
     private Hashtable store = new Hashtable();
     private static RequestStore instance = null;
     
    /**
     * Support singleton
     */
    public static RequestStore getInstance() {
        // The single shared instance is created lazily on the first call.
        if ( instance == null ) {
         instance = new RequestStore();
        }
        return ( instance );
    }
    
    /**
     * Private constructor to support singleton
     */
     private RequestStore() {
     }
    
    /**
     * Add an object to the Hashtable
     */
    public void put( String key, String value ) {
        store.put( key, value );
    }

    /**
     * erase the Hashtable
     */
    public void clear() {
        store.clear();
    }

    /**
     * Get an object from the Hashtable
     */
    public String get( String key ) {
        return ( String ) store.get( key );
    }

    /**
     * remove an object from the Hashtable
     */
    public void remove( String key ) {
        store.remove( key );
    }

    /**
     * get the Keys of the Hashtable
     */
    public Enumeration keys() {
        // The enumeration reads the live table.
        return store.keys();
    }
 }
