package com.obdator.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarSourceDetailTest {
    final StubServer server = server();

    /** The seeded car source of a model. */
    StubServer.R car(String modelId) {
        return server.cars.values().stream().filter(c -> modelId.equals(c.s("modelId")) && c.get("findId") == null).findFirst().get();
    }

    /** Opens a car source's detail as the home page's rows do. */
    static CarSourceDetailActivity open(int type, String sourceId) {
        Activity home = host();
        CarSourceDetailActivity.show(home, type, sourceId);
        CarSourceDetailActivity detail = next(home, CarSourceDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(type == 2 ? R.id.name2 : R.id.name)).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheCarAndItsActionsWork() throws Exception {
        StubServer.R car = new StubServer.R();
        car.putAll(car("111"));
        car.put("sourceId", "9900001");
        car.put("images", Arrays.asList("p1", "p2", "p3"));
        server.cars.put("9900001", car);
        try {
            logout();
            CarSourceDetailActivity detail = open(1, "9900001");
            assertEquals("奔驰", text(detail, R.id.name));
            assertEquals("2019款 450 4MATIC 豪华型", text(detail, R.id.year_and_other));
            assertEquals("78.5万", text(detail, R.id.price));
            assertEquals("中东", text(detail, R.id.rule));
            assertEquals("黑色/棕色", text(detail, R.id.appearance_Appearance));
            assertEquals("全景天窗     哈曼卡顿音响     360影像", text(detail, R.id.configure));
            assertEquals("津港名车行", text(detail, R.id.dealer_tv));
            assertEquals(View.VISIBLE, detail.findViewById(R.id.isQualityView).getVisibility());
            Adapter tags = ((GridView) detail.findViewById(R.id.other_gv)).getAdapter();
            assertEquals("全国 齐全 现车", tags.getCount() == 3 ? tags.getItem(0) + " " + tags.getItem(1) + " " + tags.getItem(2) : null);
            RecyclerView pictures = detail.findViewById(R.id.recyclerview);
            assertEquals(2, pictures.getAdapter().getItemCount());
            detail.findViewById(R.id.more_pic).performClick();
            assertEquals(3, pictures.getAdapter().getItemCount());
            assertEquals(View.GONE, detail.findViewById(R.id.more_pic).getVisibility());

            detail.findViewById(R.id.call_tel).performClick();
            assertEquals("com.obdator.personcenter.LoginActivity", shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());

            detail.findViewById(R.id.share_view).performClick();
            assertTrue(share().startsWith("奔驰 GLE 2019款 450 4MATIC 豪华型 78.5万 | 黑色/棕色 | 天津港 | 现车 | " + server.url() + "h5/car/9900001"));

            login("13900000001");
            Intent dial = call(detail);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:13900000001", dial.getDataString());

            detail.findViewById(R.id.change_price_share_tv).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.price_et)).setText("76.8");
            dialog.findViewById(R.id.ok_tv).performClick();
            String shared = share();
            StubServer.R revision = server.revisions.values().stream().reduce((a, b) -> b).get();
            assertEquals("76.8", revision.s("price"));
            assertEquals("9900001", revision.s("sourceId"));
            assertEquals("全景天窗 哈曼卡顿音响 360影像", revision.s("brightConfiguration"));
            assertTrue(shared.startsWith("76.8万  2019款 450 4MATIC 豪华型 | 黑色/棕色 | 天津港 | 现车 | " + server.url() + "h5/revision/" + revision.s("id")));

            detail.findViewById(R.id.join_micro_store_tv).performClick();
            assertEquals("微店", started(detail).getStringExtra("title"));
            detail = open(1, "9900001");
            detail.findViewById(R.id.join_micro_store_tv).performClick();
            dialog = ShadowDialog.getLatestDialog();
            assertEquals("加入微店", ((TextView) dialog.findViewById(R.id.ok_tv)).getText().toString());
            ((EditText) dialog.findViewById(R.id.price_et)).setText("77");
            dialog.findViewById(R.id.ok_tv).performClick();
            waitToast("加入成功");
            StubServer.R stored = ((List<StubServer.R>) server.users.get(MyApplication.userId).get("store")).get(0);
            assertEquals("9900001", stored.s("sourceId"));
            assertEquals("77", stored.s("price"));
            assertEquals("全景天窗 哈曼卡顿音响 360影像", stored.s("brightConfiguration"));

            detail.findViewById(R.id.dealer_ll).performClick();
            Intent dealer = started(detail);
            assertEquals("com.obdator.personcenter.DealerActivity", dealer.getComponent().getClassName());
            assertEquals(car.s("userId"), dealer.getStringExtra("partId"));
            detail.findViewById(R.id.configure_more).performClick();
            Intent page = started(detail);
            assertEquals("配置详情", page.getStringExtra("title"));
            assertEquals(server.url() + "h5/model/111", page.getStringExtra("url"));
        } finally {
            server.cars.remove("9900001");
        }
    }

    @Test
    public void priceTextsOnTheDetailAndTheShare() {
        CarSourceDetailActivity detail = open(2, car("131").s("sourceId"));
        assertEquals("49.08万", text(detail, R.id.price2));
        assertEquals("指导价：55.58万", text(detail, R.id.price_guide));
        assertEquals("6.5万下", text(detail, R.id.price_difference));
        assertEquals(detail.getResources().getColor(R.color.price_down_txt), ((TextView) detail.findViewById(R.id.price_difference)).getCurrentTextColor());
        detail = open(2, car("321").s("sourceId"));
        assertEquals("0.5万上", text(detail, R.id.price_difference));
        assertEquals(detail.getResources().getColor(R.color.price_up_txt), ((TextView) detail.findViewById(R.id.price_difference)).getCurrentTextColor());
        detail = open(2, car("521").s("sourceId"));
        assertEquals("42.8万", text(detail, R.id.price2));
        assertEquals(View.GONE, detail.findViewById(R.id.price_ll).getVisibility());

        login("13900000001");
        detail = open(1, car("411").s("sourceId"));
        assertEquals("电议", text(detail, R.id.price));
        detail.findViewById(R.id.change_price_share_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.share_content_et)).setText("");
        ((EditText) dialog.findViewById(R.id.price_et)).setText("20.00");
        dialog.findViewById(R.id.ok_tv).performClick();
        assertTrue(share().startsWith("20.00万  2019款 3.0 V6 HSE | 灰色/黑色 | 上海港 | 现车 | "));
    }
}
