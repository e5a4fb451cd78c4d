package cip.trace;

import cip.l10n.MessageCatalog;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

/**
 * Generate a TraceRecord for use on the trace queue. The message is chosen
 * by code and prefixed with the hostname and the version id.
 *
 * @see cip.l10n.MessageCatalog
 */
public class DeviceTrace extends TraceRecord {


    /** This can be used as a way to group Device Trace messages. */
    public static final int GROUP_A = 0;

    /** This can be used as a way to group Device Trace messages. */
    public static final int GROUP_B = 1;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_C = 2;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_D = 4;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_SEVEN = 7;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_F = 8;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_G = 10;

    /** This can be used as a way to group Device Trace messages. */
    public final static int GROUP_H = 20;


    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_0 = 0;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_1 = 1;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_2 = 2;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_3 = 3;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_4 = 4;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_5 = 5;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_6 = 6;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_7 = 7;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_8 = 8;

    /** This can be used as a way to add info to Device Trace messages. */
    public final static int CODE_9 = 9;

    /**
     * The CODE_ values from here on match the cases in the switch of buildMessage.
     */
    public final static int CODE_10 = 10;

    public final static int CODE_11 = 11;

    public final static int CODE_12 = 12;

    public final static int CODE_13 = 13;

    public final static int CODE_14 = 14;

    public final static int CODE_15 = 15;

    public final static int CODE_16 = 16;

    public final static int CODE_17 = 17;

    public final static int CODE_18 = 18;

    public final static int CODE_19 = 19;

    public final static int CODE_20 = 20;

    public final static int CODE_21 = 21;

    public final static int CODE_22 = 22;

    public final static int CODE_23 = 23;

    public final static int CODE_24 = 24;

    public final static int CODE_25 = 25;

    public final static int CODE_26 = 26;

    public final static int CODE_27 = 27;

    public final static int CODE_28 = 28;

    public final static int CODE_29 = 29;

    public final static int CODE_30 = 30;

    public final static int CODE_31 = 31;

    public final static int CODE_33 = 33;

    final public static int CODE_34 = 34;


    /**
     * Severity and subcode are only stored. They never appear in the record text.
     */
    private int severity = 0;
    private int subcode = 0;
    private static StringProperty versionProperty;
    private static StringProperty hostnameProperty;

    private static String versionId;
    private static String messagePrefix;

    static {
        // Read once at class load. If either lookup fails, both fall back to a single space so
        // buildMessage can still append them.
        try {
            versionProperty = (StringProperty)
                    SystemManager.getPropertyManager().getProperty("device.settings.versionid");
            hostnameProperty = (StringProperty)
                    SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
        } catch (PropertyException ex) {
            versionProperty = new StringProperty(" ");
            hostnameProperty = new StringProperty(" ");
        }

        // Also read once at class load. messagePrefix is put in front of the text for groups 10 to
        // 26 and 30.
        versionId = MessageCatalog.getString(459);
        messagePrefix = MessageCatalog.getString(525);
    }

    /**
     * The code comes from eventCode, and the text is built from groupCode and has no detail part.
     */
    public DeviceTrace(int groupCode, int eventCode, int severity,
                       int subcode) {
        super.setCode(eventCode);
        super.setText(this.buildMessage(groupCode, null));
        this.severity = severity;
        this.subcode = subcode;
    }

    public DeviceTrace(int groupCode, int eventCode) {
        this(groupCode, eventCode, 0, 0);
    }

    /**
     * Same as the first constructor, except that detail is added after the group text.
     */
    public DeviceTrace(int groupCode, String detail, int eventCode,
                       int severity, int subcode) {
        super.setCode(eventCode);
        super.setText(this.buildMessage(groupCode, detail));
        this.severity = severity;
        this.subcode = subcode;
    }

    public DeviceTrace(int groupCode, String detail, int eventCode) {
        this(groupCode, detail, eventCode, 0, 0);
    }

    /**
     * Builds "groupCode: host versionId version text[: detail]". For example, group 3 with detail
     * "x" gives "3: ", the formatted host name, versionId, the version, then catalog entry 427
     * followed by ": x". A group code that no case handles, such as 32 or a negative number,
     * leaves the text empty, but the header is still written.
     */
    private String buildMessage(int groupCode, String detail) {
        String message = "";

        switch (groupCode) {
            case 0:
                message = MessageCatalog.getString(524);
                break;

            case 1:
                message = MessageCatalog.getString(500);
                break;

            case 2:
                message = MessageCatalog.getString(429);
                break;

            case 3:
                message = MessageCatalog.getString(427);
                break;

            case 4:
                message = MessageCatalog.getString(426);
                break;

            case 5:
                // Group 5 uses a single space and reads nothing from the catalog.
                message = " ";
                break;

            case 6:
                message = MessageCatalog.getString(467);
                break;

            case 7:
                message = MessageCatalog.getString(403);
                break;

            case 8:
                message = MessageCatalog.getString(468);
                break;

            case 9:
                message = MessageCatalog.getString(469);
                break;

            case 10:
                message = messagePrefix
                        + MessageCatalog.getString(464);
                break;

            case 11:
                message = messagePrefix
                        + MessageCatalog.getString(512);
                break;

            case 12:
                message = messagePrefix
                        + MessageCatalog.getString(513);
                break;

            case 13:
                message = messagePrefix
                        + MessageCatalog.getString(514);
                break;

            case 14:
                message = messagePrefix
                        + MessageCatalog.getString(465);
                break;

            case 15:
                message = messagePrefix
                        + MessageCatalog.getString(536);
                break;

            case 16:
                message = messagePrefix
                        + MessageCatalog.getString(515);
                break;

            case 17:
                message = messagePrefix
                        + MessageCatalog.getString(516);
                break;

            case 18:
                message = messagePrefix
                        + MessageCatalog.getString(517);
                break;

            case 19:
                message = messagePrefix
                        + MessageCatalog.getString(518);
                break;

            case 20:
                message = messagePrefix
                        + MessageCatalog.getString(519);
                break;

            case 21:
                message = messagePrefix
                        + MessageCatalog.getString(520);
                break;

            case 22:
                message = messagePrefix
                        + MessageCatalog.getString(521);
                break;

            case 23:
                message = messagePrefix
                        + MessageCatalog.getString(522);
                break;

            case 24:
                message = messagePrefix
                        + MessageCatalog.getString(523);
                break;

            case 25:
                message = messagePrefix
                        + MessageCatalog.getString(463);
                break;

            case 26:
                message = messagePrefix
                        + MessageCatalog.getString(466);
                break;

            case 27:
                // The pattern is filled with blanks because the real values are not known here.
                message = MessageCatalog.pairFormat.format(" ", " ");
                break;

            case 28:
                // Filled with a count of 0 and a blank.
                message = MessageCatalog.countFormat.format(0, " ");
                break;

            case 29:
                message = MessageCatalog.getString(421);
                break;

            case 30:
                // Group 30 uses the same catalog entry as group 13.
                message = messagePrefix
                        + MessageCatalog.getString(514);
                break;

            case 31:
                message = MessageCatalog.getString(710);
                break;

            case 33:
                message = MessageCatalog.getString(413);
                break;

            case 34:
                message = MessageCatalog.getString(755);
                break;

        }

        // A null detail adds nothing. An empty detail still adds a trailing ": ".
        if (detail != null) {
            message += ": " + detail;
        }

        StringBuffer msg = new StringBuffer();
        // The group code is written as a number, so records can be grouped even when the catalog
        // text is empty.
        msg.append(groupCode);
        msg.append(": ");
        msg.append(MessageCatalog.hostFormat.format(
                hostnameProperty.toString()));
        msg.append(versionId + " ");
        // Appends the property through its toString, the same as the host name above.
        msg.append(versionProperty);
        msg.append(" " + message);

        return msg.toString();
    }

    public int getSeverity() {
        return severity;
    }

    public int getSubcode() {
        return subcode;
    }
}
