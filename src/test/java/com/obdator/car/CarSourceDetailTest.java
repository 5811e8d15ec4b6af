/*
 * Drives the car-source detail screen under Robolectric against the StubServer's seeded cars. It
 * checks the detail's texts, the picture list, the share text, the call button and its login gate,
 * and the two price dialogs. One dialog records a revision on the server and the other adds an
 * entry to the user's store. The helper car finds a seeded source by model and open launches the
 * detail the way the home rows do, returning once the name view has text.
 */
package com.obdator.car;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
    /**
     * Tests read and change this server's maps (cars, revisions, users) directly, so the source
     * added below is removed again in finally.
     */
    final StubServer server = server();

    /** The seeded car source of a model. */
    StubServer.R car(String modelId) {
        // Matches on modelId and skips entries that carry a findId; get() throws
        // NoSuchElementException, failing the test, when the model has no such entry.
        return server.cars.values().stream().filter(c -> modelId.equals(c.s("modelId")) && c.get("findId") == null).findFirst().get();
    }

    /** Opens a car source's detail as the home page's rows do. */
    static CarSourceDetailActivity open(int type, String sourceId) {
        Activity home = host();
        CarSourceDetailActivity.show(home, type, sourceId);
        CarSourceDetailActivity detail = next(home, CarSourceDetailActivity.class);
        // Type 2 details show the name in name2 and the others in name, so the wait has to look at
        // the view that type fills before callers assert on loaded fields.
        waitFor(() -> ((TextView) detail.findViewById(type == 2 ? R.id.name2 : R.id.name)).length() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheCarAndItsActionsWork() {
        // Copies model 111's seeded source under a new id with three images, so the picture counts
        // can be checked without touching the seeded entry.
        StubServer.R car = new StubServer.R();
        car.putAll(car("111"));
        car.put("sourceId", "9900001");
        car.put("images", Arrays.asList("p1", "p2", "p3"));
        server.cars.put("9900001", car);
        try {
            // Logged out so that the call button must first send the user to login.
            logout();
            CarSourceDetailActivity detail = open(1, "9900001");
            assertEquals("奔驰 2019款 450 4MATIC 豪华型 78.5万", text(detail, R.id.name) + " " + text(detail, R.id.year_and_other) + " " + text(detail, R.id.price));
            RecyclerView pictures = detail.findViewById(R.id.recyclerview);
            // Only two of the three images are listed until more_pic is tapped.
            assertEquals(2, pictures.getAdapter().getItemCount());
            detail.findViewById(R.id.more_pic).performClick();
            assertEquals(3, pictures.getAdapter().getItemCount());

            detail.findViewById(R.id.share_view).performClick();
            assertTrue(share().startsWith("奔驰 GLE 2019款 450 4MATIC 豪华型 78.5万 | 黑色/棕色 | 天津港 | 现车 | " + server.url() + "h5/car/9900001"));
            detail.findViewById(R.id.call_tel).performClick();
            // With nobody logged in, the call opens LoginActivity for a result instead of
            // dialling.
            assertEquals("com.obdator.personcenter.LoginActivity", shadowOf(detail).getNextStartedActivityForResult().intent.getComponent().getClassName());
            login("13900000001");
            assertEquals("tel:13900000001", call(detail).getDataString());

            // 改价分享 and 加入微店 keep the configuration as the detail received it
            detail.findViewById(R.id.change_price_share_tv).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.price_et)).setText("76.8");
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
            String shared = share();
            // Takes the last revision in the map's iteration order as the one this dialog just
            // created.
            StubServer.R revision = server.revisions.values().stream().reduce((a, b) -> b).get();
            assertEquals("76.8 全景天窗 哈曼卡顿音响 360影像", revision.s("price") + " " + revision.s("brightConfiguration"));
            // The changed price, with 万 and two spaces, leads the title, and the link points at
            // h5/revision plus the new revision's id instead of the car.
            assertTrue(shared.startsWith("76.8万  2019款 450 4MATIC 豪华型 | 黑色/棕色 | 天津港 | 现车 | " + server.url() + "h5/revision/" + revision.s("id")));

            // A fresh detail is opened for the store dialog so the price change above does not
            // carry over.
            detail = open(1, "9900001");
            detail.findViewById(R.id.join_micro_store_tv).performClick();
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.price_et)).setText("77");
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
            waitToast("加入成功");
            // The unchecked cast reads the logged-in user's store list, whose first entry must
            // carry the new price and the unchanged configuration.
            StubServer.R stored = ((List<StubServer.R>) server.users.get(MyApplication.userId).get("store")).get(0);
            assertEquals("9900001 77 全景天窗 哈曼卡顿音响 360影像", stored.s("sourceId") + " " + stored.s("price") + " " + stored.s("brightConfiguration"));
        } finally {
            server.cars.remove("9900001");
        }
    }

    @Test
    public void priceTextsOnTheDetailAndTheShare() {
        // Type 2 sources: model 131 colours the difference as a drop, 321 as a rise, and 521 hides
        // the whole price row.
        CarSourceDetailActivity detail = open(2, car("131").s("sourceId"));
        assertEquals(detail.getResources().getColor(R.color.price_down_txt), ((TextView) detail.findViewById(R.id.price_difference)).getCurrentTextColor());
        detail = open(2, car("321").s("sourceId"));
        assertEquals(detail.getResources().getColor(R.color.price_up_txt), ((TextView) detail.findViewById(R.id.price_difference)).getCurrentTextColor());
        detail = open(2, car("521").s("sourceId"));
        assertEquals(View.GONE, detail.findViewById(R.id.price_ll).getVisibility());

        // a car with its price 电议: the changed price leads the share's title
        login("13900000001");
        detail = open(1, car("411").s("sourceId"));
        detail.findViewById(R.id.change_price_share_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.share_content_et)).setText("");
        ((EditText) dialog.findViewById(R.id.price_et)).setText("20.00");
        dialog.findViewById(R.id.ok_tv).performClick();
        assertTrue(share().startsWith("20.00万  2019款 3.0 V6 HSE | 灰色/黑色 | 上海港 | 现车 | "));
    }
}
