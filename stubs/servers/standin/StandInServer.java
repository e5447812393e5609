/*
 * Stand-in for the two servers the app talks to and that cannot be reached here: the app catalogue
 * (Main_Activity's front and top lists, ExitActivity's exit list) and the translation API
 * (T_Online_Activity). One JDK HTTP server on 127.0.0.1 with a free port:
 * - POST /front, /top, /exit with the form field packagename answer
 *   {"data":[{"AppName":..,"PkgName":..,"AppIcon":..}, ..]} from catalogue.tsv beside this folder;
 *   every AppIcon is /icon.png, one plain placeholder.
 * - GET /v2?key=&source=&target=&q= answers {"data":{"translations":[{"translatedText":..}]}}:
 *   for en to hi each English word of q becomes the first Hindi meaning that the app's own
 *   dictionary gives it (a word it lacks stays as it is); other pairs give q back as it is.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    static final String DICTIONARY = "jdbc:sqlite:src/main/assets/database/hindidb.sqlite";
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (String list : new String[]{"/front", "/top", "/exit"}) {
            server.createContext(list, this::catalogue);
        }
        server.createContext("/icon.png", exchange ->
                answer(exchange, 200, "image/png", Files.readAllBytes(Paths.get("stubs/servers/icon.png"))));
        server.createContext("/v2", this::translate);
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void catalogue(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (!"POST".equals(exchange.getRequestMethod()) || !form(body).containsKey("packagename")) {
            answer(exchange, 400, "text/plain", "a form post with packagename".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<Map<String, String>> apps = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/servers/catalogue.tsv"))) {
            String[] fields = line.split("\t");
            Map<String, String> app = new HashMap<>();
            app.put("AppName", fields[0]);
            app.put("PkgName", fields[1]);
            app.put("AppIcon", url() + "/icon.png");
            apps.add(app);
        }
        json(exchange, Collections.singletonMap("data", apps));
    }

    private void translate(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        // The key query field is never read, so a request with any key or with none gets an
        // answer, whereas the real translation service refuses a missing or invalid key.
        String text = query.getOrDefault("q", "");
        if ("en".equals(query.get("source")) && "hi".equals(query.get("target"))) {
            try {
                text = toHindi(text);
            } catch (SQLException e) {
                answer(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        Map<String, String> translation = Collections.singletonMap("translatedText", text);
        json(exchange, Collections.singletonMap("data",
                Collections.singletonMap("translations", Collections.singletonList(translation))));
    }

    static String toHindi(String english) throws SQLException {
        StringBuilder hindi = new StringBuilder();
        try (Connection db = DriverManager.getConnection(DICTIONARY);
             PreparedStatement lookUp = db.prepareStatement(
                     "SELECT Hindi FROM Dictionary WHERE English = ? COLLATE NOCASE ORDER BY Id LIMIT 1")) {
            // Words are split on whitespace only, so a word with punctuation attached, such as
            // "water.", finds no dictionary row and comes back unchanged. The words are then
            // rejoined with single spaces, whereas a real translator handles punctuation and
            // translates whole sentences.
            for (String word : english.trim().split("\\s+")) {
                lookUp.setString(1, word);
                try (ResultSet row = lookUp.executeQuery()) {
                    hindi.append(hindi.length() > 0 ? " " : "").append(row.next() ? row.getString(1).split(",")[0] : word);
                }
            }
        }
        return hindi.toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] nameValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static void json(HttpExchange exchange, Object value) throws IOException {
        answer(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
