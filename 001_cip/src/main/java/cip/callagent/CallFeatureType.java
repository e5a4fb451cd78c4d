package cip.callagent;

import app.StateId;

public class CallFeatureType extends CallDataItem
{
	/**
	 * Seven constants, each from its own create() call, made when the class is initialized.
	 */
	public static final StateId TYPE_A = StateId.create( );
  public static final StateId TYPE_B = StateId.create( );
  public static final StateId TYPE_C = StateId.create( );
  public static final StateId TYPE_D = StateId.create( );
  public static final StateId TYPE_E = StateId.create( );
  public static final StateId TYPE_F = StateId.create( );
  public static final StateId TYPE_G = StateId.create( );

	CallFeatureType( String type,
                   int hset,
                   int line,
                   int render,
                   int invoke,
                   int merge )
	{
    // The last base-constructor argument is fixed at 0 for every feature type.
    super( type, hset, line, render, invoke, merge, 0 );
  }//end Constructor

}//end CallFeatureType
