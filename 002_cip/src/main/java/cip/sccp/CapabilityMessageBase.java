/*
 * Translates between media type codes and capability codes, and builds the capability list from
 * the media manager property. toCapabilityCode and toDirectionCode split a media type into a
 * capability code plus a direction, used only by the paired types 9/10 and 39/40. toMediaCode
 * reverses that split. buildCapabilityList uses both forward mappings to tag each element with its
 * direction and to fold each direction 1/2 pair into one element marked 3. Subclasses inherit the
 * VALUE_ constants and the static helpers; the class keeps no state of its own.
 */
package cip.sccp;

import cip.mmgr.MediaCapabilities$CapabilityElement;
import cip.mmgr.MediaCapabilities$CapabilityList;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.PropertyException;
import cip.system.SystemManager;

import java.util.Vector;

/**
 *         <p/>
 *         Base class for messages that deal with media capabilities. Provides
 *         static helpers that map media type codes and build the capability
 *         list from the media manager capabilities property.
 *
 */

abstract class CapabilityMessageBase extends SccpMessage {
    /**
     * Each VALUE_n holds n, so the switch tables below read as plain number-to-number maps.
     */
    protected static final int VALUE_1
     = 1;
    protected static final int VALUE_2
     = 2;
    protected static final int VALUE_3
     = 3;
    protected static final int VALUE_4
     = 4;
    protected static final int VALUE_5
     = 5;
    protected static final int VALUE_6
     = 6;
    protected static final int VALUE_7
     = 7;
    protected static final int VALUE_8
     = 8;
    protected static final int VALUE_9
     = 9;
    protected static final int VALUE_10
     = 10;
    protected static final int VALUE_11
     = 11;
    protected static final int VALUE_12
     = 12;
    protected static final int VALUE_13
     = 13;
    protected static final int VALUE_14
     = 14;
    protected static final int VALUE_15
     = 15;
    protected static final int VALUE_16
     = 16;
    protected static final int VALUE_18
     = 18;
    protected static final int VALUE_19
     = 19;
    protected static final int VALUE_20
     = 20;
    protected static final int VALUE_25
     = 25;
    protected static final int VALUE_32
     = 32;
    protected static final int VALUE_33
     = 33;
    protected static final int VALUE_80
     = 80;
    protected static final int VALUE_81
     = 81;
    protected static final int VALUE_82
     = 82;
    protected static final int VALUE_83
     = 83;
    protected static final int VALUE_84
     = 84;
    protected static final int VALUE_257
     = 257;
    protected static final int VALUE_86
     = 86;

    private static final int MODE_ONE
     = 1;
    private static final int MODE_TWO
     = 2;
    /**
     * Direction values that buildCapabilityList compares with the results of toDirectionCode.
     */
    private static final int DIR_ONE
     = 1;
    private static final int DIR_TWO
     = 2;
    private static final int DIR_THREE
     = 3;

    /**
     * Maps a media type code to its capability code.
     *
     * @param codecId the media type code
     */
    static final int toCapabilityCode(int codecId) {
        // Media codes 1 to 8 and 18 to 20 map to themselves, 9 and 10 both give 9, and 11 to 17
        // shift down by one. Codes 21 and 23 to 29 move to 25, 32, 33 and 80 to 84, 38 gives 257,
        // and 39 and 40 both give 86. Unlisted codes, such as 22 or 30, fall to the default 1, so
        // the original type cannot be recovered.
        switch (codecId) {

            case 1:
                return VALUE_1;

            case 2:
                return VALUE_2;

            case 3:
                return VALUE_3;

            case 4:
                return VALUE_4;

            case 5:
                return VALUE_5;

            case 6:
                return VALUE_6;

            case 7:
                return VALUE_7;

            case 8:
                return VALUE_8;

            case 9:
                return VALUE_9;

            // Media 10 shares capability 9 with media 9; only toDirectionCode keeps the two apart.
            case 10:
                return VALUE_9;

            case 11:
                return VALUE_10;

            case 12:
                return VALUE_11;

            case 13:
                return VALUE_12;

            case 14:
                return VALUE_13;

            case 15:
                return VALUE_14;

            case 16:
                return VALUE_15;

            case 17:
                return VALUE_16;

            case 18:
                return VALUE_18;

            case 19:
                return VALUE_19;

            case 20:
                return VALUE_20;

            case 21:
                return VALUE_25;

            case 23:
                return VALUE_32;

            case 24:
                return VALUE_33;

            case 25:
                return VALUE_80;

            case 26:
                return VALUE_81;

            case 27:
                return VALUE_82;

            case 28:
                return VALUE_83;

            case 29:
                return VALUE_84;

            case 38:
                return VALUE_257;

            // Media 39 and 40 both map to 86; their direction code, not this value, tells them
            // apart.
            case 39:
                return VALUE_86;

            case 40:
                return VALUE_86;

            default:
                return VALUE_1;
        }
    }

    /**
     * Returns the direction code for a media type, or 0 if it has none.
     *
     * @param codecId the media type code
     */
    protected static final int toDirectionCode(int codecId) {
        // The first type of each pair (9, 39) gives 1 and the second (10, 40) gives 2;
        // buildCapabilityList treats the 0 that every other type gets as unpaired.
        switch (codecId) {
            case 9:
                return VALUE_1;

            case 10:
                return VALUE_2;

            case 39:
                return VALUE_1;

            case 40:
                return VALUE_2;

            default:
                return 0;
        }
    }

    /**
     * Maps a capability code back to a media type code.
     *
     * @param mc        the capability code
     * @param dir       the direction code
     * @param channelId the channel id, used for codes that carry one
     * @return the media type code, or 0 if there is none
     */
    protected static final int toMediaCode(int mc, int dir, int channelId) {
        // Inverts toCapabilityCode for the listed codes. Codes 9 and 86 need dir to pick the media
        // type, and code 86 also packs channelId into the upper 16 bits. Code 17, and a shared
        // code whose dir is neither 1 nor 2, give 0.
        switch (mc) {

            case 1:
                return VALUE_1;

            case 2:
                return VALUE_2;

            case 3:
                return VALUE_3;

            case 4:
                return VALUE_4;

            case 5:
                return VALUE_5;

            case 6:
                return VALUE_6;

            case 7:
                return VALUE_7;

            case 8:
                return VALUE_8;

            case 9:
                // Example: capability 9 with dir 1 gives media 9 and with dir 2 gives 10; with dir
                // 0 the case breaks out and returns 0.
                if (dir == MODE_ONE) {
                    return 9;
                }

                if (dir == MODE_TWO) {
                    return 10;
                }

                break;

            case 10:
                return 11;

            case 11:
                return 12;

            case 12:
                return 13;

            case 13:
                return 14;

            case 14:
                return 15;

            case 15:
                return 16;

            case 16:
                return 17;

            case 18:
                return 18;

            case 19:
                return 19;

            case 20:
                return 20;

            case 25:
                return 21;

            case 32:
                return 23;

            case 33:
                return 24;

            case 80:
                return 25;

            case 81:
                return 26;

            case 82:
                return 27;

            case 83:
                return 28;

            case 84:
                return 29;

            case 86:
                if (dir == MODE_ONE) {
                    // 0x27 and 0x28 equal 39 and 40, the media types that map to 86. Example:
                    // channelId 2 and dir 1 give (2 << 16) | 0x27 = 0x20027 = 131111.
                    return (channelId << 16) | 0x27;
                }

                if (dir == MODE_TWO) {
                    return (channelId << 16) | 0x28;
                }

                break;

            case 257:
                return 38;

            default:
                break;
        }
        // Reached from the breaks above and from the default case.
        return 0;
    }

    /**
     * Builds the capability list from the media manager capabilities property.
     * When elements of both directions of one pair are present, the direction two
     * element is marked with direction 3 and the direction one element is dropped.
     *
     * @return the list of available capabilities
     */
    protected static final MediaCapabilities$CapabilityList buildCapabilityList() {
        // The cast throws ClassCastException if the property is not a MediaCapabilitiesProperty.
        MediaCapabilitiesProperty property = (MediaCapabilitiesProperty)
                SystemManager.getInstance().getProperty("device.settings." +
                        "mediamanager.capabilities");

        MediaCapabilities$CapabilityList mcl = property.getCapabilities();
        // A null list is reported as a PropertyException that names the property key.
        if (mcl == null) {
            throw new PropertyException(
                    "device.settings.mediamanager.capabilities has a null capabilities variable");
        }

        // Index of the direction-2 element being merged and of the last direction-1 element of
        // the same pair.
        int elementIndex_AwaitingRemoval = -1;
        int capableDirection = -1;
        Vector capList = new Vector();
        MediaCapabilities$CapabilityElement mces[] = mcl.getElements();
        // First pass: rejects null elements, stores each element's direction code (0, 1 or 2)
        // through setG723FrameRate, and copies every element into capList in order.
        for (int iC = 0; iC < mcl.getElements().length; iC++) {
            // One null element aborts the whole build. The second pass reads every element without
            // a null check, so it relies on this one.
            if (mces[iC] == null) {
                throw new PropertyException(
                        "device.settings.mediamanager.capabilities "
                                + "has invalid data at element[" + iC + "]");
            }

            int meDirection = toDirectionCode(mces[iC].getMediaType());
            if (meDirection == DIR_TWO) {
                elementIndex_AwaitingRemoval = iC;
            } else if (meDirection == DIR_ONE) {
                capableDirection = iC;
            }

            // The second pass may later overwrite this value with 3.
            mces[iC].setG723FrameRate(meDirection);
            capList.addElement(mces[iC]);
        }

        // When both directions are present, media types [4, 9, 10] become [4, 10], with 10 marked
        // 3 and 9 removed. Each pair is merged on its own.
        for (int iT = 0; iT < mces.length; iT++) {
            if (toDirectionCode(mces[iT].getMediaType()) != DIR_TWO) {
                continue;
            }
            elementIndex_AwaitingRemoval = iT;
            capableDirection = -1;
            // Scans the whole array, so the last direction-1 element with the same capability code
            // wins; if several match, only that one is removed.
            for (int iO = 0; iO < mces.length; iO++) {
                if (toDirectionCode(mces[iO].getMediaType()) == DIR_ONE
                        && toCapabilityCode(mces[iO].getMediaType())
                        == toCapabilityCode(mces[iT].getMediaType())) {
                    capableDirection = iO;
                }
            }
            if (capableDirection >= 0 && elementIndex_AwaitingRemoval >= 0) {
                // Example: media types [40, 39] give directions 2 and 1. At iT 0 the search finds
                // index 1 (both have capability 86), so element 0 is set to 3 and the 39 is
                // removed, leaving [40]. A lone 10 with no 9 keeps direction 2.
                mces[elementIndex_AwaitingRemoval].setG723FrameRate(3);
                // Vector.removeElement drops the first element equal to the match. The mces array
                // is left as it is, so later iterations still see the removed element.
                capList.removeElement(mces[capableDirection]);
            }
        }

        // Copies the remaining elements, in their original order, into a new list object.
        return new MediaCapabilities$CapabilityList((MediaCapabilities$CapabilityElement[])
                capList.toArray(new MediaCapabilities$CapabilityElement[0]));
    }
}
