// Stand-in for the app's backend: the status catalogue's web API (shared/API.md), which this
// project cannot have. It answers the app's requests (splash, dashboard, status_list,
// category_home, search, favourite_list) with JSON that it computes from the plain text files in
// its data folder (categories, languages, statuses, sliders, app settings); no canned replies.
// Run from the project root: java stubs/server/ApiServer.java [port] [data folder]
// (defaults 8765 and stubs/server/data). Tests start it in-process with ApiServer.start(...).
package com.raldenor.app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    private static final int PAGE_SIZE = 10;
    private static final String TRENDING_CATEGORY = "14";
    private static final List<String> PATHS = Arrays.asList(
            "splash", "dashboard", "status_list", "category_home", "search", "favourite_list");

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Map<String, String>> categories, languages, statuses, sliders;
    private final Map<String, String> app;
    private volatile String apiKey;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<String, Map<String, String>>();

    private ApiServer(int port, File dataDir) throws IOException {
        categories = readTable(new File(dataDir, "categories.txt"));
        languages = readTable(new File(dataDir, "languages.txt"));
        statuses = readTable(new File(dataDir, "statuses.txt"));
        sliders = readTable(new File(dataDir, "sliders.txt"));
        app = readSettings(new File(dataDir, "app.txt"));
        apiKey = app.get("api_key");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "api-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1:port, loads the data files from dataDir and starts serving. */
    public static ApiServer start(int port, File dataDir) throws IOException {
        ApiServer s = new ApiServer(port, dataDir);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The api_key value that requests must carry. */
    public void setApiKey(String key) {
        apiKey = key;
    }

    /** How many requests the path (e.g. "status_list") has received. */
    public int hits(String path) {
        AtomicInteger n = hits.get(path);
        return n == null ? 0 : n.get();
    }

    /** The params of the last request to the path; an empty map if there was none. */
    public Map<String, String> lastParams(String path) {
        Map<String, String> p = lastParams.get(path);
        return p == null ? Collections.<String, String>emptyMap() : p;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        ApiServer s = start(port, dir);
        System.out.println("Backend stand-in listening on http://127.0.0.1:"
                + s.server.getAddress().getPort() + "/ (data: " + dir.getPath() + ")");
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = new LinkedHashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(readBody(ex.getRequestBody()), params);
            String name = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (name.indexOf('/') >= 0) name = name.substring(0, name.indexOf('/'));
            lastParams.put(name, Collections.unmodifiableMap(params));
            AtomicInteger n = hits.get(name);
            if (n == null) {
                hits.putIfAbsent(name, new AtomicInteger());
                n = hits.get(name);
            }
            n.incrementAndGet();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null || host.isEmpty()) host = "127.0.0.1:" + server.getAddress().getPort();
            Map<String, Object> root = new LinkedHashMap<String, Object>();
            root.put("data", reply(name, params, "http://" + host + "/media/"));
            StringBuilder sb = new StringBuilder();
            json(sb, root);
            byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            ex.close();
        }
    }

    // ---- the replies ----

    private Map<String, Object> reply(String name, Map<String, String> p, String media) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        if (!PATHS.contains(name)) return fail(d, "Unknown request");
        if (apiKey == null || !apiKey.equals(p.get("api_key"))) return fail(d, "Invalid api key");
        d.put("status", "true");
        d.put("msg", "Success");
        Set<String> cats = ids(p.get("category_ids")), langs = ids(p.get("language_ids"));
        String thumbs = media + "thumbnail/", videos = media + "video/";
        if (name.equals("splash")) {
            d.put("category_data", categories);
            d.put("language_data", languages);
            d.put("image_path", media + "category/");
        } else if (name.equals("dashboard")) {
            d.put("app_version", value(app.get("app_version")));
            d.put("image_path", media + "category/");
            d.put("category_data", where(categories, "category_id", cats));
            d.put("popular_category_data", where(categories, "category_flag", ids("1")));
            d.put("thumbnail_path", thumbs);
            d.put("video_path", videos);
            d.put("video_status_data", select("3", cats, langs));
            d.put("dp_status_data", select("2", cats, langs));
            d.put("text_status_data", select("1", cats, langs));
            d.put("popular_video_status_data", select("3", ids(TRENDING_CATEGORY), langs));
            d.put("popular_dp_status_data", select("2", ids(TRENDING_CATEGORY), langs));
            d.put("slider_path", media + "slider/");
            d.put("slider_data", sliders);
        } else if (name.equals("status_list")) {
            List<Map<String, String>> all = select(p.get("type_id"), cats, langs);
            int from = Math.max(0, number(p.get("page"))) * PAGE_SIZE;
            d.put("thumbnail_path", thumbs);
            d.put("video_path", videos);
            d.put("status_data", from >= all.size() ? new ArrayList<Map<String, String>>()
                    : all.subList(from, Math.min(from + PAGE_SIZE, all.size())));
            d.put("category_data", categories);
            d.put("language_data", languages);
        } else if (name.equals("category_home")) {
            Set<String> cat = ids(p.get("category_id"));
            d.put("thumbnail_path", thumbs);
            d.put("video_path", videos);
            d.put("video_status_data", select("3", cat, langs));
            d.put("dp_status_data", select("2", cat, langs));
            d.put("text_status_data", select("1", cat, langs));
        } else if (name.equals("search")) {
            String q = value(p.get("search_query")).toLowerCase(Locale.ROOT);
            d.put("thumbnail_path", thumbs);
            d.put("video_path", videos);
            d.put("video_status_data", matching(select("3", null, null), "status_title", q));
            d.put("dp_status_data", matching(select("2", null, null), "status_title", q));
            d.put("text_status_data", matching(select("1", null, null), "status_title", q));
            d.put("category_data", matching(categories, "category_name", q));
        } else { // favourite_list: no ids, no favourites
            Set<String> wanted = ids(p.get("status_ids"));
            d.put("thumbnail_path", thumbs);
            d.put("video_path", videos);
            d.put("status_data", wanted == null ? new ArrayList<Map<String, String>>()
                    : where(statuses, "status_id", wanted));
        }
        return d;
    }

    private static Map<String, Object> fail(Map<String, Object> d, String msg) {
        d.put("status", "false");
        d.put("msg", msg);
        return d;
    }

    /** Statuses of the type (null or empty: any) in the categories and languages (null: no filter). */
    private List<Map<String, String>> select(String type, Set<String> cats, Set<String> langs) {
        return where(where(where(statuses, "status_type_id", ids(type)), "category_id", cats), "language_id", langs);
    }

    private static List<Map<String, String>> where(List<Map<String, String>> rows, String field, Set<String> allowed) {
        if (allowed == null) return rows;
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows) if (allowed.contains(row.get(field))) out.add(row);
        return out;
    }

    private static List<Map<String, String>> matching(List<Map<String, String>> rows, String field, String lowerQuery) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : rows)
            if (value(row.get(field)).toLowerCase(Locale.ROOT).contains(lowerQuery)) out.add(row);
        return out;
    }

    /**
     * A comma-separated id list as a set; null when empty or missing, or when it holds the app's
     * "All" entry, id "0": both mean no filter.
     */
    private static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<String>();
        if (list != null) for (String id : list.split(",")) if (!id.trim().isEmpty()) out.add(id.trim());
        return out.isEmpty() || out.contains("0") ? null : out;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(value(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    // ---- data files ----

    /** Records one a line, fields split by '|', named by the first "# a|b|c" line. */
    private static List<Map<String, String>> readTable(File file) throws IOException {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        String[] names = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) continue;
            if (line.startsWith("#")) {
                if (names == null) names = line.substring(1).trim().split("\\s*\\|\\s*");
                continue;
            }
            if (names == null) throw new IOException(file + ": no '# field|field' header line");
            String[] parts = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<String, String>();
            for (int i = 0; i < names.length; i++) row.put(names[i], i < parts.length ? parts[i].trim() : "");
            rows.add(Collections.unmodifiableMap(row));
        }
        return Collections.unmodifiableList(rows);
    }

    /** key=value lines; '#' lines are comments. */
    private static Map<String, String> readSettings(File file) throws IOException {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            int eq = line.indexOf('=');
            if (line.startsWith("#") || eq < 0) continue;
            out.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
        return out;
    }

    // ---- form decoding and JSON writing ----

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String val = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(val, "UTF-8"));
        }
    }

    private static void json(StringBuilder sb, Object v) {
        if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                sep = ",";
                string(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            String sep = "";
            for (Object item : (List<?>) v) {
                sb.append(sep);
                sep = ",";
                json(sb, item);
            }
            sb.append(']');
        } else {
            string(sb, v == null ? "" : String.valueOf(v));
        }
    }

    private static void string(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '\t') sb.append("\\t");
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        sb.append('"');
    }
}
