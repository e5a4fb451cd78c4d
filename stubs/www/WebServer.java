/*
 * Stand-in for the web server that hosts the phone's XML services (servicesURL, directoryURL,
 * idle URL). It serves the sample service files of its folder. Files under secure/
 * need HTTP Basic credentials (user "user", password "pw") and are answered 401 otherwise, so the
 * phone's login prompt and its retry with the credentials can be tried. .png files go as image/png
 * (the graphic file menu's picture), the rest as text/xml. /echo answers a
 * CiscoIPPhoneText listing the query of the request (the target of input.xml).
 *
 * Start (from the repository root):
 *   java stubs/www/WebServer.java stubs/www [port]
 * It listens on 127.0.0.1, port 8081 unless a port is given; the sample files link to 8081, and
 * on another port their links are rewritten to it. Every request is printed (method, URL, status,
 * "with credentials" when it carries an Authorization header).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Base64;

public final class WebServer {

    private static final String CREDENTIALS = "user:pw";

    public static void main(String[] args) throws IOException {
        final File root = new File(args.length > 0 ? args[0] : "stubs/www").getCanonicalFile();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(root, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("WebServer: serving " + root + " on 127.0.0.1:" + port);
    }

    private static void answer(File root, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        exchange.getRequestBody().readAllBytes();
        if (path.equals("/echo")) {
            String query = exchange.getRequestURI().getRawQuery();
            send(exchange, 200, ("<CiscoIPPhoneText><Title>Echo</Title><Text>"
                    + escape(query == null ? "" : query) + "</Text></CiscoIPPhoneText>").getBytes("ISO-8859-1"));
            return;
        }
        if (path.startsWith("/secure/") && !authorized(exchange)) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"services\"");
            send(exchange, 401, new byte[0]);
            return;
        }
        File file = new File(root, path).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        // The sample files link to 127.0.0.1:8081; served from another port, the links follow it.
        String body = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1")
                .replace("127.0.0.1:8081", "127.0.0.1:" + exchange.getLocalAddress().getPort());
        send(exchange, 200, body.getBytes("ISO-8859-1"));
    }

    private static boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Basic ")
                && new String(Base64.getDecoder().decode(header.substring(6).trim())).equals(CREDENTIALS);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        System.out.println("WebServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code
                + (exchange.getRequestHeaders().containsKey("Authorization") ? " with credentials" : ""));
        exchange.getResponseHeaders().set("Content-Type",
                exchange.getRequestURI().getPath().endsWith(".png") ? "image/png" : "text/xml; charset=ISO-8859-1");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
