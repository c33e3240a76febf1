/*
 * Stand-in for the survey API at api.example. Each request's auth_hash must be the sha1 of
 * "secret,ts,path" (",uuid" added when the query has one) for a project of stubs/survey/projects.properties.
 * It answers the server status, issues UUIDs on /back/<project> (a page that shows the new UUID), knows
 * the UUIDs it issued and records the notices of known UUIDs. Replies are {"code": "..."} with HTTP 200:
 * 200, or 404 (unknown project or path), 400 (no ts or auth_hash), 401 (wrong hash), 403 (unknown UUID).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SurveyServer implements HttpHandler {

    private static final List<String> NOTICES = List.of("events", "attributes", "launches", "purchases");

    private final Properties secrets = new Properties();
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    /** The path of each notice recorded, with the UUID that sent it: "/events/demo/login uuid". */
    public final List<String> notices = new CopyOnWriteArrayList<>();

    SurveyServer() {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/survey/projects.properties"))) {
            secrets.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            query.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        String[] parts = path.substring(1).split("/");
        String code = check(parts, path, query);
        if (code.equals("200") && parts[0].equals("back")) {
            String uuid = UUID.randomUUID().toString();
            issued.add(uuid);
            StubServers.reply(exchange, "text/plain", uuid.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (code.equals("200") && NOTICES.contains(parts[0])) {
            notices.add(path + " " + query.get("uuid"));
        }
        StubServers.reply(exchange, "application/json", ("{\"code\": \"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    private String check(String[] parts, String path, Map<String, String> query) {
        String kind = parts[0];
        String secret = parts.length > 1 ? secrets.getProperty(parts[1]) : null;
        if (secret == null || !(kind.equals("status") || kind.equals("back") || NOTICES.contains(kind))) {
            return "404";
        }
        String ts = query.get("ts");
        String hash = query.get("auth_hash");
        String uuid = query.get("uuid");
        if (ts == null || hash == null) {
            return "400";
        }
        if (!sha1(secret + "," + ts + "," + path + (uuid == null ? "" : "," + uuid)).equals(hash)) {
            return "401";
        }
        // only the server status (/status/<project>/<appVer>) and a new UUID need no known UUID
        boolean anonymous = kind.equals("back") || (kind.equals("status") && parts.length == 3);
        if (!anonymous && (uuid == null || !issued.contains(uuid))) {
            return "403";
        }
        return "200";
    }

    private static String sha1(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
