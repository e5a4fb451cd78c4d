package cip.callagent;

import cip.app.Feature;
import java.util.Hashtable;

/**
 * Map of Call Id's to Feature Sets.
 */
public final class CallStateRegistry
{

  // storage hashtable of the current entries
  private final Hashtable entries;

  // singleton instance of the class
  private static CallStateRegistry instance = null;

  /**
   * CallStateRegistry Constructor.
   * <p>
   */
  private CallStateRegistry()
  {
    instance = this;
    entries = new Hashtable();
  }//end Constructor

  /**
   * Singleton Access Point.
   * <p>
   * @return CallStateRegistry Instance
   */
  public static synchronized CallStateRegistry getInstance()
  {
    // Synchronized so that concurrent first callers create only one registry.
    if( instance == null )
    {
      instance = new CallStateRegistry();
    }// end if instance null
    return instance;
  }//end getInstance

  /**
   * Create an Entry for the Given Id if none exists.
   * <p>
   * @param id int
   */
  public void ensureEntry( int id )
  {
    // Safe to call repeatedly; an existing entry and its features are kept.
    if( findEntry( id ) == null )
    {
      createEntry( id );
    }// end if no entry found for the given id
  }//end ensureEntry

  /**
   * Reset and Remove the Entry for the Given Id.
   * <p>
   * @param id int
   */
  public void endCall( int id )
  {
    // The feature set is reset before its entry is dropped. An unknown id does nothing.
    FeatureSet timer = findEntry( id );
    if( timer != null )
    {
      FeatureSet.resetFeatureSet( timer );
      removeEntry( id );
    }// end if entry found for id
  }//end endCall

  /**
   * Unknown ids are ignored, so call ensureEntry first, as the AppEnable/AppDisable URI handling
   * does.
   */
  public void setEnabled( int id, boolean enabled )
  {
      FeatureSet timer = findEntry( id );
      if( timer != null )
      {
          FeatureSet.setFeatureSetEnabled( timer, enabled );
      }
  }//end setEnabled

  /**
   * Reports false for ids with no entry.
   */
  boolean isEnabled( int id )
  {
    boolean isEnabled = false;
    FeatureSet timer = findEntry( id );
    if( timer != null )
    {
      isEnabled = FeatureSet.isFeatureSetEnabled( timer );
    }
    return isEnabled;
  }//end isEnabled

  /**
   * Add a Feature to the Entry of the Given Id, creating the Entry if needed.
   * <p>
   * @param f Feature
   * @param id Entry Id
   */
  void addFeature( Feature f, int id )
  {
    // createEntry does nothing when an entry exists, so repeated adds for one id go into the same
    // set.
    createEntry( id );
      FeatureSet timer = findEntry( id );
    if( timer != null )
    {
        FeatureSet.addFeatureTo( timer, f );
    }// end if entry found
  }//end addFeature

  /**
   * Remove a Feature from the Entry of the Given Id.
   * <p>
   * @param f Feature
   * @param id Entry Id
   */
  void removeFeature( Feature f, int id )
  {
      FeatureSet timer = findEntry( id );
    if( timer != null )
    {
        FeatureSet.removeFeatureFrom( timer, f );
    }// end if entry found
  }//end removeFeature

  /**
   * Retrieve the Entry for a Given Id.
   * <p>
   * @param id int
   * @return FeatureSet or null
   */
  private FeatureSet findEntry( int id )
  {
    FeatureSet timer = null;
    // Keys are boxed Integers compared by value, so a fresh Integer finds an entry stored under an
    // earlier one.
    Integer key = new Integer( id );
    if( entries.containsKey( key ) )
    {
        timer = ( FeatureSet )entries.get( key );
    }// end if entry stored for key
    return timer;
  }//end findEntry

  /**
   * Create a New Entry.
   * <p>
   * @param id Entry Id
   */
  private void createEntry( int id )
  {
    Integer key = new Integer( id );
    if( !entries.containsKey( key ) )
    {
      // Each new id gets its own FeatureSet, built with false and null.
      entries.put( key, new FeatureSet( false, null) );
    }// end if data key not found
  }//end createEntry

  /**
   * Removes an Entry.
   * <p>
   * @param id Entry Id
   */
  private void removeEntry( int id )
  {
    entries.remove( new Integer( id ) );
  }//end removeEntry

}//end CallStateRegistry
