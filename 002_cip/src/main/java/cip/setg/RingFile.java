/*
 * Holds one ring setting: a file name, a display label and a custom path. read and write handle
 * the three strings in a fixed order, and the custom path is read only when the list's version is
 * at least VERSION. Setting a ring stores its name and label, then asks the TFTP client for the
 * file in the rings directory, or closes the stream when the name is empty. Saving a custom ring
 * copies it to CustomRing.raw, which loadRing does not fetch. The AccessTag constructors and the
 * static helpers at the end give other classes in the package access to the private constructors,
 * fields and methods.
 */
package cip.setg;

import cip.app.Application;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.tftp.TftpResponseListener;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class RingFile
{
    /**
     * Format version from which read also expects the custom path; compared with the ring list's
     * version.
     */
    public static final int VERSION = 2;
    /**
     * Set from outside through setStreamOf; read loads the ring only when it is non-null, and
     * closeStream closes it.
     */
    private FileInputStream stream;
    private Application app;
    /**
     * Created once per instance and passed to every TFTP request, so download results reach a
     * DesktopDownloadCallback bound to this ring.
     */
    private TftpResponseListener listener;
    private cip.tftp.TftpClient transfer;
    private String fileName;
    private String label;
    public String customPath; // Empty string if the file is not a Custom ring.
    private final RingListProperty ringList;
    
    private RingFile( final RingListProperty ringList , final String label ) 
    {
        this.ringList = ringList;
        stream = null;
        customPath = "" ;
        listener = new DesktopDownloadCallback( this );
        transfer = null;
        fileName = "";
        this.label = label;
    }
    
    /**
     * fileName and label stay null here, so read or a setter must run before getPath, loadRing or
     * write use them.
     */
    private RingFile( final RingListProperty ringList ) 
    {
        this.ringList = ringList;
        stream = null;
        customPath = "";
        listener = new DesktopDownloadCallback( this );
        transfer = null;
    }
        
    private void init()
    {
    }
    
    /**
     * All three strings are always written in this order, whatever the list's version; read
     * consumes them in the same order.
     */
    private void write( DataOutput o ) throws IOException
    {
        o.writeUTF( fileName );
        o.writeUTF( label );
        o.writeUTF( customPath );
    }
    
    private void read( DataInput i ) throws IOException
    {
        fileName = i.readUTF();
        label = i.readUTF();
        
        // The custom path is only stored from this version on
        if ( RingListProperty.getVersionOf(ringList) >= VERSION )
        {
            customPath = i.readUTF();
            if ( !customPath.equals( "" ) )
            {
                File fObject = new File( PathResolver.resolvePath("CustomRing.raw"));
                if ( fObject != null )
                {
                    if ( fObject.length() == 0 )
                    {
                        // Empty custom ring file: fall back to the default ring, stored as the
                        // settings store the built-in Chirp1 (no file name)
                        customPath = "";
                        fileName = "";
                        label = "Chirp1";
                    }    
                }
            }
        }
        // A ring loads again after read only if a stream was set beforehand.
        if ( stream != null )
            loadRing();
    }
    
    private void saveCustomRing( final String tmpFile, final String label )
    {
        // Delete existing file from persistent storage
        if ( !customPath.equals( "" ) )
        {
            new File( PathResolver.resolvePath( "CustomRing.raw" ) ).delete();
        }

        // For example, temp file t is copied to CustomRing.raw, then customPath and fileName both
        // become CustomRing.raw, and loadRing returns at once because the custom file is already
        // local.
        try
        {
            // With an empty tmpFile no copy is made, yet customPath is still set to
            // CustomRing.raw.
            if ( !tmpFile.equals( "" ) )
            {
                FileUtil.copyFile( tmpFile, "CustomRing.raw");
            }
            customPath = "CustomRing.raw";
            setRingFile( customPath, label );
        }
        catch ( final IOException e )
        {
            // On a failed copy the ring keeps no custom path, while fileName and label keep their
            // earlier values.
            customPath = "";
            if ( SettingsLogger.isLoggable( LogLevel.ERROR ) )
                SettingsLogger.eventLoggerInterface.logException( e );

        }
    }    
    
    public void deleteRing()
    {
        new File( PathResolver.resolvePath( customPath ) ).delete();
        customPath = "";
    }
        
    private void setRingFile( final String newFile, final String newLabel )
    {
        // A null file is stored as the empty string, which makes loadRing close the stream instead
        // of downloading.
        if( newFile == null )
        {
            fileName = "";
        }
        else
        {
            fileName = newFile;
        }       
        label = newLabel;
        loadRing();
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    /**
     * A custom ring always resolves to CustomRing.raw, whatever fileName holds; otherwise the file
     * is looked up in the rings directory.
     */
    public String getPath()
    {
        if ( customPath.equals( "" ) )
            return PathResolver.resolvePath( PathResolver.RINGS_DIR + fileName );
        else
            return PathResolver.resolvePath( "CustomRing.raw" );
    }
    
    /** LineInfoServlet's and RingSettingItem's names of getLabel (the 001 RingInfo is this class). */
    public String getName()
    {
        return getLabel();
    }

    public String getDisplayName()
    {
        return getLabel();
    }

    public String getLabel()
    {
        return label;
    }
    
    public String getCustomPath()
    {
        return customPath;
    }

    /** RingSettingItem's names: the custom ring's file ("" when none) and dropping it. */
    public String getFilePath()
    {
        return getCustomPath();
    }

    public void reset()
    {
        deleteRing();
    }
    
    /**
     * Only the two built-in names are matched: Chirp1 gives 0, Chirp2 gives 1, and any other name
     * gives 2.
     */
    public int indexOf(String toFind )
    {
        if( toFind.equals( "Chirp1" ) )
        {
            return 0;
        }
        else if( toFind.equals( "Chirp2" ) )
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }
    
    /**
     * Only stores the application, which getApplicationOf later returns.
     */
    public void setApplication( Application a )
    {
        app = a;
        init();
    }
    
    public void loadRing()
    {
        // A custom ring already on the device is not requested over TFTP.
        if ( fileName.equals( "CustomRing.raw" )
                && customPath.equals( "CustomRing.raw" ) )
            return;

        if( fileName.equals( "" ) == false )
        {
            // The client is looked up on each download. Name r is requested into RINGS_DIR + r,
            // and the result goes to listener.
            transfer = (cip.tftp.TftpClient) SystemManager.getService( cip.tftp.TftpClient.class ).getInterface( cip.tftp.TftpClient.class );
            transfer.requestFile( fileName, PathResolver.RINGS_DIR + fileName, listener );
        }
        else
        {
            closeStream();
        }
    }
    
    /**
     * Closes the stream but keeps the reference, so stream stays non-null and a later read still
     * calls loadRing.
     */
    public void closeStream()
    {
        if( stream != null )
        {
            try
            {
                stream.close();
            }
            catch( IOException e )
            {
                if( SettingsLogger.isLoggable( LogLevel.INFO ) == true )
                {
                    SettingsLogger.eventLoggerInterface.logInfo( getClass().getName(), "?", "Encountered IO Exception: " + e.toString() );
                }
            }
        }
    }

/**
 * AccessTag only selects these package-visible constructors; its value is never used.
 */
RingFile(RingListProperty ringlistproperty, String s, AccessTag accesstag)
{
    this(ringlistproperty, s);
}

RingFile(RingListProperty ringlistproperty, AccessTag accesstag)
{
    this(ringlistproperty);
}

static void setRingFileOf(RingFile ring, String newFile, String newLabel)
{
    ring.setRingFile(newFile, newLabel);
}

static void saveCustomRingOf(RingFile ring, String tmpFile, String newLabel)
{
    ring.saveCustomRing(tmpFile, newLabel);
}

static String getLabelOf(RingFile ring)
{
    return ring.label;
}

static void readFrom(RingFile ring, DataInput i) throws IOException
{
    ring.read(i);
}

static void writeTo(RingFile ring, DataOutput o) throws IOException
{
    ring.write(o);
}

static Application getApplicationOf(RingFile ring)
{
    return ring.app;
}

/**
 * Returns the stream it stores, so a caller can assign it and use it in one expression.
 */
static FileInputStream setStreamOf(RingFile ring, FileInputStream newStream)
{
    ring.stream = newStream;
    return newStream;
}

static RingListProperty getRingListOf(RingFile ring)
{
    return ring.ringList;
}

/** The names DesktopDownloadCallback uses for the three accessors above. */
static Application accessApplication(RingFile ring)
{
    return getApplicationOf(ring);
}

static FileInputStream accessSetStream(RingFile ring, FileInputStream newStream)
{
    return setStreamOf(ring, newStream);
}

static RingListProperty accessRingList(RingFile ring)
{
    return getRingListOf(ring);
}

/**
 * The names RingListProperty uses for the accessors above. setRing gives a ring's file and then its
 * label (RingSettingItem: the ring list's file and display name), as setRingAndCommit gives the
 * downloaded file and then its label.
 */
static void setNameAndCfgValue(RingFile ring, String name, String cfgValue)
{
    ring.setRingFile(name, cfgValue);
}

static void commitNameAndCfgValue(RingFile ring, String name, String cfgValue)
{
    ring.saveCustomRing(name, cfgValue);
}

static String getName(RingFile ring)
{
    return ring.label;
}

static void read(RingFile ring, DataInput i) throws IOException
{
    ring.read(i);
}

static void write(RingFile ring, DataOutput o) throws IOException
{
    ring.write(o);
}
}
