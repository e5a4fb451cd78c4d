package cip.srvlt;

import net.jalvovia.HttpConnection;
import net.jalvovia.HttpRequest;
import net.jalvovia.MicroServlet;

/**
 *
 * Parent of the html pages served under /CGI/Java, with the
 * markup helpers they share.
 *
 */

public abstract class BaseServlet extends MicroServlet {

  protected final String bgColorGray    = "BGCOLOR=#CCCCCC";
  protected final String bgColorWhite   = "BGCOLOR=#FFFFFF";
  protected final String htmlOpen       = "<HTML>";
  protected final String htmlClose      = "</HTML>";
  protected final String headOpen	    = "<HEAD>";
  protected final String headClose      = "</HEAD>";
  protected final String tableFooter = "<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>";
  protected final String bodyOpen = "<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>";
  protected final String bodyClose      = "</BODY>";  
  protected final String metaNoCache = "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">";
  protected final String fontOpenGrey = "<FONT SIZE=2 COLOR=GREY>";
  protected final String fontClose = "</FONT>";
  protected final String cellGray = "<TD BGCOLOR=#CCCCCC></TD>"; 
  protected final String cellGraySpan2 = "<TD COLSPAN=2 BGCOLOR=#CCCCCC></TD>"; 
  protected final String cellGraySpan3 = "<TD COLSPAN=3 BGCOLOR=#CCCCCC></TD>"; 
  protected static boolean debugEnabled = false;


  /**
   * Section header.  Categorizes sections
   */

  protected String sectionHeader(String text) {
    // text is placed into the markup as is. The outer table opened here is left open; footer
    // closes it.
    return "<"+ "table width=95% border=0 cellspacing=0 cellpadding" + "=0"+ " bgcolor=#CC0033>" +
    "<TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR>"+
    "<TR><TD>" +
    "<TABLE BORDER=0 ALIGN=center WIDTH=100% bgcolor=" + "#"+"CC0033>" +
    "<TR><TH><FONT SIZE=3 COLOR=WHITE>"+text+"</FONT></TH></TR></TABLE></TD></TR>" ;
  }
    
  /**
   * Function that returns the page title.
   */

  protected String title(String text) {
    return "<TITLE>"+text+"</TITLE>";
  }

  protected String footer(String host) {
    StringBuffer footer= new StringBuffer();
    footer.append( "<TR><TD ALIGN=right><FONT SIZE=2 COLOR=WHITE>");
    footer.append("<em>Example Corporation</em></FONT></TD></TR>");
    footer.append("<TR><TD WIDTH=15 HEIGHT=15><TD></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE>");
    return footer.toString();
  }

  /**
   * The Side Bar menu
   */
  

  protected String menu(String host) {
    // Adds a row holding a left sidebar table, then opens a right-hand white content table and its
    // first row. Pages must then write tableFooter, which closes the content table and the row,
    // and then footer, which closes the outer table from sectionHeader.
    StringBuffer menu= new StringBuffer();
    menu.append("<TR><TD>");
    menu.append("<TABLE BORDER=0 WIDTH=15% ALIGN=left bgcolor=#CC0033 CELLPADDING=2 CELLSPACING=0>");
   
    // trace menu
    menu.append("<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[");
    menu.append(link("http://"+host+"/CGI/Java/Trace","Trace Menu"));
    menu.append("]</FONT></TD></TR>");

    // registration menu
    menu.append("<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[");
    menu.append(link("http://"+host+"/CGI/Java/RegStat","Registration Menu"));
    menu.append("]</FONT></TD></TR>");

    menu.append("<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[");
    menu.append(link("http://"+host+"/CGI/Java/Monitor","Monitor Menu"));
    menu.append("]</FONT></TD></TR>");


    // properties menu
    menu.append("<TR><TD ALIGN=LEFT><FONT SIZE=2 COLOR=WHITE>[");
    menu.append(link("http://"+host+"/CGI/Java/Properties","Properties Menu"));
    menu.append("]</FONT></TD></TR>");

    menu.append("</TABLE>");

    menu.append("<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 ALIGN=right WIDTH=85% ");
    menu.append(bgColorWhite);
    menu.append(">");
  
    menu.append("<TR><TD WIDTH=15 HEIGHT=15>");
    menu.append("<TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR>");
    return menu.toString();
  }

  /** 
   * Function to create a link
   */
   
  protected String link(String url, String name) {
    // Only the URL is escaped, because it sits inside a quoted attribute; name is written as
    // markup. For example, a&b in the URL becomes a&amp;b.
    return "<A HREF=\""+escapeAttribute(url)+"\"> "+name+" </A>";
  }

  /**
   * String.valueOf turns null into "null" instead of throwing. Escapes the five characters that
   * are special in a quoted HTML attribute; for example, x"y becomes x&quot;y.
   */
  private static String escapeAttribute(String s) {
    s = String.valueOf(s);
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  

  /**
   * Method corresponding to GET request
   */

  public abstract void doGet(HttpRequest req,HttpConnection conn);
  /**
   * Method corresponding to POST request
   */

  public abstract void doPost(HttpRequest req,HttpConnection conn);
}
