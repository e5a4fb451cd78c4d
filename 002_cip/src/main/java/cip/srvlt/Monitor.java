/*
 * Serves an HTML monitoring console over GET. doGet rebuilds the host string and the four menu
 * link rows from the request, then picks one of five page renderers from the page parameter. Every
 * renderer writes the same frame: a no-cache head, the title, the banner, the menu and the footer,
 * using the base servlet's helpers. The renderers differ only in which menu slot is replaced by an
 * extras call, and the memory page may add a one-second auto refresh. The host and link fields are
 * instance state that doGet writes and the renderers read, so a renderer must run only after doGet
 * has set them for the same request. POST requests only print a line.
 */
package cip.srvlt;

import cip.http.HttpRequest;
import cip.http.HttpRequestContext;
import cip.net.io.LineFileWriter;

public class Monitor extends BaseServlet
{
    private final String title = "Monitor API web interface";

    /**
     * Overwritten at the start of every doGet before any page is written, and the renderers are
     * private and called only from doGet, so this default never reaches the output.
     */
    private String host = "localhost";

    private final String memoryLabel = "Memory Info";

    private final String threadLabel = "Thread Info";

    private final String gcLabel = "Garbage Collection";

    private final String lockLabel = "Lock Info";

    private final String refreshToggleLabel = "  <FONT SIZE=1><li>Toggle Page Refresh</FONT>";

    /**
     * Each link field holds a complete table row (TR/TD) wrapping an anchor from makeLink. All
     * four are rebuilt on every request from the escaped host, so the menu points back at the host
     * name the browser used.
     */
    private String threadLink;

    private String memoryLink;

    private String gcLink;

    private String lockLink;

    /**
     * Default page with all four menu rows in the fixed order memory, GC, thread, lock and no
     * extras. doGet uses it when the page parameter is absent or unrecognised.
     */
    private void renderPage(LineFileWriter writer)
    {
        writer.writeLine("<HTML>");
        writer.writeLine("<HEAD>");
        writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        writer.writeLine(makeTitle(title));
        writer.writeLine("</HEAD>");

        writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        writer.writeLine(makeBanner(title));

        writer.writeLine(makeMenuStart(host));
        writer.writeLine("<FONT SIZE=2 COLOR=GREY>");

        writer.writeLine(memoryLink);
        writer.writeLine(gcLink);
        writer.writeLine(threadLink);
        writer.writeLine(lockLink);

        writer.writeLine("</FONT>");

        // Closes the menu table opened by makeMenuStart. The same closing row is repeated in all
        // five renderers, so a change to the menu layout must be made in each of them.
        writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        writer.writeLine(makeFooter(host));

        writer.writeLine("</BODY>");
        writer.writeLine("</HTML>");
    }

    private void renderMemoryExtras(LineFileWriter _writer, boolean _bool)
    {
    }

    /**
     * Returns null for null input. Escapes the five HTML-special characters so the host can sit
     * inside href and meta attribute values, e.g. a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeHtml(String _text)
    {
        if (_text == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(_text.length());
        for (int i = 0; i < _text.length(); ++i) {
            char c = _text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c); break;
            }
        }
        return sb.toString();
    }

    private void renderGcExtras(LineFileWriter _writer)
    {
    }

    private void renderThreadExtras(LineFileWriter _writer)
    {
    }

    private void renderLockExtras(LineFileWriter _writer)
    {
    }

    /**
     * Same frame as renderPage, but renderMemoryExtras fills the memory slot instead of the memory
     * link, so the current page is not offered as a link to itself.
     */
    private void renderMemoryPage(LineFileWriter _writer, boolean _bool)
    {
        _writer.writeLine("<HTML>");
        _writer.writeLine("<HEAD>");
        _writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        // Written only when refresh=true was passed. The browser reloads after 1 second to the
        // same URL, again with refresh=true, so the page keeps refreshing itself. The memory menu
        // link also carries refresh=true, so following it turns refreshing on.
        if (_bool == true) {
            _writer.writeLine("<meta http-equiv=\"refresh\" content=\"1; url=http://" + host + "/CGI/Java/Monitor?page=Memory&refresh=true\">");
        }

        _writer.writeLine(makeTitle(title));
        _writer.writeLine("</HEAD>");

        _writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        _writer.writeLine(makeBanner(title));

        _writer.writeLine(makeMenuStart(host));
        _writer.writeLine("<FONT SIZE=2 COLOR=GREY>");

        renderMemoryExtras(_writer, _bool);

        _writer.writeLine(gcLink);
        _writer.writeLine(threadLink);
        _writer.writeLine(lockLink);

        _writer.writeLine("</FONT>");

        _writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        _writer.writeLine(makeFooter(host));

        _writer.writeLine("</BODY>");
        _writer.writeLine("</HTML>");
    }

    /**
     * Lock page: the lock slot, the last of the four, is filled by renderLockExtras instead of its
     * link.
     */
    private void renderLocksPage(LineFileWriter _writer)
    {
        _writer.writeLine("<HTML>");
        _writer.writeLine("<HEAD>");
        _writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        _writer.writeLine(makeTitle(title));
        _writer.writeLine("</HEAD>");

        _writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        _writer.writeLine(makeBanner(title));

        _writer.writeLine(makeMenuStart(host));
        _writer.writeLine("<FONT SIZE=2 COLOR=GREY>");

        _writer.writeLine(memoryLink);
        _writer.writeLine(gcLink);
        _writer.writeLine(threadLink);

        renderLockExtras(_writer);

        _writer.writeLine("</FONT>");

        _writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        _writer.writeLine(makeFooter(host));

        _writer.writeLine("</BODY>");
        _writer.writeLine("</HTML>");
    }

    /**
     * Thread page: the third slot, between the GC and lock links, is filled by renderThreadExtras.
     */
    private void renderThreadPage(LineFileWriter _writer)
    {
        _writer.writeLine("<HTML>");
        _writer.writeLine("<HEAD>");
        _writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        _writer.writeLine(makeTitle(title));
        _writer.writeLine("</HEAD>");

        _writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        _writer.writeLine(makeBanner(title));

        _writer.writeLine(makeMenuStart(host));
        _writer.writeLine("<FONT SIZE=2 COLOR=GREY>");

        _writer.writeLine(memoryLink);
        _writer.writeLine(gcLink);

        renderThreadExtras(_writer);

        _writer.writeLine(lockLink);

        _writer.writeLine("</FONT>");

        _writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        _writer.writeLine(makeFooter(host));

        _writer.writeLine("</BODY>");
        _writer.writeLine("</HTML>");
    }

    /**
     * GC page: the second slot, after the memory link, is filled by renderGcExtras.
     */
    private void renderGcPage(LineFileWriter _writer)
    {
        _writer.writeLine("<HTML>");
        _writer.writeLine("<HEAD>");
        _writer.writeLine("<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">");

        _writer.writeLine(makeTitle(title));
        _writer.writeLine("</HEAD>");

        _writer.writeLine("<BODY BGCOLOR=#6699CC LINK=#000033 VLINK=#000033>");
        _writer.writeLine(makeBanner(title));

        _writer.writeLine(makeMenuStart(host));
        _writer.writeLine("<FONT SIZE=2 COLOR=GREY>");

        _writer.writeLine(memoryLink);

        renderGcExtras(_writer);

        _writer.writeLine(threadLink);
        _writer.writeLine(lockLink);

        _writer.writeLine("</FONT>");

        _writer.writeLine("<TR><TD WIDTH=15 HEIGHT=15><TD COLSPAN=8></TD><TD WIDTH=15 HEIGHT=15></TD></TR></TABLE></TD></TR>");
        _writer.writeLine(makeFooter(host));

        _writer.writeLine("</BODY>");
        _writer.writeLine("</HTML>");
    }

    /**
     ** Handle GET request.
     ** 
     */

    public void doGet(HttpRequest request, HttpRequestContext context)
    {
        // The host is escaped before it is concatenated into the links and the refresh meta URL. A
        // null host stays null, because escapeHtml returns null for null input.
        host = escapeHtml(request.getHost());
        threadLink = "<TR><TD COLSPAN=2>" + makeLink("http://" + host + "/CGI/Java/Monitor?page=Thread", threadLabel) + "</TD></TR>";
        // Unlike the other three links, this one adds refresh=true, so the memory page reached
        // from the menu always auto-refreshes.
        memoryLink = "<TR><TD COLSPAN=2>" + makeLink("http://" + host + "/CGI/Java/Monitor?page=Memory&refresh=true", memoryLabel) + "</TD></TR>";
        gcLink = "<TR><TD COLSPAN=2>" + makeLink("http://" + host + "/CGI/Java/Monitor?page=GC", gcLabel) + "</TD></TR>";
        lockLink = "<TR><TD COLSPAN=2>" + makeLink("http://" + host + "/CGI/Java/Monitor?page=Locks", lockLabel) + "</TD></TR>";

        // The writer is opened before dispatch, and every branch below writes exactly one full
        // page to it.
        LineFileWriter writer = context.openOutputWriter();

        context.setRetryCount(3);
        context.setMaxRetries(0);
        context.setOptions(0);

        // Page values are compared case-sensitively. A missing parameter and any unmatched value,
        // such as page=memory, both end on the default page.
        String pageParm = request.getParameter("page");

        if (pageParm == null) {
            renderPage(writer);
        }
        else if (pageParm.equals("Memory") == true) {
            boolean bool = false;

            // Only the exact string true turns refresh on. A missing parameter or any other value,
            // such as TRUE, leaves it off.
            String refreshParm = request.getParameter("refresh");

            if (refreshParm != null) {
                if (refreshParm.equals("true") == true) {
                    bool = true;
                }
            }

            System.out.println("bool " + bool);

            renderMemoryPage(writer, bool);
        }
        else if (pageParm.equals("GC") == true) {
            renderGcPage(writer);
        }
        else if (pageParm.equals("Thread") == true) {
            renderThreadPage(writer);
        }
        else if (pageParm.equals("Locks") == true) {
            renderLocksPage(writer);
        }
        else {
            renderPage(writer);
        }
    }

    /**
     ** Handle post request
     ** 
     */

    public void doPost(HttpRequest _request, HttpRequestContext _context)
    {
        // Does not open the output writer or render a page; it only prints to standard output.
        System.out.println(" Monitor::doPost");
    }
}
