// Stand-in for the app's catalogue web server (okhttp.MyUrl), which cannot be had here.
// It serves catalog.json beside it over HTTP and answers each endpoint by filtering that data;
// "{server}" in the data stands for this server's own address. Files beside it are served
// under /files/. Run: port and data file as arguments, defaults 18080 and stubs/server/catalog.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * handle strips the leading slash and passes the path and URL-decoded query to answer, which reads
 * the data loaded once in the constructor. Exact matches filter by class, number or flag,
 * substring matches by name; getsearchclass applies both, and a missing parameter matches nothing.
 * getproduct returns the first match or null. For files/ paths a null answer serves the data
 * folder's file named by the last path segment, otherwise 404 with {}; a JSONException answers 500
 * with its text.
 */
public class CatalogServer implements HttpHandler {
    private final HttpServer http;
    private final JSONObject data;
    private final File dir;

    public CatalogServer(int port, File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        dir = dataFile.getAbsoluteFile().getParentFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File file = new File(args.length > 1 ? args[1] : "stubs/server/catalog.json");
        new CatalogServer(port, file).start();
        System.out.println("catalogue server on http://127.0.0.1:" + port + "/ serving " + file);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        int status = 200;
        try {
            Object answer = answer(path, query);
            File file = new File(dir, new File(path).getName());
            if (answer == null && path.startsWith("files/") && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                if (answer == null) {
                    status = 404;
                    answer = new JSONObject();
                }
                String base = "http://127.0.0.1:" + http.getAddress().getPort();
                body = answer.toString().replace("{server}", base).getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, Map<String, String> query) throws JSONException {
        JSONArray products = data.getJSONArray("products");
        switch (path) {
            case "getclassification":
                return data.getJSONArray("classes");
            case "gethotpruduct":
                return pick(products, "hot", "true", false);
            case "getmaill":
                return data.getJSONArray("malls");
            case "getsubclass":
                return pick(data.getJSONArray("subclasses"), "parent", query.get("classNumber"), false);
            case "getlistpt":
                return pick(products, "classNumber", query.get("classNumber"), false);
            case "getproduct":
                JSONArray found = pick(products, "productNumber", query.get("productNumber"), false);
                return found.length() > 0 ? found.get(0) : null;
            case "getsearch":
                return pick(products, "produceName", query.get("produceName"), true);
            case "getsearchclass":
                return pick(pick(products, "classNumber", query.get("classNumber"), false),
                        "produceName", query.get("produceName"), true);
            default:
                return null;
        }
    }

    /** The items whose key equals value, or holds it when part is true. */
    private static JSONArray pick(JSONArray items, String key, String value, boolean part) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String text = item.optString(key);
            if (value != null && (part ? text.contains(value) : text.equals(value))) {
                out.put(item);
            }
        }
        return out;
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
