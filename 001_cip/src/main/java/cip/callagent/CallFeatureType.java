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


  // The menu features (CallMenuController) by name: the SCCP extended button kinds 0xC0 to 0xC6
  // (ExtendedButton) in order - messages, directories, info, applications, headset, services,
  // settings.
  public static final StateId MESSAGES = TYPE_A;
  public static final StateId DIRECTORIES = TYPE_B;
  public static final StateId INFO = TYPE_C;
  public static final StateId APPLICATIONS = TYPE_D;
  public static final StateId HEADSET = TYPE_E;
  public static final StateId SERVICES = TYPE_F;
  public static final StateId SETTINGS = TYPE_G;

  /** The item's availability (1 off, 2 on) and state, as the menu controller sets them. */
  final int getFirst() { return getDepth(); }
  final int getSecond() { return getHeight(); }
  final void setFirst(int value) { setDepth(value); }
  final void setSecond(int value) { setHeight(value); }
}//end CallFeatureType
