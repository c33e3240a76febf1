/*
 * Stand-in for the servers the app talks to, listening on this machine's port 80 (stubs/hosts points
 * portal.example and api.example here): the portal's news list, served from stubs/portal/news.json,
 * and its update page; every other path goes to the survey API stand-in, SurveyServer.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class StubServers {

    public static final SurveyServer survey = new SurveyServer();

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/portal/json_news.php", exchange ->
                reply(exchange, "application/json", Files.readAllBytes(Paths.get("stubs/portal/news.json"))));
        server.createContext("/portal/index.php", exchange ->
                reply(exchange, "text/html", "<html><body><h1>アップデート情報</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/", survey);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
