/*
 * Tests the find-car request features end to end under Robolectric. The covered flows are browsing
 * and filtering requests, a request's detail with share, call and offers, quoting, publishing
 * through the wallet, the user's own requests, and the task screens for buyers and dealers. The
 * server's seeks, cars and users maps are both the test data and the record of what the screens
 * sent. login acts as a seeded phone number, and the acting user is read back through
 * MyApplication.userId. The static helpers at the end read visible text, find rows, look up seeded
 * requests by name, publish requests directly through PublishNet, and list JDK thread pools for
 * the paging-thread check.
 */
package com.obdator.findcar;

import android.app.Activity;
import android.arch.core.executor.ArchTaskExecutor;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.net.MyNet;
import com.obdator.findcar.bean.SeekCarBean;
import com.obdator.findcar.fragment.MyFindCarListFragment;
import com.obdator.findcar.findcartask.FindCarTaskActivity;
import com.obdator.findcar.findcartask.FindCarTaskDetailActivity;
import com.obdator.publish.CarModelActivity;
import com.obdator.publish.PublishNet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The find-car jobs from their entry points, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FindCarJobsTest {
    /**
     * A new server reference is taken before each test.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = server();
    }

    @Test
    public void browseFilterAndSearchRequests() {
        FindCarActivity a = start(FindCarActivity.class, new Intent().putExtra("carType", 1));
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The first page is capped at 20 rows, counted from the server's type 1 requests.
        assertEquals(Math.min(20, server.seeks.values().stream().filter(k -> k.i("carType") == 1).count()), rv.getAdapter().getItemCount());
        assertTrue(shown(a).contains("平行进口寻车"));

        pick(a.findViewById(R.id.area_tv_down), "广州");
        // The expected count comes from the server data, so the area filter is checked against
        // whatever has been seeded.
        long inGuangzhou = server.seeks.values().stream().filter(k -> k.i("carType") == 1 && "广州".equals(k.s("pickArea"))).count();
        waitFor(() -> rv.getAdapter().getItemCount() == inGuangzhou && shown(a).contains("丰田 酷路泽 2019款 5700 VXS"));
        // Rows show their pickup area, and requests outside Guangzhou are gone.
        assertTrue(shown(a).contains("提车地：广州") && !shown(a).contains("GLE"));

        a.findViewById(R.id.search_tv).performClick();
        // Search opened from this screen carries isFindCar 1, which marks it as a request search.
        assertEquals(1, search(a, "GLE").getIntent().getIntExtra("isFindCar", 0));
        waitFor(() -> shown(a).contains("奔驰 GLE"));
        // The search replaces the area filter: the area label returns to its default, and the
        // area's other requests drop out.
        assertTrue(!shown(a).contains("酷路泽") && shown(a).contains("地区"));
        assertEquals("GLE", text(a, R.id.search_tv));
    }

    @Test
    public void requestDetailShareCallAndOffers() {
        // An offer is made as one user, and then the user logs out, so the detail is viewed logged
        // out.
        login("13900000009");
        offer(seek("5700 VXS"), "120");
        logout();
        FindCarSourceDetailActivity d = detail("5700 VXS");
        waitFor(() -> text(d, R.id.id_tv).equals("ID: " + seek("5700 VXS")));
        assertTrue(shown(d).contains("广东省 广州市") && shown(d).contains("电议") && shown(d).contains("120万"));

        d.findViewById(R.id.share_view).performClick();
        share();

        ((ListView) d.findViewById(R.id.offer_lv)).performItemClick(null, 0, 0);
        // Logged out, tapping an offer only shows a dialog saying the requester alone may see
        // offer details, and no screen starts.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("仅寻车人可查看报价详情"));
        assertNull(started(d));

        d.findViewById(R.id.call_tel).performClick();
        // Calling while logged out opens the login screen first.
        Intent login = started(d);
        assertEquals("com.obdator.personcenter.LoginActivity", login.getComponent().getClassName());
        login("13700000003");
        // Once the login result arrives, the pending call is placed without another tap.
        shadowOf(d).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("tel:13700000003", call(d).getData().toString());

        waitFor(() -> shown(d).contains("120万"));
        ((ListView) d.findViewById(R.id.offer_lv)).performItemClick(null, 0, 0);
        Intent car = started(d);
        assertEquals("com.obdator.car.CarSourceDetailActivity", car.getComponent().getClassName());
        assertEquals("120", server.cars.get(car.getStringExtra("carSourceID")).s("price"));
    }

    @Test
    public void quoteOnARequest() {
        login("13900000001");
        String id = seek("GLE");
        FindCarSourceDetailActivity d = detail("GLE");
        waitFor(() -> text(d, R.id.id_tv).equals("ID: " + id));
        // The offers are counted before quoting, so the counter can be checked to rise by exactly
        // one.
        long offers = server.cars.values().stream().filter(c -> id.equals(c.s("findId"))).count();

        FindCarOfferPriceActivity o = follow(d, FindCarOfferPriceActivity.class, R.id.offer_tv);
        // the history of this dealer's GLE sources only
        waitFor(() -> o.findViewById(R.id.configure_history_root).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ListView) o.findViewById(R.id.configure_history_lv)).getCount());
        o.findViewById(R.id.offer_price_tv).performClick();
        // Submitting without a price is refused with a toast.
        assertEquals("请您报价", ShadowToast.getTextOfLatestToast());

        ((ListView) o.findViewById(R.id.configure_history_lv)).performItemClick(null, 0, 0);
        // The price goes into the fragment's field and the mileage into the activity's field. Two
        // grid items are also picked, and the saved record then shows them with the configuration
        // text.
        fragmentView(o, R.id.fl).<EditText>findViewById(R.id.et).setText("78.8");
        ((EditText) o.findViewById(R.id.et)).setText("120");
        ((GridView) o.findViewById(R.id.procedures_gv)).performItemClick(null, 1, 1);
        ((GridView) o.findViewById(R.id.other_gv)).performItemClick(null, 1, 1);
        o.findViewById(R.id.offer_price_tv).performClick();
        waitFor(o::isFinishing);
        assertEquals("报价成功", ShadowToast.getTextOfLatestToast());
        StubServer.R saved = server.cars.values().stream().filter(c -> id.equals(c.s("findId")) && MyApplication.userId.equals(c.s("userId"))).findFirst().get();
        assertEquals("78.8 120 随车 1 全景天窗 哈曼卡顿音响 360影像", saved.s("price") + " " + saved.s("mile") + " " + saved.s("procedures") + " "
                + saved.s("isStrongInsurance") + " " + saved.s("brightConfiguration"));

        // Back on the detail, the new offer is listed, the count has risen by one, and the offer
        // button is hidden for this dealer.
        back(o, d);
        waitFor(() -> shown(d).contains("78.8万"));
        assertEquals(offers + 1 + "", text(d, R.id.offer_num_tv));
        assertEquals(View.GONE, d.findViewById(R.id.offer_tv).getVisibility());
    }

    @Test
    public void publishARequestThroughTheWallet() {
        login("13600000004");
        Activity host = host();
        // Publishing a request is entered through the model picker, the way the publish flow
        // starts.
        CarModelActivity.show(host, 1, "21", "6", "中东", 1, "X5", "宝马", 0);
        CarModelActivity models = next(host, CarModelActivity.class);
        waitFor(() -> shown(models).contains("xDrive40i"));
        PublishFindCarActivity p = follow(models, PublishFindCarActivity.class, row(models.findViewById(R.id.recyclerview), "xDrive40i"));
        // The publish fee is read from the server before the button is used.
        waitFor(() -> text(p, R.id.gold_price_tv).equals("200元"));
        assertEquals("宝马 X5 2019款 xDrive40i M运动套装", text(p, R.id.model_tv));

        p.findViewById(R.id.publish_tv).performClick();
        // The registration region is required first.
        assertEquals("请选择上牌地区", ShadowToast.getTextOfLatestToast());
        // The first province and its first city are picked.
        pickCity(p, R.id.card_ll, 0, 0);
        assertEquals("北京市 北京市", text(p, R.id.card_tv));
        fragmentView(p, R.id.fl).<EditText>findViewById(R.id.et).setText("66");
        p.findViewById(R.id.publish_tv).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv) != null);
        // The balance does not cover the fee, so confirming the dialog opens the wallet.
        assertEquals("您的账户余额不足，请先充值", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv)).getText().toString());
        confirm();
        Intent wallet = started(p);
        assertEquals("com.obdator.wallet.WalletActivity", wallet.getComponent().getClassName());

        // as a recharge in the wallet would
        server.users.get(MyApplication.userId).put("balance", 500.0);
        // The wallet's result retries the publish without another tap.
        shadowOf(p).receiveResult(wallet, Activity.RESULT_OK, null);
        waitToast("发布成功");
        assertEquals("com.obdator.publishsuccess.PublishSuccessActivity", started(p).getComponent().getClassName());
        StubServer.R k = mine(server.seeks.values()).get(0);
        // The stored balance is 500 minus the 200 fee, which is 300.
        assertEquals("宝马 X5 2019款 xDrive40i M运动套装 2 北京市 66.0 300", k.s("name") + " " + k.s("mode") + " " + k.s("licenseProvince") + " "
                + k.s("price") + " " + server.users.get(MyApplication.userId).s("balance"));
    }

    @Test
    public void myRequestsSyncDeleteAndEdit() {
        login("13700000003");
        Activity host = host();
        MyFindCarActivity.show(host, 2);
        MyFindCarActivity m = next(host, MyFindCarActivity.class);
        RecyclerView rv = m.findViewById(R.id.recyclerview);
        waitFor(() -> shown(m).contains("5系") && shown(m).contains("E级"));
        // After the sync, local storage holds both of this user's requests.
        assertEquals(2, myFindCars(2).size());

        row(rv, "5系").findViewById(R.id.del).performClick();
        confirm();
        waitFor(() -> !shown(m).contains("5系"));
        assertEquals(1, myFindCars(2).size());
        // The delete reaches both local storage and the server.
        assertFalse(server.seeks.values().stream().anyMatch(k -> "5系".equals(k.s("series")) && MyApplication.userId.equals(k.s("userId"))));

        PublishFindCarActivity p = follow(m, PublishFindCarActivity.class, row(rv, "E级").findViewById(R.id.edit_tv));
        // Edit opens the publish screen with the request's own sourceId, and its saved region is
        // filled in.
        String edited = p.getIntent().getStringExtra("sourceId");
        waitFor(() -> text(p, R.id.card_tv).equals("天津市 天津市"));
        p.findViewById(R.id.rl).performClick();
        ((EditText) p.findViewById(R.id.note_et)).setText("急需，可加价");
        p.findViewById(R.id.publish_tv).performClick();
        waitFor(p::isFinishing);
        // The same sourceId is updated on the server rather than a new request being made.
        assertEquals("急需，可加价 天津", server.seeks.get(edited).s("remarks") + " " + server.seeks.get(edited).s("pickArea"));
    }

    @Test
    public void findCarTasksForBuyersAndDealers() {
        login("13700000003");
        FindCarTaskActivity buyer = start(FindCarTaskActivity.class, new Intent());
        // For a buyer, page 0 and page 1 show different requests, and a request of another user is
        // absent.
        waitFor(() -> shown(page(buyer, 0)).contains("GLE") && shown(page(buyer, 1)).contains("E级"));
        assertTrue(shown(buyer).contains("金牌寻车") && shown(buyer).contains("平行进口") && !shown(page(buyer, 0)).contains("酷路泽"));

        login("13900000005");
        FindCarTaskActivity dealer = start(FindCarTaskActivity.class, new Intent());
        // The same screen for a dealer shows other labels, and the second page starts empty.
        waitFor(() -> shown(page(dealer, 0)).contains("GLE") && shown(page(dealer, 1)).contains("暂无寻车任务"));
        assertTrue(shown(dealer).contains("寻车任务") && shown(dealer).contains("未报价"));

        FindCarTaskDetailActivity d = follow(dealer, FindCarTaskDetailActivity.class, row(page(dealer, 0).getView().findViewById(R.id.recyclerview), "GLE"));
        waitFor(() -> text(d, R.id.id_tv).equals("ID: " + seek("GLE")));
        FindCarOfferPriceActivity o = follow(d, FindCarOfferPriceActivity.class, R.id.offer_tv);
        fragmentView(o, R.id.fl).<EditText>findViewById(R.id.et).setText("79");
        o.findViewById(R.id.offer_price_tv).performClick();
        waitFor(o::isFinishing);
        back(o, d);
        waitFor(() -> shown(d).contains("79万"));
        assertTrue(shown(d).contains("次报价"));
        // Sending the contract opens the agreement screen, and its OK result marks the offer as
        // sent.
        tap(d.findViewById(R.id.offer_lv), "发合同");
        Intent agreement = started(d);
        assertEquals("com.obdator.subscription.BuyCarAgreementActivity", agreement.getComponent().getClassName());
        shadowOf(d).receiveResult(agreement, Activity.RESULT_OK, null);
        assertTrue(shown(d).contains("已发送"));

        d.findViewById(R.id.back).performClick();
        back(d, dealer);
        // After quoting, the request moves onto the dealer's second page.
        waitFor(() -> shown(page(dealer, 1)).contains("GLE") && !shown(page(dealer, 1)).contains("暂无"));
    }

    /** An offer count handed back from a detail lands on the row opened, after a newer request moved the rows down. */
    @Test
    public void offerCountReturnsToTheRowOpened() {
        FindCarActivity a = start(FindCarActivity.class, new Intent().putExtra("carType", 1));
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        pick(a.findViewById(R.id.area_tv_down), "广州");
        waitFor(() -> shown(a).contains("5700 VXS") && !shown(a).contains("GLE"));
        login("13600000014");
        // A newer request in the same area shifts the existing rows down one place after the
        // refresh.
        String newer = publish(1, "511", "欧版");
        try {
            server.seeks.get(newer).put("pickArea", "广州");
            refresh(a.findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> shown(a).contains("Q7"));
            row(rv, "5700 VXS").performClick();
            // The offer count handed back must land on the row that was opened, not on whatever
            // row now sits at its old position.
            shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().putExtra("offerNum", 7));
            // A condition that is true at once lets queued main-looper work, such as applying the
            // result, run once.
            waitFor(() -> true);
            assertTrue(texts(row(rv, "5700 VXS")).contains("|7|"));
        } finally {
            // The added request is removed in finally, so other tests' counts stay as seeded.
            server.seeks.remove(newer);
        }
    }

    /** My requests: edit takes the rules of its own row on a recycled holder; a list view made again shows the list. */
    @Test
    public void myRequestRowsKeepTheirRulesAndTheirList() {
        login("13600000015");
        // This publishes 16 requests, of which the first 8 have no specification.
        for (int i = 0; i < 16; i++)
            publish(1, "411", i < 8 ? null : "欧版");
        // the older half has no specification
        mine(server.seeks.values()).subList(0, 8).forEach(k -> k.remove("specification"));
        Activity host = host();
        MyFindCarActivity.show(host, 1);
        MyFindCarActivity m = next(host, MyFindCarActivity.class);
        RecyclerView rv = m.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 16);
        // A layout pass is needed before the RecyclerView creates holders and can recycle them
        // while scrolling.
        layout(m.getWindow().getDecorView());
        // scrolled down as a finger does, so the rows at the end reuse the holders of the rows at the top
        for (int i = 0; i < 10; i++)
            rv.scrollBy(0, 300);
        rv.findViewHolderForAdapterPosition(15).itemView.findViewById(R.id.edit_tv).performClick();
        Intent edit = started(m);
        // Position 15 is the oldest request, which is index 0 of mine. Edit must carry that row's
        // own sourceId and its missing rule (null), not the rule the recycled holder had before.
        assertEquals(mine(server.seeks.values()).get(0).s("sourceId") + " null", edit.getStringExtra("sourceId") + " " + edit.getStringExtra("ruleName"));

        FragmentActivity box = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFindCarListFragment list = MyFindCarListFragment.newInstance(1, 0);
        box.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // The view is held in an array so the lambda reads the view as reassigned after
        // reattachment.
        RecyclerView[] shown = {list.getView().findViewById(R.id.recyclerview)};
        waitFor(() -> shown[0].getAdapter().getItemCount() == 16);
        box.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        // Detaching and reattaching the fragment recreates its view, so the new RecyclerView must
        // be filled again.
        box.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        shown[0] = list.getView().findViewById(R.id.recyclerview);
        waitFor(() -> shown[0].getAdapter().getItemCount() == 16);
    }

    /** Closing the request list and the task screen ends the threads their lists paged on. */
    @Test
    public void closedListsLeaveNoPagingThreads() {
        Set<String> before = pools();
        login("13700000003");
        ActivityController<FindCarActivity> list = Robolectric.buildActivity(FindCarActivity.class, new Intent().putExtra("carType", 1)).setup();
        ActivityController<FindCarTaskActivity> tasks = Robolectric.buildActivity(FindCarTaskActivity.class).setup();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() > 0 && shown(page(tasks.get(), 0)).contains("GLE"));
        // Opening the two screens must have started at least one pool that was not there before.
        assertFalse(before.containsAll(pools()));
        list.pause().stop().destroy();
        tasks.pause().stop().destroy();
        // After both screens are destroyed, every pool that is still alive must be one that
        // existed at the start.
        waitFor(() -> before.containsAll(pools()));
    }

    /** The JDK thread pools (pool-N) with live threads; the shared arch IO pool is made to have one first, so it counts as there before. */
    public static Set<String> pools() {
        ArchTaskExecutor.getIOThreadExecutor().execute(() -> { });
        // A name such as "pool-3-thread-1" is reduced to "pool-3", so a pool counts once however
        // many threads it has.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("pool-"))
                .map(t -> t.getName().replaceAll("-thread-\\d+$", "")).collect(Collectors.toSet());
    }

    /** Publishes a general request of the logged-in user; its id. */
    static String publish(int carType, String modelId, String specification) {
        SeekCarBean bean = new SeekCarBean();
        bean.setModelId(modelId);
        bean.setSpecification(specification);
        bean.setLicenseProvince("上海市");
        // The request is posted straight to the publish API and blocks until the reply. The bean
        // and an empty list are URL-encoded as the publish screen does.
        MyNet.getNet().create(PublishNet.class).publishFindCar(null, carType, MyApplication.userId, 1,
                PublishFindCarActivity.URLEncoded(JSON.toJSONString(bean)), "1", PublishFindCarActivity.URLEncoded("[]")).blockingFirst();
        List<StubServer.R> mine = mine(server().seeks.values());
        // The last of mine is taken as the one just published, which relies on mine keeping the
        // server's insertion order.
        return mine.get(mine.size() - 1).s("sourceId");
    }

    /** The texts a user sees on the laid-out screen (or part of it). */
    static String shown(Activity a) {
        return texts(layout(a.getWindow().getDecorView()));
    }

    static String shown(Fragment f) {
        layout(f.getView().getRootView());
        return texts(f.getView());
    }

    static String texts(View v) {
        // Hidden views and their subtrees add nothing. Each TextView adds its text followed by
        // "|", so a check like contains("|7|") matches one whole text.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Views that are neither text nor groups add nothing.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The shown row of a list that holds the text. */
    static View row(ViewGroup list, String has) {
        // The layout pass comes first so the list's rows exist as children.
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(has)) return list.getChildAt(i);
        // The failure message lists every visible text of the list, to show what was on screen
        // instead.
        throw new AssertionError("no row with " + has + " in " + texts(list));
    }

    /** A seeded request's id, by a piece of its name. */
    static String seek(String name) {
        // The first request whose name contains the piece is taken. get() throws if none matches.
        return server().seeks.values().stream().filter(k -> k.s("name").contains(name)).findFirst().get().s("sourceId");
    }

    /** A request's detail, opened as a list row opens it. */
    static FindCarSourceDetailActivity detail(String name) {
        Activity host = host();
        FindCarSourceDetailActivity.show(host, 1, seek(name));
        return next(host, FindCarSourceDetailActivity.class);
    }

    static Fragment page(FindCarTaskActivity a, int i) {
        // Fragments are returned in the manager's order, so the index selects the tab page.
        return a.getSupportFragmentManager().getFragments().get(i);
    }
}
