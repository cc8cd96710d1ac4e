/*
 * Stand-in for the app's wallpaper web API (the category, wallpaper and cross-promotion
 * services the app reads through webservice/HttpCall). The real service cannot be reached
 * here, so this small local server answers the same requests from a data file
 * (stubs/wallpaper-api.json) and serves the images it names as generated solid-colour PNGs.
 *
 * It does not touch any app class: a caller points the app at it by setting
 * GlobalData.ScateogryURL / SWallpaperURL / SCrossPromotionURL to categoryUrl(),
 * wallpaperUrl() and promotionUrl().
 *
 * Requests answered (each answer is one line of JSON, since HttpCall keeps only the first line):
 *   GET /getwCategoriesv1.php?bundleid=1&                  {"category":[{id,category_name,category_image}]}
 *   GET /getWallpaperv1.php?bundleid=1&[catid=N][&type=recent][&pageno=P]
 *                                                           {"posts":[{id,image,name,tag,catid,description,photographer}]}
 *       catid 0 or absent = every category; type=recent = newest first (by "added", then id);
 *       pageno is 0-based, absent = 0, PAGE_SIZE posts a page, past the end = empty array.
 *   GET /getWallpaperv1.php?bundleid=1&imageid=X          related: up to RELATED_LIMIT others of X's category
 *   GET /getWCPromoV1.php?packname=PKG                     {"promo":[{id,projectname,packagename,title,description,category_image,banner}]}
 *       without the row whose packagename is PKG.
 *   GET /images/<name>.png                                 solid PNG in the colour the data file gives
 *       (480x800 wallpapers, 200x200 category and promotion images, 400x160 banners).
 */
package wallpaperapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public final class WallpaperApiServer {

    /** Posts per page of getWallpaperv1.php. */
    public static final int PAGE_SIZE = 6;
    /** Most posts an imageid (related wallpapers) request returns. */
    public static final int RELATED_LIMIT = 4;
    /** Default data file, relative to the working directory (the project root under Maven). */
    public static final String DEFAULT_DATA_FILE = "stubs/wallpaper-api.json";

    private static final String CATEGORY_PATH = "/getwCategoriesv1.php";
    private static final String WALLPAPER_PATH = "/getWallpaperv1.php";
    private static final String PROMO_PATH = "/getWCPromoV1.php";
    private static final String IMAGE_PREFIX = "/images/";

    private final Data data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    private WallpaperApiServer(Data data) throws IOException {
        this.data = data;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        this.server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        this.executor = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "wallpaper-api");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        this.base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server reading {@link #DEFAULT_DATA_FILE} relative to the working directory. */
    public static WallpaperApiServer start() throws IOException {
        return start(new File(DEFAULT_DATA_FILE));
    }

    /** Starts a server on 127.0.0.1, a free port, answering from the given data file. */
    public static WallpaperApiServer start(File dataFile) throws IOException {
        System.setProperty("java.awt.headless", "true");
        Data data = Data.load(dataFile);
        WallpaperApiServer s = new WallpaperApiServer(data);
        s.server.start();
        return s;
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** Same shape as GlobalData.ScateogryURL. */
    public String categoryUrl() {
        return base + CATEGORY_PATH + "?bundleid=1&";
    }

    /** Same shape as GlobalData.SWallpaperURL; the app appends "catid=..", "pageno=..", "type=recent", "imageid=..". */
    public String wallpaperUrl() {
        return base + WALLPAPER_PATH + "?bundleid=1&";
    }

    /** Same shape as GlobalData.SCrossPromotionURL; the app appends its package name. */
    public String promotionUrl() {
        return base + PROMO_PATH + "?packname=";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------------------------------------------------------------ request handling

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            switch (path) {
                case CATEGORY_PATH:
                    sendJson(ex, 200, categories());
                    return;
                case WALLPAPER_PATH:
                    sendJson(ex, 200, wallpapers(q));
                    return;
                case PROMO_PATH:
                    sendJson(ex, 200, promotions(q.get("packname")));
                    return;
                default:
                    if (path.startsWith(IMAGE_PREFIX)) {
                        ImageSpec spec = data.images.get(path);
                        if (spec == null) {
                            send(ex, 404, "text/plain; charset=utf-8", bytes("no such image: " + path + "\n"));
                        } else {
                            send(ex, 200, "image/png", png(path, spec));
                        }
                        return;
                    }
                    send(ex, 404, "text/plain; charset=utf-8", bytes("not found: " + path + "\n"));
            }
        } catch (BadRequest e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", e.getMessage());
            sendJson(ex, 400, err);
        } catch (RuntimeException e) {
            Map<String, Object> err = new LinkedHashMap<>();
            err.put("error", String.valueOf(e));
            sendJson(ex, 500, err);
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> categories() {
        List<Object> list = new ArrayList<>();
        for (Category c : data.categories) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("category_name", c.name);
            m.put("category_image", base + c.image);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("category", list);
        return out;
    }

    private Map<String, Object> wallpapers(Map<String, String> q) {
        List<Wallpaper> selected;
        String imageId = q.get("imageid");
        if (imageId != null) {
            selected = related(imageId);
        } else {
            int catid = intParam(q, "catid", 0);
            int page = intParam(q, "pageno", 0);
            String type = q.get("type");
            if (type != null && !type.isEmpty() && !type.equals("recent")) {
                throw new BadRequest("unknown type: " + type);
            }
            List<Wallpaper> all = new ArrayList<>();
            for (Wallpaper w : data.wallpapers) {
                if (catid == 0 || w.catid.equals(String.valueOf(catid))) {
                    all.add(w);
                }
            }
            if ("recent".equals(type)) {
                all.sort(RECENT_FIRST);
            }
            selected = new ArrayList<>();
            if (page >= 0) {
                long from = (long) page * PAGE_SIZE;
                for (long i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
                    selected.add(all.get((int) i));
                }
            }
        }
        List<Object> posts = new ArrayList<>();
        for (Wallpaper w : selected) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", w.id);
            m.put("image", base + w.image);
            m.put("name", w.name);
            m.put("tag", w.tag);
            m.put("catid", w.catid);
            m.put("description", w.description);
            m.put("photographer", w.photographer);
            posts.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("posts", posts);
        return out;
    }

    /** Others of the same category as the given wallpaper, in data-file order, at most RELATED_LIMIT. */
    private List<Wallpaper> related(String imageId) {
        List<Wallpaper> out = new ArrayList<>();
        Wallpaper x = data.wallpaperById.get(imageId.trim());
        if (x == null) {
            return out;
        }
        for (Wallpaper w : data.wallpapers) {
            if (w != x && w.catid.equals(x.catid)) {
                out.add(w);
                if (out.size() == RELATED_LIMIT) {
                    break;
                }
            }
        }
        return out;
    }

    private Map<String, Object> promotions(String packname) {
        List<Object> list = new ArrayList<>();
        for (Promotion p : data.promotions) {
            if (packname != null && p.packagename.equals(packname.trim())) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("projectname", p.projectname);
            m.put("packagename", p.packagename);
            m.put("title", p.title);
            m.put("description", p.description);
            m.put("category_image", base + p.image);
            m.put("banner", base + p.banner);
            list.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("promo", list);
        return out;
    }

    private static final Comparator<Wallpaper> RECENT_FIRST = (a, b) -> {
        int c = b.added.compareTo(a.added);
        if (c != 0) {
            return c;
        }
        return compareIds(b.id, a.id);
    };

    private static int compareIds(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static int intParam(Map<String, String> q, String name, int dflt) {
        String v = q.get(name);
        if (v == null || v.trim().isEmpty()) {
            return dflt;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new BadRequest(name + " is not a number: " + v);
        }
    }

    /** Splits "a=1&b=2&" into a map; empty pieces (the trailing "&" the app's URLs end with) are skipped. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private byte[] png(String path, ImageSpec spec) throws IOException {
        byte[] cached = pngCache.get(path);
        if (cached != null) {
            return cached;
        }
        BufferedImage img = new BufferedImage(spec.width, spec.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        try {
            g.setColor(spec.color);
            g.fillRect(0, 0, spec.width, spec.height);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (!ImageIO.write(img, "png", bos)) {
            throw new IOException("no PNG writer");
        }
        byte[] b = bos.toByteArray();
        pngCache.put(path, b);
        return b;
    }

    private static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        StringBuilder sb = new StringBuilder();
        Json.write(value, sb);
        sb.append('\n');
        send(ex, status, "application/json; charset=utf-8", bytes(sb.toString()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String msg) {
            super(msg);
        }
    }

    // ------------------------------------------------------------------ data file

    private static final class Category {
        String id, name, image;
    }

    private static final class Wallpaper {
        String id, catid, name, tag, description, photographer, added, image;
    }

    private static final class Promotion {
        String id, projectname, packagename, title, description, image, banner;
    }

    private static final class ImageSpec {
        final Color color;
        final int width, height;

        ImageSpec(Color color, int width, int height) {
            this.color = color;
            this.width = width;
            this.height = height;
        }
    }

    private static final class Data {
        final List<Category> categories = new ArrayList<>();
        final List<Wallpaper> wallpapers = new ArrayList<>();
        final List<Promotion> promotions = new ArrayList<>();
        final Map<String, Wallpaper> wallpaperById = new HashMap<>();
        /** Image path ("/images/x.png") to what to draw there. */
        final Map<String, ImageSpec> images = new HashMap<>();

        static Data load(File file) throws IOException {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Object root;
            try {
                root = new Json(text).parseDocument();
            } catch (IllegalArgumentException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
            try {
                return from(root);
            } catch (IllegalArgumentException e) {
                throw new IOException(file + ": " + e.getMessage(), e);
            }
        }

        private static Data from(Object root) {
            Map<String, Object> top = object(root, "top level");
            Data d = new Data();
            Set<String> catIds = new LinkedHashSet<>();
            List<Object> cats = array(top.get("categories"), "categories");
            for (int i = 0; i < cats.size(); i++) {
                String where = "categories[" + i + "]";
                Map<String, Object> o = object(cats.get(i), where);
                Category c = new Category();
                c.id = str(o, "id", where);
                c.name = str(o, "category_name", where);
                c.image = d.image(str(o, "category_image", where), color(str(o, "color", where), where), 200, 200, where);
                if (!catIds.add(c.id)) {
                    throw new IllegalArgumentException(where + ": duplicate category id " + c.id);
                }
                d.categories.add(c);
            }
            List<Object> wps = array(top.get("wallpapers"), "wallpapers");
            for (int i = 0; i < wps.size(); i++) {
                String where = "wallpapers[" + i + "]";
                Map<String, Object> o = object(wps.get(i), where);
                Wallpaper w = new Wallpaper();
                w.id = str(o, "id", where);
                w.catid = str(o, "catid", where);
                w.name = str(o, "name", where);
                w.tag = str(o, "tag", where);
                w.description = str(o, "description", where);
                w.photographer = str(o, "photographer", where);
                w.added = str(o, "added", where);
                w.image = d.image(str(o, "image", where), color(str(o, "color", where), where), 480, 800, where);
                if (!catIds.contains(w.catid)) {
                    throw new IllegalArgumentException(where + ": catid " + w.catid + " is not a category id");
                }
                if (d.wallpaperById.put(w.id, w) != null) {
                    throw new IllegalArgumentException(where + ": duplicate wallpaper id " + w.id);
                }
                d.wallpapers.add(w);
            }
            List<Object> promos = array(top.get("promotions"), "promotions");
            for (int i = 0; i < promos.size(); i++) {
                String where = "promotions[" + i + "]";
                Map<String, Object> o = object(promos.get(i), where);
                Promotion p = new Promotion();
                p.id = str(o, "id", where);
                p.projectname = str(o, "projectname", where);
                p.packagename = str(o, "packagename", where);
                p.title = str(o, "title", where);
                p.description = str(o, "description", where);
                Color col = color(str(o, "color", where), where);
                p.image = d.image(str(o, "category_image", where), col, 200, 200, where);
                p.banner = d.image(str(o, "banner", where), col.darker(), 400, 160, where);
                d.promotions.add(p);
            }
            return d;
        }

        private String image(String path, Color color, int w, int h, String where) {
            if (!path.startsWith(IMAGE_PREFIX) || !path.endsWith(".png") || path.length() <= IMAGE_PREFIX.length() + 4
                    || path.indexOf('/', IMAGE_PREFIX.length()) >= 0 || path.contains("?") || path.contains("%")) {
                throw new IllegalArgumentException(where + ": image path must look like " + IMAGE_PREFIX + "name.png, not " + path);
            }
            if (images.put(path, new ImageSpec(color, w, h)) != null) {
                throw new IllegalArgumentException(where + ": image path used twice: " + path);
            }
            return path;
        }

        private static Color color(String s, String where) {
            if (!s.matches("#[0-9A-Fa-f]{6}")) {
                throw new IllegalArgumentException(where + ": color must be #RRGGBB, not " + s);
            }
            return new Color(Integer.parseInt(s.substring(1), 16));
        }

        @SuppressWarnings("unchecked")
        private static Map<String, Object> object(Object o, String where) {
            if (!(o instanceof Map)) {
                throw new IllegalArgumentException(where + " must be an object");
            }
            return (Map<String, Object>) o;
        }

        @SuppressWarnings("unchecked")
        private static List<Object> array(Object o, String where) {
            if (!(o instanceof List)) {
                throw new IllegalArgumentException(where + " must be an array");
            }
            return (List<Object>) o;
        }

        /** A string field; a JSON number is taken as its text (so "id": 64 works as "64"). */
        private static String str(Map<String, Object> o, String key, String where) {
            Object v = o.get(key);
            if (v instanceof String) {
                return (String) v;
            }
            if (v instanceof BigDecimal) {
                return ((BigDecimal) v).toPlainString();
            }
            throw new IllegalArgumentException(where + ": '" + key + "' must be a string" + (v == null ? " (missing)" : ""));
        }
    }

    // ------------------------------------------------------------------ tiny JSON reader/writer

    /**
     * Minimal JSON: objects become LinkedHashMap, arrays ArrayList, strings String, numbers
     * BigDecimal, true/false Boolean, null null. The writer emits one line of pure ASCII
     * (non-ASCII escaped as \\uXXXX), so the reader's charset does not matter.
     */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object parseDocument() {
            skipWs();
            Object v = value();
            skipWs();
            if (i != s.length()) {
                throw error("unexpected text after the document");
            }
            return v;
        }

        private Object value() {
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            char c = s.charAt(i);
            switch (c) {
                case '{':
                    return obj();
                case '[':
                    return arr();
                case '"':
                    return string();
                case 't':
                    literal("true");
                    return Boolean.TRUE;
                case 'f':
                    literal("false");
                    return Boolean.FALSE;
                case 'n':
                    literal("null");
                    return null;
                default:
                    if (c == '-' || (c >= '0' && c <= '9')) {
                        return number();
                    }
                    throw error("unexpected character '" + c + "'");
            }
        }

        private Map<String, Object> obj() {
            Map<String, Object> m = new LinkedHashMap<>();
            i++; // {
            skipWs();
            if (peek() == '}') {
                i++;
                return m;
            }
            while (true) {
                skipWs();
                if (peek() != '"') {
                    throw error("expected a key");
                }
                String k = string();
                skipWs();
                expect(':');
                skipWs();
                if (m.containsKey(k)) {
                    throw error("duplicate key \"" + k + "\"");
                }
                m.put(k, value());
                skipWs();
                char c = next();
                if (c == '}') {
                    return m;
                }
                if (c != ',') {
                    i--;
                    throw error("expected ',' or '}'");
                }
            }
        }

        private List<Object> arr() {
            List<Object> l = new ArrayList<>();
            i++; // [
            skipWs();
            if (peek() == ']') {
                i++;
                return l;
            }
            while (true) {
                skipWs();
                l.add(value());
                skipWs();
                char c = next();
                if (c == ']') {
                    return l;
                }
                if (c != ',') {
                    i--;
                    throw error("expected ',' or ']'");
                }
            }
        }

        private String string() {
            i++; // opening quote
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (i >= s.length()) {
                    throw error("unterminated string");
                }
                char c = s.charAt(i++);
                if (c == '"') {
                    return sb.toString();
                }
                if (c < 0x20) {
                    i--;
                    throw error("control character in string");
                }
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = next();
                switch (e) {
                    case '"': sb.append('"'); break;
                    case '\\': sb.append('\\'); break;
                    case '/': sb.append('/'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'u':
                        if (i + 4 > s.length()) {
                            throw error("short \\u escape");
                        }
                        try {
                            sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                        } catch (NumberFormatException ex) {
                            throw error("bad \\u escape");
                        }
                        i += 4;
                        break;
                    default:
                        i--;
                        throw error("bad escape \\" + e);
                }
            }
        }

        private BigDecimal number() {
            int start = i;
            if (peek() == '-') {
                i++;
            }
            while (i < s.length() && "0123456789.eE+-".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String t = s.substring(start, i);
            if (!t.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
                i = start;
                throw error("bad number " + t);
            }
            return new BigDecimal(t);
        }

        private void literal(String word) {
            if (!s.startsWith(word, i)) {
                throw error("unexpected word");
            }
            i += word.length();
        }

        private void skipWs() {
            while (i < s.length()) {
                char c = s.charAt(i);
                if (c == ' ' || c == '\t' || c == '\n' || c == '\r' || c == '\uFEFF') {
                    i++;
                } else {
                    break;
                }
            }
        }

        private char peek() {
            if (i >= s.length()) {
                throw error("unexpected end");
            }
            return s.charAt(i);
        }

        private char next() {
            char c = peek();
            i++;
            return c;
        }

        private void expect(char c) {
            if (peek() != c) {
                throw error("expected '" + c + "'");
            }
            i++;
        }

        private IllegalArgumentException error(String msg) {
            int line = 1, col = 1;
            for (int k = 0; k < Math.min(i, s.length()); k++) {
                if (s.charAt(k) == '\n') {
                    line++;
                    col = 1;
                } else {
                    col++;
                }
            }
            return new IllegalArgumentException("JSON error at line " + line + ", column " + col + ": " + msg);
        }

        static void write(Object v, StringBuilder sb) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof String) {
                quote((String) v, sb);
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    quote(String.valueOf(e.getKey()), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(o, sb);
                }
                sb.append(']');
            } else if (v instanceof BigDecimal) {
                sb.append(((BigDecimal) v).toPlainString());
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                quote(String.valueOf(v), sb);
            }
        }

        private static void quote(String str, StringBuilder sb) {
            sb.append('"');
            for (int k = 0; k < str.length(); k++) {
                char c = str.charAt(k);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20 || c > 0x7E) {
                            sb.append(String.format("\\u%04x", (int) c));
                        } else {
                            sb.append(c);
                        }
                }
            }
            sb.append('"');
        }
    }
}
