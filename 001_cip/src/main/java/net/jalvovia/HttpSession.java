/*
 * Keeps the host given to the constructor and starts each session with an empty header table.
 */
package net.jalvovia;

import java.util.Hashtable;

public class HttpSession {    
    private String host;
    private Hashtable headers;

    public HttpSession(String host) {
        this.host = host;
        headers = new Hashtable();        
    }
}
