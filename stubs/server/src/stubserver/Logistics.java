/*
 * Stand-in for the app's backend, for local runs and tests: car transport (物流). Areas, colours and route
 * prices come from the seed; contacts and fixed-price orders are kept per user. An order costs the route
 * price times its car count and waits for payment (5 待支付); a payment a test marks paid moves it to
 * 8 运输中. Cancelling: 4/5 -> 12 已取消, 8 -> 13 审核中. Ongoing = 4, 5, 8, 13; done = 11, 12.
 */
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.R;
import stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

class Logistics {
    static final List<Integer> ONGOING = Arrays.asList(4, 5, 8, 13);
    final StubServer s;

    Logistics(StubServer s) {
        this.s = s;
        s.on("native/logistics/area", q -> provinces(s));
        s.on("native/logistics/color", q -> s.seed.get("colors"));
        s.on("native/logistics/transportPrice", q -> r("price", money(price(q.s("srcCity"), q.s("destCity")))));
        s.on("native/logistics/consignContactList", this::contacts);
        s.on("native/logistics/addConsignContact", q -> saveContact(q, false));
        s.on("native/logistics/editConsignContact", q -> saveContact(q, true));
        s.on("native/logistics/deleteConsignContact", q -> {
            mine(s.contacts.get(q.s("consignContactId")), q.me(), "联系人");
            s.contacts.remove(q.s("consignContactId"));
            return null;
        });
        s.on("native/logistics/lineOrder", this::lineOrder);
        s.on("native/logistics/OrderList", this::orderList);
        s.on("native/logistics/selectOrderDetail", q -> detail(order(q)));
        s.on("native/logistics/cancelOrder", this::cancel);
    }

    /** The seed's areas as the pickers' Province {areaName, cities: [{areaName}]}. */
    static List<R> provinces(StubServer s) {
        List<R> out = new ArrayList<>();
        for (Map.Entry<String, Object> pr : ((R) s.seed.get("areas")).entrySet())
            out.add(r("areaName", pr.getKey(), "cities", strings(pr.getValue()).stream().map(c -> r("areaName", c)).collect(Collectors.toList())));
        return out;
    }

    double price(String from, String to) {
        if (from == null || to == null) throw new Fail(400, "请选择出发地和目的地");
        for (R route : list(s.seed.get("routes")))
            if (from.equals(route.s("from")) && to.equals(route.s("to")) || from.equals(route.s("to")) && to.equals(route.s("from")))
                return route.d("price");
        throw new Fail(400, "该线路暂未开通");
    }

    Object contacts(Req q) {
        String uid = q.me().s("userId");
        int type = q.i("type", 1);
        return s.contacts.values().stream().filter(c -> uid.equals(c.s("userId")) && c.i("type") == type)
                .sorted((a, b) -> b.i("isDefault") - a.i("isDefault")).collect(Collectors.toList());
    }

    Object saveContact(Req q, boolean edit) {
        R u = q.me(), b = q.body, c;
        for (String[] f : new String[][]{{"name", "联系人姓名"}, {"phone", "联系电话"}, {"address", "详细地址"}})
            if (b.s(f[0]) == null) throw new Fail(400, "请填写" + f[1]);
        if (edit) mine(c = s.contacts.get(b.s("id")), u, "联系人");
        else c = r("id", Long.parseLong(s.next()), "userId", u.s("userId"));
        fill(c, b, "name", "phone", "area", "address").set("type", b.i("type") == 2 ? 2 : 1).set("isDefault", b.i("isDefault"));
        s.contacts.put(c.s("id"), c);
        if (c.i("isDefault") == 1)
            s.contacts.values().stream().filter(x -> x != c && u.s("userId").equals(x.s("userId")) && x.i("type") == c.i("type")).forEach(x -> x.set("isDefault", 0));
        return null;
    }

    Object lineOrder(Req q) {
        R u = q.me(), b = q.body;
        List<R> cars = list(b.get("consignCars"));
        if (cars.isEmpty()) throw new Fail(400, "请添加车辆");
        if (b.s("departTime") == null) throw new Fail(400, "请选择发车时间");
        R from = contact(u, b, "needTake", "consignerContactId", "请选择提车地址"), to = contact(u, b, "needGive", "consigneeContactId", "请选择送车地址");
        int count = cars.stream().mapToInt(c -> Math.max(1, c.i("carCount"))).sum();
        long now = System.currentTimeMillis();
        R o = r("orderCode", "WL" + fmt(now, "yyyyMMdd") + s.next(), "userId", u.s("userId"), "srcCity", b.s("srcCity"), "destCity", b.s("destCity"),
                "departTime", b.s("departTime"), "needTake", b.i("needTake"), "needGive", b.i("needGive"), "remark", b.s("remark"),
                "consignCars", cars, "carCount", count, "price", money(price(b.s("srcCity"), b.s("destCity")) * count), "orderStatus", 5,
                "consignerContact", from, "consigneeContact", to, "time", now,
                "consignTraces", new ArrayList<>(Arrays.asList(r("createTime", date(now), "title", "订单已提交，等待支付"))));
        s.carrierOrders.put(o.s("orderCode"), o);
        return null;
    }

    /** A copy of the user's contact when the service is wanted, else an empty AddressBean. */
    R contact(R u, R b, String need, String idKey, String msg) {
        if (b.i(need) != 1) return new R();
        R c = s.contacts.get(b.s(idKey));
        if (c == null || !u.s("userId").equals(c.s("userId"))) throw new Fail(400, msg);
        R copy = new R();
        copy.putAll(c);
        return copy;
    }

    Object orderList(Req q) {
        String uid = q.me().s("userId");
        boolean ongoing = q.i("type", 1) == 1;
        R p = page(newest(s.carrierOrders.values(), o -> uid.equals(o.s("userId")) && ONGOING.contains(o.i("orderStatus")) == ongoing).stream()
                .map(o -> o.copy("orderCode", "srcCity", "destCity", "carCount", "price", "orderStatus", "consignCars")).collect(Collectors.toList()), q.page(), "result");
        return p.set("hasNext", p.i("nextPage") > 0);
    }

    R order(Req q) {
        R o = s.carrierOrders.get(q.s("orderCode"));
        mine(o, q.me(), "订单");
        return o;
    }

    R detail(R o) {
        R nobody = r("name", "待分配", "phone", "", "identityNo", "");
        R from = (R) o.get("consignerContact"), to = (R) o.get("consigneeContact");
        return o.copy("orderCode", "orderStatus", "price", "srcCity", "destCity", "departTime", "remark", "needTake", "needGive",
                "consignCars", "consignerContact", "consigneeContact", "consignTraces")
                .set("createTime", date(o.l("time"))).set("takeTime", o.s("departTime")).set("deliveryTime", "")
                .set("departPlace", from.s("address") != null ? from.s("address") : o.s("srcCity"))
                .set("deliveryPlace", to.s("address") != null ? to.s("address") : o.s("destCity")).set("checker", nobody).set("driver", nobody);
    }

    Object cancel(Req q) {
        R o = order(q);
        int st = o.i("orderStatus");
        if (st != 4 && st != 5 && st != 8) throw new Fail(400, "订单当前状态不能取消");
        o.set("orderStatus", st == 8 ? 13 : 12);
        list(o.get("consignTraces")).add(r("createTime", date(System.currentTimeMillis()), "title", st == 8 ? "已申请取消，等待审核" : "订单已取消"));
        return detail(o);
    }

    /** A payment a test marked paid: the order goes into transport. */
    static void paid(R o) {
        if (o.i("orderStatus") != 5) return;
        o.set("orderStatus", 8);
        list(o.get("consignTraces")).add(r("createTime", date(System.currentTimeMillis()), "title", "支付成功，等待发车"));
    }
}
