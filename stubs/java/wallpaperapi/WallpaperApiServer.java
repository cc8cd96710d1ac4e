/*
 * Stand-in for the app's wallpaper web API (the category, wallpaper and cross-promotion
 * services the app reads through webservice/HttpCall). The real service cannot be reached
 * here, so this small local server answers the same requests from a data file
 * (stubs/wallpaper-api.json) and serves the images it names as solid-colour PNGs.
 *
 * A caller points the app at it by setting GlobalData.ScateogryURL / SWallpaperURL /
 * SCrossPromotionURL to categoryUrl(), wallpaperUrl() and promotionUrl().
 *
 * Requests answered (each answer is one line of JSON, since HttpCall keeps only the first line):
 *   GET /getwCategoriesv1.php?bundleid=1&                  {"category":[{id,category_name,category_image}]}
 *   GET /getWallpaperv1.php?bundleid=1&[catid=N][&type=recent][&pageno=P]
 *                                                           {"posts":[{id,image,name,tag,catid,description,photographer}]}
 *       catid 0 or absent = every category; type=recent = newest first (by "added");
 *       pageno is 0-based, absent = 0, 6 posts a page, past the end = empty array.
 *   GET /getWallpaperv1.php?bundleid=1&imageid=X          related: up to 4 others of X's category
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
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperApiServer {

    private static final int PAGE_SIZE = 6;
    private static final int RELATED_LIMIT = 4;
    private static final String IMAGES = "/images/";

    private final List<JSONObject> categories = new ArrayList<>();
    private final List<JSONObject> wallpapers = new ArrayList<>();
    private final List<JSONObject> promotions = new ArrayList<>();
    /** Image path -> {colour, width, height}. */
    private final Map<String, int[]> images = new HashMap<>();
    private final HttpServer server;
    private final String base;

    private WallpaperApiServer(JSONObject data) throws IOException, JSONException {
        for (JSONObject c : rows(data, "categories", categories)) {
            image(c.getString("category_image"), color(c), 200, 200);
        }
        for (JSONObject w : rows(data, "wallpapers", wallpapers)) {
            image(w.getString("image"), color(w), 480, 800);
        }
        for (JSONObject p : rows(data, "promotions", promotions)) {
            image(p.getString("category_image"), color(p), 200, 200);
            image(p.getString("banner"), new Color(color(p)).darker().getRGB(), 400, 160);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1, a free port, answering from stubs/wallpaper-api.json. */
    public static WallpaperApiServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        String text = new String(Files.readAllBytes(Paths.get("stubs/wallpaper-api.json")), StandardCharsets.UTF_8);
        try {
            WallpaperApiServer s = new WallpaperApiServer(new JSONObject(text));
            s.server.start();
            return s;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** Same shape as GlobalData.ScateogryURL. */
    public String categoryUrl() {
        return base + "/getwCategoriesv1.php?bundleid=1&";
    }

    /** Same shape as GlobalData.SWallpaperURL; the app appends "catid=..", "pageno=..", "type=recent", "imageid=..". */
    public String wallpaperUrl() {
        return base + "/getWallpaperv1.php?bundleid=1&";
    }

    /** Same shape as GlobalData.SCrossPromotionURL; the app appends its package name. */
    public String promotionUrl() {
        return base + "/getWCPromoV1.php?packname=";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JSONObject reply = new JSONObject();
            if (path.equals("/getwCategoriesv1.php")) {
                reply.put("category", answer(categories, "id", "category_name", "category_image"));
            } else if (path.equals("/getWallpaperv1.php")) {
                reply.put("posts", answer(selectWallpapers(q),
                        "id", "image", "name", "tag", "catid", "description", "photographer"));
            } else if (path.equals("/getWCPromoV1.php")) {
                List<JSONObject> others = new ArrayList<>();
                for (JSONObject p : promotions) {
                    if (!p.getString("packagename").equals(q.get("packname"))) {
                        others.add(p);
                    }
                }
                reply.put("promo", answer(others,
                        "id", "projectname", "packagename", "title", "description", "category_image", "banner"));
            } else if (images.containsKey(path)) {
                send(ex, 200, "image/png", png(images.get(path)));
                return;
            } else {
                send(ex, 404, "text/plain", "not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", (reply + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            ex.close();
        }
    }

    private List<JSONObject> selectWallpapers(Map<String, String> q) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        if (q.containsKey("imageid")) {
            String catid = null;
            for (JSONObject w : wallpapers) {
                if (w.getString("id").equals(q.get("imageid"))) {
                    catid = w.getString("catid");
                }
            }
            for (JSONObject w : wallpapers) {
                if (out.size() < RELATED_LIMIT && w.getString("catid").equals(catid)
                        && !w.getString("id").equals(q.get("imageid"))) {
                    out.add(w);
                }
            }
            return out;
        }
        String catid = q.getOrDefault("catid", "0");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject w : wallpapers) {
            if (catid.equals("0") || w.getString("catid").equals(catid)) {
                all.add(w);
            }
        }
        if ("recent".equals(q.get("type"))) {
            all.sort((a, b) -> b.optString("added").compareTo(a.optString("added")));
        }
        int from = Integer.parseInt(q.getOrDefault("pageno", "0")) * PAGE_SIZE;
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size()));
    }

    /** The given fields of each row, image paths made into URLs of this server. */
    private JSONArray answer(List<JSONObject> rows, String... fields) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject o = new JSONObject();
            for (String f : fields) {
                String v = row.getString(f);
                o.put(f, v.startsWith(IMAGES) ? base + v : v);
            }
            out.put(o);
        }
        return out;
    }

    private static List<JSONObject> rows(JSONObject data, String name, List<JSONObject> into) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) {
            into.add(array.getJSONObject(i));
        }
        return into;
    }

    private void image(String path, int color, int width, int height) {
        images.put(path, new int[]{color, width, height});
    }

    private static int color(JSONObject row) throws JSONException {
        return Integer.parseInt(row.getString("color").substring(1), 16);
    }

    /** Splits "a=1&b=2&" into a map; empty pieces (the trailing "&" the app's URLs end with) are skipped. */
    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                out.put(part.substring(0, eq), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static byte[] png(int[] spec) throws IOException {
        BufferedImage img = new BufferedImage(spec[1], spec[2], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(spec[0]));
        g.fillRect(0, 0, spec[1], spec[2]);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
