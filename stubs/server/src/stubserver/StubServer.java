/*
 * Stand-in for the app's backend, for local runs and tests (the real server can't be had).
 * JDK HttpServer + Gson, all state in memory, seeded from stubs/server/seed.json (reference data and the
 * few users, car sources and requests the main screens show). This file holds the HTTP plumbing and
 * shared helpers; the endpoints live in Cars, FindCars, Logistics and Account.
 *
 * Envelope: {"code":int,"msg":String,"data":T}. 200 = success (data never null), 401 = not logged in /
 * token invalid, anything else = business error (400 validation, 206 balance too low), data null.
 * The logged-in token travels in the HTTP header "token"; "sign" is ignored.
 * Payments are never paid here: payState (tradeNo -> 1 unpaid, 2 paid, 3 failed) is public so a test
 * may set an entry to 2; the server then applies the payment's effect on its next request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    static final int PAGE = 20;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    interface Api { Object call(Req q) throws Exception; }

    /** A business answer other than success: 401, 400, 206... */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A raw (non-envelope) answer: images, PDF, H5 pages. */
    static class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** A record or an answer object; keys are the app beans' field names. */
    public static class R extends LinkedHashMap<String, Object> {
        R set(String k, Object v) { put(k, v); return this; }
        public String s(String k) {
            Object v = get(k);
            if (v == null) return null;
            String t = v instanceof Double && (Double) v == Math.rint((Double) v) ? "" + ((Double) v).longValue() : v.toString();
            return t.trim().isEmpty() ? null : t.trim();
        }
        public int i(String k) { return (int) d(k); }
        public long l(String k) { String v = s(k); return v == null ? 0 : (long) Double.parseDouble(v); }
        public double d(String k) { return num(s(k)); }
        R copy(String... keys) { R r = new R(); for (String k : keys) if (get(k) != null) r.put(k, get(k)); return r; }
    }

    final Map<String, Api> routes = new HashMap<>();
    HttpServer http;
    R seed;
    private long ids = 100;
    final Random random = new Random();

    // ---- state, all in memory; public so tests can read what the server holds (between requests) ----
    public final Map<String, R> users = new LinkedHashMap<>();         // userId -> user
    public final Map<String, String> tokens = new HashMap<>();         // token -> userId
    public final Map<String, String> codes = new HashMap<>();          // phone -> last SMS code
    final Map<String, Raw> images = new HashMap<>();                   // image id -> bytes
    public final Map<String, R> cars = new LinkedHashMap<>();          // car sources and offers (offers carry findId)
    public final Map<String, R> seeks = new LinkedHashMap<>();         // find-car requests
    public final Map<String, R> orders = new LinkedHashMap<>();        // buy-car orders by orderNo
    public final Map<String, R> revisions = new LinkedHashMap<>();     // changed-price shares
    public final Map<String, R> contacts = new LinkedHashMap<>();      // logistics contacts by id
    public final Map<String, R> carrierOrders = new LinkedHashMap<>(); // logistics orders by orderCode
    public final Map<String, R> payOrders = new LinkedHashMap<>();     // tradeNo -> WeChat-pay order
    /** tradeNo -> 1 unpaid, 2 paid, 3 failed. Only a test may set 2; nothing in the server does. */
    public final Map<String, Integer> payState = new ConcurrentHashMap<>();
    // ---- catalog from the seed ----
    final Map<String, R> brands = new LinkedHashMap<>(), series = new LinkedHashMap<>(), models = new LinkedHashMap<>();
    final Cars carsApi;
    final FindCars findApi;
    final Account account;

    StubServer() {
        String file = "stubs/server/seed.json";
        try {
            seed = (R) plain(new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new UncheckedIOException("seed file " + Paths.get(file).toAbsolutePath(), e);
        }
        for (R b : list(seed.get("brands"))) {
            brands.put(b.s("id"), b);
            for (R sr : list(b.get("series"))) {
                sr.set("brandId", b.s("id")).set("brand", b.s("name"));
                series.put(sr.s("id"), sr);
                for (R m : list(sr.get("models")))
                    models.put(m.s("id"), m.set("series", sr.s("name")).set("brand", b.s("name")).set("fullName", b.s("name") + " " + sr.s("name") + " " + m.s("name")));
            }
        }
        carsApi = new Cars(this);
        findApi = new FindCars(this);
        new Logistics(this);
        account = new Account(this);
        long t = System.currentTimeMillis();
        for (R u : list(seed.get("users"))) account.user(u.s("tel")).putAll(u);
        for (R c : list(seed.get("cars"))) carsApi.save(account.user(c.s("owner")), c.i("carType"), c, new ArrayList<>()).set("time", t -= 60000).set("created", t);
        for (R c : list(seed.get("seeks"))) findApi.save(account.user(c.s("owner")), c.i("carType"), c, new ArrayList<>(), c.i("mode")).set("time", t -= 60000).set("created", t);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.start(); // default executor: one thread, so requests run one after another
        System.out.println("stub server listening on " + s.url());
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) { start(args.length > 0 ? Integer.parseInt(args[0]) : 8080); }

    void on(String path, Api api) { routes.put(path, api); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/").replaceFirst("^/", ""); // "//car/x" too
        Raw out;
        try {
            Req q = new Req(this, ex);
            settle();
            Api api = routes.get(path);
            if (api == null && path.contains("/")) {
                api = routes.get(path.substring(0, path.indexOf('/')) + "/*");
                q.rest = path.substring(path.indexOf('/') + 1);
            }
            if (api == null) throw new Fail(404, "接口不存在：" + path);
            Object data = api.call(q);
            out = data instanceof Raw ? (Raw) data : envelope(200, "成功", data == null ? new R() : data);
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(500, "服务器错误：" + e, null);
        }
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.body.length == 0 ? 404 : 200, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out.body); }
    }

    static Raw envelope(int code, String msg, Object data) {
        R r = new R().set("code", code).set("msg", msg).set("data", data);
        return new Raw("application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    /** Applies every payment a test has set paid, once. */
    void settle() {
        for (Map.Entry<String, Integer> e : payState.entrySet()) {
            R p = payOrders.get(e.getKey());
            if (e.getValue() == 2 && p != null && p.remove("open") != null) account.paid(p);
        }
    }

    // ---- one request ----
    static class Req {
        final StubServer sv;
        final Map<String, String> p = new HashMap<>();
        final List<Raw> files = new ArrayList<>();
        R body = new R();
        String token, rest;

        Req(StubServer sv, HttpExchange ex) throws IOException {
            this.sv = sv;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
            byte[] in = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) multipart(in, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            else if (type.contains("json") && in.length > 0) body = (R) plain(new JsonParser().parse(new String(in, StandardCharsets.UTF_8)));
            token = ex.getRequestHeaders().getFirst("token");
        }

        /** The file parts (the app sends no other). */
        private void multipart(byte[] in, String boundary) {
            String all = new String(in, StandardCharsets.ISO_8859_1); // one char per byte, so indexes match
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                String h = head < 0 ? "" : part.substring(0, head);
                if (!h.contains("filename=")) continue;
                String ct = h.matches("(?si).*content-type:\\s*([^\\r\\n]+).*") ? h.replaceAll("(?si).*content-type:\\s*([^\\r\\n]+).*", "$1") : "application/octet-stream";
                files.add(new Raw(ct, part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1)));
            }
        }

        /** A query parameter; null when absent, blank or "null". */
        String s(String k) {
            String v = p.get(k);
            return v == null || v.trim().isEmpty() || "null".equals(v.trim()) ? null : v.trim();
        }

        int i(String k, int def) { String v = s(k); return v == null ? def : (int) num(v); }

        int page() { return i("pageNo", 1); }

        /** A JSON object sent as a parameter (with or without its outer braces: publishing sends carSource without). */
        R json(String k) {
            String v = s(k);
            if (v == null) return new R();
            try {
                return (R) plain(new JsonParser().parse(v.startsWith("{") ? v : "{" + v + "}"));
            } catch (RuntimeException e) {
                throw new Fail(400, "参数格式错误：" + k);
            }
        }

        /** A JSON array of ids the app URL-encodes once more than the query, e.g. addImageIds=%5B%2212%22%5D. */
        List<String> ids(String k) {
            String v = s(k) == null ? "" : dec(s(k));
            List<String> out = new ArrayList<>();
            if (v.startsWith("[")) for (Object o : (List<?>) plain(new JsonParser().parse(v))) out.add(new R().set("v", o).s("v"));
            return out;
        }

        R user() { String id = token == null ? null : sv.tokens.get(token); return id == null ? null : sv.users.get(id); }

        R me() { R u = user(); if (u == null) throw new Fail(401, "登录已失效，请重新登录"); return u; }
    }

    // ---- helpers shared by the areas ----
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static double num(String s) {
        try { return s == null ? 0 : Double.parseDouble(s.replaceAll("[^0-9.\\-]", "")); } catch (NumberFormatException e) { return 0; }
    }

    /** JSON tree -> R / List / String / Long / Double / Boolean (whole numbers stay whole). */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            R r = new R();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) r.put(x.getKey(), plain(x.getValue()));
            return r;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (!p.isNumber()) return p.getAsString();
        BigDecimal b = p.getAsBigDecimal();
        try { return b.longValueExact(); } catch (ArithmeticException x) { return b.doubleValue(); }
    }

    @SuppressWarnings("unchecked")
    static List<R> list(Object o) { return o == null ? new ArrayList<>() : (List<R>) o; }

    @SuppressWarnings("unchecked")
    static List<String> strings(Object o) { return o == null ? new ArrayList<>() : (List<String>) o; }

    static R r(Object... kv) {
        R r = new R();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    String next() { return "" + ++ids; }

    String secret() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime()); }

    static String fmt(long t, String pattern) { return new SimpleDateFormat(pattern).format(new Date(t)); }

    static String date(long t) { return fmt(t, "yyyy-MM-dd HH:mm"); }

    /** 25.8 -> "25.8", 30.0 -> "30" (prices in 万 or 元). */
    static String money(double v) {
        return BigDecimal.valueOf(Math.round(v * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    /** A wanted value matches when it is absent, "全部"/"不限", or equal to one of the values. */
    static boolean eq(String want, Object... have) {
        if (want == null || "全部".equals(want) || "不限".equals(want)) return true;
        for (Object h : have) if (h != null && want.equals(h.toString())) return true;
        return false;
    }

    /** Every word of the wanted text is a substring of the values, case-insensitive; absent = match. */
    static boolean like(String want, Object... have) {
        if (want == null) return true;
        StringBuilder text = new StringBuilder();
        for (Object h : have) text.append(h).append(' ');
        for (String w : want.toLowerCase().split("\\s+")) if (!text.toString().toLowerCase().contains(w)) return false;
        return true;
    }

    /** Filters, sorts newest first (by "time") and returns the stream as a list. */
    static List<R> newest(Collection<R> all, Predicate<R> keep) {
        return all.stream().filter(keep).sorted(Comparator.comparingLong((R x) -> x.l("time")).reversed()).collect(Collectors.toList());
    }

    /** One page of 20 in the app's list shape: totalCount, nextPage (0 = no more), key: rows. Page 0 or less is empty. */
    static R page(List<?> all, int pageNo, String key) {
        int from = pageNo < 1 ? all.size() : Math.min(all.size(), (pageNo - 1) * PAGE), to = Math.min(all.size(), from + PAGE);
        return r("totalCount", all.size(), "nextPage", to < all.size() ? pageNo + 1 : 0, key, new ArrayList<>(all.subList(from, to)));
    }

    /** Distinct non-empty values of one key, optionally preceded by a "no filter" entry. */
    static List<String> distinct(List<R> rows, String key, String first) {
        List<String> out = new ArrayList<>();
        if (first != null) out.add(first);
        rows.stream().map(x -> x.s(key)).filter(v -> v != null && !out.contains(v)).forEach(out::add);
        return out;
    }

    /** Seed option strings as PublishSelectBean {name, info}. */
    List<R> opts(String key) {
        return strings(seed.get(key)).stream().map(s -> r("name", s, "info", s)).collect(Collectors.toList());
    }

    /** Seed paths like "pic/x.png" become absolute URLs on this server. */
    String abs(String path) { return path == null || path.startsWith("http") ? path : url() + path; }

    String imgBase() { return url() + "img/"; }

    R model(String id) {
        R m = id == null ? null : models.get(id);
        if (m == null) throw new Fail(400, "请选择车型");
        return m;
    }

    /** The caller's own record for an edit (id set), else a new record (the caller stores it). */
    R upsert(Map<String, R> map, String id, R me, String what) {
        if (id == null) return r("sourceId", next(), "userId", me.s("userId"), "created", System.currentTimeMillis());
        R rec = map.get(id);
        mine(rec, me, what);
        return rec;
    }

    /** Replaces the given keys of rec with the bean's (absent in the bean = cleared). */
    static R fill(R rec, R bean, String... keys) {
        for (String k : keys) {
            rec.remove(k);
            if (bean.s(k) != null) rec.put(k, bean.get(k));
        }
        return rec;
    }

    /** Copies a catalog model's names and guide price into a car source, offer or request. */
    void modelInto(R rec, R m) {
        rec.set("modelId", m.s("id")).set("brand", m.s("brand")).set("series", m.s("series")).set("model", m.s("name"))
                .set("year", m.s("year")).set("guide", m.d("price")).set("name", m.s("fullName"));
    }

    /** The ids of uploaded images among those sent. */
    List<String> known(List<String> ids) { return ids.stream().filter(images::containsKey).collect(Collectors.toList()); }

    static void mine(R rec, R me, String what) {
        if (rec == null) throw new Fail(400, what + "不存在");
        if (!me.s("userId").equals(rec.s("userId"))) throw new Fail(400, "无权操作他人的" + what);
    }
}
