/*
 * Builds the text of a trace record from a numeric message kind, an optional context string, the
 * device host name and the version id, and stores that text with a numeric code. The host name and
 * version id properties and two localized fragments are fetched once in the static initializer and
 * shared by all instances. Each constructor formats the text through formatMessage right away, so
 * the static state must already be loaded, and class initialization ensures it is.
 */
package cip.trace;

import cip.l10n.LocalizedStrings;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

/**
 * <b>TraceMessage</b> a trace record whose text is built from a message type,
 * the host name and the version id
 * 
 */
public class TraceMessage extends TraceRecord {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RINGING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_ON_HOLD = 4;
    public static final int STATE_DISCONNECTED = 7;
    public static final int STATE_FAILED = 8;
    public static final int STATE_PENDING = 10;
	public static final int STATE_TRANSFER = 20;

    /**
     * Message kinds accepted as the which argument of the constructors; formatMessage maps each
     * one to a localized phrase, and the number itself also heads the text.
     */
    public static final int MSG_INIT = 0;
    public static final int MSG_START = 1;
    public static final int MSG_STOP = 2;
    public static final int MSG_PAUSE = 3;
    public static final int MSG_RESUME = 4;
    public static final int MSG_ERROR = 5;
    public static final int MSG_TIMEOUT = 6;
    public static final int MSG_RETRY = 7;
    public static final int MSG_CANCEL = 8;
    public static final int MSG_DONE = 9;
    public static final int MSG_PROGRESS = 10;
	public static final int MSG_WARN = 11;
	public static final int MSG_INFO = 12;
	public static final int MSG_DEBUG = 13;
    public static final int MSG_LINE = 14;
	public static final int MSG_FILE = 15;
	public static final int MSG_DEVICE = 16;
	public static final int MSG_NETWORK = 17;
    public static final int MSG_LOGIN = 18;
    public static final int MSG_LOGOUT = 19;
	public static final int MSG_SYNC = 20;
	public static final int MSG_UPDATE = 21;
	public static final int MSG_QUERY = 22;
	public static final int MSG_REPLY = 23;
	public static final int MSG_NOTIFY = 24;
	public static final int MSG_ALERT = 25;
	public static final int MSG_SETTING = 26;
	public static final int MSG_PROPERTY = 27;
	public static final int MSG_CONFIG = 28;
	public static final int MSG_VERSION = 29;
	public static final int MSG_HOSTNAME = 30;
	public static final int MSG_LABEL = 31;
	public static final int MSG_ROUTE = 32;
    public static final int MSG_CHANNEL = 33;
    public static final int MSG_SESSION = 34;

    private int subType = 0;
	private int severity = 0;
	/**
	 * Shared property handles for the version id and host name, set once by the static block.
	 */
	private static StringProperty versionIdProperty;
	private static StringProperty hostnameProperty;
	private static String versionTag;
	private static String prefix;
	
	static
	{
		try {
			versionIdProperty = (StringProperty) 
				SystemManager.getPropertyManager().getProperty("device.settings.versionid");

			hostnameProperty=(StringProperty)
				SystemManager.getPropertyManager().getProperty("device.settings.network.hostname");
		} catch (PropertyException ex) {
			// If either lookup throws, both handles become single-space properties, so a version
			// id found before a failing host name lookup is replaced as well.
			versionIdProperty = new StringProperty (" ");
			hostnameProperty= new StringProperty(" ");
		}

		// versionTag goes before the version id in every message, and prefix starts many of the
		// phrases chosen in formatMessage.
		versionTag = LocalizedStrings.get(459);
		prefix = LocalizedStrings.get(525);
	}

    /**
     * The code is set before the text. The text is built only once, here, so it shows the host
     * name and version id as they read at construction time.
     */
    public TraceMessage( int which, String context, int id, int subType, int severity ) {
		super.setCode ( id );
		super.setText ( formatMessage( which, context ) );
		this.subType = subType;
		this.severity = severity;
    }

    /**
     * Shortcut that leaves the sub-type and severity at zero.
     */
    public TraceMessage( int which, String context, int id ) {
		this( which, context, id, 0, 0 );
    }

    private String formatMessage( int which, String context ) {
		// An unknown kind keeps this empty, so the text still carries the number, host and
		// version, followed only by the context if there is one.
		String msg="";

		switch ( which ) {
			case MSG_INIT : msg= LocalizedStrings.get(524); break;

			case MSG_START: msg=LocalizedStrings.get(500);
					break;

			case MSG_STOP: msg=LocalizedStrings.get(429);
					break;

			case MSG_PAUSE: msg=LocalizedStrings.get(427);
					break;

			case MSG_RESUME: msg=LocalizedStrings.get(426);
					break;

			// MSG_ERROR uses a single space instead of a localized phrase, so a given context
			// appears after " : ".
			case MSG_ERROR: msg=" ";
					break;

			case MSG_TIMEOUT: msg=LocalizedStrings.get(467);
					break;

			case MSG_RETRY: msg=LocalizedStrings.get(403);
					break;

			case MSG_CANCEL: msg=LocalizedStrings.get(468);
					break;

			case MSG_DONE: msg=LocalizedStrings.get(469);
					break;

			case MSG_SYNC: msg=prefix + LocalizedStrings.get(519);
					break;

			case MSG_QUERY: msg=prefix + LocalizedStrings.get(521);
					break;

			case MSG_PROGRESS: msg=prefix + LocalizedStrings.get(464);
					break;

			case MSG_DEVICE: msg=prefix + LocalizedStrings.get(515);
					break;

			case MSG_LABEL: msg=LocalizedStrings.get(710);
					break;

			case MSG_FILE: msg=prefix + LocalizedStrings.get(536);
					break;

			case MSG_WARN: msg=prefix + LocalizedStrings.get(512);
					break;

			case MSG_INFO: msg=prefix + LocalizedStrings.get(513);
					break;

			case MSG_DEBUG: msg=prefix + LocalizedStrings.get(514);
					break;

			case MSG_LINE: msg=prefix + LocalizedStrings.get(465);
					break;

			case MSG_NETWORK: msg=prefix + LocalizedStrings.get(516);
					break;

			case MSG_LOGIN: msg=prefix + LocalizedStrings.get(517);
					break;

			case MSG_LOGOUT: msg=prefix + LocalizedStrings.get(518);
					break;

			case MSG_UPDATE: msg=prefix + LocalizedStrings.get(520);
					break;

			case MSG_REPLY: msg=prefix + LocalizedStrings.get(522);
					break;

			case MSG_NOTIFY: msg=prefix + LocalizedStrings.get(523);
					break;

			case MSG_ALERT: msg=prefix + LocalizedStrings.get(463);
					break;

            case MSG_SETTING: msg=prefix + LocalizedStrings.get(466);
                    break;

			// These two kinds fill the shared formats with placeholder arguments rather than the
			// context; a given context is still appended below.
			case MSG_PROPERTY: msg=LocalizedStrings.pairFormat.format(" "," ");
					break;

			case MSG_CONFIG: msg=LocalizedStrings.countFormat.format(0," ");
					break;

			case MSG_SESSION: msg=LocalizedStrings.get(755);
					break;

			case MSG_HOSTNAME: msg=prefix + LocalizedStrings.get(514);
					break;

			case MSG_CHANNEL: msg=LocalizedStrings.get(413);
					break;	

			case MSG_VERSION: msg=LocalizedStrings.get(421);
					break;

			default:
					break;
		}
		// This is appended even to an empty phrase, so the text can end in ": context" with
		// nothing before the colon.
		if ( context != null ) {
			msg=msg + ": " + context;
		}

		// append(int) writes the message kind in decimal, so the text always starts with the
		// number even when no phrase matched.
		StringBuffer s = new StringBuffer();
		// The version id is appended as the property object itself, so its toString supplies the
		// text, just as toString does for the host name.
		s.append(which).append(": ")
			.append(LocalizedStrings.hostFormat.format(hostnameProperty.toString()))
			.append(versionTag).append(" ")
	    	.append(versionIdProperty).append(" ").append(msg);

		return s.toString();
    }
}
