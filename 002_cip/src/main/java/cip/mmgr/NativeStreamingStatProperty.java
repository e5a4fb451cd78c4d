/*
 * Turns one call's raw media statistics into a list of display strings and writes them out as XML.
 * update fetches an integer array for the call from the media manager service. Fixed positions of
 * that array become formatted slots: addresses, codecs, times, counts and fixed-point
 * voice-quality figures. Each slot lives at the index named by one of the id constants, and toXml
 * pairs slot i with TAG_TABLE[i] under a StreamingStatistics element. The constructor runs update
 * once, and refresh repeats it; a counter shared across calls numbers the updates.
 */
package cip.mmgr;

import cip.net.io.AddressUtil;
import app.io.SafeFileWriter;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.StringListProperty;
import cip.system.ServiceException;
import cip.system.SystemManager;
import cip.text.TimeZones;
import ipphone.xml.TagListElement;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

/**
 * One instance per call; its value list always has TAG_TABLE.length slots when built, and each
 * slot holds the text of the statistic with the same index.
 */
public class NativeStreamingStatProperty
    extends StringListProperty
    implements XmlWritable
{
    /**
     * Set once in the constructor and passed to getPegs on every update.
     */
    private int         callId;
    /**
     * Grows by one in each updateLegacyStats call, so it counts successful updates since
     * construction; reset leaves it alone.
     */
    private int         reportCount = 0;

    /**
     * MOS LQK pegs are fixed point with 12 fraction bits, so a raw 4096 reads as 1.0000.
     */
    private static long Q12_FACTOR = 4096;// 2^12
    /**
     * Conceal ratio pegs use 16 fraction bits, so a raw 65536 reads as 1.0000.
     */
    private static long Q16_FACTOR = 65536;// 2^16
     
    // Voice quality type
    public static final int VQ_TYPE_MOS_LQK = 0;
    public static final int VQ_TYPE_CONCEAL_RATIO = 1;
    
    /**
     * Shown instead of a formatted time whenever the time peg is zero.
     */
    private final static String ZERO_TIME_FORMAT = "00:00:00";
    
    // Xml definition
    private static XmlVersionString version = new XmlVersionString();

    // Streaming stats ids
    public static int REMOTE_ADDR = 0;
    /**
     * Each id is both a slot index in the value list and the index of its tag in TAG_TABLE, so the
     * two must stay in the same order.
     */
    public static int LOCAL_ADDR = 1;
    public static int START_TIME = 2;
    public static int STREAM_STATUS = 3;

    public static int NAME = 4;
    
    public static int SENDER_PKTS = 5;
    public static int SENDER_OCTETS = 6;
    public static int SENDER_CODEC = 7;
    public static int SENDER_REPORTS_SENT = 8;
    public static int SENDER_REPORT_TIME_SENT = 9;
    
    public static int RCVR_LOST_PKTS = 10;
    public static int AVG_JITTER = 11;
    public static int RCVR_CODEC = 12;
    public static int RCVR_REPORTS_SENT = 13;
    public static int RCVR_REPORT_TIME_SENT = 14;
    public static int RCVR_PKTS = 15;
    public static int RCVR_OCTETS = 16;
    
    public static int MOSLQK = 17;
    public static int AVG_MOSLQK = 18;
    public static int MIN_MOSLQK = 19;
    public static int MAX_MOSLQK = 20;

    public static int MOSLQK_VERSION = 21;
    public static int CMLT_CONCEAL_RATIO = 22;
    public static int INTR_CONCEAL_RATIO = 23;
    public static int MAX_CONCEAL_RATIO = 24;
    public static int CONCEALED_SECONDS = 25;
    public static int SEV_CONCEALED_SECONDS = 26;
    
    public static int LATENCY = 27;
    public static int MAX_JITTER = 28;

    public static int SENDER_SIZE = 29;
    public static int SENDER_REPORTS_RECEIVED = 30;
    public static int SENDER_REPORT_TIME_RECEIVED = 31;
    
    public static int RCVR_SIZE = 32;
    public static int RCVR_DISCARDED = 33;
    public static int RCVR_REPORTS_RECEIVED = 34;
    public static int RCVR_REPORT_TIME_RECEIVED = 35;
    
    // Should emit domain, sender joins, receiver joins and Byes.
    private static int MAX_NORMAL_STATS = RCVR_REPORT_TIME_RECEIVED ;
    
    // Legacy streaming stats
    private static int DOMAIN = MAX_NORMAL_STATS + 1;
    private static int SENDER_JOINS = MAX_NORMAL_STATS + 2;
    private static int RCVR_JOINS = MAX_NORMAL_STATS + 3;
    private static int BYES = MAX_NORMAL_STATS + 4;
    private static int ROW_STATUS = MAX_NORMAL_STATS + 5;

    // Sender stats
    private static int SENDER_TOOL = MAX_NORMAL_STATS + 6;
    private static int SENDER_REPORTS = MAX_NORMAL_STATS + 7;
    private static int SENDER_REPORT_TIME  = MAX_NORMAL_STATS + 8;
    private static int SENDER_START_TIME = MAX_NORMAL_STATS + 9;

    // Rcvr stats
    private static int RCVR_JITTER = MAX_NORMAL_STATS + 10;
    private static int RCVR_TOOLS = MAX_NORMAL_STATS + 11;
    private static int RCVR_REPORTS = MAX_NORMAL_STATS + 12;
    private static int RCVR_REPORT_TIME = MAX_NORMAL_STATS + 13;
    private static int RCVR_START_TIME  = MAX_NORMAL_STATS + 14;

    /**
     * Evaluates to 50, the same as the number of entries in TAG_TABLE.
     */
    private static int MAX_STATISTIC = RCVR_START_TIME + 1;

    /**
     * Order must match the ids exactly: the constructor sizes the value list from this length and
     * toXml writes value i under tag i.
     */
    private static final String[] TAG_TABLE = {
        "RemoteAddr",
        "LocalAddr",
        "StartTime",
        "StreamStatus",
        
        "Name",
        
        "SenderPackets",
        "SenderOctets",
        "SenderCodec",
        "SenderReportsSent",
        "SenderReportTimeSent",
        
        "RcvrLostPackets",
        "AvgJitter",
        "RcvrCodec",
        "RcvrReportsSent",
        "RcvrReportTimeSent",
        "RcvrPackets",
        "RcvrOctets",        

        "MOSLQK",
        "AvgMOSLQK",
        "MinMOSLQK",        
        "MaxMOSLQK",
        "MOSLQKVersion",        
        "CmltveConcealRatio",
        "IntervalConcealRatio",                
        "MaxConcealRatio",
        "ConcealSecs",
        "SeverelyConcealSecs",
        
        "Latency",
        "MaxJitter",
        
        "SenderSize",
        "SenderReportsReceived",
        "SenderReportTimeReceived",
        "RcvrSize",
        "RcvrDiscarded",
        "RcvrReportsReceived",
        "RcvrReportTimeReceived",

        "Domain",
        "SenderJoins",
        "ReceiverJoins",
        "Byes",
        "RowStatus",
        
        "SenderTool",
        "SenderReports",
        "SenderReportTime",
        "SenderStartTime",

        "RcvrJitter",
        "ReceiverTool",
        "RcvrReports",
        "RcvrReportTime",
        "RcvrStartTime"
    };

    /**
     * Filled lazily by getMediaManager and reused afterwards.
     */
    private IMediaManager mediaManager ;

    /**
     * Allocates one empty slot per tag, then queries the media manager right away, so a new
     * instance already holds current values.
     */
    public NativeStreamingStatProperty( int callId ) {
        super( new String[TAG_TABLE.length] ) ;
        this.callId = callId ;
        update() ;
    }
    
    /**
     * Looks the service up only on first use; later calls return the cached interface.
     */
    private IMediaManager getMediaManager() {
        if ( mediaManager == null ) {
            mediaManager = (IMediaManager)SystemManager.getService( IMediaManager.class )
                   .getInterface( IMediaManager.class );
        }
        return mediaManager ;
    }
    
    /** Re-reads the statistics before they are shown (the same as update). */
    public void refresh() {
        update();
    }

    /**
     * Reads the peg array once and maps fixed array positions to slots, formatting each value; the
     * legacy slots are filled last from the same array.
     */
    public void update() {
        int [] info = null ;

        try {
            // Raw statistics of the call, indexed by field position
            info = getMediaManager().getPegs(callId);
        }
        catch (MediaManagerException de) {
            if ( TraceDefaults.checkLevel(LogLevel.ERROR) ) {
                TraceDefaults.traceInterface.logException( de );
            }
            // On either failure the whole list becomes a single space string, and the legacy slots
            // and reportCount are not touched.
            setValue( new String[] {" "} ) ;
            return ;
        }
        catch (ServiceException de) {
            if ( TraceDefaults.checkLevel(LogLevel.ERROR) ) {
                TraceDefaults.traceInterface.logException(de);
            }
            setValue( new String[] {" "} ) ;
            return ;
        }

        // Only status pegs 0 and 1 are mapped to catalog messages; any other value keeps the
        // slot's previous text, or null after construction.
        if ( info[43] == 0 ) {
            setValue( STREAM_STATUS, MessageCatalog.getMessage( 258 ));
        } else if ( info[43] == 1 ) {
            setValue( STREAM_STATUS, MessageCatalog.getMessage( 415 ));
        }

        // Joins an address peg and its port peg as "address/port".
        setValue( REMOTE_ADDR, "" +
            AddressUtil.formatAddress( info[29] ) + "/" + info[30]);

        setValue( LOCAL_ADDR, "" +
            AddressUtil.formatAddress( info[31] ) + "/" + info[32]);

        // A zero time peg shows as 00:00:00. Otherwise the value is widened to long before the
        // factor of 1000 is applied, so large pegs cannot overflow int arithmetic.
        if( info[35] == 0 ) {
            setValue( START_TIME, ZERO_TIME_FORMAT ) ;
        }
        else {
            setValue( START_TIME, TimeZones.format(new Integer(info[35]).longValue() * 1000) ) ;
        }

        // Read fresh from the property manager on each update rather than from the pegs.
        setValue( NAME,
                SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
        setValue( SENDER_PKTS, "" + info[2]);
        setValue( SENDER_OCTETS, "" + info[33]);
        // A codec peg of zero gets a catalog message, and any other value is named through
        // CallStats.getCodec.
        if ( info[27] == 0 ) {
            setValue( SENDER_CODEC, MessageCatalog.getMessage( 862 ));
        } else {
            setValue( SENDER_CODEC,CallStats.getCodec(info[27]));
        }

        setValue( SENDER_REPORTS_SENT, "" + info[65]);
        if( info[66] == 0 ) {
            setValue( SENDER_REPORT_TIME_SENT, ZERO_TIME_FORMAT ) ;
        }
        else {
            setValue( SENDER_REPORT_TIME_SENT, TimeZones.format(new Integer(info[66]).longValue() * 1000) ) ;
        }        

        setValue( RCVR_LOST_PKTS, "" + info[6]);
        setValue( AVG_JITTER, "" + info[3]);
        if ( info[28] == 0 ) {
            setValue( RCVR_CODEC, MessageCatalog.getMessage( 862 ));
        } else {
            setValue( RCVR_CODEC,CallStats.getCodec(info[28]));
        }
        setValue( RCVR_REPORTS_SENT, "" + info[69]);
        if( info[70] == 0 ) {
            setValue( RCVR_REPORT_TIME_SENT, ZERO_TIME_FORMAT ) ;
        }
        else {
            setValue( RCVR_REPORT_TIME_SENT, TimeZones.format(new Integer(info[70]).longValue() * 1000) ) ;
        }

        setValue( RCVR_PKTS, "" + info[1]);
        setValue( RCVR_OCTETS, "" + info[34]);

        // MOS LQK values
        setValue( MOSLQK, toFloatValue(info[49],
                                       Q12_FACTOR));
        setValue( AVG_MOSLQK,toFloatValue(info[50],
                                          Q12_FACTOR));
        setValue( MIN_MOSLQK, toFloatValue(info[51],
                                           Q12_FACTOR));
        setValue( MAX_MOSLQK,toFloatValue(info[52],
                                          Q12_FACTOR));
            
        try {
            // The version is queried twice with argument 3. A null result shows "0.0", and a
            // failure leaves an empty string.
            if (getMediaManager().getDspVersion(3) == null) {
                setValue( MOSLQK_VERSION, "0.0");
            } else {
                setValue( MOSLQK_VERSION, getMediaManager().getDspVersion( 3 ));
            }
        } catch (MediaManagerException me) {
            setValue( MOSLQK_VERSION, "");                
        } catch (ServiceException ie) {
            setValue( MOSLQK_VERSION, "");                
        }

        // Conceal ratio values
        setValue( CMLT_CONCEAL_RATIO, 
                        toFloatValue(info[53],Q16_FACTOR));            
        setValue( INTR_CONCEAL_RATIO,                    
                        toFloatValue(info[54],Q16_FACTOR));            
        setValue( MAX_CONCEAL_RATIO,
                        toFloatValue(info[55],Q16_FACTOR));            

        setValue( CONCEALED_SECONDS, "" + info[47]);            
        setValue( SEV_CONCEALED_SECONDS, "" + info[48]);            
        
        //Latency
        setValue( LATENCY, "" + info[15]);            
        setValue( MAX_JITTER, "" + info[4]);            

        // Size pegs go through the catalog's shared size formatter rather than plain string
        // concatenation.
        setValue( SENDER_SIZE,
                        MessageCatalog.sizeFormatter.format(info[25]));
        setValue( SENDER_REPORTS_RECEIVED, "" + info[67]);

        if ( info[68] == 0 ) {
            setValue( SENDER_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT) ;
        } else {
            setValue( SENDER_REPORT_TIME_RECEIVED, TimeZones.format(new Integer(info[68]).longValue() * 1000));
        }

        setValue( RCVR_SIZE,
                MessageCatalog.sizeFormatter.format(info[26] ));

        setValue( RCVR_DISCARDED,
                        "" + info[5]);

        setValue( RCVR_REPORTS_RECEIVED, "" + info[71]);
        if( info[72] == 0 ) {
            setValue( RCVR_REPORT_TIME_RECEIVED, ZERO_TIME_FORMAT);
        }
        else {
            setValue( RCVR_REPORT_TIME_RECEIVED, TimeZones.format(new Integer(info[72]).longValue() * 1000) ) ;
        }

        // Runs after every normal slot has been set.
        updateLegacyStats(info);

    }

    /**
     * Fills slots 36 to 49. Several of them repeat pegs already used above: the status, both codec
     * pegs and one jitter peg. This method also advances reportCount, so it runs once per
     * successful update.
     */
    private final void updateLegacyStats(int[] info) 
    {
        // Always the same fixed text, independent of the pegs.
        setValue(DOMAIN, "snmpUDPDomain");    
        setValue( SENDER_JOINS,"" + info[44]);
        setValue(RCVR_JOINS,"" + info[45]);
        setValue( BYES, "" + info[46]);

        if ( info[43] == 0 ) {
            setValue( ROW_STATUS, MessageCatalog.getMessage( 258 ));
        } else if ( info[43] == 1 ) {
            setValue( ROW_STATUS, MessageCatalog.getMessage( 415 ));
        }

        if ( info[27] == 0 ) {
            setValue(SENDER_TOOL, MessageCatalog.getMessage( 862 ));
        } else {
            setValue(SENDER_TOOL, CallStats.getCodec(info[27]));
        }
        // Pre-increment, so the first update after construction shows "1".
        setValue( SENDER_REPORTS, "" + (++reportCount));

        if( info[41] == 0 ) {
            setValue( SENDER_REPORT_TIME, ZERO_TIME_FORMAT ) ;
        } else {
            setValue( SENDER_REPORT_TIME,
                      TimeZones.format(new Integer(info[41]).
                                       longValue() * 1000));
        }
        
        if( info[37] == 0 ) {
            setValue( SENDER_START_TIME, ZERO_TIME_FORMAT);
        } else {
            setValue( SENDER_START_TIME,
                      TimeZones.format(new Integer(info[37]).
                                       longValue() * 1000));
        }

        setValue( RCVR_JITTER, "" + info[4]);

        
        if ( info[28] == 0 ) {
            setValue(RCVR_TOOLS, MessageCatalog.getMessage( 862 ));
        } else {
            setValue(RCVR_TOOLS, CallStats.getCodec(info[28]));
        }

        // Reads the counter without advancing it, so it always equals the sender reports slot.
        setValue(RCVR_REPORTS, "" + (reportCount)) ;      
        // The sender report time slot and this slot both read the same peg, info[41].
        if( info[41] == 0 ) {
            setValue( RCVR_REPORT_TIME, ZERO_TIME_FORMAT ) ;
        } else {
                setValue( RCVR_REPORT_TIME,
                      TimeZones.format(new Integer(info[41]).
                                       longValue() * 1000));
        }
        
        if( info[39] == 0 ) {
            setValue( RCVR_START_TIME, ZERO_TIME_FORMAT ) ;
        }
        else {
            setValue( RCVR_START_TIME,
                      TimeZones.format(new Integer(info[39]).
                                       longValue() * 1000));
        }
    }

    /**
     * Does nothing, so values and reportCount carry over to the next update.
     */
    public void reset() { }

    /**
     * Implements the XmlWritable interface.
     *
     * @param writer  the line file writer instance.
     */
    public void toXml(SafeFileWriter writer) {
        // Anonymous element that supplies the tag table, the element name and one value per index
        // to TagListElement's writing logic.
        TaggedXmlWriter element = new TagListElement() {
            private static final String MY_TAG = "StreamingStatistics" ;

            protected String[] getTagNames() { return TAG_TABLE ; }

            protected void writeItem(SafeFileWriter writer, int index) {
                String value = getValue(index) ;

                // Slots that were never set, such as an unmapped status, are written as empty
                // text.
                if ( value == null ) {
                    value = "" ;
                }

                writer.write( value ) ;
            }

            protected void writeName(SafeFileWriter writer) {
                writer.write( MY_TAG ) ;
            }
        } ;

        // The version string goes out before the element, so it comes first in the output.
        writer.write( new XmlVersionString().xmlToString() ) ;
        element.toXml( writer ) ;
    }

    /**
     * Public form of the fixed-point conversion. The divisor is chosen by VQ type, and any other
     * type yields "0.0000".
     */
    public static String formatFloat(long value, int stat)
    {
        switch (stat) {
            case VQ_TYPE_MOS_LQK:
                return toFloatValue(value,Q12_FACTOR);
            case VQ_TYPE_CONCEAL_RATIO:    
                return toFloatValue(value,Q16_FACTOR);
        }
        return "0.0000";
    }

    /**
     * Splits a fixed-point value into an integer part (value / quFactor) and a four-digit fraction
     * built from the remainder. For example 6144 with Q12 gives 1 and (2048 * 10000) / 4096 =
     * 5000, so the result is "1.5000".
     */
    private static String toFloatValue(long value, long quFactor)
    {       
        String upperDigit = null;
        String lowerDigit = null;

        // The floating digits may not combine precisely. 
        // In this case, we need use 0 to fill the gap.
        upperDigit = Long.toString(value / quFactor) ;
        // Scales the remainder by 10^4 and truncates; a remainder of 100 under Q12 gives 1000000 /
        // 4096 = 244.
        lowerDigit = Long.toString((value % quFactor * 10000) / quFactor);
        // Entered only when the string is longer than four characters. For a non-negative value
        // the quotient is below 10000 and has at most four digits. The fifth character is read as
        // a digit, and above 4 it adds 10 minus that digit before cutting to four characters.
        if(lowerDigit.length() > FRACTION_LENGTH){
            Integer pos = new Integer
                    (lowerDigit.substring(FRACTION_LENGTH,FRACTION_LENGTH + 1));
            if(pos.intValue() > 4){
                lowerDigit = 
                    Long.toString(((value % quFactor * 10000)/quFactor) + 10 - pos.intValue());
            }
            lowerDigit = lowerDigit.substring(0, FRACTION_LENGTH);
        }
        // Left-pads so the fraction always has four digits; 244 becomes "0244", giving "x.0244".
        while (lowerDigit.length() < FRACTION_LENGTH ){
             lowerDigit = "0" + lowerDigit;
        }

        return ( new StringBuffer().append(upperDigit).append(".").
                       append(lowerDigit).toString() ) ;
    }

    /**
     * Must agree with the 10000 multiplier in toFloatValue, since that multiplier produces exactly
     * this many fraction digits.
     */
    static final int FRACTION_LENGTH = 4;
}
