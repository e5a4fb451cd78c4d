package cip.callagent;

import cip.app.Feature;
import app.FireboxApplicationManager;
import app.io.SafeFileWriter;
import cip.system.SystemManager;

final class VisibleFeatureListElement extends ipphone.xml.XmlElement2 {

  // The Element Name
  private static final java.lang.String VISIBLE_FEATURE_LIST_NAME = "VisibleFeatureList";

  // Pool writing each feature
  private final CallAgentPool pool;

  /**
   * VisibleFeatureListElement Constructor.
   *
   * @param pool CallAgentPool
   */
  private VisibleFeatureListElement ( CallAgentPool pool ) {
    this.pool = pool;
  }//end Constructor

  @Override
  protected void writeBody(SafeFileWriter xmlFileWriter) {
    try {
      // Any failure in the lookup, the cast or the writing is caught and printed, which can leave
      // the list partly written.
      Feature[] visibleFeatures = ((FireboxApplicationManager)SystemManager.getApplicationManager( )).getVisibleFeatures( );
      for( int feature = 0; feature < visibleFeatures.length; feature++ ) {
        // Null and NULL_FEATURE slots are skipped, but positions still count: the third slot is
        // written with index 3 even when the first two are skipped.
        if( visibleFeatures[ feature ] != null && visibleFeatures[ feature ] != Feature.NULL_FEATURE ) {
          pool.writeCallXml( visibleFeatures[ feature ], xmlFileWriter, feature + 1 );
        }//end if
      }//end for
    }//end try
    catch( Exception exception ) {
        exception.printStackTrace();
    }//end catch
  }//end writeValue

  @Override
  protected void writeEnd(SafeFileWriter xmlFileWriter) {
    xmlFileWriter.writeSafe( VISIBLE_FEATURE_LIST_NAME );
  }//end writeName

  VisibleFeatureListElement ( CallAgentPool pool, CallAgentPoolAccess access ) {
    this( pool );
  }//end Constructor

}//end VisibleFeatureListElement
