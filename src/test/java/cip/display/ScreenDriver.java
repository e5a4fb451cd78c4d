package cip.display;

import cip.system.SystemManager;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Starts the program headless with the screen written to the PNG file named by the first
 * argument; a second argument is the HTTP port.
 */
public final class ScreenDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      if (args.length > 1)
         System.setProperty("cip.http.port", args[1]);
      SystemManager.main(new String[0]);
   }

   /** Pushes the URI to the phone at the HTTP port as an execute document; the response. */
   public static String push(int port, String uri) throws Exception {
      HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/CGI/Execute").openConnection();
      c.setRequestMethod("POST");
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
         out.write(("XML=" + URLEncoder.encode("<CiscoIPPhoneExecute><ExecuteItem URL=\"" + uri
               + "\"/></CiscoIPPhoneExecute>", "ISO-8859-1")).getBytes("ISO-8859-1"));
      }
      return new String(c.getInputStream().readAllBytes(), "ISO-8859-1");
   }
}
