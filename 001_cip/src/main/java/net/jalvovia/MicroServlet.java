/*
 * Base for servlets run by MicroServletTask, which sets the name and session config after it
 * creates one. dispatch sends request type 1 to doGet and type 3 to doPost, and does nothing for
 * any other type. An exception from a handler is reported on the connection as mode 3 with the
 * exception text, and then finish() is called.
 */
package net.jalvovia;

import java.io.IOException;

public abstract class MicroServlet {
    //  unique identifier for this servlet
    private String name;

    private HttpSession config;

    public String getName() {
        return name;
    }

    protected void setName(String name) {
        this.name = name;
    }

    protected void setConfig(HttpSession httpSess) {
        config = httpSess;
    }

    public void dispatch(HttpRequest req, HttpConnection con) throws IOException {
        int type = req.getType();
        try {
            switch (type) {
            case 1:
                doGet(req, con);
                break;
            case 3:
                doPost(req, con);
                break;
            }
        } catch (Exception exception) {
            con.setMode(3);
            con.getWriter().writeSafe(exception.toString());
            con.finish();
        }
    }

    public abstract void doGet(HttpRequest httpRequest, HttpConnection httpConnection);

    public abstract void doPost(HttpRequest httpRequest, HttpConnection httpConnection);
}
