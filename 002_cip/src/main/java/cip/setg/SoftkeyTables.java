/*
 * Builds the settings softkey layouts as feature arrays held in static fields. The fields stay
 * null until an instance is constructed, and each construction replaces every one of them with new
 * arrays, so one must be created before any set or alias is read. A null entry leaves that
 * position without a feature.
 */
package cip.setg;

import cip.app.Feature;
import app.ui.SoftkeyFeatures;

/**
 * Static softkey feature sets, filled when an instance
 * is created.
 */
class SoftkeyTables extends Exception
{
	protected static Feature[] set1;
	protected static Feature[] set2;
	protected static Feature[] set3;
	protected static Feature[] set4;
	protected static Feature[] set5;
	protected static Feature[] set6;
	protected static Feature[] set7;
	protected static Feature[] set8;
	protected static Feature[] set9;

	
	protected SoftkeyTables()
	{
		set1 = buildSet1();
		set2 = buildSet2();
		set3 = buildSet3();
		set4 = buildSet4();
		// From here the builders are shifted: set8 and set9 take buildSet5 and buildSet6, and
		// set5, set6 and set7 take buildSet7, buildSet8 and buildSet9.
		set8 = buildSet5();
		set9 = buildSet6();
		set5 = buildSet7();
		set6 = buildSet8();
		set7 = buildSet9();
		// The edit items' names: the set with the dot key (strings, IP addresses) and the one
		// without it (numbers).
		DOT = set3;
		// The aliases hold the same array objects, not copies, so numericFeatures and SHORT_CHOICE
		// are both set4 and a change through one shows in the other.
		numericFeatures = set4;
		// The ring tone page's names (RingSettingItem): changed = Select, Play, Save, Cancel;
		// unchanged = Select, Play, Exit; default (closing) = Exit alone; all = the four-key set,
		// read for its length. A short value is entered as a number.
		CHANGED_FEATURES = set8;
		UNCHANGED_FEATURES = set9;
		DEFAULT_FEATURES = set2;
		ALL_FEATURES = set1;
		SHORT_CHOICE = set4;
		// The background page while its list downloads (DesktopListMenu): Cancel alone.
		downloadFeatures = set6;
	}
	/**
	 * Aliases, null until the constructor assigns them.
	 */
	protected static Feature[] downloadFeatures;
	protected static Feature[] CHANGED_FEATURES;
	protected static Feature[] UNCHANGED_FEATURES;
	protected static Feature[] DEFAULT_FEATURES;
	protected static Feature[] ALL_FEATURES;
	protected static Feature[] SHORT_CHOICE;

	protected static Feature[] DOT;
	protected static Feature[] numericFeatures;

	/**
	 * All four positions are filled; ALL_FEATURES is read for this length of 4.
	 */
	private Feature[] buildSet1()
	{
		Feature[] stat = new Feature[4];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1044,1044);
		stat[1] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1045,1045);
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1046,1046);
		stat[3] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	/**
	 * Exit alone at index 2 of four.
	 */
	private Feature[] buildSet2()
	{
		Feature[] stat = new Feature[4];
		stat[0] = null;
		stat[1] = null;
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT,1016);
		stat[3] = null;
		return stat;
	}

	/**
	 * Same as buildSet4 with feature 1071 added at index 1.
	 */
	private Feature[] buildSet3()
	{
		Feature[] stat = new Feature[4];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1070,1070);
		stat[1] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1071,1071);
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1072,1072);
		stat[3] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	private Feature[] buildSet4()
	{
		Feature[] stat = new Feature[4];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1070,1070);
		stat[1] = null;
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1072,1072);
		stat[3] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	/**
	 * Goes to set8, not set5.
	 */
	private Feature[] buildSet5()
	{
		Feature[] stat = new Feature[4];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1015,1015);
		stat[1] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1026,1026);
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1046,1046);
		stat[3] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	/**
	 * Goes to set9; it begins like buildSet5 but has three positions, ending with Exit.
	 */
	private Feature[] buildSet6()
	{
		Feature[] stat = new Feature[3];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1015,1015);
		stat[1] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1026,1026);
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT,1016);
		return stat;
	}
	
	/**
	 * Goes to set5; indexes 2 and 3 match buildSet5, and the first two are null.
	 */
	private Feature[] buildSet7()
	{
		Feature[] stat = new Feature[4];
		stat[0] = null;
		stat[1] = null;
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1046,1046);
		stat[3] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	/**
	 * Goes to set6; three positions with only the last filled.
	 */
	private Feature[] buildSet8()
	{
		Feature[] stat = new Feature[3];
		stat[0] = null;
		stat[1] = null;
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.SOFTKEY_1047,1047);
		return stat;
	}

	/**
	 * Goes to set7; Reset at index 0 and Exit at index 2.
	 */
	private Feature[] buildSet9()
	{
		Feature[] stat = new Feature[3];
		stat[0] = SoftkeyFeatures.create(SoftkeyFeatures.RESET,1103);
		stat[1] = null;
		stat[2] = SoftkeyFeatures.create(SoftkeyFeatures.EXIT,1016);
		return stat;
	}

}
