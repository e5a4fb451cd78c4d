/*
 * Serves a device diagnostics page over HTTP GET in one of two forms. When the adapterX parameter
 * is present, the output is raw: one statistics object written through XmlWritable.toXml, or a
 * status property's getValueText. Otherwise a full HTML page is built in a StringBuffer. The
 * adapter parameter (default device.statistics.device) picks its title and label array, a menu
 * links back to this servlet, and a table pairs labels with values read from native property
 * objects or a StatusProperty. Both forms first make sure the logo image exists on the file system
 * and end by setting mode and timeout and finishing the connection. lookupProperty is the shared
 * lookup that turns PropertyException into a null result.
 */
package cip.webdiag;

import net.jalvovia.HttpRequest;
import net.jalvovia.HttpConnection;
import net.jalvovia.MicroServlet;
import cip.net.io.FilePaths;
import app.io.SafeFileWriter;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.mmgr.NativeStreamingStatProperty;
import cip.props.BooleanProperty;
import cip.props.NativeDevInfoProperty;
import cip.props.NativeEthernetInfoProperty;
import cip.props.NativePortInfoProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.system.SystemManager;
import cip.util.ResourceExtractor;
import ipphone.xml.XmlWritable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <code>Serviceability</code> is an HTTP servlet that displays a serviceability
 * output.
 */
public class ServiceabilityServlet extends MicroServlet {

    // the property manager for getting content info from our properties
    private PropertyManagerServices propertyManager = SystemManager.getPropertyManager();

    /**
     * The file name of the logo icon.
     */
    private final  String logoFileName = "Logo.png";

    /**
     * Fetches a property by name from the property manager and returns null instead of throwing
     * when PropertyException occurs. A warning naming the property is logged only when CapfInfo
     * has WARNING enabled. Callers must handle the null result, as the instanceof checks below do.
     */
    private Property lookupProperty( String name )
    {
        Property property = null;

        try
        {
            property = propertyManager.getProperty( name );
        }
        catch (PropertyException e1)
        {
            if( CapfInfo.isEnabled( LogLevel.WARNING ) )
            {
                CapfInfo.logger.logWarn( getClass().getName(), "?", //$NON-NLS-1$
                                         "Failed to get property: " + name ); //$NON-NLS-1$
            }
        }

        return property;
    }

    /**
     * Handles every GET. It prepares the logo, then branches on adapterX (raw output) versus
     * adapter (HTML page), and completes the connection at the end whichever branch ran.
     */
    public void doGet( HttpRequest httpRequest, 
                               HttpConnection httpRequestContext )
    {
        // Path of the logo on the file system; the HTML page references it under /FS/, so it must
        // exist before the page is served.
        String logo = FilePaths.imageDirectory + logoFileName;


        // target file
        String target = logo;

        // Opening the file only tests whether it exists. If it opens, it is already there and is
        // closed at once. FileNotFoundException instead triggers a copy of the bundled /images/
        // resource to that path, so the copy happens on the first request after the file goes
        // missing.
        try
        {
            // make a local copy of the resource only if the target
            // copy does not already exist
            FileInputStream fis = new FileInputStream( FilePaths.resolvePath( target ) );
            fis.close();
        }
        catch( FileNotFoundException e )
        {
            // target does not exist; copy resource
            ResourceExtractor.getInstance().copyResourceIfMissing( target, "/images/"+logoFileName );
        }
        catch( IOException e )
        {
            // Any other I/O failure, such as one raised by close, is only printed, and the request
            // carries on.
            e.printStackTrace();
        }


        // adapter selects the HTML view and adapterX selects raw output; adapterX is tested first,
        // so it wins when both are given.
        String field_adapter = httpRequest.getParameter( "adapter" );
        String field_adapterX = httpRequest.getParameter( "adapterX" );
        String property_id;

        // Writer for the HTML branch; the raw branch fetches its own writer from the same
        // connection.
        SafeFileWriter outputWriter = httpRequestContext.getWriter();

        // Raw output mode: no HTML wrapper is written, only the selected object's own output.
        if( field_adapterX != null )
        {
            SafeFileWriter xmlWriter = httpRequestContext.getWriter();
            
            // This status value differs from the HTML branch, which sets 0 later.
            httpRequestContext.setStatus( 12 );
            // Stays null for ids that fall through to the StatusProperty lookup, so that path
            // writes its text directly and skips toXml.
            XmlWritable xmlObject = null;

            // Each fixed id maps to one statistics object. The ethernet and port objects are
            // refreshed with update() before they are serialised, while the device, configuration
            // and streaming objects are written as constructed.
            if( field_adapterX.equals( "device.statistics.device" ) )
            {
                xmlObject = new NativeDevInfoProperty();
            }
            else
            if( field_adapterX.equals( "device.statistics.ethernet" ) )
            {
            	NativeEthernetInfoProperty nativeEthernetInfoProperty = new NativeEthernetInfoProperty();
        		nativeEthernetInfoProperty.update();
                xmlObject = nativeEthernetInfoProperty;
            }
            else
            if( field_adapterX.equals( "device.statistics.configuration" ) )
            {
                xmlObject = new NetworkSettings();
            }
            else
            if( field_adapterX.equals( "device.statistics.port.access" ) )
            {
            	// The constructor argument selects which port is reported: 4 for the access id and
            	// 5 for the network id.
            	NativePortInfoProperty nativePortInfoProperty = new NativePortInfoProperty( 4 );
        		nativePortInfoProperty.update();
                xmlObject = nativePortInfoProperty;
            }
            else
            if( field_adapterX.equals( "device.statistics.port.network" ) )
            {
            	NativePortInfoProperty nativePortInfoProperty = new NativePortInfoProperty( 5 );
        		nativePortInfoProperty.update();
                xmlObject = nativePortInfoProperty;
            }
            else
            if( field_adapterX.equals( "device.statistics.streaming.0" ) )
            {
                // Each streaming id from 0 to 4 passes its own index to
                // NativeStreamingStatProperty.
                xmlObject = new NativeStreamingStatProperty( 0 );
            }
            else
            if( field_adapterX.equals( "device.statistics.streaming.1" ) )
            {
                xmlObject = new NativeStreamingStatProperty( 1 );
            }
            else
            if( field_adapterX.equals( "device.statistics.streaming.2" ) )
            {
                xmlObject = new NativeStreamingStatProperty( 2 );
            }
            else
            if( field_adapterX.equals( "device.statistics.streaming.3" ) )
            {
                xmlObject = new NativeStreamingStatProperty( 3 );
            }
            else
            if( field_adapterX.equals( "device.statistics.streaming.4" ) )
            {
                xmlObject = new NativeStreamingStatProperty( 4 );
            }
            else
            {
                // Any other id is looked up as a property. When it is missing or is not a
                // StatusProperty, nothing is written and the response body stays empty.
                Property property = lookupProperty( field_adapterX );
                if( property instanceof StatusProperty )
                {                
                    StatusProperty statusProperty = (StatusProperty)property;
                
                    xmlWriter.write( statusProperty.getValueText() );
                }
            }
            // Only objects chosen above are serialised; the StatusProperty path has already
            // written its text.
            if( xmlObject != null )
            {
                xmlObject.toXml( xmlWriter );
            }
        }
        else
        {

            // The charset declared in the page's META tag: utf-8 when the unicodesupported flag is
            // true, otherwise the user locale charset read from its StringProperty.
            String encoding;
            if( ((BooleanProperty)SystemManager.getPropertyManager()
                                               .getProperty( "device.callagent.unicodesupported" )).getValue() )
            {
                encoding = "utf-8";
            }
            else
            {
                encoding = ((StringProperty)Property
                                .getProperty( "device.settings.config.localization.userlocale.charset" ))
                                .getValue();
            }
        
            // The whole page is built in memory and written in a single call at the end.
            StringBuffer html_output = new StringBuffer( "" );
            // title and labels keep these defaults for an unrecognised adapter id, which gives a
            // blank heading and no label table.
            String title = " ";                                               //$NON-NLS-1$
            String[] labels = null;
            if( field_adapter != null )
            {
                property_id = field_adapter;
            }
            else
            {
                // With no adapter parameter, the device statistics view is shown.
                property_id = "device.statistics.device";                   //$NON-NLS-1$
            }

            if( property_id.equals( "device.statistics.device" ) )               //$NON-NLS-1$
            {
                title = MessageCatalog.getString( 486 );
                // Labels are positional: entry i names values[i] from the matching native object,
                // and a null entry hides that row. For example, index 0 is null here, so the first
                // device value is never shown, while the value at index 1 is.
                String fields[] =
                {
                    null,
                                     MessageCatalog.getString( 202 ),
                                     MessageCatalog.getString( 592 ),
                                     null,
                                     null,
                                     MessageCatalog.getString( 476 ),
                                     null,
                                     null,
                                     null,
                                     null,
                                     MessageCatalog.getString( 625 ),
                                     MessageCatalog.getString( 626 )
                };
                labels = fields;
            }
            else if( property_id.equals( "device.statistics.configuration" ) )   //$NON-NLS-1$
            {
                title = MessageCatalog.getString( 356 );
                // Positional labels for the array returned by NetworkSettings.getValues. The many
                // null entries hide values that are not displayed, and any values beyond the last
                // label are dropped by the length cap below.
                String fields[] =
                {
                    MessageCatalog.getString( 603 ),
                                null,
                                null,
                                MessageCatalog.getString( 202 ),
                                null,
                                MessageCatalog.getString( 204 ),
                                null,
                                MessageCatalog.getString( 206 ),
                                MessageCatalog.getString( 207 ),
                                MessageCatalog.getString( 208 ),
                                MessageCatalog.getString( 209 ),
                                MessageCatalog.getString( 210 ),
                                MessageCatalog.getString( 211 ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                MessageCatalog.getString( 219 ),
                                MessageCatalog.getString( 220 ),
                                MessageCatalog.getString( 221 ),
                                MessageCatalog.getString( 222 ),
                                MessageCatalog.getString( 223 ),
                                MessageCatalog.getString( 224 ),
                                MessageCatalog.getString( 225 ),
                                MessageCatalog.getString( 226 ),
                                MessageCatalog.getString( 227 ),
                                null,
                                null,
                                MessageCatalog.getString( 483 ),
                                null,
                                MessageCatalog.getString( 228 ),
                                MessageCatalog.getString( 229 ),
                                MessageCatalog.getString( 534 ),
                                MessageCatalog.getString( 533 ),
                                null,
                                null,
                                MessageCatalog.getString( 562 ),
                                MessageCatalog.getString( 566 ),
                                MessageCatalog.getString( 567 ),
                                MessageCatalog.getString( 637 ),
                                MessageCatalog.getString( 632 ),
                                MessageCatalog.getString( 633 ),
                                null,
                                null,
                                null,
                                null,
                                null,
                                MessageCatalog.getString( 680 ),
                                null,
                                null,
                                null,
                                null,
                    null };

                labels = fields;

            }
            else if( property_id.equals( "device.statistics.streaming.0" )       //$NON-NLS-1$
                     || property_id
                                   .equals( "device.statistics.streaming.1" )   //$NON-NLS-1$
                     || property_id
                                   .equals( "device.statistics.streaming.2" )   //$NON-NLS-1$
                     || property_id
                                   .equals( "device.statistics.streaming.3" )   //$NON-NLS-1$
                     || property_id
                                   .equals( "device.statistics.streaming.4" ) ) //$NON-NLS-1$

            {
                // All five streaming ids share one title and one label set, since each is read
                // from a NativeStreamingStatProperty.
                title = MessageCatalog.getString( 490 );
                String fields[] =
                {
                    MessageCatalog.getString( 234 ),
                                MessageCatalog.getString( 235 ),
                                MessageCatalog.getString( 239 ),
                                MessageCatalog.getString( 891 ),
                                MessageCatalog.getString( 202 ),
                                MessageCatalog.getString( 242 ),
                                MessageCatalog.getString( 243 ),
                                MessageCatalog.getString( 744 ),
                                MessageCatalog.getString( 892 ),
                                MessageCatalog.getString( 893 ),
                                MessageCatalog.getString( 248 ),
                                MessageCatalog.getString( 747 ),
                                MessageCatalog.getString( 743 ),
                                MessageCatalog.getString( 894 ),
                                MessageCatalog.getString( 895 ),
                                MessageCatalog.getString( 253 ),
                                MessageCatalog.getString( 254 ),
                                MessageCatalog.getString( 844 ),
                                MessageCatalog.getString( 845 ),
                                MessageCatalog.getString( 846 ),
                                MessageCatalog.getString( 847 ),
                                MessageCatalog.getString( 858 ),
                                MessageCatalog.getString( 848 ),
                                MessageCatalog.getString( 849 ),
                                MessageCatalog.getString( 850 ),
                                MessageCatalog.getString( 851 ),
                                MessageCatalog.getString( 852 ),
                                MessageCatalog.getString( 890 ),
                                MessageCatalog.getString( 748 ),
                                MessageCatalog.getString( 898 ),
                                MessageCatalog.getString( 886 ),
                                MessageCatalog.getString( 887 ),
                                MessageCatalog.getString( 897 ),
                                MessageCatalog.getString( 749 ),
                                MessageCatalog.getString( 888 ),
                    MessageCatalog.getString( 889 )                                    };
                labels = fields;
            }
            else if( property_id.equals( "device.settings.status.messages" ) )   //$NON-NLS-1$
            {
                // The status messages and alarm views get a title but no labels; their values come
                // from the StatusProperty path and are listed without labels.
                title = MessageCatalog.getString( 375 );
            }
            else if( property_id.equals( "device.trace.display.alarm" ) )        //$NON-NLS-1$
            {
                title = MessageCatalog.getString( 386 );
            }

            httpRequestContext.setStatus(0);

            // The model number here and the host name further down are read for the heading line
            // that follows the title.
            StringProperty modelNumber = (StringProperty) lookupProperty( "device.settings.modelnumber" ); //$NON-NLS-1$
            html_output.append( "<HTML>\n" + "<HEAD>" ); //$NON-NLS-1$ //$NON-NLS-2$
            // Declares the encoding chosen above as the page charset.
            html_output.append("<META http-equiv=\"Content-Type\" content=\"text"   //$NON-NLS-1$
                                                                 + "/html; charset=" //$NON-NLS-1$
                                                                 + encoding + "\">" );             //$NON-NLS-1$
            html_output.append( "<TITLE>Exampleco Ltd.</TITLE>\n"     //$NON-NLS-1$
                                                                           + "</HEAD>" ); //$NON-NLS-1$
            // Opens the outer two-column table. The first row holds the logo, served from /FS/,
            // and the title with the model number and host name; the second row starts a left menu
            // column as a nested table.
            html_output
                           .append( "<BODY bgcolor=\"#FFFFFF\" link=\"#FFFFFF\" vlink=\"#FFFFFF\" alink=\"#FFFFFF\" "//$NON-NLS-1$
                                         + "text=\"#003031\"><TABLE BORDER=\"1\" WIDTH=\"100%\" HEIGHT=\"100%\" "//$NON-NLS-1$
                                         + "CELLSPACING=\"0\" CELLPADDING=\"0\" bordercolor=\"#003031\"><TR>\n" //$NON-NLS-1$
                                         + "<td WIDTH=\"200\" HEIGHT=\"100\" ALIGN=center><A HREF=\"http://www.exampleco.example\"><IMG "//$NON-NLS-1$
                                         + "SRC=\"/FS/" + logoFileName + "\"></A></TD><td HEIGHT=\"50\" bgcolor=\"#003031\"><p ALIGN=center><B><font color=\"#FFFFFF\" size=\"6\">" + title + "</FONT></B>" //$NON-NLS-1$ //$NON-NLS-2$
                                         + "<p ALIGN=center><B><font color=\"#FFFFFF\" size=\"4\">" + "Exampleco IP Phone " 
                                         + modelNumber + " ( " + ((StringProperty)lookupProperty( "device.settings.network.hostname" )).getValue() + " )" + "</FONT></FONT></B></TD>\n</TR>\n" //$NON-NLS-1$ //$NON-NLS-2$
                                         + "<TR><td WIDTH=\"200\" ALIGN=center VALIGN=top bgcolor=\"#003031\">" //$NON-NLS-1$
                                         + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">" ); //$NON-NLS-1$
            
            // Menu links call this servlet again with an adapter parameter, so each entry
            // re-renders the page for that view. The link texts use the same catalog strings as
            // the matching titles.
            html_output.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.device\">" //$NON-NLS-1$
                                         + MessageCatalog.getString( 486 ) + "</A></TD></TR>\n" ); //$NON-NLS-1$
            
            html_output.append("<TR>\n<TD><a href=\"/CGI/Java/Serviceability?adapter=device.statistics.configuration\">" //$NON-NLS-1$
                                         + MessageCatalog.getString( 356 ) + "</A></TD></TR>\n" ); //$NON-NLS-1$

            // Plain bold rows act as menu section headings and are not links.
            html_output.append("<TR><TD><B><font color='#FFFFFF'>" //$NON-NLS-1$
                                         + MessageCatalog.getString( 382 ) + "</FONT></B></TD></TR>" ); //$NON-NLS-1$

            html_output.append("<TR><TD><B><font color='#FFFFFF'>" //$NON-NLS-1$
                                         + MessageCatalog.getString( 489 ) + "</FONT></B></TD></TR>" //$NON-NLS-1$
                                         + "<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.settings.status.messages" +"\">" //$NON-NLS-1$ //$NON-NLS-2$
                                         + MessageCatalog.getString( 375 ) + "</A></TD></TR>\n" //$NON-NLS-1$
                                         + "<TR>\n<TD>&nbsp;&nbsp;&nbsp;<a href=\"/CGI/Java/Serviceability?adapter=" + "device.trace.display.alarm" + "\">" //$NON-NLS-1$ //$NON-NLS-2$
                                         + MessageCatalog.getString( 386 ) + "</A></TD></TR>\n" //$NON-NLS-1$
                                         + "<TR><TD><B><font color='#FFFFFF'>" + MessageCatalog.getString( 490 ) + "</FONT></B></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            // One link for each streaming index from 0 to 4, labelled from streamLabels entries 1
            // to 5, one above the index.
            html_output.append( "<TR><TD>&nbsp;&nbsp;&nbsp;" //$NON-NLS-1$
                                        + "<a href=\"/CGI/Java/Serviceability?adapter=" //$NON-NLS-1$
                                        + "device.statistics.streaming.0" + "\">" + MessageCatalog.streamLabels.getString( 1 ) + " </A></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            html_output.append( "<TR><TD>&nbsp;&nbsp;&nbsp;" //$NON-NLS-1$
                                        + "<a href=\"/CGI/Java/Serviceability?adapter=" //$NON-NLS-1$
                                        + "device.statistics.streaming.1" + "\">" + MessageCatalog.streamLabels.getString( 2 ) + " </A></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            html_output.append( "<TR><TD>&nbsp;&nbsp;&nbsp;" //$NON-NLS-1$
                                        + "<a href=\"/CGI/Java/Serviceability?adapter=" //$NON-NLS-1$
                                        + "device.statistics.streaming.2" + "\">" + MessageCatalog.streamLabels.getString( 3 ) + " </A></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            html_output.append( "<TR><TD>&nbsp;&nbsp;&nbsp;" //$NON-NLS-1$
                                        + "<a href=\"/CGI/Java/Serviceability?adapter=" //$NON-NLS-1$
                                        + "device.statistics.streaming.3" + "\">" + MessageCatalog.streamLabels.getString( 4 ) + " </A></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            html_output.append( "<TR><TD>&nbsp;&nbsp;&nbsp;" //$NON-NLS-1$
                                        + "<a href=\"/CGI/Java/Serviceability?adapter=" //$NON-NLS-1$
                                        + "device.statistics.streaming.4" + "\">" + MessageCatalog.streamLabels.getString( 5 ) + " </A></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$

            // Closes the menu and opens the right-hand column, whose nested table receives the
            // label and value rows.
            html_output.append( "</TABLE>\n" //$NON-NLS-1$
                                        + "</TD>\n" //$NON-NLS-1$
                                        + "<td VALIGN=top><DIV ALIGN=center>\n" //$NON-NLS-1$
                                        + "<TABLE BORDER=\"0\" CELLSPACING=\"10\" CELLPADDING=\"0\">" ); //$NON-NLS-1$

            // values stays null for any id without a native reader here, which sends it to the
            // StatusProperty fallback below.
            String[] values = null;
            if( property_id.equals( "device.statistics.device" ) ) //$NON-NLS-1$
            {
                // Each view builds a fresh reader and refreshes it (update, loadValues or refresh)
                // before getValue, so every request shows current numbers.
                NativeDevInfoProperty nativeDevInfoProperty = new NativeDevInfoProperty();
                nativeDevInfoProperty.update();
                values = nativeDevInfoProperty.getValue();
            }
            else if( property_id.equals( "device.statistics.configuration" ) ) //$NON-NLS-1$
            {
                NetworkSettings networkSettings = new NetworkSettings();
                networkSettings.loadValues();
                values = networkSettings.getValues();

            }
            else if( property_id.equals( "device.statistics.streaming.0" ) ) //$NON-NLS-1$
            {
                NativeStreamingStatProperty nativeStreamingStatProperty = new NativeStreamingStatProperty( 0 );
                nativeStreamingStatProperty.refresh();
                values = nativeStreamingStatProperty.getValue();
            }
            else if( property_id.equals( "device.statistics.streaming.1" ) ) //$NON-NLS-1$
            {
                NativeStreamingStatProperty nativeStreamingStatProperty = new NativeStreamingStatProperty( 1 );
                nativeStreamingStatProperty.refresh();
                values = nativeStreamingStatProperty.getValue();
            }
            else if( property_id.equals( "device.statistics.streaming.2" ) ) //$NON-NLS-1$
            {
                NativeStreamingStatProperty nativeStreamingStatProperty = new NativeStreamingStatProperty( 2 );
                nativeStreamingStatProperty.refresh();
                values = nativeStreamingStatProperty.getValue();
            }
            else if( property_id.equals( "device.statistics.streaming.3" ) ) //$NON-NLS-1$
            {
                NativeStreamingStatProperty nativeStreamingStatProperty = new NativeStreamingStatProperty( 3 );
                nativeStreamingStatProperty.refresh();
                values = nativeStreamingStatProperty.getValue();
            }
            else if( property_id.equals( "device.statistics.streaming.4" ) ) //$NON-NLS-1$
            {
                NativeStreamingStatProperty nativeStreamingStatProperty = new NativeStreamingStatProperty( 4 );
                nativeStreamingStatProperty.refresh();
                values = nativeStreamingStatProperty.getValue();
            }
            
            // handle if this didn't match any of the above properties
            if( values == null )
            {
                // Fallback for ids such as the status messages and alarm views, or any other
                // property name passed as adapter; a missing or non-status property adds no rows.
                Property property = lookupProperty( property_id );
                if( property instanceof StatusProperty )
                {                
                    StatusProperty statusProperty = (StatusProperty)property;
                    
                    values = statusProperty.getValue();
                            
                    // Rows are listed until the array ends or the first null entry, so entries
                    // after a null are not shown even if they are set.
                    for( int i = 0; i < values.length &&
                                    values[i] != null  ; i++ )
                    {
                        html_output.append("<TR><td width=20></TD><TD><B>" + values[i] + "</B></TD></TR>" );
                    }
                }
            }
            else
            {
                // The row count starts at the number of values and is capped below if there are
                // fewer labels.
                int length = values.length;             // Allocate to local var.
                // Probe the last label so that fewer labels than values is detected.
                try
                {
                    // Reading labels[length-1] throws when labels has fewer entries than values.
                    // For example, 14 values against 12 labels reads labels[13], which throws, and
                    // the catch sets length to 12. With 12 values and 14 labels no exception
                    // occurs and length stays 12. An empty values array reads index -1, which also
                    // throws, and length becomes 0.
                    int indexVal=length-1;
                    String modifiedLabels = labels[indexVal];
                }
                catch (ArrayIndexOutOfBoundsException x )
                {
                    //   exceeded the array boundry, cap it safely...
                    x.printStackTrace();
                    // Sets length to the smaller of the two array sizes, so neither labels[i] nor
                    // values[i] runs past its end in the loop.
                    if (values.length < labels.length)
                        length = values.length;
                    else
                        length = labels.length ;
                }
                for( int i = 0; i < length; i++ )
                {
                    // rows without a label are not displayed
                    if(labels[i] != null) {
                        // The label, a spacer cell and the value form one row of the right-hand
                        // table.
                        html_output.append( "<TR><TD><B> " + labels[i] + "</B></TD><td width=20></TD><TD><B>" + values[i] + "</B></TD></TR>" ); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
            // End cgi output
            html_output.append( "</TABLE></DIV></TD></TR></TABLE></BODY></HTML>" );   //$NON-NLS-1$

            // The page is written only now, after all rows are built, so nothing reaches the
            // writer until the page is complete.
            outputWriter.write( html_output.toString() );
        }

        // complete the request
        httpRequestContext.setMode( 3 );
        // Runs after either branch, so the raw output and the HTML page both end with the same
        // mode, timeout and finish sequence.
        httpRequestContext.setTimeout( 0 );
        httpRequestContext.finish();

    }

    /**
     * POST requests are ignored: this method writes no output and does not finish the connection.
     */
    public void doPost( HttpRequest httpRequest, 
                                HttpConnection httpRequestContext )
    {
    }

}
