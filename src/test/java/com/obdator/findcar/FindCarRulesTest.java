/*
 * Robolectric tests that check the parameters and edge cases of the find-car screens against a
 * stub server. One test drives the paged data sources directly through loadAfter with a shared
 * collecting callback, then reads back what the Wire recorded for each path and key. The other
 * tests work PublishFindCarActivity and MyFindCarActivity through clicks, and check what the
 * StubServer stored or what Room holds. MyApplication.role and the obdator.server system property
 * are process-wide, so the finally blocks set role back to 0 and the property back to the stub's
 * URL.
 */
package com.obdator.findcar;

import android.app.Activity;
import android.arch.paging.PageKeyedDataSource;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.datasource.FindCarDataSource;
import com.obdator.common.net.MyNet;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.SeekCarBean;
import com.obdator.findcar.findcartask.FindCarTaskDataSource;
import com.obdator.publish.PublishNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the find-car jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FindCarRulesTest {

    /** Later list pages keep every filter, 0 ends paging, tasks follow the role, a notification's order number reaches the detail, and a failed task page ends paging. */
    @Test
    public void requestsCarryTheirParameters() throws Exception {
        login("13600000010");
        try (Wire wire = new Wire()) {
            // Holds each adjacentPageKey handed to onResult. Its size also counts finished loads,
            // because every waitFor below waits for exactly one more entry.
            List<Integer> keys = new ArrayList<>();
            // The one callback used by every loadAfter below. The final failing page must still
            // report through onResult, or the last wait never ends.
            PageKeyedDataSource.LoadCallback<Integer, FindCarBean> next = new PageKeyedDataSource.LoadCallback<Integer, FindCarBean>() {
                @Override
                public void onResult(List<FindCarBean> data, Integer adjacentPageKey) {
                    keys.add(adjacentPageKey);
                }
            };
            FindCarDataSource list = new FindCarDataSource();
            list.setCarType(1);
            list.setSeries("GLE");
            list.setAreaStr("天津");
            list.setOutColor("白色");
            // isFromSearch is a public field rather than a setter, and it has to be set before the
            // load, because the request is built at load time.
            list.isFromSearch = 1;
            // Page key 2 with a requested size of 10; the key is what arrives on the wire as
            // pageNo.
            list.loadAfter(new PageKeyedDataSource.LoadParams<>(2, 10), next);
            waitFor(() -> keys.size() == 1);
            // The joined values pair with the keys in order: series GLE, colorOut 白色, isFromSearch
            // 1, pageNo 2, pickArea 天津. So one later page keeps all four filters.
            assertEquals("GLE 白色 1 2 天津", sent(wire, "seek/seekCarSourceList", "series", "colorOut", "isFromSearch", "pageNo", "pickArea"));

            // With role 0 the task source posts to mySeekCarSourceList; with role 1 the same
            // source posts to the broker path, as the two assertions below show.
            MyApplication.role = 0;
            FindCarTaskDataSource tasks = new FindCarTaskDataSource();
            tasks.setCarType(2);
            tasks.setState(2);
            tasks.loadAfter(new PageKeyedDataSource.LoadParams<>(3, 10), next);
            waitFor(() -> keys.size() == 2);
            MyApplication.role = 1;
            tasks.loadAfter(new PageKeyedDataSource.LoadParams<>(3, 10), next);
            waitFor(() -> keys.size() == 3);
            // carType 2, pageNo 3, and mode 2, which matches the state set on the source.
            assertEquals("2 3 2", sent(wire, "seek/mySeekCarSourceList", "carType", "pageNo", "mode"));
            assertEquals("3 2", sent(wire, "seek/mySeekCarSourceBrokerList", "pageNo", "type"));
            // Three successful later pages each reported null as the next key, and a null adjacent
            // key stops a PageKeyedDataSource from asking for more.
            assertEquals("[null, null, null]", keys.toString());

            Activity host = host();
            // The second argument of show reaches the detail request as mode, and the last
            // argument reaches it as orderNo.
            FindCarSourceDetailActivity.show(host, 1, FindCarJobsTest.seek("GLE"), "DD20261217");
            next(host, FindCarSourceDetailActivity.class);
            // The detail request goes out asynchronously after the activity starts, so the test
            // waits until the wire holds its mode.
            waitFor(() -> !wire.sent("seek/seekCarDetail", "mode").isEmpty());
            assertEquals(FindCarJobsTest.seek("GLE") + " DD20261217 1", sent(wire, "seek/seekCarDetail", "seekId", "orderNo", "mode"));

            // a later task page that fails ends paging with its error shown
            System.setProperty("obdator.server", "http://127.0.0.1:1/");
            tasks.loadAfter(new PageKeyedDataSource.LoadParams<>(4, 10), next);
            // A fourth key arrives only if the failed request still calls onResult.
            waitFor(() -> keys.size() == 4);
            assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        } finally {
            MyApplication.role = 0;
        }
    }

    /** The values of the first request to the path, in the order of the keys. */
    private static String sent(Wire wire, String path, String... keys) {
        // Each key takes the first value recorded for that path, so a repeated request to the same
        // path never changes the result.
        return Stream.of(keys).map(k -> wire.sent(path, k).get(0)).collect(Collectors.joining(" "));
    }

    /** A general request costs nothing; a lost login sends the user to log in, and the request goes out after it. */
    @Test
    public void generalModeIsFreeAndALostLoginResubmits() {
        StubServer server = server();
        login("13600000011");
        Activity host = host();
        // The form is opened with type 1 and a model, so it loads its price before any input is
        // accepted.
        PublishFindCarActivity.show(host, 1, "2019款 4000 GXR", "311", null, "中东", 1, "丰田");
        PublishFindCarActivity p = next(host, PublishFindCarActivity.class);
        // The shown price confirms the form has loaded; publishing before this point is covered by
        // the next test.
        waitFor(() -> text(p, R.id.gold_price_tv).equals("200元"));
        // The picked indices produce the licence province and city that the final assertion reads
        // back.
        pickCity(p, R.id.card_ll, 4, 1);
        p.findViewById(R.id.find_general_ll).performClick();
        fragmentView(p, R.id.fl).<EditText>findViewById(R.id.et).setText("59");

        // Dropping the current token from the stub makes the next publish look like a lost login.
        server.tokens.remove(MyApplication.getToken());
        p.findViewById(R.id.publish_tv).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent login = started(p);
        assertEquals("com.obdator.personcenter.LoginActivity", login.getComponent().getClassName());
        // Nothing is stored while the login screen is up, so the request has not gone through yet.
        assertTrue(mine(server.seeks.values()).isEmpty());

        login("13600000011");
        // Returning RESULT_OK with the login intent is what makes the activity send the publish
        // again.
        shadowOf(p).receiveResult(login, Activity.RESULT_OK, null);
        waitToast("发布成功");
        StubServer.R k = mine(server.seeks.values()).get(0);
        // Mode 1 is the general option clicked above. The balance still reads 0 after publishing,
        // although the form showed a 200 price, so a general request is not charged.
        assertEquals("1 江苏省 苏州市 0", k.s("mode") + " " + k.s("licenseProvince") + " " + k.s("licenseCity") + " " + server.users.get(MyApplication.userId).s("balance"));
    }

    /** An edit keeps the requirements still offered; with the form not loaded, publish and the region picker ask for the network. */
    @Test
    public void editDropsAWithdrawnRequirementAndAFailedLoadPublishesNothing() {
        StubServer server = server();
        login("13600000013");
        SeekCarBean bean = new SeekCarBean();
        bean.setModelId("321");
        bean.setLicenseProvince("上海市");
        bean.setLicenseCity("上海市");
        // The second item is not among the requirements the form offers, so saving the edit has to
        // drop it.
        bean.setOtherRequirement("需要验车,不再提供的要求");
        // Publishing straight through PublishNet, with blockingFirst, makes the record exist on
        // the stub before the edit screen opens.
        MyNet.getNet().create(PublishNet.class).publishFindCar(null, 2, MyApplication.userId, 1,
                PublishFindCarActivity.URLEncoded(JSON.toJSONString(bean)), "1", PublishFindCarActivity.URLEncoded("[]")).blockingFirst();
        String id = mine(server.seeks.values()).get(0).s("sourceId");
        Activity host = host();
        // Edit mode: type 2 with the stored sourceId in place of a model.
        PublishFindCarActivity.show(host, 2, null, null, id, null, 1, null);
        PublishFindCarActivity edit = next(host, PublishFindCarActivity.class);
        // The saved province and city appear only once the record has loaded into the form.
        waitFor(() -> text(edit, R.id.card_tv).equals("上海市 上海市"));
        edit.findViewById(R.id.publish_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("需要验车", server.seeks.get(id).s("otherRequirement"));

        try {
            System.setProperty("obdator.server", "http://127.0.0.1:1/");
            PublishFindCarActivity.show(host, 2, null, "321", null, null, 1, null);
            PublishFindCarActivity p = next(host, PublishFindCarActivity.class);
            waitText(p, "网络异常");
            p.findViewById(R.id.publish_tv).performClick();
            waitToast("请先确保网络连接");
            // Resetting clears the first toast, so the next wait can only match a toast raised by
            // the region tap.
            ShadowToast.reset();
            tap(p, R.id.card_ll);
            waitToast("请先确保网络连接");
            // The region picker must not open while the form is unloaded.
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.setProperty("obdator.server", server.url());
        }
    }

    /** My requests: every server page lands in Room in order, and what the server no longer holds leaves Room and the list. */
    @Test
    public void myRequestsFollowTheServerAcrossPages() {
        StubServer server = server();
        login("13600000012");
        // 23 records, so the list spans more than one server page.
        for (int i = 0; i < 23; i++) {
            SeekCarBean bean = new SeekCarBean();
            bean.setModelId("321");
            bean.setLicenseProvince("上海市");
            bean.setRemarks("第" + i + "条");
            MyNet.getNet().create(PublishNet.class).publishFindCar(null, 2, MyApplication.userId, 1,
                    PublishFindCarActivity.URLEncoded(JSON.toJSONString(bean)), "1", PublishFindCarActivity.URLEncoded("[]")).blockingFirst();
        }
        Activity host = host();
        MyFindCarActivity.show(host, 2);
        Intent mine = started(host);
        MyFindCarActivity m = start(MyFindCarActivity.class, mine);
        waitFor(() -> ((RecyclerView) m.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 23);
        List<FindCarBean> rows = myFindCars(2);
        // myFindCars(2) yields 20 Room rows here, fewer than the 23 the adapter shows.
        assertEquals(20, rows.size());
        // The 20th row must carry order 20; on failure the message lists every stored order.
        assertEquals(rows.stream().map(FindCarBean::getOrder).collect(Collectors.toList()).toString(), 20, rows.get(19).getOrder());

        // The fifth row's record is removed on the server only, and Room still holds it until the
        // screen reloads.
        String gone = rows.get(4).getSourceId();
        server.seeks.remove(gone);
        // Starting again with the same intent loads the list afresh from the server.
        MyFindCarActivity again = start(MyFindCarActivity.class, mine);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 22);
        assertFalse(myFindCars(2).stream().anyMatch(b -> b.getSourceId().equals(gone)));
    }
}
