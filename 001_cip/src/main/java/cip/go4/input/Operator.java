/*
 * Defines 32 operator constants, each a TextItem with a distinct index from 0 to 31, plus named
 * aliases that point at the same objects. The constructor is private, so these are the only
 * instances, and screens can compare operators by identity. Most constants take a localized string
 * at class initialization. getLabel looks the string up again by index on each call, so items
 * built through createItem show the text that is current at that moment. Four constants carry
 * literal labels and have no lookup in getLabel.
 */
package cip.go4.input;

import app.SelectableItem;
import cip.l10n.LocalizedStrings;
import cip.util.TextItem;

/**
 * An Operator is a text item with a localized label
 */
public final class Operator extends TextItem {

    /**
     * Distinct for each constant; getLabel switches on it to choose which localized string to
     * fetch.
     */
    private final int index;

    /**
     * Each string id passed to LocalizedStrings.get here is repeated in the matching case of
     * getLabel; changing one without the other makes the initial label and getLabel disagree.
     */
    public static final Operator token0 = new Operator(0, LocalizedStrings.get(590));
    public static final Operator token1 = new Operator(1, LocalizedStrings.get(861));
    public static final Operator token2 = new Operator(2, LocalizedStrings.get(589));
    public static final Operator token3 = new Operator(3, LocalizedStrings.get(588));
    public static final Operator token4 = new Operator(4, LocalizedStrings.get(587));
    public static final Operator token5 = new Operator(5, LocalizedStrings.get(586));
    public static final Operator token6 = new Operator(6, LocalizedStrings.get(584));
    public static final Operator token7 = new Operator(7, LocalizedStrings.get(579));
    public static final Operator token8 = new Operator(8, LocalizedStrings.get(585));
    public static final Operator token9 = new Operator(9, LocalizedStrings.get(583));
    /**
     * Literal labels are not localized: indexes 10, 11, 18 and 21 have no case in getLabel and
     * take its default branch.
     */
    public static final Operator shiftLeft = new Operator(10, "<<");
    public static final Operator dot = new Operator(11, ".");
    public static final Operator token12 = new Operator(12, LocalizedStrings.get(574));
    public static final Operator token13 = new Operator(13, LocalizedStrings.get(582));
    public static final Operator token14 = new Operator(14, LocalizedStrings.get(570));
    public static final Operator token15 = new Operator(15, LocalizedStrings.get(572));
    public static final Operator token16 = new Operator(16, LocalizedStrings.get(571));
    public static final Operator token17 = new Operator(17, LocalizedStrings.get(779));
    /**
     * Index 18 with an empty label; like the other literal-labelled constants, it has no alias
     * below.
     */
    public static final Operator empty = new Operator(18, "");
    public static final Operator token19 = new Operator(19, LocalizedStrings.get(581));
    public static final Operator token20 = new Operator(20, LocalizedStrings.get(580));
    public static final Operator shiftRight = new Operator(21, ">>");
    public static final Operator token22 = new Operator(22, LocalizedStrings.get(577));
    public static final Operator token23 = new Operator(23, LocalizedStrings.get(569));
    public static final Operator token24 = new Operator(24, LocalizedStrings.get(484));
    public static final Operator token25 = new Operator(25, LocalizedStrings.get(694));
    public static final Operator token26 = new Operator(26, LocalizedStrings.get(698));
    public static final Operator token27 = new Operator(27, LocalizedStrings.get(753));
    public static final Operator token28 = new Operator(28, LocalizedStrings.get(754));
    public static final Operator token29 = new Operator(29, LocalizedStrings.get(761));
    public static final Operator token30 = new Operator(30, LocalizedStrings.get(842));
    public static final Operator token31 = new Operator(31, LocalizedStrings.get(841));

    /**
     * The names the screens give the softkey operators, each the same object as one token above
     * (screens create an item with one name and compare its data with another: SELECT/key1015 =
     * token0; BACK/CLOSE/KEY_ACTION/CLOSE_ACTION/key1016 = token2, the close key; EXIT/key1047 =
     * token5, cancel; SAVE/COMMIT/key1046/key1072 = token12, save). The other names only need an
     * operator of their own on their screen.
     */
    public static final Operator SELECT = token0;
    public static final Operator key1015 = token0;
    public static final Operator BACK = token2;
    public static final Operator CLOSE = token2;
    public static final Operator KEY_ACTION = token2;
    public static final Operator CLOSE_ACTION = token2;
    public static final Operator key1016 = token2;
    public static final Operator EXIT = token5;
    public static final Operator key1047 = token5;
    public static final Operator SAVE = token12;
    public static final Operator COMMIT = token12;
    public static final Operator key1046 = token12;
    public static final Operator key1072 = token12;
    /**
     * Further aliases, one name per token; tokens 8, 17 and 22 to 31 have no alias name, and
     * neither do the four literal constants.
     */
    public static final Operator ENTER = token1;
    public static final Operator DETAILS = token3;
    public static final Operator DELETE = token4;
    public static final Operator CLEAR = token6;
    public static final Operator key1103 = token6;
    public static final Operator DIAL = token7;
    public static final Operator DISCARD = token9;
    public static final Operator APPLY = token13;
    public static final Operator key1026 = token14;
    public static final Operator key1044 = token15;
    public static final Operator key1045 = token16;
    public static final Operator DIAL_MODE = token19;
    public static final Operator ENTRY_MODE = token20;

    /**
     * Private, so no instances exist beyond the static constants; the label goes to TextItem and
     * the index is kept for getLabel.
     */
    private Operator(int index, String label) {
        super(label);
        this.index = index;
    }

    /**
     * Returns the localized string for this index, fetched at call time rather than the one stored
     * at construction, so a change in LocalizedStrings after class load shows up here.
     */
    protected String getLabel() {
        String label;
        // Each case repeats the string id used when that constant was created; the ids do not
        // follow index order.
        switch (index) {
            case 0:
                label = LocalizedStrings.get(590);
                break;
            case 1:
                label = LocalizedStrings.get(861);
                break;
            case 2:
                label = LocalizedStrings.get(589);
                break;
            case 3:
                label = LocalizedStrings.get(588);
                break;
            case 4:
                label = LocalizedStrings.get(587);
                break;
            case 5:
                label = LocalizedStrings.get(586);
                break;
            case 6:
                label = LocalizedStrings.get(584);
                break;
            case 7:
                label = LocalizedStrings.get(579);
                break;
            case 8:
                label = LocalizedStrings.get(585);
                break;
            case 9:
                label = LocalizedStrings.get(583);
                break;
            case 12:
                label = LocalizedStrings.get(574);
                break;
            case 13:
                label = LocalizedStrings.get(582);
                break;
            case 14:
                label = LocalizedStrings.get(570);
                break;
            case 15:
                label = LocalizedStrings.get(572);
                break;
            case 16:
                label = LocalizedStrings.get(571);
                break;
            case 17:
                label = LocalizedStrings.get(779);
                break;
            case 19:
                label = LocalizedStrings.get(581);
                break;
            case 20:
                label = LocalizedStrings.get(580);
                break;
            case 22:
                label = LocalizedStrings.get(577);
                break;
            case 23:
                label = LocalizedStrings.get(569);
                break;
            case 24:
                label = LocalizedStrings.get(484);
                break;
            case 25:
                label = LocalizedStrings.get(694);
                break;
            case 26:
                label = LocalizedStrings.get(698);
                break;
            case 27:
                label = LocalizedStrings.get(753);
                break;
            case 28:
                label = LocalizedStrings.get(754);
                break;
            case 29:
                label = LocalizedStrings.get(761);
                break;
            case 30:
                label = LocalizedStrings.get(842);
                break;
            case 31:
                label = LocalizedStrings.get(841);
                break;
            // Reached only by indexes 10, 11, 18 and 21, which fall back to toString() inherited
            // from TextItem.
            default:
                label = toString();
                break;
        }
        return label;
    }

    /**
     * Creates a selectable item labelled with the localized name of the operator
     *
     * @param op operator carried by the item
     * @param resultIndex index stored in the item
     * @return the new item
     */
    public static SelectableItem createItem(Operator op, int resultIndex) {
        // The item text comes from getLabel at this moment, and the operator itself becomes the
        // item's data, which screens compare with the constants above.
        return new SelectableItem(op.getLabel(), true, 0, op, resultIndex);
    }

    /**
     * Same as createItem(op, 0).
     */
    public static SelectableItem createItem(Operator op) {
        return new SelectableItem(op.getLabel(), true, 0, op, 0);
    }
}
