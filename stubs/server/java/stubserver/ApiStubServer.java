// A stand-in for the app's backend API server: answers every URLAPI address from stubs/server/catalogue.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves the app's api/ and page/ addresses plus /img/&lt;name&gt;.png placeholders on 127.0.0.1.
 * Replies are worked out from the request and the catalogue (file named by the system property
 * "stubserver.catalogue"); a request it cannot serve gets code 1 with the reason, an unknown path 404.
 */
public class ApiStubServer {
    private static final int PAGE_SIZE = 20;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final JsonObject catalogue;
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<Integer, JsonObject> categories = new HashMap<>();
    private final Set<String> images = new HashSet<>();
    /** Recorded views {userid, product id, time}, newest first. */
    private final LinkedList<Object[]> views = new LinkedList<>();

    private ApiStubServer(int port) throws IOException {
        String file = System.getProperty("stubserver.catalogue", "stubs/server/catalogue.json");
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8)) {
            catalogue = GSON.fromJson(r, JsonObject.class);
        }
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            categories.put(c.get("cid").getAsInt(), c);
            addImage(c, "icon");
        }
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            products.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
            addImage(e.getAsJsonObject(), "pic");
        }
        for (String key : new String[]{"banners", "ads"}) {
            for (JsonElement e : catalogue.getAsJsonArray(key)) {
                addImage(e.getAsJsonObject(), "pic");
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    serve(ex);
                } finally {
                    ex.close();
                }
            }
        });
    }

    /** Starts a server on the port (0 = a free one). */
    public static ApiStubServer start(int port) {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
        try {
            ApiStubServer s = new ApiStubServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base address, e.g. "http://127.0.0.1:8090/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Port from args[0] (default a free one); prints the base address and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/") && path.endsWith(".png") && images.contains(path.substring(5, path.length() - 4))) {
            send(ex, 200, "image/png", png(path.substring(5, path.length() - 4)));
            return;
        }
        JsonObject reply = new JsonObject();
        String html = null;
        try {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            boolean post = "POST".equals(ex.getRequestMethod());
            if (post) {
                p.putAll(form(ex));
            }
            if (path.startsWith("/api/")) {
                JsonObject data = api(path.substring(5), post, p);
                if (data != null) {
                    reply.addProperty("code", 0);
                    reply.addProperty("note", "ok");
                    reply.add("data", data);
                }
            } else if (path.startsWith("/page/")) {
                html = page(path.substring(6), p);
            }
        } catch (IllegalArgumentException e) {
            reply.addProperty("code", 1);
            reply.addProperty("note", e.getMessage());
            reply.add("data", new JsonObject());
        }
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (reply.has("code")) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", ("no such address: " + path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The data of an api/ reply, or null for an unknown name. */
    private JsonObject api(String name, boolean post, Map<String, String> p) {
        JsonObject data = new JsonObject();
        switch (name) {
            case "product":
                if (post) {
                    return query(need(p, "list_id"), null, null, null,
                            num(p, "page_no", 1), num(p, "page_size", PAGE_SIZE));
                }
                return query(p.get("cid"), p.get("keyWords"), p.get("eprice"), p.get("sort"),
                        num(p, "page", 1), PAGE_SIZE);
            case "homeProduct":
                return query(p.get("cid"), null, null, null, num(p, "page", 1), PAGE_SIZE);
            case "hotPush":
            case "taoQiangGou":
            case "juHuaSuan":
                JsonArray list = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray("products")) {
                    JsonArray promo = e.getAsJsonObject().getAsJsonArray("promo");
                    if (promo != null && promo.contains(new JsonPrimitive(name))) {
                        list.add(product(e.getAsJsonObject()));
                    }
                }
                data.add("list", list);
                data.addProperty("isEnd", true);
                return data;
            case "getCategoryList":
                JsonArray grid = new JsonArray();
                for (JsonElement cid : catalogue.getAsJsonArray("grid")) {
                    JsonObject c = categories.get(cid.getAsInt());
                    JsonObject g = category(c);
                    g.addProperty("icon", img(str(c, "icon")));
                    grid.add(g);
                }
                data.add("list", grid);
                data.add("allList", children(null));
                return data;
            case "cate":
                data.add("allList", children(category(need(p, "list_pid"))));
                return data;
            case "cateBan":
            case "getAdList":
                JsonArray ads = new JsonArray();
                for (JsonElement e : catalogue.getAsJsonArray(name.equals("cateBan") ? "banners" : "ads")) {
                    JsonObject a = e.getAsJsonObject().deepCopy();
                    a.addProperty("pic", img(str(a, "pic")));
                    a.addProperty("url", baseUrl() + str(a, "url"));
                    ads.add(a);
                }
                data.add("list", ads);
                return data;
            case "browse":
                String user = need(p, "userid");
                String id = need(p, "id");
                if (!products.containsKey(id)) {
                    throw new IllegalArgumentException("unknown product id: " + id);
                }
                synchronized (views) {
                    views.addFirst(new Object[]{user, id, new Date()});
                }
                return data;
            default:
                return null;
        }
    }

    /** One page of the products in cid (and its sub-categories) matching words and eprice, sorted. */
    private JsonObject query(String cid, String words, String eprice, String sort, int page, int size) {
        Set<Integer> cids = cid == null || cid.isEmpty() ? null : family(category(cid));
        double max = eprice == null || eprice.isEmpty() ? Double.MAX_VALUE : dbl(eprice, "eprice");
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("page and page size must be 1 or more");
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("products")) {
            JsonObject g = e.getAsJsonObject();
            if ((cids == null || cids.contains(g.get("cid").getAsInt()))
                    && (words == null || str(g, "d_title").toLowerCase().contains(words.toLowerCase()))
                    && price(g) <= max) {
                hits.add(g);
            }
        }
        if ("sell".equals(sort)) {
            hits.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(Long.parseLong(str(b, "sales_num")), Long.parseLong(str(a, "sales_num")));
                }
            });
        } else if ("jgu".equals(sort) || "jgd".equals(sort)) {
            final int sign = "jgu".equals(sort) ? 1 : -1;
            hits.sort(new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return sign * Double.compare(price(a), price(b));
                }
            });
        } else if (sort != null && !sort.isEmpty() && !"zx".equals(sort)) {
            throw new IllegalArgumentException("unknown sort: " + sort);
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < hits.size() && i < from + size; i++) {
            list.add(product(hits.get(i)));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("isEnd", from + size >= hits.size());
        return data;
    }

    /** A product as the app reads it: image and coupon link made absolute, no cid or promotions. */
    private JsonObject product(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("cid");
        o.remove("promo");
        o.addProperty("pic", img(str(g, "pic")));
        o.addProperty("href", g.has("href") ? baseUrl() + str(g, "href") : "");
        return o;
    }

    /** The cid and name of every category whose parent is parent (null = top level). */
    private JsonArray children(JsonObject parent) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (parent == null ? !c.has("pid") : c.has("pid") && c.get("pid").equals(parent.get("cid"))) {
                list.add(category(c));
            }
        }
        return list;
    }

    private JsonObject category(JsonObject c) {
        JsonObject o = new JsonObject();
        o.add("cid", c.get("cid"));
        o.add("name", c.get("name"));
        return o;
    }

    private JsonObject category(String cid) {
        JsonObject c = categories.get(num(cid, "category id"));
        if (c == null) {
            throw new IllegalArgumentException("unknown category: " + cid);
        }
        return c;
    }

    /** The category's cid and the cids of all categories below it. */
    private Set<Integer> family(JsonObject c) {
        Set<Integer> set = new HashSet<>();
        set.add(c.get("cid").getAsInt());
        for (JsonElement e : children(c)) {
            set.addAll(family(categories.get(e.getAsJsonObject().get("cid").getAsInt())));
        }
        return set;
    }

    private String page(String name, Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        String title;
        switch (name) {
            case "footprint":
                title = "您的足迹";
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                StringBuilder li = new StringBuilder();
                synchronized (views) {
                    for (Object[] v : views) {
                        JsonObject g = products.get(v[1]);
                        li.append("<li>").append(str(g, "d_title")).append(" ¥").append(str(g, "price"))
                                .append(" <small>").append(f.format((Date) v[2])).append("</small></li>");
                    }
                }
                b.append(li.length() == 0 ? "<p>暂无浏览记录</p>" : "<ul>" + li + "</ul>");
                break;
            case "favorite":
                title = "您的收藏";
                b.append("<p>暂无收藏的商品</p>");
                break;
            case "lqsm":
                title = "领券说明";
                String id = p.get("id");
                if (id == null) {
                    b.append("<ol><li>在商品列表中点选带券商品</li><li>在打开的页面领取优惠券</li>")
                            .append("<li>下单时自动抵扣券面金额</li></ol>");
                } else if (products.containsKey(id)) {
                    JsonObject g = products.get(id);
                    b.append("<h4>").append(str(g, "d_title")).append("</h4><p>原价 ¥").append(str(g, "org_Price"))
                            .append("，券 ¥").append(str(g, "quan_price")).append("，券后 ¥")
                            .append(str(g, "price")).append("</p>");
                } else {
                    return null;
                }
                break;
            default:
                return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + b + "</body></html>";
    }

    /** A 120x120 PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[120 * 120];
        Arrays.fill(px, java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.95f));
        im.setRGB(0, 0, 120, 120, px, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    private void addImage(JsonObject o, String key) {
        if (o.has(key)) {
            images.add(str(o, key));
        }
    }

    private String img(String name) {
        return baseUrl() + "img/" + name + ".png";
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static double price(JsonObject g) {
        return Double.parseDouble(str(g, "price"));
    }

    private static String need(Map<String, String> p, String key) {
        if (!p.containsKey(key)) {
            throw new IllegalArgumentException("missing " + key);
        }
        return p.get(key);
    }

    private static int num(Map<String, String> p, String key, int dflt) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? dflt : num(v, key);
    }

    private static int num(String v, String what) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number for " + what + ": " + v);
        }
    }

    private static double dbl(String v, String what) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number for " + what + ": " + v);
        }
    }

    /** Decodes a=b&amp;c=d (UTF-8); null gives an empty map. */
    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    /** The text fields of a url-encoded or multipart POST body (file parts are skipped). */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            return params(new String(buf.toByteArray(), StandardCharsets.UTF_8));
        }
        // Bytes kept one char each, so the parts can be cut as text and decoded as UTF-8 after.
        String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
        Map<String, String> map = new HashMap<>();
        for (String part : body.split("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"))) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end || part.substring(0, end).contains("filename=")) {
                continue;
            }
            String value = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            map.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
    }
}
