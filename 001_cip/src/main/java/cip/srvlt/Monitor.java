/*
 * Serves HTML pages on the running JVM's memory, garbage collection, threads and locks, read from
 * the java.lang.management beans. doGet records the request host, builds the four link rows from
 * it into fields, then picks a page by the "page" parameter. Each page writes the shared skeleton
 * from BaseServlet, expands one section in place and shows the other three as links, always in the
 * order memory, collection, threads, locks. host and the link fields are instance state that each
 * doGet rewrites and every render method reads, so they must be built before rendering.
 */
package cip.srvlt;

import net.jalvovia.HttpConnection;
import net.jalvovia.HttpRequest;
import app.io.SafeFileWriter;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

public class Monitor extends BaseServlet {

  private final String pageTitle = "Monitor API web interface";
  /**
   * Replaced by the request's host on every doGet.
   */
  private String host = "localhost";

  private final String memoryLabel = "Memory Info";
  private final String threadLabel = "Thread Info";
  private final String gcLabel = "Garbage Collection";
  private final String locksLabel = "Lock Info";
  /**
   * Holds markup and is passed as a link name, which link writes unescaped, so the markup renders.
   */
  private final String refreshLabel = "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";
  /**
   * These four rows are null until the first doGet builds them.
   */
  private String threadLink;
  private String memoryLink;
  private String gcLink;
  private String locksLink;

  /**
   * Landing page: every section appears only as a link.
   */
  private void renderMain( SafeFileWriter conn ) {
    conn.writeLine( htmlOpen );

    conn.writeLine( headOpen );
    conn.writeLine( metaNoCache );
    conn.writeLine( title( pageTitle ));
    conn.writeLine( headClose );

    conn.writeLine( bodyOpen );
    
    conn.writeLine( sectionHeader( pageTitle ));

    // menu sidebar
    conn.writeLine( menu( host ));

    conn.writeLine( fontOpenGrey );
    conn.writeLine( memoryLink );    
    conn.writeLine( gcLink );
    conn.writeLine( threadLink );
    conn.writeLine( locksLink );
  
    conn.writeLine( fontClose );

    conn.writeLine(tableFooter);

    // create footer
    conn.writeLine( footer( host ));


    conn.writeLine( bodyClose );
    conn.writeLine( htmlClose );

  }

  // one row of a section: what the figure is, then the figure
  private void renderFigure( SafeFileWriter conn, String name, Object value ) {
    // value is written through its toString, for example a MemoryUsage prints its init, used,
    // committed and max figures; neither argument is escaped.
    conn.writeLine( "<TR><TD>"+name+"</TD><TD>"+value+"</TD></TR>" );
  }

  // the heap, the rest and each memory pool, with the link that turns the reload on or off
  private void renderMemorySection( SafeFileWriter conn, boolean refresh) {
    MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
    conn.writeLine( "<TR><TD COLSPAN=2><B>"+memoryLabel+"</B></TD></TR>" );
    renderFigure( conn, "Heap", memory.getHeapMemoryUsage());
    renderFigure( conn, "Non-heap", memory.getNonHeapMemoryUsage());
    for( MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans())
      renderFigure( conn, pool.getName(), pool.getUsage());
    // The negated flag makes the link a toggle: on a page loaded with refresh=true it carries
    // refresh=false, which stops the reloading.
    conn.writeLine( "<TR><TD COLSPAN=2>"+link( "http://"+host+"/CGI/Java/Monitor?page=Memory&refresh="+!refresh, refreshLabel )+"</TD></TR>" );
  }

  // each collector's collections and the time they took
  private void renderGcSection( SafeFileWriter conn ) {
    conn.writeLine( "<TR><TD COLSPAN=2><B>"+gcLabel+"</B></TD></TR>" );
    for( GarbageCollectorMXBean gc : ManagementFactory.getGarbageCollectorMXBeans())
      renderFigure( conn, gc.getName(), gc.getCollectionCount()+" collections, "+gc.getCollectionTime()+" ms" );
  }

  // the thread counts, then each thread's state
  private void renderThreadSection( SafeFileWriter conn ) {
    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    conn.writeLine( "<TR><TD COLSPAN=2><B>"+threadLabel+"</B></TD></TR>" );
    renderFigure( conn, "Live threads", threads.getThreadCount()+" ("+threads.getDaemonThreadCount()+" daemon, peak "+threads.getPeakThreadCount()+")" );
    // Passing false twice skips monitor and synchronizer details, since only names and states are
    // shown here.
    for( ThreadInfo thread : threads.dumpAllThreads( false, false ))
      renderFigure( conn, thread.getThreadName(), thread.getThreadState());
  }

  // the deadlocked threads, the locks each thread holds and the lock it waits for
  private void renderLocksSection( SafeFileWriter conn ) {
    ThreadMXBean threads = ManagementFactory.getThreadMXBean();
    // Returns null when no thread is deadlocked, which is shown as 0.
    long[] deadlocked = threads.findDeadlockedThreads();
    conn.writeLine( "<TR><TD COLSPAN=2><B>"+locksLabel+"</B></TD></TR>" );
    renderFigure( conn, "Deadlocked threads", deadlocked == null ? 0 : deadlocked.length );
    // Both flags must be true, or getLockedMonitors and getLockedSynchronizers come back empty.
    for( ThreadInfo thread : threads.dumpAllThreads( true, true )) {
      for( LockInfo lock : thread.getLockedMonitors())
        renderFigure( conn, thread.getThreadName(), "holds "+lock );
      for( LockInfo lock : thread.getLockedSynchronizers())
        renderFigure( conn, thread.getThreadName(), "holds "+lock );
      // A lock name is present only while the thread is blocked or waiting.
      if( thread.getLockName() != null )
        renderFigure( conn, thread.getThreadName(), "waits for "+thread.getLockName()+( thread.getLockOwnerName() == null ? "" : " held by "+thread.getLockOwnerName()));
    }
  }

  // renders the memory page, optionally reloading itself every second
  private void renderMemoryPage( SafeFileWriter conn, boolean refresh) {
    // Same skeleton as the other pages, with the memory section expanded.
    conn.writeLine( htmlOpen );

    conn.writeLine( headOpen );
    conn.writeLine( metaNoCache );
    // Reloads after one second with refresh=true, so the page keeps reloading until the toggle
    // link is used. host is escaped because it sits inside a quoted attribute.
    if (refresh) 
     conn.writeLine( "<meta http-equiv=\"refresh\" content=\"1; url=http://"+escapeAttribute( host )+"/CGI/Java/Monitor?page=Memory&refresh=true\">");

    conn.writeLine( title( pageTitle ));
    conn.writeLine( headClose );

    conn.writeLine( bodyOpen );
    
    conn.writeLine( sectionHeader( pageTitle ));

    // menu sidebar
    conn.writeLine( menu( host ));

    conn.writeLine( fontOpenGrey );
    renderMemorySection( conn, refresh );
    conn.writeLine( gcLink );    
    conn.writeLine( threadLink );
    conn.writeLine( this.locksLink );
    conn.writeLine( fontClose );

    conn.writeLine( tableFooter );

    // create footer
    conn.writeLine( footer( host ));


    conn.writeLine( bodyClose );
    conn.writeLine( htmlClose );

  }

  /**
   * Expands the thread section between the collection and lock links.
   */
  private void renderThreadPage( SafeFileWriter conn ) {
    conn.writeLine( htmlOpen );

    conn.writeLine( headOpen );
    conn.writeLine( metaNoCache );
    conn.writeLine( title( pageTitle ));
    conn.writeLine( headClose );

    conn.writeLine( bodyOpen );
    
    conn.writeLine( sectionHeader( pageTitle ));

    // menu sidebar
    conn.writeLine( menu( host ));

    conn.writeLine( fontOpenGrey );
    conn.writeLine( memoryLink );    
    conn.writeLine( gcLink );
    renderThreadSection( conn );
    conn.writeLine( locksLink );
    conn.writeLine( fontClose );

    conn.writeLine( tableFooter );

    // create footer
    conn.writeLine( footer( host ));


    conn.writeLine( bodyClose );
    conn.writeLine( htmlClose );

  }

  /**
   * Expands the lock section last, after the other three links.
   */
  private void renderLocksPage( SafeFileWriter conn ) {
    conn.writeLine( htmlOpen );

    conn.writeLine( headOpen );
    conn.writeLine( metaNoCache );
    conn.writeLine( title( pageTitle ));
    conn.writeLine( headClose );

    conn.writeLine( bodyOpen );
    
    conn.writeLine( sectionHeader( pageTitle ));

    // menu sidebar
    conn.writeLine( menu( host ));

    conn.writeLine( fontOpenGrey );
    conn.writeLine( memoryLink );    
    conn.writeLine( gcLink );
    conn.writeLine( threadLink );

    renderLocksSection( conn );

    conn.writeLine( fontClose );

    conn.writeLine( tableFooter );

    // create footer
    conn.writeLine( footer( host ));


    conn.writeLine( bodyClose );
    conn.writeLine( htmlClose );

  }

  /**
   * Expands the collection section between the memory and thread links.
   */
  private void renderGcPage( SafeFileWriter conn ) {
    conn.writeLine( htmlOpen );

    conn.writeLine( headOpen );
    conn.writeLine( metaNoCache );
    conn.writeLine( title( pageTitle ));
    conn.writeLine( headClose );

    conn.writeLine( bodyOpen );
    
    conn.writeLine( sectionHeader( pageTitle ));

    // menu sidebar
    conn.writeLine( menu( host ));

    conn.writeLine( fontOpenGrey );
    conn.writeLine( memoryLink );    

    renderGcSection( conn );

    conn.writeLine( threadLink );
    conn.writeLine( locksLink );

    conn.writeLine( fontClose );

    conn.writeLine( tableFooter );

    // create footer
    conn.writeLine( footer( host ));


    conn.writeLine( bodyClose );
    conn.writeLine( htmlClose );

  }


  /**
   * The links must be built before any render method runs, because every page writes at least
   * three of them.
   */
  public void doGet( HttpRequest req, HttpConnection conn ) {
     String param = null;

     host = req.getHost();

     threadLink = "<TR><TD COLSPAN=2>";
     threadLink += link( "http://"+host+"/CGI/Java/Monitor?page=Thread",threadLabel);
     threadLink += "</TD></TR>";                                   

     memoryLink = "<TR><TD COLSPAN=2>";
     memoryLink += link( "http://"+host+"/CGI/Java/Monitor?page=Memory&refresh=true",memoryLabel);
     memoryLink += "</TD></TR>";
     
     gcLink = "<TR><TD COLSPAN=2>";
     gcLink += link( "http://"+host+"/CGI/Java/Monitor?page=GC",gcLabel);
     gcLink += "</TD></TR>";

     locksLink = "<TR><TD COLSPAN=2>";
     locksLink += link( "http://"+host+"/CGI/Java/Monitor?page=Locks",locksLabel);
     locksLink += "</TD></TR>";

     SafeFileWriter writer = conn.getWriter();
     conn.setMode(3);
     conn.setTimeout(0);
     conn.setStatus(0);
     
     // A missing or unrecognised page value shows the landing page.
     param = req.getParameter( "page" );
     if( param != null ) {
        if( param.equals( "Memory" )) {
           boolean refresh = false;
           String s = req.getParameter( "refresh" );
           // Only the exact text "true" turns reloading on; "TRUE" or a missing value leaves it
           // off.
           if(( s != null ) && s.equals( "true" )) refresh = true; 
           System.out.println( "bool "+refresh );
           renderMemoryPage( writer, refresh );
        }
        else if( param.equals( "GC" )) renderGcPage( writer );
        else if( param.equals( "Thread" )) renderThreadPage( writer );
        else if( param.equals( "Locks" )) renderLocksPage( writer );
        else renderMain( writer );
     }
     else {
        renderMain( writer );
     }
  }
    
  /**
   * Only logs; nothing is written to the connection.
   */
  public void doPost(HttpRequest req,HttpConnection conn) {
     System.out.println( " Monitor::doPost");
  }

  /**
   * Replaces &, <, >, double and single quotes with entities so host can sit inside the quoted
   * meta tag; for example, a<b becomes a&lt;b. A null argument becomes the text "null".
   */
  private static String escapeAttribute( String s ) {
     s = String.valueOf( s );
     StringBuffer sb = new StringBuffer( s.length());
     for( int i = 0; i < s.length(); i++ ) {
        char c = s.charAt( i );
        switch( c ) {
           case '&': sb.append( "&amp;" ); break;
           case '<': sb.append( "&lt;" ); break;
           case '>': sb.append( "&gt;" ); break;
           case '"': sb.append( "&quot;" ); break;
           case '\'': sb.append( "&#39;" ); break;
           default: sb.append( c );
        }
     }
     return sb.toString();
  }

}
