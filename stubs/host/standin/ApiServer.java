/*
 * Stand-in for the app's story and user APIs, which can't be had here. One small server on
 * 127.0.0.1, HTTP on port 80 and HTTPS on 443, answers each call that the app makes over HTTPS by
 * looking it up in stubs/api/data.json by the call's parameters, records the user updates, and
 * serves the pictures and tracks of stubs/api/uploads. The JVM's hosts file points the app's host
 * names here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    /** The user updates received, by device id. */
    public static final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Set by a test's own call: the API answers 503, as a server out of service would. */
    public static volatile boolean down;

    static Path dir;
    static JSONObject data;

    /** Starts the server once per JVM; the data folder and key store come from system properties. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.server.started") != null) return;
        dir = Path.of(System.getProperty("stub.server.data"));
        data = new JSONObject(Files.readString(dir.resolve("data.json")));

        char[] password = "changeit".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Path.of(System.getProperty("stub.server.keystore")))) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", ApiServer::handle);
            server.start();
        }
        System.setProperty("stub.server.started", "true");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/admins/xr/uploads/")) {
                Path file = dir.resolve("uploads").resolve(path.substring("/admins/xr/uploads/".length()));
                if (Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                } else {
                    status = 404;
                    body = new byte[0];
                }
            } else if (down) {
                status = 503;
                body = new byte[0];
            } else if (!(exchange instanceof HttpsExchange)) {
                // The key and the user's data are taken over HTTPS only.
                status = 403;
                body = new byte[0];
            } else {
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = answer(path, params).toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static JSONObject answer(String path, Map<String, String> params) throws JSONException {
        JSONObject answer = new JSONObject();
        String lang = params.get("lang");
        String storyID = params.get("getOneStory");
        switch (path) {
            case "/admins/doc/api/chira.php":
                // The stories of the asked language, in their sort order.
                if ("1".equals(params.get("getStories"))) {
                    answer.put("stories", rows("stories", "lang", lang, null, null, "sort_order"));
                }
                break;
            case "/admins/doc/api/app.php": {
                // The one asked story; "All" takes its record in any language.
                String storyLang = "All".equals(lang) ? null : lang;
                JSONArray story = rows("stories", "story_id", storyID, "lang", storyLang, null);
                if (story.length() > 0) answer.put("info", story.getJSONObject(0));
                break;
            }
            case "/admins/doc/api/main.php": {
                // The story in the asked language, its pages in page order and its quiz.
                JSONArray story = rows("stories", "story_id", storyID, "lang", lang, null);
                if (story.length() > 0) {
                    answer.put("info", story.getJSONObject(0));
                    answer.put("pages", rows("pages", "story_id", storyID, "lang", lang, "page_number"));
                    answer.put("quiz", rows("quiz", "story_id", storyID, "lang", lang, null));
                }
                break;
            }
            case "/admins/doc/api/api.php":
                if ("1".equals(params.get("UpdateUserData")) && params.get("device_id") != null) {
                    users.put(params.get("device_id"), params);
                    answer.put("status", "updated");
                    answer.put("user_name", params.get("user_name"));
                }
                break;
        }
        return answer;
    }

    /** The rows of a table whose fields match (a null value matches all), sorted by a number field. */
    static JSONArray rows(String table, String field, String value, String field2, String value2, String sortBy)
            throws JSONException {
        JSONArray all = data.getJSONArray(table);
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if ((value == null || value.equals(row.getString(field)))
                    && (value2 == null || value2.equals(row.getString(field2)))) {
                found.add(row);
            }
        }
        if (sortBy != null) found.sort(Comparator.comparingInt(row -> Integer.parseInt(row.optString(sortBy))));
        return new JSONArray(found);
    }

    static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
