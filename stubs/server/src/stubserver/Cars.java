/*
 * Stand-in for the app's backend, for local runs and tests: the car catalog (brands, series, models),
 * the home page, car sources (list, search, detail, publish, my sources, changed-price shares, micro
 * store), the dealer page and image uploads. Prices are in 万; a car's deal price is its direct price,
 * or the guide price moved by discountAmt/addAmt (万) or discountPoint/addPoint (percent).
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.R;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

class Cars {
    /** CarSourceBean's fields, as the app sends them. */
    static final String[] BEAN = {"modelId", "specification", "price", "addAmt", "addPoint", "discountAmt", "discountPoint",
            "outColor", "inColor", "sellArea", "carLocation", "pickTime", "productTime", "remarks", "invokeType", "invoiceSituation",
            "brightConfiguration", "carStatus", "arriveDate", "adviseSalePrice", "decoratePrice", "isStoreInsurance",
            "isStrongInsurance", "procedures"};
    final StubServer s;

    Cars(StubServer s) {
        this.s = s;
        s.on("index", this::index);
        s.on("importCar/searchImportCarBrandList", this::brands);
        s.on("car/searchCarSeriesList", this::series);
        s.on("car/searchCarModelList", this::models);
        s.on("car/searchCarSourceList", this::search);
        s.on("car/findCarSource_1", q -> suggest(q.s("searchInfo"), q.i("type", 12)));
        s.on("car/pxjkDetail", this::detail);
        s.on("car/zgDetail", this::detail);
        s.on("car/partyDetail", this::party);
        s.on("car/jumpToPublishCarSource", this::form);
        s.on("car/publishCarSource", this::publish);
        s.on("car/saveCarRevision", this::revision);
        // the app URL-encodes the configuration once more than the query, as it does addImageIds
        s.on("car/joinCarStore", q -> join(q.me(), q.s("sourceId"), q.s("price"), dec(q.s("brightConfiguration"))));
        s.on("car/findHistoryConfiguration", q -> r("infoList", history(q.user(), q.s("seriesName"))));
        s.on("carManage/carManageList", q -> myCars(q, 1, "sourceList"));
        s.on("carManage/carManageListUnder", q -> myCars(q, 2, "carSourceList"));
        s.on("carManage/updateCarSourceStatusById", this::status);
        s.on("carManage/updateCarSourceCreateTimeByIds", this::refresh);
        s.on("carManage/deleteCarSourceStatusById", this::delete);
        s.on("car/uploadCarSourceImage", this::upload);
        s.on("auth/uploadImage", this::upload);
        s.on("img/*", q -> s.images.getOrDefault(q.rest, new Raw("text/plain", new byte[0])));
        s.on("pic/*", this::pic);
    }

    // ---- prices and rows ----
    static double deal(R c) {
        double g = c.d("guide");
        if (c.s("price") != null) return c.d("price");
        if (g <= 0) return 0;
        if (c.s("discountAmt") != null) return g - c.d("discountAmt");
        if (c.s("addAmt") != null) return g + c.d("addAmt");
        if (c.s("discountPoint") != null) return g * (1 - c.d("discountPoint") / 100);
        if (c.s("addPoint") != null) return g * (1 + c.d("addPoint") / 100);
        return 0;
    }

    static String priceText(R c) { double d = deal(c); return d > 0 ? money(d) + "万" : "电议"; }

    /** {type: 0 none / 1 below the guide price / 2 above, text: e.g. "1.5万下"}. */
    static R diff(R c) {
        if (c.s("discountAmt") != null) return r("type", 1, "text", c.s("discountAmt") + "万下");
        if (c.s("discountPoint") != null) return r("type", 1, "text", c.s("discountPoint") + "点下");
        if (c.s("addAmt") != null) return r("type", 2, "text", c.s("addAmt") + "万上");
        if (c.s("addPoint") != null) return r("type", 2, "text", c.s("addPoint") + "点上");
        double d = deal(c), g = c.d("guide");
        if (d <= 0 || g <= 0 || Math.abs(d - g) < 0.005) return r("type", 0, "text", "");
        return r("type", d < g ? 1 : 2, "text", money(Math.abs(g - d)) + (d < g ? "万下" : "万上"));
    }

    static String color(R c) { return (c.s("outColor") == null ? "不限" : c.s("outColor")) + "/" + (c.s("inColor") == null ? "不限" : c.s("inColor")); }

    static boolean listed(R c) { return c.i("status") == 1 && c.get("findId") == null; }

    /** A car source as FirstPage / MyCarSoureBean. */
    R row(R c) {
        R d = diff(c);
        String info = color(c) + (c.s("carLocation") == null ? "" : " | " + c.s("carLocation")) + (c.s("carStatus") == null ? "" : " | " + c.s("carStatus"));
        return r("id", c.l("sourceId"), "sourceId", c.s("sourceId"), "name", c.s("name"), "info", info, "date", date(c.l("time")),
                "price", priceText(c), "rules", c.s("specification"), "priceGuide", money(c.d("guide")) + "万",
                "priceDifference", d.s("text"), "priceType", d.i("type"), "storeHouse", c.s("carLocation"),
                "isQuality", c.i("isQuality"), "url", cover(c));
    }

    List<R> rows(List<R> cars) { return cars.stream().map(this::row).collect(Collectors.toList()); }

    String cover(R c) {
        List<String> im = strings(c.get("images"));
        return im.isEmpty() ? logo(c.s("brand")) : s.imgBase() + im.get(0);
    }

    String logo(String brand) {
        return s.brands.values().stream().filter(b -> b.s("name").equals(brand)).map(b -> s.abs(b.s("logo"))).findFirst().orElse("");
    }

    /** Images as the app's UpdateImgBean, already uploaded. */
    List<R> imgBeans(R rec) {
        List<R> out = new ArrayList<>();
        if (rec != null) for (String id : strings(rec.get("images")))
            out.add(r("id", Long.parseLong(id), "realOriginalImagePath", s.imgBase() + id, "imgServerUrl", s.imgBase(), "imageUrl", id, "isUpload", true));
        return out;
    }

    /** Images as the details' ImgBean. */
    static List<R> originals(R rec) {
        return strings(rec.get("images")).stream().map(id -> r("originalImagePath", id)).collect(Collectors.toList());
    }

    R share(R c, R into) {
        return into.set("shareUrl", s.url() + "h5/car/" + c.s("sourceId")).set("shareTitle", c.s("name") + " " + priceText(c))
                .set("shareContent", row(c).s("info")).set("shareImageURL", cover(c));
    }

    // ---- home, catalog, lists ----
    Object index(Req q) {
        List<R> on = newest(s.cars.values(), Cars::listed);
        return r("bannerList", banners("banners"), "qualitySourceImageList", banners("qualityImages"),
                "importResult", rows(on.stream().filter(c -> c.i("carType") != 2).limit(10).collect(Collectors.toList())),
                "zgResult", rows(on.stream().filter(c -> c.i("carType") == 2).limit(10).collect(Collectors.toList())));
    }

    List<R> banners(String key) {
        List<R> out = new ArrayList<>();
        for (R b : list(s.seed.get(key)))
            out.add(r("imgUrl", s.abs(b.s("imgUrl")), "isEnable", 1, "skipType", "1", "imgTitle", b.s("imgTitle"), "imgLink", s.url() + "h5/" + key + "/" + out.size()));
        return out;
    }

    /** The rule name for a rule id or name ("4" or "美规" -> "美规"). */
    String ruleName(String g) {
        for (R rule : list(s.seed.get("rules"))) if (rule.s("id").equals(g)) return rule.s("name");
        return g;
    }

    boolean fits(R series, int type, String guige) {
        return series.i("type") == type && (guige == null || type != 1
                || strings(series.get("rules")).stream().anyMatch(id -> ruleName(id).equals(ruleName(guige))));
    }

    Object brands(Req q) {
        int type = q.i("carType", 1);
        Map<String, List<R>> byLetter = new TreeMap<>();
        for (R b : s.brands.values())
            if (s.series.values().stream().anyMatch(x -> x.s("brandId").equals(b.s("id")) && fits(x, type, q.s("guige"))))
                byLetter.computeIfAbsent(b.s("letter"), k -> new ArrayList<>()).add(r("id", b.l("id"), "brandName", b.s("name"), "brandUrl", s.abs(b.s("logo"))));
        return r("brandList", byLetter);
    }

    Object series(Req q) {
        return r("seriesList", s.series.values().stream().filter(x -> x.s("brandId").equals(q.s("brandId")) && fits(x, q.i("carType", 1), q.s("guige")))
                .map(x -> r("id", x.l("id"), "seriesName", x.s("name"))).collect(Collectors.toList()));
    }

    Object models(Req q) {
        R sr = s.series.get(q.s("seriesId"));
        if (sr == null) throw new Fail(400, "车系不存在");
        return r("modelList", list(sr.get("models")).stream().sorted(Comparator.comparing((R m) -> m.s("year")).reversed())
                .map(m -> r("id", m.l("id"), "name", m.s("name"), "info", m.s("year"), "price", m.s("price"))).collect(Collectors.toList()));
    }

    Object search(Req q) {
        int type = q.i("carType", 1);
        String brands = q.s("brands"), guige = ruleName(q.s("guige"));
        List<R> base = newest(s.cars.values(), c -> listed(c) && c.i("carType") == type && eq(q.s("brand"), c.get("brand"))
                && eq(q.s("series"), c.get("series")) && eq(q.s("partyId"), c.get("userId")) && like(q.s("searchInfo"), c.get("name"))
                && (brands == null || Arrays.asList(brands.split(",")).contains(c.s("brand"))));
        List<R> hits = base.stream().filter(c -> eq(guige, c.get("specification")) && eq(q.s("model"), c.get("model"))
                && eq(q.s("outColor"), c.get("outColor")) && eq(q.s("carLocation"), c.get("carLocation"))).collect(Collectors.toList());
        if (q.i("isHot", 0) == 1) hits.sort(Comparator.comparingInt((R c) -> -c.i("isQuality"))); // hot: quality first, then newest
        List<R> years = new ArrayList<>();
        base.stream().sorted(Comparator.comparing((R c) -> c.s("year")).reversed()).map(c -> r("name", c.s("model"), "info", c.s("year")))
                .filter(m -> !years.contains(m)).forEach(years::add);
        return page(rows(hits), q.page(), "sourceList").set("guigeList", type == 1 ? distinct(base, "specification", null) : new ArrayList<>())
                .set("colorList", distinct(base, "outColor", null)).set("areaList", distinct(base, "carLocation", null)).set("modelList", years);
    }

    R suggest(String text, int type) {
        R out = new R();
        if (type != 2) out.set("pxjkList", suggestions(text, 1));
        if (type != 1) out.set("zgList", suggestions(text, 2));
        return out;
    }

    /** Catalog series and models of a car type whose brand/series/model names hold the text. */
    List<R> suggestions(String text, int type) {
        List<R> out = new ArrayList<>();
        if (text != null) for (R sr : s.series.values()) {
            if (sr.i("type") != type) continue;
            if (like(text, sr.s("brand") + " " + sr.s("name"))) out.add(r("brand", sr.s("brand"), "series", sr.s("name"), "model", "", "name", sr.s("name")));
            for (R m : list(sr.get("models")))
                if (like(text, sr.s("brand") + " " + sr.s("name") + " " + m.s("name")))
                    out.add(r("brand", sr.s("brand"), "series", sr.s("name"), "model", m.s("name"), "price", m.s("price"), "name", m.s("name")));
        }
        return out.size() > PAGE ? out.subList(0, PAGE) : out;
    }

    Object detail(Req q) {
        R c = s.cars.get(q.s("sourceId")), u = q.user();
        if (c == null) throw new Fail(400, "车源不存在或已删除");
        R owner = s.users.get(c.s("userId"));
        R d = c.copy("brand", "model", "carLocation", "brightConfiguration", "sellArea", "procedures", "pickTime", "productTime", "remarks",
                "specification", "decoratePrice", "adviseSalePrice", "isQuality");
        for (String k : new String[]{"discountAmt", "addAmt", "discountPoint", "addPoint"})
            if (c.s(k) != null) d.set(k, c.s(k) + (k.endsWith("Amt") ? "万" : "点") + (k.startsWith("add") ? "上" : "下"));
        return share(c, d).set("isServicePrice", u != null && u.i("role") > 0 ? 1 : 0)
                .set("goOpenStore", s.url() + "h5/store/" + (u != null ? u.s("userId") : c.s("userId")))
                .set("guidancePrice", money(c.d("guide")) + "万").set("party", s.account.party(owner)).set("partyId", c.s("userId"))
                .set("tel", owner.s("tel")).set("images", originals(c)).set("imagePathTitle", s.imgBase())
                .set("time", date(c.l("time"))).set("price", priceText(c)).set("invoiceType", c.s("invokeType"))
                .set("invoiceSource", c.s("invoiceSituation")).set("isStoreInsurance", c.i("isStoreInsurance") == 1 ? "店内保修" : null)
                .set("isStrongInsurance", c.i("isStrongInsurance") == 1 ? "交强险" : null).set("color", color(c))
                .set("pzUrl", s.url() + "h5/model/" + c.s("modelId"));
    }

    Object party(Req q) {
        R u = s.users.get(q.s("partyId"));
        if (u == null) throw new Fail(400, "用户不存在");
        String id = u.s("userId");
        List<R> all = newest(s.cars.values(), c -> listed(c) && id.equals(c.s("userId")));
        List<R> hit = all.stream().filter(c -> eq(q.s("brand"), c.get("brand"))).collect(Collectors.toList());
        List<R> jk = hit.stream().filter(c -> c.i("carType") != 2).collect(Collectors.toList()), zg = hit.stream().filter(c -> c.i("carType") == 2).collect(Collectors.toList());
        List<R> brandList = distinct(all, "brand", null).stream().map(b -> r("name", b, "brandUrl", logo(b))).collect(Collectors.toList());
        return r("address", u.s("address") == null ? "" : u.s("address"), "personList", Arrays.asList(u.s("tel")), "brandList", brandList,
                "jkSize", jk.size(), "zgSize", zg.size(), "jkSourceList", rows(jk.subList(0, Math.min(5, jk.size()))),
                "zgSourceList", rows(zg.subList(0, Math.min(5, zg.size()))), "shareTitle", s.account.party(u),
                "shareUrl", s.url() + "h5/party/" + id, "shareContent", "在售车源" + all.size() + "台", "shareImageURL", all.isEmpty() ? "" : cover(all.get(0)));
    }

    // ---- publishing and my car sources ----
    /** Distinct bright configurations this user wrote for a series (car sources and offers), newest first. */
    List<R> history(R u, String seriesName) {
        List<R> out = new ArrayList<>();
        if (u != null) newest(s.cars.values(), c -> u.s("userId").equals(c.s("userId")) && eq(seriesName, c.get("series")) && c.s("brightConfiguration") != null)
                .stream().map(c -> c.s("brightConfiguration")).distinct().forEach(b -> out.add(r("name", b, "info", b)));
        return out;
    }

    Object form(Req q) {
        R c = null;
        if (q.s("sourceId") != null) mine(c = s.cars.get(q.s("sourceId")), q.me(), "车源");
        R m = s.model(c != null ? c.s("modelId") : q.s("modelId"));
        return r("modelName", m.s("fullName"), "zdj", m.d("price"), "infoList", history(q.user(), m.s("series")),
                "imageList", imgBeans(c), "colorList", s.seed.get("colors"), "proceduresList", s.opts("procedures"),
                "sellAreaList", s.opts("sellAreas"), "pickTimeList", s.opts("pickTimes"), "invoiceSourceList", s.opts("invoiceSources"),
                "invoiceTypeList", s.opts("invoiceTypes"), "productTimeList", s.opts("productTimes"),
                "importCarSource", c == null ? null : c.copy(BEAN).set("id", c.s("sourceId")));
    }

    /** Stores a car source from a CarSourceBean: the user's own one when bean.id is set, else a new one. */
    R save(R u, int type, R bean, List<String> imageIds) {
        R c = s.upsert(s.cars, bean.s("id"), u, "车源");
        R m = s.model(bean.s("modelId") != null ? bean.s("modelId") : c.s("modelId"));
        if (bean.s("carLocation") == null && c.s("carLocation") == null) throw new Fail(400, "请选择车源地");
        fill(c, bean, BEAN);
        s.modelInto(c, m);
        if (c.s("specification") == null) c.set("specification", type == 2 ? "中规" : "");
        c.set("carType", type).set("time", System.currentTimeMillis()).set("images", s.known(imageIds));
        if (c.get("status") == null) c.set("status", 1).set("isQuality", bean.i("isQuality"));
        s.cars.put(c.s("sourceId"), c);
        return c;
    }

    Object publish(Req q) {
        R c = save(q.me(), q.i("carType", 1), q.json("carSource"), q.ids("addImageIds"));
        if (q.s("adviseSalePrice") != null) c.set("adviseSalePrice", q.s("adviseSalePrice"));
        return share(c, new R());
    }

    Object revision(Req q) {
        R u = q.me(), b = q.json("carRevision"), c = s.cars.get(b.s("sourceId"));
        if (c == null) throw new Fail(400, "车源不存在或已删除");
        if (deal(b.set("guide", c.get("guide"))) <= 0) throw new Fail(400, "请输入价格");
        R v = fill(r("id", s.next(), "userId", u.s("userId"), "sourceId", c.s("sourceId"), "name", c.s("name"), "guide", c.get("guide"),
                "adviseSalePrice", q.s("adviseSalePrice"), "time", System.currentTimeMillis()), b,
                "price", "mobile", "brightConfiguration", "discountAmt", "addAmt", "discountPoint", "addPoint");
        s.revisions.put(v.s("id"), v);
        if (q.i("isJoin", 0) == 1) join(u, c.s("sourceId"), money(deal(v)), v.s("brightConfiguration"));
        return r("carURL", s.url() + "h5/revision/" + v.s("id"));
    }

    /** Puts a car source into the user's micro store (once per source, the latest price wins). */
    Object join(R u, String sourceId, String price, String bright) {
        if (!s.cars.containsKey(sourceId)) throw new Fail(400, "车源不存在或已删除");
        List<R> store = list(u.get("store"));
        store.removeIf(x -> sourceId.equals(x.s("sourceId")));
        store.add(0, r("sourceId", sourceId, "price", price, "brightConfiguration", bright));
        u.set("store", store);
        return null;
    }

    Object myCars(Req q, int status, String key) {
        String uid = q.me().s("userId");
        int type = q.i("carType", 1);
        return page(rows(newest(s.cars.values(), c -> uid.equals(c.s("userId")) && c.get("findId") == null && c.i("carType") == type && c.i("status") == status)), q.page(), key);
    }

    Object status(Req q) {
        R c = s.cars.get(q.s("sourceId"));
        mine(c, q.me(), "车源");
        int st = q.i("status", -1);
        if (st != 0 && st != 1) throw new Fail(400, "状态错误");
        c.set("status", st == 0 ? 1 : 2);
        return null;
    }

    Object refresh(Req q) {
        String uid = q.me().s("userId");
        int type = q.i("carType", 1);
        s.cars.values().stream().filter(c -> uid.equals(c.s("userId")) && listed(c) && c.i("carType") == type).forEach(c -> c.set("time", System.currentTimeMillis()));
        return null;
    }

    Object delete(Req q) {
        mine(s.cars.get(q.s("sourceId")), q.me(), "车源");
        s.cars.remove(q.s("sourceId"));
        return null;
    }

    // ---- images ----
    Object upload(Req q) {
        if (q.files.isEmpty()) throw new Fail(400, "请选择图片");
        List<R> list = new ArrayList<>();
        for (Raw f : q.files) {
            String id = s.next();
            s.images.put(id, f);
            list.add(imgBeans(r("images", Arrays.asList(id))).get(0));
        }
        return r("imgServerUrl", s.imgBase(), "imageUrl", list.get(0).s("imageUrl"), "imageList", list);
    }

    /** Seed pictures (logos, banners): a plain tile coloured after the name. */
    Object pic(Req q) throws Exception {
        BufferedImage im = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = im.createGraphics();
        g.setColor(new Color(0x404040 | (q.rest.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return new Raw("image/png", out.toByteArray());
    }
}
