package com.obdator.subscription;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.TestApp;
import com.obdator.common.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps of this area: the app's start and its screens, and the server calls that prepare what a
 * job starts from (requests, offers, contracts) as the other party would.
 */
public final class Flow {
    static final StubServer server = TestApp.server();

    /** The app's start on the person centre; its entries' taps open the screens it starts. */
    public static ActivityController<MainActivity> personCentre() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.person_tv).performClick();
        TestApp.waitFor(() -> true);
        return main;
    }

    /** Taps the person centre's entry and opens the screen it started. */
    public static <T extends Activity> T entry(int entry, Class<T> screen) {
        return follow(personCentre().get(), screen, entry);
    }

    /** Taps the photo slot and picks a picture from the album, as GetPicture asks. */
    public static void pickPhoto(Activity screen, int slot) {
        screen.findViewById(slot).performClick();
        TestApp.waitFor(() -> true);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        try {
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        TestApp.waitFor(() -> true);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the view and opens the screen it started, with the intent it built. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen, View tap) {
        tap.performClick();
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    public static <T extends Activity> T follow(Activity from, Class<T> screen, int tap) {
        return follow(from, screen, from.findViewById(tap));
    }

    /** Hands the finished screen's result to the screen that started it. */
    public static void back(Activity done, Activity caller) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivity(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** Taps OK on the confirm dialog shown last. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok_tv).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** GET on the stand-in server as the logged-in user; the answer's data (an envelope's) or body. */
    @SuppressWarnings("unchecked")
    public static Object api(String path, String... params) {
        try {
            StringBuilder url = new StringBuilder(server.url() + path + "?");
            for (int i = 0; i < params.length; i += 2)
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestProperty("token", MyApplication.getToken());
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String body = s.next();
                if (!body.startsWith("{")) return body;
                Map<String, Object> r = new Gson().fromJson(body, Map.class);
                assertEquals(path + ": " + r.get("msg"), 200.0, r.get("code"));
                return r.get("data");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The id of the newest record the logged-in user holds in one of the server's maps. */
    static String newest(Map<String, StubServer.R> records, String key) {
        String id = null;
        for (StubServer.R r : records.values())
            if (MyApplication.userId.equals(r.s("userId"))) id = r.s(key);
        return id;
    }

    /** A find-car request the buyer publishes, gold (mode 2) after a recharge of its fee that only a test can pay: its id. */
    @SuppressWarnings("unchecked")
    public static String seek(String buyer, int carType, String modelId, int mode) {
        TestApp.login(buyer);
        if (mode == 2)
            server.payState.put((String) ((Map<String, Object>) api("wallet/wxPay", "type", "1", "amount", "200")).get("tradeNo"), 2);
        api("seek/saveSeekCar", "carType", "" + carType, "mode", "" + mode,
                "seekCar", "{\"modelId\":\"" + modelId + "\",\"licenseProvince\":\"北京市\",\"outColor\":\"白色\",\"inColor\":\"黑色\"}");
        return newest(server.seeks, "sourceId");
    }

    /** The logged-in dealer's offer at 78万 on the request: its id. */
    public static String offer(String seekId) {
        api("seek/savaSeekCarOffer", "seekOffer", "{\"findId\":\"" + seekId + "\",\"price\":\"78\"}");
        return newest(server.cars, "sourceId");
    }

    /**
     * A buyer's find-car request for the model, a dealer's offer on it and the dealer's contract (deposit
     * 5000元): the order's number. The dealer stays logged in.
     */
    public static String order(String buyer, String dealer, int carType, String modelId) {
        String seekId = seek(buyer, carType, modelId, 1);
        TestApp.login(dealer);
        return (String) api("seek/updateFindOrderStatus", "offerId", offer(seekId), "status", "1", "contractPrice", "78",
                "carNum", "1", "djPrice", "5000", "firstParty", "甲方车行", "secondParty", "乙方买家",
                "carContractInfo", "{\"firstParty\":\"甲方车行\",\"secondParty\":\"乙方买家\",\"brightConfiguration\":\"全景天窗\",\"saleSinglePrice\":\"780000\",\"carTotalPrice\":\"780000\",\"payDepositDate\":\"2030-1-1\"}");
    }

    /** The buyer signs the contract on its web page, as the contract screen's WebView would. */
    public static void sign(String orderNo) {
        StubServer.R o = server.orders.get(orderNo);
        api("h5/sign/" + orderNo, "key", o.s("signKey"), "ok", "1");
    }

    /** The logged-in buyer's deposit, paid as only a test may pay it. */
    public static void payDeposit(String orderNo) {
        @SuppressWarnings("unchecked")
        Map<String, Object> pay = (Map<String, Object>) api("wallet/wxPay", "type", "2", "orderNo", orderNo);
        server.payState.put((String) pay.get("tradeNo"), 2);
    }
}
