package com.obdator.findcar;

import android.app.Activity;
import android.arch.paging.PageKeyedDataSource;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The rules the find-car jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FindCarRulesTest {

    /**
     * Later list pages keep every filter, 0 ends paging, tasks follow the role; a notification's order number reaches the
     * detail, and a request in state 5 takes no offers.
     */
    @Test
    public void requestsCarryTheirParameters() throws Exception {
        server();
        List<String> asked = new ArrayList<>();
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", x -> {
            asked.add(URLDecoder.decode(x.getRequestURI().toString(), "UTF-8"));
            byte[] body = "{\"code\":200,\"msg\":\"\",\"data\":{\"totalCount\":30,\"nextPage\":0,\"importResult\":[{\"sourceId\":\"9\"}],\"status\":5}}".getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        recorder.start();
        String stub = System.getProperty("obdator.server");
        System.setProperty("obdator.server", "http://127.0.0.1:" + recorder.getAddress().getPort() + "/");
        try {
            List<Integer> keys = new ArrayList<>();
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
            list.isFromSearch = 1;
            list.loadAfter(new PageKeyedDataSource.LoadParams<>(2, 10), next);
            waitFor(() -> keys.size() == 1);
            assertTrue(asked.get(0), asked.get(0).matches("/seek/seekCarSourceList\\?.*series=GLE&.*colorOut=白色&isFromSearch=1&pageNo=2&pickArea=天津"));

            MyApplication.role = 0;
            FindCarTaskDataSource tasks = new FindCarTaskDataSource();
            tasks.setCarType(2);
            tasks.setState(2);
            tasks.loadAfter(new PageKeyedDataSource.LoadParams<>(3, 10), next);
            waitFor(() -> keys.size() == 2);
            MyApplication.role = 1;
            tasks.loadAfter(new PageKeyedDataSource.LoadParams<>(3, 10), next);
            waitFor(() -> keys.size() == 3);
            assertTrue(asked.get(1), asked.get(1).matches("/seek/mySeekCarSourceList\\?.*carType=2&pageNo=3&.*mode=2"));
            assertTrue(asked.get(2), asked.get(2).matches("/seek/mySeekCarSourceBrokerList\\?.*pageNo=3&.*type=2"));
            assertEquals("[null, null, null]", keys.toString());

            Activity host = host();
            FindCarSourceDetailActivity.show(host, 1, "113", "DD20261217");
            FindCarSourceDetailActivity d = next(host, FindCarSourceDetailActivity.class);
            waitFor(() -> d.findViewById(R.id.offer_tv).getVisibility() == View.GONE);
            assertTrue(asked.get(3), asked.get(3).matches("/seek/seekCarDetail\\?.*seekId=113&orderNo=DD20261217&.*mode=1"));
        } finally {
            MyApplication.role = 0;
            System.setProperty("obdator.server", stub);
            recorder.stop(0);
        }
    }

    /** A general request costs nothing; a lost login sends the user to log in, and the request goes out after it. */
    @Test
    public void generalModeIsFreeAndALostLoginResubmits() {
        StubServer server = server();
        login("13600000011");
        Activity host = host();
        PublishFindCarActivity.show(host, 1, "2019款 4000 GXR", "311", null, "中东", 1, "丰田");
        PublishFindCarActivity p = next(host, PublishFindCarActivity.class);
        waitFor(() -> text(p, R.id.gold_price_tv).equals("200元"));
        pickCity(p, R.id.card_ll, 4, 1);
        p.findViewById(R.id.find_general_ll).performClick();
        fragmentView(p, R.id.fl).<EditText>findViewById(R.id.et).setText("59");

        server.tokens.remove(MyApplication.getToken());
        p.findViewById(R.id.publish_tv).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent login = started(p);
        assertEquals("com.obdator.personcenter.LoginActivity", login.getComponent().getClassName());
        assertTrue(mine(server.seeks.values()).isEmpty());

        login("13600000011");
        shadowOf(p).receiveResult(login, Activity.RESULT_OK, null);
        waitToast("发布成功");
        StubServer.R k = mine(server.seeks.values()).get(0);
        assertEquals("1 江苏省 苏州市 0", k.s("mode") + " " + k.s("licenseProvince") + " " + k.s("licenseCity") + " " + server.users.get(MyApplication.userId).s("balance"));
    }

    /** My requests: every server page lands in Room in order, and what the server no longer holds leaves Room and the list. */
    @Test
    public void myRequestsFollowTheServerAcrossPages() {
        StubServer server = server();
        login("13600000012");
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
        assertEquals(20, rows.size());
        assertEquals(rows.stream().map(FindCarBean::getOrder).collect(Collectors.toList()).toString(), 20, rows.get(19).getOrder());

        String gone = rows.get(4).getSourceId();
        server.seeks.remove(gone);
        MyFindCarActivity again = start(MyFindCarActivity.class, mine);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 22);
        assertFalse(myFindCars(2).stream().anyMatch(b -> b.getSourceId().equals(gone)));
    }
}
