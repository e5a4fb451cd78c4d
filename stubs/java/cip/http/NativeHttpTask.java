/*
 * Stand-in for the phone's native HTTP task (the web server and HTTP client that the phone
 * reaches over JNI). The server listens on 127.0.0.1 at the port named by the system property
 * "cip.http.port" (default 8080) and hands each request to MicroServletContainer as the native
 * task does: a POST to /CGI/Execute (the pushed XML, form field XML= or the raw document) goes to
 * requestCgi, any other GET (type 1) or POST (type 3) to requestServlet. The answer is the result
 * file, sent once the Java side reports it with updateServletRequest or updateCgiRequest.
 * Outgoing requests are made with HttpURLConnection and reported to HttpTask.requestDone.
 */
package cip.http;

import app.io.PathResolver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class NativeHttpTask {
   private static final String CGI_PATH = "/CGI/Execute";
   private static final int SUCCESS = 3;
   private static final int FAILURE = 18;

   private static HttpServer server;
   private static final Object stopped = new Object();
   private static boolean running;
   private static int serverMode;
   private static int nextId = 1;
   private static final Map answers = new HashMap();
   private static final Map requests = new HashMap();
   private static String acceptHeader;
   private static String customHeaders;

   private NativeHttpTask() {
   }

   /** A web request waiting for the Java side to write and report its result file. */
   private static final class Answer {
      String resultFile;
      int status = -1;
      int code;
      String contentType;
      String[] names;
      String[] values;
   }

   /** The parameters of an outgoing request, kept for the authentication retry. */
   private static final class Request {
      Object response;
      int sessionId;
      int type;
      String url;
      int mimeType;
      String sendFile;
   }

   // ---------------------------------------------------------------- server

   /** Starts the server and blocks until stop(), as the native server loop does. */
   public static void init(int maxSessions) {
      int port = Integer.getInteger("cip.http.port", 8080).intValue();
      try {
         server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), maxSessions);
         server.createContext("/", NativeHttpTask::serve);
         server.setExecutor(Executors.newCachedThreadPool());
         server.start();
         running = true;
         HttpTask.initialized(1);
      } catch (IOException e) {
         HttpTask.initialized(0);
         return;
      }
      synchronized (stopped) {
         while (running) {
            try {
               stopped.wait();
            } catch (InterruptedException e) {
               return;
            }
         }
      }
   }

   public static void stop() {
      synchronized (stopped) {
         running = false;
         stopped.notifyAll();
      }
      if (server != null) {
         server.stop(0);
         server = null;
      }
   }

   /** Mode 0 refuses the web pages, any other mode serves them. */
   public static void changeHttpServerMode(int mode) {
      serverMode = mode;
   }

   private static void serve(HttpExchange exchange) throws IOException {
      try {
         if (serverMode == 0) {
            reply(exchange, 403, "text/html", new byte[0], null, null);
            return;
         }
         String path = exchange.getRequestURI().getPath();
         boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
         String body = new String(readAll(exchange.getRequestBody()), "ISO-8859-1");
         int id;
         Answer answer = new Answer();
         synchronized (answers) {
            id = nextId++;
            answers.put(new Integer(id), answer);
         }
         answer.resultFile = "http" + id + ".out";
         if (post && path.equals(CGI_PATH)) {
            String xml = body;
            if (xml.startsWith("XML=")) {
               xml = URLDecoder.decode(xml.substring(4), "ISO-8859-1");
            }
            String input = "http" + id + ".in";
            writeFile(input, xml.getBytes("ISO-8859-1"));
            MicroServletContainer.requestCgi(id, input, answer.resultFile);
         } else {
            String query = exchange.getRequestURI().getRawQuery();
            int served = MicroServletContainer.requestServlet(id, post ? 3 : 1, path,
                  header(exchange, "Host"), header(exchange, "Referer"), header(exchange, "User-Agent"),
                  header(exchange, "Content-Language"), post ? body : query, header(exchange, "Cookie"),
                  answer.resultFile);
            if (served == 0) {
               forget(id);
               reply(exchange, 404, "text/html", "<HTML><BODY>Not Found</BODY></HTML>".getBytes("ISO-8859-1"), null, null);
               return;
            }
         }
         synchronized (answer) {
            long end = System.currentTimeMillis() + 30000;
            while (answer.status == -1 && System.currentTimeMillis() < end) {
               answer.wait(end - System.currentTimeMillis());
            }
         }
         forget(id);
         byte[] content = readFile(answer.resultFile);
         if (answer.status == -1 || content == null) {
            reply(exchange, 500, "text/html", new byte[0], null, null);
         } else {
            reply(exchange, answer.code, answer.contentType, content, answer.names, answer.values);
         }
      } catch (InterruptedException | RuntimeException e) {
         reply(exchange, 500, "text/html", new byte[0], null, null);
      }
   }

   /** A servlet finished: status carries the content type (12 is XML, other values HTML). */
   public static void updateServletRequest(int requestId, int mode, int timeout, int status,
                                           String[] names, String[] values) {
      complete(requestId, 1, 200, status == 12 ? "text/xml" : "text/html", names, values);
   }

   /**
    * A pushed request or a closed servlet finished: status 0 is a failure; a mode of 100 and
    * above is the HTTP status to answer with.
    */
   public static void updateCgiRequest(int requestId, int status, int mode) {
      complete(requestId, status, status == 0 ? 500 : (mode >= 100 ? mode : 200), "text/xml", null, null);
   }

   private static void complete(int requestId, int status, int code, String type, String[] names, String[] values) {
      Answer answer;
      synchronized (answers) {
         answer = (Answer) answers.get(new Integer(requestId));
      }
      if (answer == null) {
         return;
      }
      synchronized (answer) {
         if (answer.status != -1) {
            return;
         }
         answer.code = code;
         answer.contentType = type;
         answer.names = names;
         answer.values = values;
         answer.status = status;
         answer.notifyAll();
      }
   }

   private static void forget(int id) {
      synchronized (answers) {
         answers.remove(new Integer(id));
      }
   }

   private static String header(HttpExchange exchange, String name) {
      return exchange.getRequestHeaders().getFirst(name);
   }

   private static void reply(HttpExchange exchange, int code, String type, byte[] content,
                             String[] names, String[] values) throws IOException {
      exchange.getResponseHeaders().set("Content-Type", type);
      for (int i = 0; names != null && values != null && i < names.length && i < values.length; i++) {
         exchange.getResponseHeaders().add(names[i], values[i]);
      }
      exchange.sendResponseHeaders(code, content.length == 0 ? -1 : content.length);
      OutputStream out = exchange.getResponseBody();
      out.write(content);
      out.close();
   }

   // ---------------------------------------------------------------- client

   /** Starts an outgoing request and returns its connection id. */
   public static int makeRequest(Object resp, int sessionId, int type, String url, String data,
                                 int mimeType, String sendFile) {
      Request request = new Request();
      request.response = resp;
      request.sessionId = sessionId;
      request.type = type;
      request.url = url;
      request.mimeType = mimeType;
      request.sendFile = sendFile;
      int conId;
      synchronized (requests) {
         conId = nextId++;
         requests.put(new Integer(conId), request);
      }
      fetch(conId, request, null);
      return conId;
   }

   /** Answers a 401 challenge: the request of conId is sent again with the credentials. */
   public static void doAuthentication(Object resp, int conId, int code, String user, String password) {
      Request request;
      synchronized (requests) {
         request = (Request) requests.get(new Integer(conId));
      }
      if (request != null) {
         request.response = resp;
         String token = Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
         fetch(conId, request, "Basic " + token);
      }
   }

   public static void cancelRequestFromHttp(int conId) {
      synchronized (requests) {
         requests.remove(new Integer(conId));
      }
   }

   public static void deallocateRequest(int sessionId) {
      synchronized (requests) {
         requests.values().removeIf(r -> ((Request) r).sessionId == sessionId);
      }
   }

   private static void fetch(final int conId, final Request request, final String authorization) {
      new Thread("NativeHttpTask request " + conId) {
         public void run() {
            String result = "httpc" + conId + ".res";
            HttpURLConnection con = null;
            try {
               con = (HttpURLConnection) new URL(request.url).openConnection();
               con.setInstanceFollowRedirects(false);
               if (acceptHeader != null) {
                  con.setRequestProperty("Accept", acceptHeader);
               }
               if (customHeaders != null) {
                  String[] lines = customHeaders.split("\r?\n");
                  for (int i = 0; i < lines.length; i++) {
                     int colon = lines[i].indexOf(':');
                     if (colon > 0) {
                        con.setRequestProperty(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
                     }
                  }
               }
               if (authorization != null) {
                  con.setRequestProperty("Authorization", authorization);
               }
               if (request.sendFile != null) {
                  con.setRequestMethod("POST");
                  con.setDoOutput(true);
                  OutputStream out = con.getOutputStream();
                  out.write(readFile(request.sendFile));
                  out.close();
               }
               int code = con.getResponseCode();
               InputStream in = code >= 400 ? con.getErrorStream() : con.getInputStream();
               writeFile(result, in == null ? new byte[0] : readAll(in));
               String type = con.getContentType();
               String refresh = con.getHeaderField("Refresh");
               int refreshSeconds = 0;
               String refreshUrl = "";
               if (refresh != null) {
                  int semi = refresh.indexOf(';');
                  try {
                     refreshSeconds = Integer.parseInt((semi < 0 ? refresh : refresh.substring(0, semi)).trim());
                  } catch (NumberFormatException e) {
                     refreshSeconds = 0;
                  }
                  int at = refresh.toLowerCase().indexOf("url=");
                  if (at >= 0) {
                     refreshUrl = refresh.substring(at + 4).trim();
                  }
               }
               String location = con.getHeaderField("Location");
               long date = con.getDate();
               long expires = con.getExpiration();
               HttpTask.requestDone(request.response, mimeCode(type), charset(type), SUCCESS, code, 0,
                     refreshSeconds, refreshUrl, location == null ? "" : location, result,
                     String.valueOf(date == 0 ? System.currentTimeMillis() : date), String.valueOf(expires));
            } catch (IOException e) {
               HttpTask.requestDone(request.response, request.mimeType, null, FAILURE, 500, 0, 0, "", "", result, "0", "0");
            } finally {
               if (con != null) {
                  con.disconnect();
               }
            }
         }
      }.start();
   }

   /** The phone's content type codes: 0 HTML, 5 plain text, 9 PNG image, 12 XML, 45 audio. */
   private static int mimeCode(String type) {
      String t = type == null ? "" : type.toLowerCase();
      if (t.indexOf("xml") >= 0) {
         return 12;
      } else if (t.startsWith("text/html")) {
         return 0;
      } else if (t.startsWith("text/")) {
         return 5;
      } else if (t.startsWith("image/png")) {
         return 9;
      } else if (t.startsWith("audio/")) {
         return 45;
      }
      return 1;
   }

   private static String charset(String type) {
      int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
      if (at >= 0) {
         return type.substring(at + 8).replace("\"", "").trim();
      }
      return type != null && type.indexOf("xml") >= 0 ? "UTF-8" : "ISO-8859-1";
   }

   public static void setAcceptHeader(String header) {
      acceptHeader = header;
   }

   public static void setCustomHttpHeaders(String headers) {
      customHeaders = headers;
   }

   // The remaining settings only tune the native stack; the stand-in keeps no use for them.

   public static void changeTos(int tos) {
   }

   public static void updateUserLocaleCharSet(String charset) {
   }

   public static void updateMacId(String macId) {
   }

   public static void updateAuthenticationURL(String url) {
   }

   public static void updateProxyServerURL(String url) {
   }

   public static void updateUserLocaleLangCode(String code) {
   }

   public static void onFullyRegistered() {
   }

   // ---------------------------------------------------------------- files

   private static File scratch(String name) {
      return new File(PathResolver.resolvePath(PathResolver.SCRATCHPAD_PREFIX + name));
   }

   private static void writeFile(String name, byte[] content) throws IOException {
      File file = scratch(name);
      file.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(file);
      out.write(content);
      out.close();
   }

   private static byte[] readFile(String name) {
      File file = name.startsWith(File.separator) ? new File(name) : scratch(name);
      try {
         InputStream in = new FileInputStream(file);
         return readAll(in);
      } catch (IOException e) {
         return null;
      }
   }

   private static byte[] readAll(InputStream in) throws IOException {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int n;
      while ((n = in.read(buffer)) > 0) {
         out.write(buffer, 0, n);
      }
      in.close();
      return out.toByteArray();
   }
}
