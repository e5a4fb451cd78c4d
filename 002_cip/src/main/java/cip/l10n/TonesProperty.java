/*
 * Keeps named ToneRecords in one table shared by every instance and keyed by tone name. The static
 * block creates the built-in records and gives three of them fixed data. loadFile parses a tones
 * XML file into NewXmlTonesObject, gathers each tone's values into an XmlTonesObject, and copies
 * each resulting SoftKeySet onto the matching record through applyXmlTone. readAttributes and
 * writeAttributes move the same records through a stream as name/record pairs ending with an empty
 * name, and the getters and aliases read single ToneRecord fields.
 */
package cip.l10n;

import cip.net.io.FilePaths;
import cip.logger.LogLevel;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.SimpleReflectiveFactory;
import ipphone.xml.SoftKeySet;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.XmlParseException;
import ipphone.xml.XmlTonesObject;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public final class TonesProperty extends LocaleItemProperty
{
    public static final String TONES_PROPERTY_KEY = "device.localization.tones";
    /**
     * Matches the eight method and time slots that loadFile fills and describeTone prints.
     */
    public static final int MAX_CADENCE_PARTS = 8;
    public static final ToneRecord RINGING;
    public static final ToneRecord REORDER;
    public static final ToneRecord BUSY;
    public static final ToneRecord ODIAL;
    public static final ToneRecord IDIAL;
    public static final ToneRecord RECORDING;
    public static final short RECORDING_COEFFICIENTS[] = {
        -5346, 0, 0, 0
    };
    public static final short RECORDING_YN[] = {
        14876, 0, 0, 0
    };
    public static final String RECORDING_METHODS[] = {
        "on", "off", "", "", "", "", "", ""
    };
    public static final short RECORDING_TIMES[] = {
        425, 15000, 0, 0, 0, 0, 0, 0
    };
    public static final int RECORDING_REPEAT_COUNT = 65535;
    public static final short RECORDING_DESCRIPTOR = 1;
    public static final short RECORDING_REPEAT_COUNTS[] = {
        0, 0, 0, 0
    };
    public static final ToneRecord AMWI;
    public static final short AMWI_COEFFICIENTS[] = {
        -814, -1016, -814, -1016
    };
    public static final short AMWI_YN[] = {
        31538, 30831, 31538, 30831
    };
    public static final String AMWI_METHODS[] = {
        "on", "off", "on", "", "", "", "", ""
    };
    public static final short AMWI_TIMES[] = {
        1250, 250, -1, 0, 0, 0, 0, 0
    };
    public static final int AMWI_REPEAT_COUNT = 65535;
    public static final short AMWI_DESCRIPTOR = 34;
    public static final short AMWI_REPEAT_COUNTS[] = {
        3, -1, 0, 0
    };
    public static final ToneRecord MONITORING;
    public static final short MONITORING_COEFFICIENTS[] = {
        -2032, 0, 0, 0
    };
    public static final short MONITORING_YN[] = {
        30831, 0, 0, 0
    };
    public static final String MONITORING_METHODS[] = {
        "on", "off", "on", "off", "", "", "", ""
    };
    public static final short MONITORING_TIMES[] = {
        1500, 8000, 500, 8000, 0, 0, 0, 0
    };
    public static final int MONITORING_REPEAT_COUNT = 65535;
    public static final short MONITORING_DESCRIPTOR = 17;
    static final String DEFAULT_FILE = "g3-tones.xml";
    static final String XML_DIR = "/resources/xml/";
    /**
     * Static, so findToneType, writeAttributes and getToneTypes all work on this one table, and a
     * change made through any of them is seen by every TonesProperty.
     */
    private static final Hashtable toneTypes = new Hashtable(16);
    public static final int TONE_TYPES_CAPACITY = 16;
    public static final int YN_COUNT = 4;
    public static final int COEFFICIENT_COUNT = 4;
    public static final int CADENCE_PART_COUNT = 8;
    /**
     * Cached NewXmlTonesObject class, filled the first time loadFile needs it.
     */
    static Class newXmlTonesObjectClass;

    static
    {
        // RINGING through IDIAL are created with no data here, while RECORDING, AMWI and
        // MONITORING also receive their built-in arrays through assignTo.
        RINGING = new ToneRecord("ringing", null);
        REORDER = new ToneRecord("reorder", null);
        BUSY = new ToneRecord("busy", null);
        ODIAL = new ToneRecord("odial", null);
        IDIAL = new ToneRecord("idial", null);
        RECORDING = new ToneRecord("recording", null);
        ToneRecord.assignTo(RECORDING, RECORDING_COEFFICIENTS, RECORDING_YN, RECORDING_METHODS, RECORDING_TIMES, RECORDING_REPEAT_COUNT, RECORDING_DESCRIPTOR, RECORDING_REPEAT_COUNTS);
        AMWI = new ToneRecord("amwi", null);
        ToneRecord.assignTo(AMWI, AMWI_COEFFICIENTS, AMWI_YN, AMWI_METHODS, AMWI_TIMES, AMWI_REPEAT_COUNT, AMWI_DESCRIPTOR, AMWI_REPEAT_COUNTS);
        MONITORING = new ToneRecord("monitoring", null);
        ToneRecord.assignTo(MONITORING, MONITORING_COEFFICIENTS, MONITORING_YN, MONITORING_METHODS, MONITORING_TIMES, MONITORING_REPEAT_COUNT, MONITORING_DESCRIPTOR, RECORDING_REPEAT_COUNTS);
    }

    public TonesProperty()
    {
    }

    /**
     * The SoftKeySet title selects the record; an unknown title is logged and skipped, so one bad
     * tone does not stop the others. A null title is not caught, because Hashtable rejects a null
     * key with NullPointerException.
     */
    void applyXmlTone(SoftKeySet xmlTone)
    {
        try
        {
            findToneType(xmlTone.getTitle()).copyFrom(xmlTone);
            setPropertyChanged();
        }
        catch(IllegalArgumentException e)
        {
            if(LocaleLog.isLoggable(LogLevel.ERROR))
                LocaleLog.logger.logThrowable(e);
        }
    }

    private ToneRecord findToneType(String tonetype)
    {
        // Checked first so that an unknown name fails with IllegalArgumentException, which
        // applyXmlTone catches, instead of yielding a null record.
        if(!toneTypes.containsKey(tonetype))
            throw new IllegalArgumentException();
        return (ToneRecord)toneTypes.get(tonetype);
    }

    /**
     * Each public getter reads one ToneRecord field through a static getter; describeTone uses the
     * same pairing, for example its descriptor line prints ToneRecord.getRepeatCount, just as
     * getDescriptor does.
     */
    public short[] getYN(ToneRecord toneType)
    {
        return ToneRecord.getOnTimes(toneType);
    }

    public short[] getCoefficients(ToneRecord toneType)
    {
        return ToneRecord.getOffTimes(toneType);
    }

    public short[] getCadenceTimes(ToneRecord toneType)
    {
        return ToneRecord.getVolumes(toneType);
    }

    private String[] getCadenceMethods(ToneRecord toneType)
    {
        return ToneRecord.getToneNames(toneType);
    }

    public short[] getCadenceRepeatCounts(ToneRecord toneType)
    {
        return ToneRecord.getPitches(toneType);
    }

    public short getDescriptor(ToneRecord toneType)
    {
        return ToneRecord.getRepeatCount(toneType);
    }

    public int getRepeatCount(ToneRecord toneType)
    {
        return ToneRecord.getDuration(toneType);
    }

    /**
     * These are the same file name and directory as DEFAULT_FILE and XML_DIR, written out as
     * literals.
     */
    protected String getFileName()
    {
        return "g3-tones.xml";
    }

    protected String getResourceDir()
    {
        return "/resources/xml/";
    }

    /**
     * Returns false after the parsed tones are applied, and true when the file is missing, cannot
     * be parsed, or yields a document of another class; in those cases no record changes.
     */
    boolean loadFile(String file)
    {
    	
        if(LocaleLog.isLoggable(LogLevel.INFO))
            LocaleLog.logger.info(getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("processFile--(file:")).append(file).append(")\n"))));
        XmlDocument document = null;
        FileInputStream inputStream = null;
        Class documentClass;
        try
        {
            XmlDocumentParser2 simpleparser = ItemAdapterFactory.adapt(new SimpleReflectiveFactory("tones", newXmlTonesObjectClass == null ? (newXmlTonesObjectClass = loadClass("cip.l10n.NewXmlTonesObject")) : newXmlTonesObjectClass));
            inputStream = new FileInputStream(FilePaths.resolvePath(file));
            document = simpleparser.parse(inputStream, true);
            simpleparser.reset();
            closeStream(inputStream);
        }
        catch(FileNotFoundException fnfe)
        {
            // The missing file is logged as a throwable without the level check used elsewhere,
            // and the debug message is added only when debug logging is on.
            LocaleLog.logger.logThrowable(fnfe);
            if(LocaleLog.isLoggable(LogLevel.DEBUG))
                LocaleLog.logger.debug(getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("Could not find ")).append(file).append("tones"))));
        }
        catch(XmlParseException pe) {        	
        	closeStream(inputStream);
        	if(LocaleLog.isLoggable(LogLevel.ERROR))
        		LocaleLog.logger.logThrowable(pe);
        	
        }
        // No document when the file is missing or could not be parsed
        documentClass = document == null ? null : document.getClass();
        // Identity comparison with the loaded class; a null document gives a null class, so a
        // failed read always reaches the else branch.
        if(documentClass == (newXmlTonesObjectClass == null ? (newXmlTonesObjectClass = loadClass("cip.l10n.NewXmlTonesObject")) : newXmlTonesObjectClass))
        {
            //gets a list of NewXmlToneElement objects
            Iterator itr = ((NewXmlTonesObject)document).getTonesObjIter();
            // Values are first collected per tone type in this XmlTonesObject, and its SoftKeySets
            // are applied to the shared records only after every tone element has been read.
            XmlTonesObject tones = new XmlTonesObject();
            while(itr.hasNext()) 
            {
                NewXmlToneElement t = (NewXmlToneElement)itr.next();
                tones.setDescriptor(t.getType(), (short)t.getDesc());   					//copy the descriptor of the tone.
                tones.setCoefficients(t.getType(), (short)t.getC1(), (short)t.getC2(), (short)t.getC3(), (short)t.getC4());// copy the coeffecients.
                tones.setYN_2(t.getType(), (short)t.getI1(), (short)t.getI2(), (short)t.getI3(), (short)t.getI4());		// copy the yn values.
                String methods[] = new String[8];    										// copy the cadence methods.
                short t_methods[] = new short[8];											// copy the cadence parts.
                // Unused slots keep "" and 0, so a tone with two parts (on 500, off 500) yields
                // methods on, off, "", … and times 500, 500, 0, ….
                for(int i = 0; i < 8; i++)
                {
                    methods[i] = "";
                    t_methods[i] = 0;
                }

                Iterator part_itr = t.getPartsIter();
                int piNdx = 0;
                do
                {
                    // The loop stops at whichever comes first, the end of the parts or eight
                    // filled slots, so any part after the eighth is ignored.
                    if(!part_itr.hasNext() || piNdx >= 8)
                        break;										//exit out of do while
                    XmlPartsElement part = (XmlPartsElement)part_itr.next();
                    methods[piNdx] = part.getMethod();
                    // Narrowing to short wraps any value above 32767; for example, 40000 becomes
                    // -25536.
                    t_methods[piNdx] = (short)part.getTime();
                    piNdx++;
                } while(true);
                tones.setCadenceMethods(t.getType(), methods[0], methods[1], methods[2], methods[3], methods[4], methods[5], methods[6], methods[7]);//copy the cadence parts.
                tones.setCadenceTimes(t.getType(), t_methods[0], t_methods[1], t_methods[2], t_methods[3], t_methods[4], t_methods[5], t_methods[6], t_methods[7]);//copy the cadence parts.
                XmlRepeatElement myRepeat = t.getRepeat();
                if(myRepeat != null)       //if null this tone is not repeating.
                {
                    // Without a repeat element neither setter runs for this tone, so its repeat
                    // values stay at whatever the XmlTonesObject starts with.
                    tones.setCadenceRepeatCounts(t.getType(), (short)myRepeat.getPC1(), (short)myRepeat.getPC2(), (short)myRepeat.getPC3(), (short)myRepeat.getPC4());//copy the repeat counts.
                    tones.setRepeatCount(t.getType(), myRepeat.getRepeatCount());       //copy the repeat count.
                }
            }
        
            Enumeration en = tones.get();
            // The loop body is empty; applyXmlTone runs in the update clause, once for each
            // SoftKeySet.
            for(; en.hasMoreElements(); applyXmlTone((SoftKeySet)en.nextElement()));
            // This is called even when applyXmlTone skipped every tone.
            setPropertyChanged();
        } else {
        	return true;
        }
        return false;
    }

    /**
     * Close failures are only logged, so loadFile goes on to apply the document that was already
     * parsed.
     */
    private void closeStream(InputStream inputStream){
   	 try
   	 {
   		 inputStream.close();
   	 }
   	 catch(IOException io)
   	 {
   		 if(LocaleLog.isLoggable(LogLevel.SEVERE))
   			 LocaleLog.logger.error(getClass().getName(), "?", "Font File Close exception!");
   	 }
    }

    
    public void readAttributes(DataInput dataInput)
    {
        try
        {
            super.readAttributes(dataInput);
            String toneName;
            // Name/record pairs are read until an empty name. Each name must be a key of
            // toneTypes; otherwise findToneType's IllegalArgumentException leaves through rethrow,
            // and records already read keep their new values.
            for(toneName = dataInput.readUTF(); !toneName.equals(""); toneName = dataInput.readUTF())
                ToneRecord.readFrom(findToneType(toneName), dataInput);
        }
        catch(Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public void writeAttributes(DataOutput dataOutput)
    {
        try
        {
            super.writeAttributes(dataOutput);
            for(Enumeration enumeration = toneTypes.elements(); enumeration.hasMoreElements();)
            {
                ToneRecord type = (ToneRecord)enumeration.nextElement();
                // The name comes from ToneRecord.toString, which has to give back the key that
                // readAttributes looks up for the round trip to work.
                dataOutput.writeUTF(type.toString());
                ToneRecord.writeTo(type, dataOutput);
            }

            // This terminator ends the readAttributes loop.
            dataOutput.writeUTF("");
        }
        catch(Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    public int getClassVersion()
    {
        // A fixed version that, unlike SkinProperty's, is not combined with the parent's version.
        return 8;
    }

    /**
     * Indexes four coefficient and YN entries and eight cadence entries, so each array must hold
     * at least that many or ArrayIndexOutOfBoundsException is thrown.
     */
    public String describeTone(ToneRecord toneType)
    {
        StringBuffer sb = new StringBuffer();
        sb.append((new StringBuffer("ToneType = ")).append(toneType.toString()).append("\n").toString());
        sb.append((new StringBuffer("repeatCount = ")).append(ToneRecord.getDuration(toneType)).append("\n").toString());
        sb.append((new StringBuffer("descriptor = ")).append(ToneRecord.getRepeatCount(toneType)).append("\n").toString());
        short i_coeff[] = getCoefficients(toneType);
        sb.append((new StringBuffer("****setCoefficients--(i1:")).append(i_coeff[0]).append(",i2:").append(i_coeff[1]).append(",i3:").append(i_coeff[2]).append(",i4:").append(i_coeff[3]).append(")\n").toString());
        short yn[] = getYN(toneType);
        sb.append((new StringBuffer("****setYN_2--(c1:")).append(yn[0]).append(",c2:").append(yn[1]).append(",c3:").append(yn[2]).append(",c4:").append(yn[3]).append(")\n").toString());
        String m[] = getCadenceMethods(toneType);
        sb.append((new StringBuffer("****setCadenceMethods--(m1:")).append(m[0]).append(",m2:").append(m[1]).append(",m3:").append(m[2]).append(",m4:").append(m[3]).append(",m5:").append(m[4]).append(",m6:").append(m[5]).append(",m7:").append(m[6]).append(",m8:").append(m[7]).append(")\n").toString());
        short t[] = getCadenceTimes(toneType);
        sb.append((new StringBuffer("****setCadenceMethods--(m1:")).append(t[0]).append(",m2:").append(t[1]).append(",m3:").append(t[2]).append(",m4:").append(t[3]).append(",m5:").append(t[4]).append(",m6:").append(t[5]).append(",m7:").append(t[6]).append(",m8:").append(t[7]).append(")\n").toString());
        return sb.toString();
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Returns the shared table itself, not a copy, so entries added through it are visible to
     * findToneType and writeAttributes.
     */
    static Hashtable getToneTypes()
    {
        return toneTypes;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T)thrown;
    }


    /* The tones and calls under the names the media manager uses. Declared after the static block
       that creates the tones, so they see them. */

    public static final ToneRecord ALERTING = RINGING;
    /**
     * These aliases are the same objects, not copies, so ALERTING == RINGING holds and a record
     * changed under one name is changed under the other.
     */
    public static final ToneRecord INSIDE_DIALTONE = IDIAL;
    public static final ToneRecord OUTSIDE_DIALTONE = ODIAL;
    public static final ToneRecord STUTTER = AMWI;
    /**
     * The array aliases share the recording arrays, so writing DEFAULT_FREQUENCIES[0] also changes
     * RECORDING_COEFFICIENTS[0].
     */
    public static final short[] DEFAULT_FREQUENCIES = RECORDING_COEFFICIENTS;
    public static final short[] DEFAULT_AMPLITUDES = RECORDING_YN;
    public static final short[] DEFAULT_CADENCE = RECORDING_TIMES;

    /**
     * Each forwarder adds one hop; for example, getFrequencies calls getCoefficients, which reads
     * ToneRecord.getOffTimes, and getToneCount ends at ToneRecord.getRepeatCount.
     */
    public short getToneCount(ToneRecord toneType) { return getDescriptor(toneType); }
    public short[] getCadence(ToneRecord toneType) { return getCadenceTimes(toneType); }
    public short[] getFrequencies(ToneRecord toneType) { return getCoefficients(toneType); }
    public short[] getAmplitudes(ToneRecord toneType) { return getYN(toneType); }
    public short[] getGains(ToneRecord toneType) { return getCadenceRepeatCounts(toneType); }
    public String describe(ToneRecord toneType) { return describeTone(toneType); }
}
