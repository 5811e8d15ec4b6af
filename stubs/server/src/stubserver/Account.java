/*
 * Stand-in for the app's backend, for local runs and tests: SMS-code login, tokens, certification, the
 * wallet with its WeChat-pay orders, and the H5 pages the app opens in its WebView (and the contract PDF).
 *
 * Login rule: a phone starting with 139 logs in as an import-car dealer (role "1"), 138 as a domestic-car
 * dealer (role "2"), any other phone as an ordinary user / buyer (role "0"). The SMS code is printed on
 * the console: "SMS code for <phone>: <code>".
 *
 * WeChat pay is never completed here: every pay order starts unpaid (payState 1) and only a test may set
 * payState to 2; the effect (recharge, deposit paid, transport paid) is applied on the next request.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.R;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.*;

class Account {
    static final String[][] LABELS = {{"name", "姓名"}, {"mobile", "手机号"}, {"cardNum", "身份证号"}, {"partyName", "公司名称"},
            {"cardImagePath", "身份证正面照"}, {"cardImageOtherPath", "身份证反面照"}, {"visitingCardPath", "名片"},
            {"businessLicenseImagePath", "营业执照"}, {"logoURL", "门头照"}};
    final StubServer s;

    Account(StubServer s) {
        this.s = s;
        s.on("account/getIdentifyingCode", this::code);
        s.on("account/safeLogin", this::login);
        s.on("account/logout", q -> { s.tokens.remove(q.token); return null; });
        s.on("app/token", q -> { q.me(); return ""; });
        s.on("auth/getUserAuthInfo", q -> authInfo(q.me(), "userAuth"));
        s.on("auth/getPartyAuthInfo", q -> authInfo(q.me(), "partyAuth"));
        s.on("auth/submitUserAuthInfo", q -> submitAuth(q, "userAuth", "userIsAuth",
                "name", "mobile", "cardNum", "partyName", "cardImagePath", "cardImageOtherPath", "visitingCardPath"));
        s.on("auth/submitPartyAuthInfo", q -> submitAuth(q, "partyAuth", "partyIsAuth",
                "name", "cardNum", "partyName", "cardImagePath", "cardImageOtherPath", "businessLicenseImagePath", "logoURL"));
        s.on("wallet/balance", q -> r("balance", money(q.me().d("balance"))));
        s.on("wallet/wxPay", this::wxPay);
        s.on("wallet/getWXPaymentState", this::payState);
        s.on("wallet/sharePayOrder", this::sharePay);
        s.on("h5/*", this::page);
    }

    // ---- users and login ----
    /** The user with this phone, made on first use. */
    R user(String tel) {
        for (R u : s.users.values()) if (tel.equals(u.s("tel"))) return u;
        String id = s.next();
        R u = r("userId", id, "tel", tel, "role", tel.startsWith("139") ? 1 : tel.startsWith("138") ? 2 : 0,
                "userIsAuth", "0", "partyIsAuth", "0", "balance", 0.0);
        s.users.put(id, u);
        return u;
    }

    /** A user's shown name: the company of the enterprise or real-name submission, else the seeded name, else one made from the phone. */
    String party(R u) {
        for (String k : new String[]{"partyAuth", "userAuth"})
            if (u.get(k) != null && ((R) u.get(k)).s("partyName") != null) return ((R) u.get(k)).s("partyName");
        return u.s("party") != null ? u.s("party") : (u.i("role") > 0 ? "车商" : "用户") + u.s("tel").substring(u.s("tel").length() - 4);
    }

    static String phone(Req q) {
        String tel = q.s("mobilePhone");
        if (tel == null || !tel.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return tel;
    }

    Object code(Req q) {
        String tel = phone(q), code = String.format("%06d", s.random.nextInt(1000000));
        s.codes.put(tel, code);
        System.out.println("SMS code for " + tel + ": " + code);
        return null;
    }

    Object login(Req q) {
        String tel = phone(q), code = q.s("verificationCode");
        if (code == null || !code.equals(s.codes.get(tel))) throw new Fail(400, "验证码错误");
        s.codes.remove(tel);
        R u = user(tel);
        String token = s.secret();
        s.tokens.put(token, u.s("userId"));
        return r("token", token, "userId", u.s("userId"), "role", u.s("role"), "tel", tel, "userIsAuth", u.s("userIsAuth"), "partyIsAuth", u.s("partyIsAuth"));
    }

    // ---- certification ----
    Object authInfo(R u, String key) {
        R a = u.get(key) != null ? (R) u.get(key) : r("isAuth", 0, "mobile", u.s("tel"), "id", u.s("userId"));
        return r("imgServerUrl", s.imgBase(), "authInfo", a);
    }

    Object submitAuth(Req q, String key, String flag, String... required) {
        R u = q.me(), b = q.json("submitAuthInfo");
        if ("1".equals(u.s(flag))) throw new Fail(400, "认证审核中，请勿重复提交");
        if ("2".equals(u.s(flag)) && flag.equals("partyIsAuth")) throw new Fail(400, "已经认证成功");
        for (String k : required)
            for (String[] l : LABELS) {
                boolean image = k.contains("Path") || k.equals("logoURL");
                if (l[0].equals(k) && (b.s(k) == null || image && !s.images.containsKey(b.s(k))))
                    throw new Fail(400, (image ? "请上传" : "请填写") + l[1]);
            }
        R a = new R();
        for (String[] l : LABELS) if (b.s(l[0]) != null) a.set(l[0], b.s(l[0]));
        u.set(key, a.set("isAuth", 1).set("id", u.s("userId"))).set(flag, "1");
        return null;
    }

    // ---- wallet and WeChat pay ----
    /** type 1 recharge (amount), 2 buy-car deposit (orderNo = the order), 3 transport (orderNo = "logistics-" + orderCode). */
    Object wxPay(Req q) {
        R u = q.me();
        String uid = u.s("userId"), no = q.s("orderNo");
        int type = q.i("type", 0);
        double amount;
        if (type == 1) {
            amount = num(q.s("amount"));
            if (amount <= 0) throw new Fail(400, "请输入充值金额");
        } else if (type == 2) {
            R o = no == null ? null : s.orders.get(no);
            if (o == null || !uid.equals(o.s("buyerId")) || o.i("status") != 2) throw new Fail(400, "订单当前不能支付");
            amount = o.d("djPrice");
        } else if (type == 3) {
            R o = no == null ? null : s.carrierOrders.get(no = no.replaceFirst("^logistics-", ""));
            if (o == null || !uid.equals(o.s("userId")) || o.i("orderStatus") != 5) throw new Fail(400, "订单当前不能支付");
            amount = o.d("price");
        } else throw new Fail(400, "支付类型错误");
        long now = System.currentTimeMillis();
        String tradeNo = "T" + fmt(now, "yyyyMMddHHmmss") + s.next();
        s.payOrders.put(tradeNo, r("tradeNo", tradeNo, "type", type, "orderNo", no, "amount", amount, "userId", uid, "open", true, "time", now));
        s.payState.put(tradeNo, 1);
        return r("appId", s.seed.s("wxAppId"), "partnerId", "stub", "prepayId", "wx" + s.secret(), "packageValue", "Sign=WXPay",
                "nonceStr", s.secret(), "timeStamp", "" + now / 1000, "sign", s.secret(), "tradeNo", tradeNo);
    }

    /** By tradeNo, or the newest pay order for orderNo; status 1 unpaid (also when none), 2 paid, 3 failed. */
    Object payState(Req q) {
        String uid = q.me().s("userId"), no = q.s("orderNo");
        R p = q.s("tradeNo") != null ? s.payOrders.get(q.s("tradeNo"))
                : newest(s.payOrders.values(), x -> uid.equals(x.s("userId")) && no != null && no.equals(x.s("orderNo"))).stream().findFirst().orElse(null);
        if (p != null && !uid.equals(p.s("userId"))) throw new Fail(400, "支付订单不存在");
        return r("status", p == null ? 1 : s.payState.getOrDefault(p.s("tradeNo"), 1));
    }

    /** The effect of a payment a test marked paid. */
    void paid(R p) {
        if (p.i("type") == 1) s.users.get(p.s("userId")).set("balance", s.users.get(p.s("userId")).d("balance") + p.d("amount"));
        R o = p.i("type") == 2 ? s.orders.get(p.s("orderNo")) : null;
        if (o != null && o.i("status") == 2) o.set("status", 3).set("buyCarStatus", 1);
        if (p.i("type") == 3 && s.carrierOrders.containsKey(p.s("orderNo"))) Logistics.paid(s.carrierOrders.get(p.s("orderNo")));
    }

    Object sharePay(Req q) {
        R o = s.orders.get(q.s("orderId"));
        if (o == null || !q.me().s("userId").equals(o.s("buyerId")) || o.i("status") != 2) throw new Fail(400, "订单当前不能代付");
        return r("payShareUrl", s.url() + "h5/pay/" + o.s("orderNo"), "money", "定金" + o.s("djPrice") + "元", "scale", "请帮我支付购车定金：" + o.s("name"));
    }

    // ---- H5 pages the app opens: h5/<kind>/<id>. The share links (h5/car, seek, revision, party, pay) are only
    // handed on, never opened here, so they have no page. ----
    Object page(Req q) {
        String[] kv = q.rest.split("/", 2);
        String kind = kv[0], id = kv.length > 1 ? kv[1] : "";
        R o = s.orders.get(id), u = s.users.get(id);
        List<String> lines = new ArrayList<>();
        String title;
        if (kind.equals("store") && u != null) {
            title = party(u) + " 的微店";
            for (R x : list(u.get("store"))) if (s.cars.containsKey(x.s("sourceId")))
                lines.add(s.cars.get(x.s("sourceId")).s("name") + "：" + x.s("price") + "万");
        } else if (kind.equals("model") && s.models.containsKey(id)) {
            R m = s.models.get(id);
            title = m.s("fullName");
            lines.add("年款：" + m.s("year") + "，指导价：" + m.s("price") + "万");
        } else if (kind.equals("pdf") && o != null) {
            return pdf(o);
        } else if ((kind.equals("contract") || kind.equals("sign")) && o != null) {
            title = "购车合同 " + o.s("orderNo");
            boolean signer = kind.equals("sign") && o.s("signKey").equals(q.s("key"));
            if (signer && q.s("ok") != null && o.i("status") == 1) o.set("status", 2);
            lines.add("车型：" + o.s("name") + "，数量：" + o.s("carNum") + "，成交价：" + o.s("price") + "万，定金：" + o.s("djPrice") + "元");
            lines.add("甲方：" + o.s("firstParty") + "，乙方：" + o.s("secondParty") + "，状态：" + FindCars.STATUS[o.i("status")]);
            if (signer)
                lines.add(o.i("status") == 1 ? "<a href=\"?key=" + q.s("key") + "&ok=1\">签署合同</a>"
                        : "合同已签署<script>try{window.android.successBackContract()}catch(e){}</script>");
        } else if ((kind.equals("banners") || kind.equals("qualityImages")) && id.matches("\\d+") && Integer.parseInt(id) < list(s.seed.get(kind)).size()) {
            R b = list(s.seed.get(kind)).get(Integer.parseInt(id));
            title = b.s("imgTitle");
            lines.add(b.s("text"));
        } else return new Raw("text/plain", new byte[0]);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
        for (String l : lines) html.append("<p>").append(l).append("</p>");
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF of the contract's figures (ASCII only: the standard font has no Chinese glyphs). */
    static Raw pdf(R o) {
        String text = "BT /F1 14 Tf 50 780 Td (Purchase contract " + o.s("orderNo") + ") Tj 0 -24 Td (Price: " + o.s("price")
                + " x10000 CNY, cars: " + o.s("carNum") + ", deposit: " + o.s("djPrice") + " CNY, status: " + o.s("status") + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i < objs.length; i++) {
            at.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int a : at) pdf.append(String.format("%010d 00000 n \n", a));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new Raw("application/pdf", pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }
}
