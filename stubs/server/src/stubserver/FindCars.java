/*
 * Stand-in for the app's backend, for local runs and tests: find-car requests (寻车), offers on them,
 * dealers' tasks (gold-mode requests), and the buy-car orders that grow from an offer: contract sent
 * (status 1), signed (2), deposit paid (3, only when a test marks the payment paid), refund asked (4),
 * refunded (5), closed after an agreed contract withdrawal (6). buyCarStatus 1 = deposit paid, 2 = car sent, 3 = inspected.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.R;
import stubserver.StubServer.Req;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static stubserver.StubServer.*;

class FindCars {
    /** SeekCarBean's fields: CarSourceBean's and its own. */
    static final String[] BEAN = Stream.concat(Arrays.stream(Cars.BEAN),
            Stream.of("licenseProvince", "licenseCity", "pickArea", "releaseTime", "otherRequirement")).toArray(String[]::new);
    static final String[] STATUS = {"", "待签合同", "待付定金", "已付定金", "退款中", "已退款", "已关闭"};
    /** payPriceType 1-4, as the agreement's radio buttons name them. */
    static final String[] PAY = {"", "现金", "支票", "转账", "其他"};

    final StubServer s;

    FindCars(StubServer s) {
        this.s = s;
        s.on("seek/seekCarSourceList", this::search);
        s.on("seek/mySeekCarSourceList", this::mySeeks);
        s.on("seek/mySeekCarSourceBrokerList", this::tasks);
        s.on("seek/seekCarDetail", this::detail);
        s.on("seek/deleteSeekCar", this::delete);
        s.on("seek/publishSeekCarSource", this::form);
        s.on("seek/saveSeekCar", this::publish);
        s.on("seek/savaSeekCarOffer", this::offer);
        s.on("seek/seekCarSourceSeachInfoList", q -> r("modelList", s.carsApi.suggestions(q.s("searchInfo"), q.i("carType", 1))));
        s.on("seek/updateFindOrderStatus", this::orderStatus);
        s.on("seek/mySeekCarSourceDepositList", q -> orders(q, "buyerId", q.i("carType", 0)));
        s.on("seek/brokerSeekCarSourceDepositList", q -> orders(q, "sellerId", 0));
        s.on("seek/updateBuyCarStatus", this::buyCarStatus);
        s.on("seek/updateContractStatus", this::contractStatus);
        s.on("order/pay/refund", this::refund);
        s.on("carContract/getSignCarContract", q -> r("pdfUrl", s.url() + "h5/pdf/" + order(q, "orderNo").s("orderNo")));
    }

    // ---- requests ----
    static boolean open(R k) { return k.l("endTime") > System.currentTimeMillis(); }

    static String area(R k) {
        String p = k.s("licenseProvince"), c = k.s("licenseCity");
        return p == null ? "" : c == null || c.equals(p) ? p : p + " " + c;
    }

    List<R> offers(R k) { return newest(s.cars.values(), c -> k.s("sourceId").equals(c.s("findId"))); }

    boolean offered(R k, String uid) { return offers(k).stream().anyMatch(c -> c.s("userId").equals(uid)); }

    /** A request as FindCarBean. */
    R row(R k) {
        R d = Cars.diff(k);
        return r("sourceId", k.s("sourceId"), "name", k.s("name"), "rules", k.s("specification"), "area", area(k), "date", date(k.l("time")),
                "info", Cars.color(k) + (k.s("pickArea") == null ? "" : " | 提车地：" + k.s("pickArea")), "price", Cars.priceText(k),
                "priceGuide", money(k.d("guide")) + "万", "priceDifference", d.s("text"), "priceType", d.i("type"), "model", k.s("model"),
                "offerNum", offers(k).size(), "state", open(k) ? 1 : 0, "status", open(k) ? 0 : 1, "statusMsg", open(k) ? "寻车中" : "已过期",
                "xcPriceDepositMsg", k.i("mode") == 2 ? "金牌寻车" : "普通寻车");
    }

    R share(R k, R into) {
        return into.set("shareUrl", s.url() + "h5/seek/" + k.s("sourceId")).set("shareTitle", "寻车：" + k.s("name"))
                .set("shareContent", row(k).s("info")).set("shareImageURL", s.carsApi.logo(k.s("brand")));
    }

    R rows(List<R> seeks, Req q) { return page(seeks.stream().map(this::row).collect(Collectors.toList()), q.page(), "importResult"); }

    Object search(Req q) {
        int type = q.i("carType", 1);
        String[] price = q.s("price") == null ? null : q.s("price").split(",");
        List<R> base = newest(s.seeks.values(), k -> open(k) && k.i("carType") == type && eq(q.s("brand"), k.get("brand")) && like(q.s("searchInfo"), k.get("name")));
        List<R> hits = base.stream().filter(k -> eq(q.s("series"), k.get("series")) && eq(q.s("model"), k.get("model"))
                && eq(q.s("colorOut"), k.get("outColor")) && eq(q.s("pickArea"), k.get("pickArea"))
                && (price == null || Cars.deal(k) >= num(price[0]) && (price.length < 2 || Cars.deal(k) <= num(price[1])))).collect(Collectors.toList());
        return rows(hits, q).set("outColorList", distinct(base, "outColor", "不限")).set("areaList", distinct(base, "pickArea", "不限"))
                .set("seriesList", distinct(base, "series", "不限"));
    }

    /** mode 1: all my requests; mode 2: my gold-mode requests (role 0's 金牌寻车). */
    Object mySeeks(Req q) {
        String uid = q.me().s("userId");
        int type = q.i("carType", 1), mode = q.i("mode", 1);
        return rows(newest(s.seeks.values(), k -> uid.equals(k.s("userId")) && k.i("carType") == type && (mode != 2 || k.i("mode") == 2)), q);
    }

    /** A dealer's tasks: open gold-mode requests of the dealer's car type (role 1 import, 2 domestic); type 1 not yet offered, 2 offered. */
    Object tasks(Req q) {
        R u = q.me();
        String uid = u.s("userId");
        boolean done = q.i("type", 1) == 2;
        return rows(newest(s.seeks.values(), k -> open(k) && k.i("mode") == 2 && !uid.equals(k.s("userId"))
                && (u.i("role") == 0 || k.i("carType") == u.i("role")) && offered(k, uid) == done), q);
    }

    Object detail(Req q) {
        R k = s.seeks.get(q.s("seekId")), u = q.user();
        if (k == null) throw new Fail(400, "寻车信息不存在或已删除");
        String uid = u == null ? "" : u.s("userId"), id = k.s("sourceId");
        R owner = s.users.get(k.s("userId"));
        boolean own = uid.equals(k.s("userId"));
        // the task view (mode 2) shows a dealer his own offers only
        List<R> offerList = offers(k).stream().filter(c -> own || q.i("mode", 1) != 2 || uid.equals(c.s("userId"))).map(c -> {
            boolean mineOffer = uid.equals(c.s("userId")), see = mineOffer || own;
            return r("seekOfferId", c.s("sourceId"), "price", money(Cars.deal(c)), "mile", c.s("mile"), "mobile", s.users.get(c.s("userId")).s("tel"),
                    "time", date(c.l("time")), "logisticsPrice", c.s("logisticsPrice"), "outColor", c.s("outColor"), "inColor", c.s("inColor"),
                    "brightConfiguration", c.s("brightConfiguration"), "guidancePrice", money(c.d("guide")), "firstParty", s.account.party(s.users.get(c.s("userId"))),
                    "findId", id, "message", see ? "" : "仅寻车人可查看报价详情", "is_effective", see ? 0 : 1, "isNotSelfOffer", mineOffer ? 0 : 1);
        }).collect(Collectors.toList());
        R d = r("id", id, "modelName", k.s("name"), "seriesName", k.s("series"), "brand", k.s("brand"), "carYear", k.s("year"),
                "specification", k.s("specification"), "color", Cars.color(k), "licenseArea", area(k), "endTime", date(k.l("endTime")),
                "createTime", date(k.l("created")), "pickTime", k.s("pickTime"), "productTime", k.s("productTime"), "remarks", k.s("remarks"),
                "price", Cars.deal(k) > 0 ? Cars.priceText(k) : null, "zdj", money(k.d("guide")) + "万", "mobile", owner.s("tel"),
                "isNotSelf", own || offered(k, uid) ? 1 : 0, "xcPriceDeposit", s.seed.s("deposit"),
                "imagePathTitle", s.imgBase(), "images", Cars.originals(k),
                "requiredList", k.s("otherRequirement") == null ? new ArrayList<>()
                        : Arrays.stream(k.s("otherRequirement").split(",")).map(x -> r("name", x, "info", x)).collect(Collectors.toList()),
                "offerNum", offerList.size(), "offerList", offerList, "firstParty", s.account.party(u == null ? owner : u), "secondParty", u == null ? "" : s.account.party(owner));
        share(k, d);
        String no = q.s("orderNo");
        R o = no != null ? s.orders.get(no) : newest(s.orders.values(), x -> id.equals(x.s("findId")) && (uid.equals(x.s("buyerId")) || uid.equals(x.s("sellerId"))))
                .stream().findFirst().orElse(null);
        if (o != null && (uid.equals(o.s("buyerId")) || uid.equals(o.s("sellerId")))) {
            boolean buyer = uid.equals(o.s("buyerId"));
            R contract = new R();
            contract.putAll((R) o.get("contract"));
            d.putAll(o.copy("firstParty", "secondParty", "contractStatus", "offerId", "orderNo", "buyCarStatus", "carNum", "status"));
            d.set("orderTime", o.l("time")).set("statusMsg", STATUS[o.i("status")]).set("orderPrice", o.s("price")).set("xcPriceDeposit", o.s("djPrice"))
                    .set("carContract", contract.set("pzUrl", s.url() + "h5/model/" + k.s("modelId")))
                    .set("seeCarContractUrl", s.url() + "h5/contract/" + o.s("orderNo"))
                    .set("signCarContractUrl", buyer ? s.url() + "h5/sign/" + o.s("orderNo") + "?key=" + o.s("signKey") : null)
                    .set("mobile", s.users.get(o.s(buyer ? "sellerId" : "buyerId")).s("tel"));
        }
        return d;
    }

    Object delete(Req q) {
        R k = s.seeks.get(q.s("seekId"));
        mine(k, q.me(), "寻车");
        s.seeks.remove(k.s("sourceId"));
        s.cars.values().removeIf(c -> k.s("sourceId").equals(c.s("findId")));
        return "";
    }

    Object form(Req q) {
        R k = null;
        if (q.s("seekId") != null) mine(k = s.seeks.get(q.s("seekId")), q.me(), "寻车");
        R m = s.model(k != null ? k.s("modelId") : q.s("modelId"));
        long gold = s.seeks.values().stream().filter(x -> open(x) && x.i("mode") == 2).count();
        return r("modelName", m.s("fullName"), "zdj", m.d("price"),
                "xcPriceServe", s.seed.s("goldFee") + "元", "xcPriceRecord", "当前有" + gold + "条金牌寻车，车商优先报价",
                "seekCar", k == null ? null : k.copy(BEAN).set("id", k.s("sourceId")), "imageList", s.carsApi.imgBeans(k),
                "cityInfoList", Logistics.provinces(s), "colorList", s.seed.get("colors"), "areaList", s.seed.get("pickAreas"),
                "effectiveTimeList", s.opts("effectiveTimes"), "pickTimeList", s.opts("pickTimes"), "productTimeList", s.opts("productTimes"),
                "otherList", s.opts("otherRequirements"));
    }

    /** Stores a request from a SeekCarBean; a new gold-mode (2) request costs the gold fee from the wallet. */
    R save(R u, int type, R bean, List<String> imageIds, int mode) {
        R k = s.upsert(s.seeks, bean.s("id"), u, "寻车");
        R m = s.model(bean.s("modelId") != null ? bean.s("modelId") : k.s("modelId"));
        if (bean.s("licenseProvince") == null) throw new Fail(400, "请选择上牌地区");
        boolean charge = k.get("mode") == null && mode == 2;
        double fee = s.seed.d("goldFee");
        if (charge && u.d("balance") < fee) throw new Fail(206, "您的账户余额不足，请先充值");
        if (charge) u.set("balance", u.d("balance") - fee);
        fill(k, bean, BEAN);
        s.modelInto(k, m);
        if (k.s("specification") == null) k.set("specification", type == 2 ? "中规" : "");
        long days = (long) num(k.s("releaseTime"));
        k.set("carType", type).set("time", System.currentTimeMillis()).set("images", s.known(imageIds))
                .set("endTime", k.l("created") + (days > 0 ? days : 30) * 86400000L);
        if (k.get("mode") == null) k.set("mode", mode);
        s.seeks.put(k.s("sourceId"), k);
        return k;
    }

    Object publish(Req q) {
        return share(save(q.me(), q.i("carType", 1), q.json("seekCar"), q.ids("addImageIds"), "2".equals(q.s("mode")) ? 2 : 1), new R());
    }

    /** An offer is kept as a car source with findId set (hidden from the lists); one per dealer and request. */
    Object offer(Req q) {
        R u = q.me(), b = q.json("seekOffer"), k = s.seeks.get(b.s("findId"));
        if (k == null || !open(k)) throw new Fail(400, "寻车信息不存在或已过期");
        if (u.s("userId").equals(k.s("userId"))) throw new Fail(400, "不能给自己的寻车报价");
        if (Arrays.stream(new String[]{"price", "addAmt", "addPoint", "discountAmt", "discountPoint"}).allMatch(x -> b.s(x) == null))
            throw new Fail(400, "请您报价");
        R c = offers(k).stream().filter(x -> x.s("userId").equals(u.s("userId"))).findFirst()
                .orElse(r("sourceId", s.next(), "userId", u.s("userId"), "findId", k.s("sourceId"), "created", System.currentTimeMillis()));
        s.modelInto(c, s.model(k.s("modelId")));
        fill(c, b, "price", "addAmt", "addPoint", "discountAmt", "discountPoint", "mile");
        for (String x : new String[]{"remarks", "procedures", "invoiceSituation", "invokeType", "isStoreInsurance", "isStrongInsurance", "decoratePrice", "adviseSalePrice"})
            c.set(x, q.s(x));
        c.set("brightConfiguration", q.s("brightConfiguration")).set("images", s.known(q.ids("addImageIds"))).set("carType", k.get("carType"))
                .set("specification", k.get("specification")).set("outColor", k.get("outColor")).set("inColor", k.get("inColor"))
                .set("carLocation", k.get("pickArea")).set("status", 1).set("time", System.currentTimeMillis());
        s.cars.put(c.s("sourceId"), c);
        return "";
    }

    // ---- buy-car orders ----
    /** status 1: the dealer sends a contract on own offer (creates the order); status 4: the buyer asks a refund. */
    Object orderStatus(Req q) {
        R u = q.me(), offer = s.cars.get(q.s("offerId"));
        String uid = u.s("userId");
        if (offer == null || offer.get("findId") == null) throw new Fail(400, "报价不存在");
        int st = q.i("status", 0);
        List<R> live = newest(s.orders.values(), o -> offer.s("sourceId").equals(o.s("offerId")) && o.i("status") < 5);
        if (st == 4) {
            R o = live.stream().filter(x -> uid.equals(x.s("buyerId")) && x.i("status") == 3 && x.i("buyCarStatus") < 2).findFirst()
                    .orElseThrow(() -> new Fail(400, "当前订单不能申请退款"));
            o.set("status", 4);
            return "";
        }
        if (st != 1) throw new Fail(400, "不支持的订单状态");
        R k = s.seeks.get(offer.s("findId"));
        if (k == null) throw new Fail(400, "寻车信息不存在或已删除");
        if (!uid.equals(offer.s("userId"))) throw new Fail(400, "只能为自己的报价发送合同");
        if (!live.isEmpty()) throw new Fail(400, "该报价已发送合同");
        if (num(q.s("djPrice")) <= 0) throw new Fail(400, "请输入定金");
        R o = r("orderNo", "DD" + fmt(System.currentTimeMillis(), "yyyyMMdd") + s.next(), "offerId", offer.s("sourceId"), "findId", k.s("sourceId"),
                "carType", k.i("carType"), "buyerId", k.s("userId"), "sellerId", uid, "name", k.s("name"), "rules", k.s("specification"),
                "info", Cars.color(k), "area", area(k), "price", q.s("contractPrice") != null ? q.s("contractPrice") : money(Cars.deal(offer)),
                "carNum", Math.max(1, q.i("carNum", 1)), "djPrice", q.s("djPrice"), "firstParty", q.s("firstParty"), "secondParty", q.s("secondParty"),
                "contract", contract(q.json("carContractInfo")), "status", 1, "buyCarStatus", 0, "contractStatus", 0,
                "time", System.currentTimeMillis(), "signKey", s.secret());
        s.orders.put(o.s("orderNo"), o);
        return o.s("orderNo");
    }

    /** The agreement as sent, its dates as epoch millis (the detail's FindCarDetailCarContract reads them as long), with the payment way and the amounts the app leaves to the backend. */
    static R contract(R c) {
        for (String k : new String[]{"pickTime", "deliveryProceduresDate", "payDepositDate", "invoiceDate", "payTailMoneyDate", "createTime"}) {
            Object v = c.get(k);
            try {
                if (v instanceof String) c.set(k, new SimpleDateFormat("yyyy-M-d").parse((String) v).getTime());
            } catch (ParseException e) {
                c.remove(k);
            }
        }
        if (c.get("createTime") == null) c.set("createTime", System.currentTimeMillis());
        double total = num(c.s("carTotalPrice")), tail = total - num(c.s("deposit"));
        return c.set("payPriceTypeMessage", PAY[c.i("payPriceType")]).set("payCarPrice", money(total)).set("capitalPayCarPrice", capitals(total))
                .set("taileMoney", money(tail)).set("capitalTaileMoney", capitals(tail));
    }

    /** An amount in capitals, as contracts write it: 1530000 is 壹佰伍拾叁万元整, 1.05 壹元零伍分. */
    static String capitals(double v) {
        String digits = "零壹贰叁肆伍陆柒捌玖", units = "分角元拾佰仟万拾佰仟亿拾佰仟";
        StringBuilder b = new StringBuilder();
        for (long n = Math.round(v * 100), i = 0; n > 0 || i < 3; n /= 10, i++)
            b.insert(0, digits.charAt((int) (n % 10)) + "" + units.charAt((int) i));
        return b.toString().replaceAll("零[拾佰仟]", "零").replaceAll("零+", "零").replaceAll("零([亿万元])", "$1").replace("亿万", "亿")
                .replaceAll("^元", "零元").replaceAll("零角零分$", "整").replaceAll("零分$", "").replace("零角", "零");
    }

    /** The order named by the parameter, when the caller is its buyer or seller. */
    R order(Req q, String param) {
        String uid = q.me().s("userId");
        R o = s.orders.get(q.s(param));
        if (o == null || !uid.equals(o.s("buyerId")) && !uid.equals(o.s("sellerId"))) throw new Fail(400, "订单不存在");
        return o;
    }

    /** type 1: orders; type 2: refunds (status 4 and 5). who: buyerId (role 0) or sellerId (dealers). */
    Object orders(Req q, String who, int carType) {
        String uid = q.me().s("userId");
        boolean refunds = q.i("type", 1) == 2;
        return page(newest(s.orders.values(), o -> uid.equals(o.s(who)) && (carType == 0 || o.i("carType") == carType) && (o.i("status") == 4 || o.i("status") == 5) == refunds)
                .stream().map(o -> o.copy("orderNo", "name", "rules", "info", "area", "status", "buyCarStatus").set("sourceId", o.s("findId"))
                        .set("xcPriceDepositMsg", "定金：" + o.s("djPrice") + "元").set("date", date(o.l("time"))).set("statusMsg", STATUS[o.i("status")]))
                .collect(Collectors.toList()), q.page(), "importResult");
    }

    static void check(boolean ok) { if (!ok) throw new Fail(400, "当前订单状态不能进行此操作"); }

    Object buyCarStatus(Req q) {
        R o = order(q, "orderNo");
        boolean seller = q.me().s("userId").equals(o.s("sellerId"));
        int v = q.i("buyCarStatus", 0);
        check(v == 2 ? seller && o.i("status") == 3 && o.i("buyCarStatus") < 2 : v == 3 && !seller && o.i("buyCarStatus") == 2);
        o.set("buyCarStatus", v);
        return null;
    }

    /** 1: the dealer asks to withdraw the contract; 2: the buyer agrees (order closed); 3: the buyer refuses. */
    Object contractStatus(Req q) {
        R o = order(q, "orderNo");
        boolean seller = q.me().s("userId").equals(o.s("sellerId"));
        int v = q.i("contractStatus", 0), st = o.i("status");
        check(v == 1 ? seller && st >= 1 && st <= 3 && o.i("contractStatus") != 1 : (v == 2 || v == 3) && !seller && o.i("contractStatus") == 1);
        o.set("contractStatus", v);
        if (v == 2) o.set("status", 6);
        return null;
    }

    Object refund(Req q) {
        R o = order(q, "orderId");
        check(q.me().s("userId").equals(o.s("sellerId")) && o.i("status") == 4);
        o.set("status", 5);
        return null;
    }
}
