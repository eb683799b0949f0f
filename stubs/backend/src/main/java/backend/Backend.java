// Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine
// that answers the app's endpoints from the data files in stubs/backend/data and from the state
// it keeps while it runs. Start it alone with the README's command; tests start it in-process.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {
    public static final int DEFAULT_PORT = Integer.getInteger("backend.port", 8089);
    private static Backend running;

    /** One endpoint: answers a request with a body, or throws HttpError. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    public static class HttpError extends Exception {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new LinkedHashMap<>();
    public final File dataDir;
    public final State state;
    /** What the backend was sent, newest last: "path body", for the log and for tests. */
    public final List<String> log = new ArrayList<>();

    public Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.state = new State();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        StartEndpoints.register(this);
        HomeEndpoints.register(this);
        AccountEndpoints.register(this);
        CatalogEndpoints.register(this);
        OrderEndpoints.register(this);
        ExecutiveEndpoints.register(this);
        ReportEndpoints.register(this);
    }

    /** The backend for this process, started on the default port the first time. */
    public static synchronized Backend ensureStarted() throws IOException {
        if (running == null) {
            running = new Backend(DEFAULT_PORT, findDataDir());
            running.server.start();
        }
        return running;
    }

    public static File findDataDir() {
        String given = System.getProperty("backend.data");
        if (given != null)
            return new File(given);
        File dir = new File(System.getProperty("user.dir"));
        while (dir != null && !new File(dir, "stubs/backend/data").isDirectory())
            dir = dir.getParentFile();
        return new File(dir, "stubs/backend/data");
    }

    public String address() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A route that needs the token issued by the start chain. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A route that is answered without the token. */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    public JSONObject data(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name + ".json").toPath()), StandardCharsets.UTF_8));
    }

    public synchronized void record(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    public synchronized String lastLogged(String prefix) {
        for (int i = log.size() - 1; i >= 0; i--)
            if (log.get(i).startsWith(prefix))
                return log.get(i);
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Request request = new Request(exchange, this);
            Handler handler = routes.get(request.path);
            String prefix = request.path;
            while (handler == null && prefix.contains("/")) {
                prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                handler = routes.get(prefix + "/*");
            }
            if (handler == null)
                throw new HttpError(404, "No endpoint " + request.path);
            if (!open.containsKey(routes.containsKey(request.path) ? request.path : prefix + "/*")
                    && !state.validToken(request.header("Authorization")))
                throw new HttpError(401, "Authorization has been denied for this request.");
            record(request.path + " " + request.text());
            Object result = handler.handle(request);
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "application/octet-stream";
            } else if (result instanceof Page) {
                out = ((Page) result).html.getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = String.valueOf(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            out = message(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = message(String.valueOf(e));
            e.printStackTrace();
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static byte[] message(String text) {
        return ("{\"Message\":" + JSONObject.quote(text) + "}").getBytes(StandardCharsets.UTF_8);
    }

    /** An HTML page, answered as text/html. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** One request as the handlers read it. */
    public static class Request {
        public final String path;
        public final String method;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final byte[] body;
        private final HttpExchange exchange;
        public final Backend backend;

        Request(HttpExchange exchange, Backend backend) throws IOException {
            this.exchange = exchange;
            this.backend = backend;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            parsePairs(exchange.getRequestURI().getRawQuery(), query);
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) > 0)
                    buffer.write(chunk, 0, n);
                body = buffer.toByteArray();
            }
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The JSON object body; an empty body is an empty object. */
        public JSONObject json() throws HttpError {
            try {
                return body.length == 0 ? new JSONObject() : new JSONObject(text());
            } catch (Exception e) {
                throw new HttpError(400, "The body is not a JSON object");
            }
        }

        public Map<String, String> form() {
            Map<String, String> pairs = new LinkedHashMap<>();
            parsePairs(text(), pairs);
            return pairs;
        }

        /** The path after a route's "/*". */
        public String rest() {
            return path.substring(path.indexOf('/') + 1);
        }
    }

    static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    static JSONArray array(Object... items) {
        JSONArray array = new JSONArray();
        for (Object item : items)
            array.put(item);
        return array;
    }

    /** The objects of a JSON array, in order; none for a missing array. */
    static List<JSONObject> list(JSONArray array) throws Exception {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
            items.add(array.getJSONObject(i));
        return items;
    }

    /** The first object whose key has this value, in any case, or null. */
    static JSONObject find(JSONArray array, String key, String value) throws Exception {
        for (JSONObject item : list(array))
            if (item.getString(key).equalsIgnoreCase(value))
                return item;
        return null;
    }

    /** Whether the array holds this string, in any case. */
    static boolean contains(JSONArray array, String value) throws Exception {
        for (int i = 0; i < array.length(); i++)
            if (array.getString(i).equalsIgnoreCase(value))
                return true;
        return false;
    }

    static JSONObject status(String code, String message) throws Exception {
        return new JSONObject().put("StatusCode", code).put("Message", message);
    }

    /** The address of an image of the catalogue's data. */
    String image(String name) {
        return address() + "catalog/images/" + name;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Backend backend = new Backend(port, findDataDir());
        backend.server.start();
        System.out.println("Backend stand-in listening on " + backend.address() + " (data " + backend.dataDir + ")");
    }
}
