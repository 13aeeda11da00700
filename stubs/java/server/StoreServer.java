// Stand-in of the app's backend server: a small working replacement, written from the app's callers.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StoreServer {

    public interface Handler {
        Map<String, Object> handle(Map<String, Object> req);
    }

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Object> store;
    /** phone -> user map; the same object is held in store under "users". */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private StoreServer(int port) throws IOException {
        store = loadSeed();
        Object seedUsers = store.remove("users");
        if (seedUsers instanceof List) {
            for (Object u : (List<?>) seedUsers) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) u;
                users.put(str(m.get("phone")), m);
            }
        }
        store.put("users", users);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::api);
        http.createContext("/img/", this::image);
        register();
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on a free loopback port and points the app's api.base at it. */
    public static StoreServer start() {
        return start(0);
    }

    private static StoreServer start(int port) {
        try {
            StoreServer s = new StoreServer(port);
            System.setProperty("api.base", s.base());
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public Map<String, Object> store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        StoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StoreServer on " + s.base());
        Thread.currentThread().join();
    }

    // ---- dispatch table: one line per interface ----

    private void register() {
        handlers.put("login", this::login);
        DistributionApi.register(this);
        OrdersApi.register(this);
        CheckoutApi.register(this);
        HomeApi.register(this);
        GoodsApi.register(this);
        AccountApi.register(this);
        StartApi.register(this);
        MediaApi.register(this);
    }

    /** Adds an interface; each part of the app registers its own from its class in this package. */
    public void handle(String interfaceName, Handler handler) {
        handlers.put(interfaceName, handler);
    }

    /** Adds a plain HTTP path beside the JSON interfaces (an object store, for example). */
    public void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    // ---- handlers ----

    private Map<String, Object> login(Map<String, Object> req) {
        String phone = str(req.get("phone"));
        Map<String, Object> user = users.get(phone);
        if (user == null) return reply(1001, "no such user");
        if (!str(user.get("pwd")).equalsIgnoreCase(str(req.get("pwd")))) return reply(1003, "wrong password");
        String token = UUID.randomUUID().toString();
        tokens.put(token, phone);
        Map<String, Object> result = new LinkedHashMap<>(user);
        result.remove("pwd");
        result.put("token", token);
        return ok("result", result);
    }

    /** The user the request's "token" belongs to, or null. */
    public Map<String, Object> userByToken(Map<String, Object> req) {
        String phone = tokens.get(str(req.get("token")));
        return phone == null ? null : users.get(phone);
    }

    // ---- replies ----

    public static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    public static Map<String, Object> ok(String key, Object payload) {
        Map<String, Object> m = reply(1000, "success");
        m.put(key, payload);
        return m;
    }

    public static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    // ---- what every part's interfaces use ----

    /** A map of the keys and values in turn, in their order. */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> map(Object... keysAndValues) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], (V) keysAndValues[i + 1]);
        return m;
    }

    /** The number in o; 0 when it is empty or no number. */
    public static double num(Object o) {
        try {
            return Double.parseDouble(str(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount of money as text with two decimals. */
    public static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** The rows, the last added first. */
    public static <T> List<T> newestFirst(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    /** The store's rows under key; an empty list is put there when there are none. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> list(Map<String, Object> store, String key) {
        return (List<Map<String, Object>>) store.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The first of the rows whose key holds value, compared as text; null when there is none. */
    public static Map<String, Object> find(List<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) if (str(r.get(key)).equals(str(value))) return r;
        return null;
    }

    /** The store's rows under key that belong to the user: their "owner" is the user's phone. */
    public static List<Map<String, Object>> owned(Map<String, Object> store, String key, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list(store, key)) {
            if (str(row.get("owner")).equals(str(user.get("phone")))) rows.add(row);
        }
        return rows;
    }

    /** This store's rows under key, as {@link #list(Map, String)}. */
    public List<Map<String, Object>> list(String key) {
        return list(store, key);
    }

    /** The first row of this store's listKey whose key holds value, as {@link #find(List, String, Object)}. */
    public Map<String, Object> find(String listKey, String key, Object value) {
        return find(list(listKey), key, value);
    }

    /** The time now in seconds, as text. */
    public static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** How many rows a page holds when the request does not say ("num"). */
    static final int PAGE_SIZE = 10;

    /** The rows from "count" on, "num" of them (PAGE_SIZE when it is not sent); 1001 when there are none. */
    public static Map<String, Object> page(List<?> rows, Map<String, Object> req) {
        int from = Math.max(0, (int) num(req.get("count")));
        int size = req.get("num") == null ? PAGE_SIZE : (int) num(req.get("num"));
        if (from >= rows.size()) return reply(1001, "no more data");
        return ok("result", new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    // ---- HTTP ----

    /**
     * A copy of the reply in which store-relative image, video and share paths ("/img/...", "/video/...",
     * "/share/...") become absolute URLs on this server, since the port is only known once it has started.
     */
    Object absolute(Object o) {
        if (o instanceof String && ((String) o).matches("/(img|video|share)/.*")) return base() + ((String) o).substring(1);
        if (o instanceof Map) {
            Map<Object, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(e.getKey(), absolute(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) l.add(absolute(x));
            return l;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange ex) throws IOException {
        Map<String, Object> out;
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                out = reply(1002, "POST only");
            } else {
                Map<String, Object> req;
                try (Reader r = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
                    req = GSON.fromJson(r, new TypeToken<Map<String, Object>>() {}.getType());
                }
                if (req == null) req = new HashMap<>();
                Handler h = handlers.get(str(req.get("interface")));
                if (h == null) {
                    out = reply(1004, "unknown interface");
                } else {
                    synchronized (store) {
                        out = (Map<String, Object>) absolute(h.handle(req));
                    }
                }
            }
        } catch (RuntimeException e) {
            out = reply(1002, "bad request: " + e.getMessage());
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        send(ex, 200, "image/png", bos.toByteArray());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- seed ----

    /** Merges every JSON file of the classpath folder /server/ (one a part of the app) into one store. */
    private static Map<String, Object> loadSeed() throws IOException {
        Map<String, Object> all = new LinkedHashMap<>();
        try {
            File dir = new File(StoreServer.class.getResource("/server/seed.json").toURI()).getParentFile();
            File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
            java.util.Arrays.sort(files);
            for (File f : files) {
                try (Reader in = new InputStreamReader(new java.io.FileInputStream(f), StandardCharsets.UTF_8)) {
                    Map<String, Object> m = GSON.fromJson(in, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
                    if (m != null) all.putAll(m);
                }
            }
        } catch (java.net.URISyntaxException | NullPointerException e) {
            throw new IOException("seed folder /server/ not found", e);
        }
        return all;
    }
}
