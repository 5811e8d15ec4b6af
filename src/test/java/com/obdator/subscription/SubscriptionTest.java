/*
 * Robolectric tests drive the deposit-order screens end to end against one StubServer shared by
 * every test in the class. Static helpers build each scenario through server API calls: a find-car
 * request, a dealer's offer, a contract, the buyer's signature and a deposit payment. Each test
 * then opens the order list, the detail or the agreement screen, checks texts and visibility, and
 * reads the order record back from the server. The helpers switch the logged-in phone number
 * between buyer and dealer, so their call order matters. For example, order() leaves the dealer
 * logged in, so tests log in as the buyer again before calling sign or payDeposit.
 */
package com.obdator.subscription;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.google.gson.Gson;
import com.obdator.common.MyApplication;
import com.obdator.findcar.findcartask.FindCarTaskActivity;
import com.obdator.findcar.findcartask.FindCarTaskDetailActivity;
import com.obdator.subscription.fragment.SubsciptionBuyCarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * Static and final, so every test adds to the same seeks and orders maps. Assertions read
     * these maps directly to see what a screen sent, and each test uses phone numbers of its own
     * so that its item counts match.
     */
    static final StubServer server = server();

    /** A find-car request the buyer publishes, gold (mode 2) after a paid recharge of its fee: its id. */
    static String seek(String buyer, int carType, String modelId, int mode) {
        // The buyer is logged in before anything is saved, so the seek record is the buyer's own.
        login(buyer);
        // Gold mode is preceded by a wallet recharge (type 1, amount 200). That payment is marked
        // paid with a null order number, since it belongs to no order. Mode 1 skips both calls.
        if (mode == 2) {
            api("wallet/wxPay", "type", "1", "amount", "200");
            markPaid(null);
        }
        api("seek/saveSeekCar", "carType", "" + carType, "mode", "" + mode,
                "seekCar", "{\"modelId\":\"" + modelId + "\",\"licenseProvince\":\"北京市\",\"outColor\":\"白色\",\"inColor\":\"黑色\"}");
        // The last record in the list returned by mine() is taken as the request just saved. Its
        // sourceId is the id that offers refer to.
        List<StubServer.R> seeks = mine(server.seeks.values());
        return seeks.get(seeks.size() - 1).s("sourceId");
    }

    /**
     * A buyer's find-car request for the model, a dealer's offer on it at 78万 and the dealer's contract (deposit
     * 5000元): the order's number. The dealer stays logged in.
     */
    static String order(String buyer, String dealer, int carType, String modelId) {
        // Mode 1, so no recharge precedes the request.
        String seekId = seek(buyer, carType, modelId, 1);
        login(dealer);
        // The dealer's offer of 78 and a contractPrice of 78 match the 780000 sale price in the
        // contract JSON, so the figure is in units of ten thousand. The response is parsed with
        // Gson as a Map, and its data field is returned as the order number.
        return (String) new Gson().fromJson(api("seek/updateFindOrderStatus", "offerId", offer(seekId, "78"), "status", "1", "contractPrice", "78",
                "carNum", "1", "djPrice", "5000", "firstParty", "甲方车行", "secondParty", "乙方买家",
                "carContractInfo", "{\"firstParty\":\"甲方车行\",\"secondParty\":\"乙方买家\",\"brightConfiguration\":\"全景天窗\",\"saleSinglePrice\":\"780000\",\"carTotalPrice\":\"780000\",\"payDepositDate\":\"2030-1-1\"}"), Map.class).get("data");
    }

    /** The buyer signs the contract on its web page, as the contract screen's WebView would. */
    static void sign(String orderNo) {
        // The request carries the signKey the server stored on the order, which is why the order
        // must already exist in server.orders.
        api("h5/sign/" + orderNo, "key", server.orders.get(orderNo).s("signKey"), "ok", "1");
    }

    /** The logged-in buyer's deposit, paid. */
    static void payDeposit(String orderNo) {
        // Type 2 with an order number pays that order's deposit. markPaid then completes the
        // payment for the same order.
        api("wallet/wxPay", "type", "2", "orderNo", orderNo);
        markPaid(orderNo);
    }

    /** The order lists of the screen, one per tab, once loaded. */
    private static List<RecyclerView> lists(SubscriptionBuyCarActivity screen) {
        // The condition is true at once, so this does not wait for rows. The lists returned may
        // still be empty, and every caller waits on an item count afterwards.
        waitFor(() -> true);
        List<RecyclerView> lists = new ArrayList<>();
        // Only SubsciptionBuyCarFragment instances are kept, in the fragment manager's order.
        // Index 0 is therefore the first tab, and tests rely on that in get(0) and get(1).
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof SubsciptionBuyCarFragment) lists.add(f.getView().findViewById(R.id.recyclerview));
        return lists;
    }

    /**
     * Casts the view with the given id inside the row at that position to TextView. A view that is
     * not a TextView makes the cast fail.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        return ((TextView) row(rv, position).findViewById(id)).getText().toString();
    }

    @Test
    public void ordersAreListedByRoleAndCarsSentAndInspectedFromTheRow() throws Exception {
        // The dealer starts with no orders, so the empty view must appear.
        login("13912340031");
        SubscriptionBuyCarActivity dealer = entry(R.id.subscription_ll, SubscriptionBuyCarActivity.class);
        assertEquals("购车订单", text(dealer, R.id.title));
        // A dealer gets a single list with no tabs, unlike the buyer further down.
        assertEquals(View.GONE, dealer.findViewById(R.id.tabs).getVisibility());
        View empty = dealer.findViewById(R.id.no_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        String noOrders = text(dealer, R.id.no_tv);
        // The empty-list message is kept so it can be compared with the refund list's message at
        // the end.
        assertFalse(noOrders.isEmpty());

        // Two orders for the same buyer, with different dealers and car types. Only the first is
        // signed and paid.
        String imported = order("13712340031", "13912340031", 1, "112");
        order("13712340031", "13812340031", 2, "132");
        login("13712340031");
        sign(imported);
        payDeposit(imported);
        login("13912340031");
        // The screen was loaded while empty, so it is refreshed to fetch the new order.
        refresh(dealer.findViewById(R.id.swipeRefreshLayout));
        RecyclerView rv = lists(dealer).get(0);
        // Exactly one row, because the second order belongs to a different dealer.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("已付定金", rowText(rv, 0, R.id.state));
        assertEquals("定金：5000元", rowText(rv, 0, R.id.price));
        assertEquals("确认发车", rowText(rv, 0, R.id.operation_tv));
        // Sending the car moves buyCarStatus to 2 and hides the row's action.
        row(rv, 0).findViewById(R.id.operation_tv).performClick();
        confirm();
        waitToast("成功发送车辆");
        assertEquals(2, server.orders.get(imported).i("buyCarStatus"));
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.operation_tv).getVisibility());

        login("13712340031");
        SubscriptionBuyCarActivity buyer = entry(R.id.subscription_ll, SubscriptionBuyCarActivity.class);
        // The buyer gets two tabs. The carType 1 order lands in tab 0 and the carType 2 order in
        // tab 1, as the assertions below check.
        List<RecyclerView> tabs = lists(buyer);
        assertEquals(2, tabs.size());
        waitFor(() -> tabs.get(0).getAdapter().getItemCount() == 1 && tabs.get(1).getAdapter().getItemCount() == 1);
        assertEquals("待签合同", rowText(tabs.get(1), 0, R.id.state));
        // An unsigned order has no row action for the buyer.
        assertEquals(View.GONE, row(tabs.get(1), 0).findViewById(R.id.operation_tv).getVisibility());
        assertEquals("确认验车", rowText(tabs.get(0), 0, R.id.operation_tv));
        // Inspecting the car moves buyCarStatus from 2 to 3.
        row(tabs.get(0), 0).findViewById(R.id.operation_tv).performClick();
        confirm();
        waitToast("成功验收车辆");
        assertEquals(3, server.orders.get(imported).i("buyCarStatus"));

        SubscriptionBuyCarActivity refunds = entry(R.id.refund_ll, SubscriptionBuyCarActivity.class);
        assertEquals("退款", text(refunds, R.id.title));
        // The empty view is looked up from the list's root view, because it lives on the
        // activity's layout, not inside the fragment.
        View none = lists(refunds).get(0).getRootView().findViewById(R.id.no_view);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        String noRefunds = ((TextView) none.findViewById(R.id.no_tv)).getText().toString();
        assertFalse(noRefunds.isEmpty());
        // The refund list shows an empty message of its own.
        assertNotEquals(noOrders, noRefunds);
    }

    /** The buyer's order detail from the list: contract, configuration, the other party's phone, signing and a deposit that stays unpaid. */
    @Test
    public void buyerSignsTheContractAndPaysADepositThatStaysUnpaid() {
        String no = order("13712340041", "13912340041", 1, "112");
        login("13712340041");
        RecyclerView rv = lists(entry(R.id.subscription_ll, SubscriptionBuyCarActivity.class)).get(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        SubscriptionBuyCarDetailActivity detail = follow((Activity) rv.getContext(), SubscriptionBuyCarDetailActivity.class, row(rv, 0));
        // Waits until the detail has loaded and shows this order's number.
        waitFor(() -> no.equals(text(detail, R.id.id2_tv)));
        assertEquals("待签合同", text(detail, R.id.subscription_money_state_tv));
        assertEquals("5000元", text(detail, R.id.subscription_money_tv));
        assertEquals("甲方车行", text(detail, R.id.firt_tv));
        assertEquals("全景天窗", text(detail, R.id.configuration_tv));
        assertEquals("去签合同", text(detail, R.id.application_for_drawback_tv));
        // The pay-for-me option stays hidden until the contract is signed.
        assertEquals(View.GONE, detail.findViewById(R.id.another_pay_root).getVisibility());

        detail.findViewById(R.id.right_tv).performClick();
        // The contract page URL is built from the server base URL, "h5/contract/" and the order
        // number.
        assertEquals(server.url() + "h5/contract/" + no, started(detail).getStringExtra("url"));
        detail.findViewById(R.id.more_configuration_tv).performClick();
        assertEquals("配置详情", started(detail).getStringExtra("title"));
        // The call intent dials the other party, here the dealer, whose phone number is his login.
        assertEquals("tel:13912340041", call(detail).getDataString());

        // The sign button starts the contract screen for a result. The test signs on the server
        // itself, then returns RESULT_OK, and the detail reloads to the awaiting-deposit state.
        detail.findViewById(R.id.application_for_drawback_tv).performClick();
        Intent contract = shadowOf(detail).getNextStartedActivityForResult().intent;
        sign(no);
        shadowOf(detail).receiveResult(contract, Activity.RESULT_OK, null);
        waitFor(() -> "待付定金".equals(text(detail, R.id.subscription_money_state_tv)));
        assertEquals("去支付", text(detail, R.id.application_for_drawback_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.another_pay_root).getVisibility());

        // Without WeChat installed, the first pay tap only shows the install toast.
        detail.findViewById(R.id.application_for_drawback_tv).performClick();
        waitToast("请先安装微信");
        // After the WeChat callback, the app reports that payment is pending. The order's status
        // stays 2 because the server never marked it paid.
        weChatPaid();
        waitToast("待支付");
        assertEquals(2, server.orders.get(no).i("status"));

        ((CheckBox) detail.findViewById(R.id.another_pay_cb)).setChecked(true);
        detail.findViewById(R.id.application_for_drawback_tv).performClick();
        assertTrue(share().contains(server.url() + "h5/pay/" + no));
    }
    /**
     * A dealer sends the purchase agreement, as seller, from the task its offer is on (another dealer's offer is not
     * listed there); once the deposit is paid the order detail shows the contract and the dealer sends the car.
     */
    @Test
    public void dealerSendsThePurchaseAgreementFromItsTask() {
        // A gold request, so the buyer first goes through the recharge in seek().
        String seekId = seek("13712340081", 1, "112", 2);
        // Two dealers offer 79 and 77. Dealer 0081 stays logged in for the rest of the agreement
        // steps.
        login("13912340082");
        offer(seekId, "79");
        login("13912340081");
        offer(seekId, "77");
        FindCarTaskActivity tasks = entry(R.id.my_find_car_tast_ll, FindCarTaskActivity.class);
        waitFor(() -> true);
        RecyclerView offered = null;
        // Picks the task fragment whose param1 argument is 2. If several match, the last one wins.
        for (Fragment f : tasks.getSupportFragmentManager().getFragments())
            if (f.getArguments().getInt("param1") == 2) offered = f.getView().findViewById(R.id.recyclerview);
        RecyclerView rv = offered;
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        FindCarTaskDetailActivity task = follow(tasks, FindCarTaskDetailActivity.class, row(rv, 0));
        ListView offers = task.findViewById(R.id.offer_lv);
        waitFor(() -> offers.getAdapter().getCount() > 0);
        // Only the logged-in dealer's own offer is listed, not the other dealer's offer of 79.
        assertEquals(1, offers.getAdapter().getCount());
        TextView send = offers.getAdapter().getView(0, null, offers).findViewById(R.id.send_contract);
        assertEquals("发合同", send.getText().toString());
        BuyCarAgreementActivity agreement = follow(task, BuyCarAgreementActivity.class, send);
        assertEquals("车商0081/用户0081", text(agreement, R.id.first_et) + "/" + text(agreement, R.id.two_et));
        // The unit price 770000 is the offer of 77 times 10000.
        assertEquals("770000", text(agreement, R.id.unit_price_et));
        assertEquals("5000", text(agreement, R.id.subscription_et));
        // The deposit is shown again as an amount in Chinese capital numerals.
        assertEquals("伍仟元整", text(agreement, R.id.subscription_capital_tv));

        // An empty brand is rejected with a toast before anything is sent.
        type(agreement, R.id.brand_et, "");
        agreement.findViewById(R.id.ok_tv).performClick();
        assertEquals("请输入汽车品牌", ShadowToast.getTextOfLatestToast());
        type(agreement, R.id.brand_et, "奔驰");
        // A count of 2 doubles both the deposit and the total below.
        type(agreement, R.id.count_et, "2");
        type(agreement, R.id.vin_et, "WDC1234567890");
        tap(agreement, R.id.rb2);
        type(agreement, R.id.year_delivery_et, "2030");
        type(agreement, R.id.month_delivery_et, "6");
        type(agreement, R.id.day_delivery_et, "30");
        agreement.findViewById(R.id.ok_tv).performClick();
        // The screen finishes after a successful send. The progress dialog must also be closed by
        // then.
        waitFor(agreement::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StubServer.R order = null;
        // The new order is found by sellerId equal to the current user. The last match is kept.
        for (StubServer.R o : server.orders.values()) if (o.s("sellerId").equals(MyApplication.userId)) order = o;
        assertEquals("车商0081", order.s("firstParty"));
        assertEquals(2, order.i("carNum"));
        // The deposit is 2 × 5000, stored as a floating-point string, hence "10000.0".
        assertEquals("10000.0", order.s("djPrice"));
        StubServer.R contract = (StubServer.R) order.get("contract");
        // The total is 2 × 770000 = 1540000.
        assertEquals("1540000", contract.s("carTotalPrice"));
        assertEquals("2", contract.s("contractType"));
        back(agreement, task);
        // After returning to the task, the offer's button text changes from 发合同 to 已发送.
        assertEquals("已发送", ((TextView) offers.getAdapter().getView(0, null, offers).findViewById(R.id.send_contract)).getText().toString());

        String no = order.s("orderNo");
        login("13712340081");
        sign(no);
        payDeposit(no);
        login("13912340081");
        // After the buyer has signed and paid, the dealer opens the order from the first tab of
        // the order list.
        SubscriptionBuyCarDetailActivity detail = detail(R.id.subscription_ll, 0);
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.brand_tv, R.id.model_tv, R.id.car_year_tv, R.id.second_party_pay_money_buy_car_tv, R.id.second_party_pay_money_buy_car_capital_tv,
                R.id.to_first_party_pay_subscription_tv, R.id.to_first_party_pay_subscription_capital_tv, R.id.to_first_party_pay_balancel_tv,
                R.id.to_first_party_pay_balancel_capital_tv, R.id.pay_way_tv, R.id.deadline_done_tv})
            shown.append(text(detail, id)).append('/');
        // The balance is 1540000 − 10000 = 1530000. The payment way 支票 comes from radio button
        // rb2. The deadline is built from year, month and day, with the month padded to 06.
        assertEquals("奔驰/奔驰 GLE 2018款 AMG 43 4MATIC/2018款/1540000/壹佰伍拾肆万元整/10000.0/壹万元整/1530000/壹佰伍拾叁万元整/支票/2030年06月30日之前/", shown.toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.affirm_tv).getVisibility());
        assertEquals("确认发车", text(detail, R.id.affirm_tv));
        detail.findViewById(R.id.affirm_tv).performClick();
        confirm();
        // Sending the car from the detail sets buyCarStatus to 2, as it does from the list row.
        waitFor(() -> server.orders.get(no).i("buyCarStatus") == 2);
    }

    /** The agreement's figures: count times the one-car deposit and the unit price; an edited total, then a new unit price. */
    @Test
    public void agreementPricesFollowCountAndUnitPrice() {
        // State 0 is a new agreement. A dealPrice of 12.5 with count 1 gives 12.5 × 10000 =
        // 125000. The deposit extra "3000元" is the deposit for one car.
        Intent intent = new Intent().putExtra("state", 0).putExtra("dealPrice", "12.5").putExtra("xcPriceDeposit", "3000元").putExtra("count", 1);
        BuyCarAgreementActivity agreement = start(BuyCarAgreementActivity.class, intent);
        assertEquals("125000", text(agreement, R.id.total_price_tv));
        type(agreement, R.id.count_et, "3");
        // With count 3 the deposit becomes 3 × 3000 = 9000.0 and the total 3 × 125000 = 375000.
        assertEquals("9000.0", text(agreement, R.id.subscription_et));
        assertEquals("玖仟元整", text(agreement, R.id.subscription_capital_tv));
        assertEquals("375000", text(agreement, R.id.total_price_tv));
        type(agreement, R.id.unit_price_et, "120000");
        assertEquals("360000", text(agreement, R.id.total_price_tv));
        // A hand-edited total is overwritten as soon as the unit price changes: 3 × 110000 =
        // 330000.
        type(agreement, R.id.total_price_tv, "350000");
        type(agreement, R.id.unit_price_et, "110000");
        assertEquals("330000", text(agreement, R.id.total_price_tv));
        // An empty count makes the deposit "0" rather than an error.
        type(agreement, R.id.count_et, "");
        assertEquals("0", text(agreement, R.id.subscription_et));
        type(agreement, R.id.count_et, "2");
        // A unit price of "." cannot be parsed, so the total is blanked. It stays blank when the
        // count changes, until a valid unit price gives 3 × 100000.
        type(agreement, R.id.unit_price_et, ".");
        assertEquals("", text(agreement, R.id.total_price_tv));
        type(agreement, R.id.count_et, "3");
        assertEquals("", text(agreement, R.id.total_price_tv));
        type(agreement, R.id.unit_price_et, "100000");
        assertEquals("300000", text(agreement, R.id.total_price_tv));
    }

    /** A sent agreement opened again: the buyer may agree to it (state 1) with its figures locked; state 2 only shows it. */
    @Test
    public void sentAgreementShowsLockedForAgreeing() {
        login("13712340091");
        // The shared extras are copied into a new Intent for each state, so the state 1 and state
        // 2 screens start from the same figures.
        Intent intent = new Intent().putExtra("dealPrice", "12.5").putExtra("xcPriceDeposit", "3000元").putExtra("count", 1).putExtra("firstParty", "甲方车行");
        BuyCarAgreementActivity agree = start(BuyCarAgreementActivity.class, new Intent(intent).putExtra("state", 1));
        // In state 1 the button reads 同意. The total is still computed from dealPrice, and the
        // first party comes from the extra.
        assertEquals("同意 125000 甲方车行", text(agree, R.id.ok_tv) + " " + text(agree, R.id.total_price_tv) + " " + text(agree, R.id.first_et));
        // Neither the total nor the first party can be edited when agreeing.
        assertFalse(agree.findViewById(R.id.total_price_tv).isEnabled() || agree.findViewById(R.id.first_et).isEnabled());
        BuyCarAgreementActivity shown = start(BuyCarAgreementActivity.class, new Intent(intent).putExtra("state", 2));
        assertEquals(View.GONE, shown.findViewById(R.id.ok_tv).getVisibility());
    }

    /** The buyer's orders past the first page are fetched once: a next page of 0 ends the list. */
    @Test
    public void ordersPastTheFirstPageAreFetchedOnce() throws Exception {
        // 21 orders for one buyer, enough to need the page 2 request that is checked below.
        for (int i = 0; i < 21; i++)
            order("13712340051", "13912340051", 1, "112");
        login("13712340051");
        // Wire captures the requests the app sends and is closed by try-with-resources.
        try (Wire wire = new Wire()) {
            RecyclerView rv = lists(entry(R.id.subscription_ll, SubscriptionBuyCarActivity.class)).get(0);
            // Waits until all 21 rows are shown and a request with pageNo 2 was seen.
            waitFor(() -> rv.getAdapter().getItemCount() == 21 && wire.sent("seek/mySeekCarSourceDepositList", "pageNo").contains("2"));
            // A further second of wall time gives any extra page request the chance to be sent
            // before the check.
            long until = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > until);
            // A next page of 0 from the server must end paging, so no request with pageNo 0
            // follows.
            assertFalse(wire.sent("seek/mySeekCarSourceDepositList", "pageNo").contains("0"));
        }
    }

    /** A sign tap on an order whose detail did not load opens nothing; a detail opened with an older state than the server's shows the server's action. */
    @Test
    public void detailActsOnTheStateTheServerGave() {
        String no = order("13712340073", "13912340073", 1, "112");
        login("13712340073");
        // The server address is pointed at port 1 on localhost so the detail load fails. The old
        // value is restored in finally so later tests reach the stub again.
        String shared = System.getProperty("obdator.server");
        System.setProperty("obdator.server", "http://127.0.0.1:1/");
        try {
            SubscriptionBuyCarDetailActivity offline = start(SubscriptionBuyCarDetailActivity.class, new Intent().putExtra("state", 1).putExtra("orderNo", no));
            waitFor(() -> offline.findViewById(R.id.no_net_view).getVisibility() == View.VISIBLE);
            // With no loaded detail, the sign tap must start no activity.
            offline.findViewById(R.id.application_for_drawback_tv).performClick();
            assertNull(shadowOf(offline).getNextStartedActivity());
        } finally {
            System.setProperty("obdator.server", shared);
        }

        // The buyer is still logged in from above, so the signature and deposit are the buyer's.
        sign(no);
        payDeposit(no);
        login("13912340073");
        RecyclerView rv = lists(entry(R.id.subscription_ll, SubscriptionBuyCarActivity.class)).get(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // the buyer asks a refund after the dealer's list was loaded
        server.orders.get(no).put("status", 4);
        SubscriptionBuyCarDetailActivity dealer = follow((Activity) rv.getContext(), SubscriptionBuyCarDetailActivity.class, row(rv, 0));
        // The intent from the list still carries the list's older state 3.
        assertEquals(3, dealer.getIntent().getIntExtra("state", 0));
        // The detail shows the action for the server's state 4, a refund request, not the action
        // for the intent's state.
        waitFor(() -> "同意退款".equals(text(dealer, R.id.application_for_drawback_tv)));
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.application_for_drawback_tv).getVisibility());
    }

    /** Opens the order of the person centre's list entry and waits for its detail. */
    private static SubscriptionBuyCarDetailActivity detail(int entry, int tab) {
        // The tab index selects the fragment list. The list must hold exactly one order, and the
        // detail counts as loaded once the order number is non-empty.
        RecyclerView rv = lists(entry(entry, SubscriptionBuyCarActivity.class)).get(tab);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        SubscriptionBuyCarDetailActivity detail = follow((Activity) rv.getContext(), SubscriptionBuyCarDetailActivity.class, row(rv, 0));
        waitFor(() -> text(detail, R.id.id2_tv).length() > 0);
        return detail;
    }

    /** The buyer asks a refund of a paid deposit before the car is sent; the dealer approves it from the refund list. */
    @Test
    public void refundIsAskedByTheBuyerAndApprovedByTheDealer() {
        String no = order("13712340071", "13912340071", 1, "112");
        login("13712340071");
        sign(no);
        payDeposit(no);
        SubscriptionBuyCarDetailActivity buyer = detail(R.id.subscription_ll, 0);
        assertEquals("已付定金", text(buyer, R.id.subscription_money_state_tv));
        assertEquals("申请退款", text(buyer, R.id.application_for_drawback_tv));
        // The buyer never gets the send-car button.
        assertEquals(View.GONE, buyer.findViewById(R.id.affirm_tv).getVisibility());
        buyer.findViewById(R.id.application_for_drawback_tv).performClick();
        confirm();
        waitToast("申请退款成功");
        // A refund request sets status 4, and the detail then shows the refund as in progress with
        // its action hidden.
        assertEquals(4, server.orders.get(no).i("status"));
        waitFor(() -> "退款中".equals(text(buyer, R.id.subscription_money_state_tv)));
        assertEquals(View.GONE, buyer.findViewById(R.id.application_for_drawback_tv).getVisibility());

        login("13912340071");
        // The dealer reaches the same order through the refund list entry.
        SubscriptionBuyCarDetailActivity dealer = detail(R.id.refund_ll, 0);
        assertEquals("同意退款", text(dealer, R.id.application_for_drawback_tv));
        assertEquals(View.VISIBLE, dealer.findViewById(R.id.application_for_drawback_tv).getVisibility());
        dealer.findViewById(R.id.application_for_drawback_tv).performClick();
        confirm();
        waitFor(() -> "已退款".equals(text(dealer, R.id.subscription_money_state_tv)));
        // Approval moves status from 4 to 5.
        assertEquals(5, server.orders.get(no).i("status"));
        assertEquals(View.GONE, dealer.findViewById(R.id.application_for_drawback_tv).getVisibility());
    }

    /** The dealer withdraws a signed contract; the buyer refuses once, then agrees and the order closes. */
    @Test
    public void withdrawalIsRefusedThenAgreed() {
        String no = order("13712340072", "13912340072", 1, "112");
        login("13712340072");
        sign(no);
        // The first pass refuses the withdrawal, which gives contractStatus 3. The second pass
        // agrees, which gives 2. Each pass begins with the dealer's withdrawal setting
        // contractStatus to 1.
        for (int contractStatus : new int[]{3, 2}) {
            login("13912340072");
            SubscriptionBuyCarDetailActivity dealer = detail(R.id.subscription_ll, 0);
            // The agree and refuse panel is shown only to the buyer. After withdrawing, the
            // dealer's withdraw button is hidden.
            assertEquals(View.GONE, dealer.findViewById(R.id.contract_change_rl).getVisibility());
            dealer.findViewById(R.id.withdraw_contract_tv).performClick();
            confirm();
            waitToast("成功撤销，耐心等待对方同意");
            assertEquals(1, server.orders.get(no).i("contractStatus"));
            assertEquals(View.GONE, dealer.findViewById(R.id.withdraw_contract_tv).getVisibility());

            login("13712340072");
            SubscriptionBuyCarDetailActivity buyer = detail(R.id.subscription_ll, 0);
            assertEquals(View.VISIBLE, buyer.findViewById(R.id.contract_change_rl).getVisibility());
            assertEquals(View.GONE, buyer.findViewById(R.id.withdraw_contract_tv).getVisibility());
            buyer.findViewById(contractStatus == 3 ? R.id.refuse_tv : R.id.agreement_tv).performClick();
            confirm();
            String done = contractStatus == 3 ? "拒绝撤销成功" : "同意撤销成功";
            waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(contractStatus, server.orders.get(no).i("contractStatus"));
            assertEquals(View.GONE, buyer.findViewById(R.id.contract_change_rl).getVisibility());
        }
        // Agreeing to the withdrawal closes the order with status 6.
        assertEquals(6, server.orders.get(no).i("status"));
    }
}
