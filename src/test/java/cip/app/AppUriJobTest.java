package cip.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.help.ServicePhone;
import org.junit.jupiter.api.Test;

/**
 * App:Minimize and App:Close in a phone started as the README
 * starts it: the service application whose pushed page carries the appId goes, the page's rows
 * leave the screen and the call screen has the focus again (the probe module prints each change
 * of focus).
 */
class AppUriJobTest {

   /** App:RequestFocus raises the minimized page again; an id no page carries is unknown. */
   @Test
   void aMinimizedServicePageLeavesTheScreenAndARequestForFocusRaisesIt() throws Exception {
      try (ServicePhone phone = new ServicePhone("", "helpprobe")) {
         int page = pushedPageLeavesTheScreenOn(phone, "App:Minimize:0::", "min");
         String answer = phone.push("App:RequestFocus:0::nosuch");
         assertTrue(answer.contains("Status=\"6\"") && answer.contains("Unknown Application ID"), answer);
         answer = phone.push("App:RequestFocus:0::min");
         assertTrue(answer.contains("Status=\"0\""), answer);
         int lines = phone.textLines();
         for (long end = System.currentTimeMillis() + 60000; lines != page && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = phone.textLines();
         assertTrue(lines == page, "lines after App:RequestFocus: " + lines + ", the page's " + page + " " + phone.dir);
      }
   }

   @Test
   void aClosedPushedPageLeavesTheScreen() throws Exception {
      try (ServicePhone phone = new ServicePhone("", "helpprobe")) {
         pushedPageLeavesTheScreenOn(phone, "App:Close:0::", "demo");
      }
   }

   /** An object posted before the Services application was ever opened opens it on its page. */
   @Test
   void anObjectPushedBeforeServicesOpenedIsShown() throws Exception {
      try (ServicePhone phone = new ServicePhone("")) {
         int idle = phone.textLines();
         assertTrue(phone.post("<CiscoIPPhoneText><Title>Page</Title><Text>One</Text></CiscoIPPhoneText>").contains("Status=\"0\""));
         int lines = idle;
         for (long end = System.currentTimeMillis() + 60000; lines == idle && System.currentTimeMillis() < end; Thread.sleep(200))
            lines = phone.textLines();
         assertTrue(lines == 1, "the page's text: " + lines + ", idle " + idle + " " + phone.dir);
      }
   }

   /** The pushed page's line count. */
   private static int pushedPageLeavesTheScreenOn(ServicePhone phone, String uri, String appId) throws Exception {
      int idle = phone.textLines();
      // a key pushed while the phone is still busy starting is not taken: pushed until the menu is fetched
      for (int i = 0; i < 8 && !phone.read("www.txt").contains("GET /services.xml"); i++) {
         phone.push("Key:Services");
         phone.served("GET /services.xml");
      }
      assertTrue(phone.served("GET /services.xml"), phone.read("www.txt"));
      // the menu's rows are drawn (its title first: on a busy machine a look can come in between)
      int lines = idle;
      for (long end = System.currentTimeMillis() + 60000; lines < 4 && System.currentTimeMillis() < end; Thread.sleep(200))
         lines = phone.textLines();
      int menu = lines;
      assertTrue(phone.post("<CiscoIPPhoneText appId=\"" + appId + "\"><Title>Page</Title><Text>One</Text></CiscoIPPhoneText>")
            .contains("Status=\"0\""));
      // the page's one row of text: it is drawn row by row over the menu, a look in between counts the menu's rest too
      for (long end = System.currentTimeMillis() + 60000; lines != 1 && System.currentTimeMillis() < end; Thread.sleep(200))
         lines = phone.textLines();
      assertTrue(lines == 1 && lines > idle, "the page's rows: " + lines + ", menu " + menu + ", idle " + idle);
      int page = lines;
      // the appId is known once the page is in front
      String answer = "";
      for (long end = System.currentTimeMillis() + 60000; !answer.contains("Status=\"0\"") && System.currentTimeMillis() < end; Thread.sleep(200))
         answer = phone.push(uri + appId);
      assertTrue(answer.contains("Status=\"0\""), answer);
      assertTrue(phone.printed("focus cip.callui.CallUi from cip.service.Services"), phone.read("out.txt"));
      for (long end = System.currentTimeMillis() + 60000; lines != idle && System.currentTimeMillis() < end; Thread.sleep(200))
         lines = phone.textLines();
      assertTrue(lines == idle, "lines after " + uri + ": " + lines + ", idle " + idle + " " + phone.dir);
      return page;
   }
}
