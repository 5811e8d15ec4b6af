/*
 * Robolectric tests of the person centre in MainActivity and the screens it opens. Logging in
 * takes an SMS code that StubServer issues, and logging out goes through the settings screen. When
 * logged in, each entry opens its own screen with its extras; when logged out, they all lead to
 * the login screen. The view, tap and text helpers reach views in the person centre fragment on
 * the main screen, or in the activity itself otherwise. Results of the login and settings screens
 * are handed back to the main screen by hand, so its header can be checked.
 */
package com.obdator.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.carrier.MyCarrierActivity;
import com.obdator.certification.EnterpriseCertificationActivity;
import com.obdator.certification.RealNameCertificationActivity;
import com.obdator.common.MyApplication;
import com.obdator.findcar.MyFindCarActivity;
import com.obdator.findcar.findcartask.FindCarTaskActivity;
import com.obdator.myjupsh.NotificationActivity;
import com.obdator.publish.MyCarSourceActivity;
import com.obdator.subscription.SubscriptionBuyCarActivity;
import com.obdator.wallet.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    /**
     * The order matters: the first twelve entries line up index by index with the screens array in
     * personCentreEntriesOpenTheirScreens. The thirteenth, rl, has no screen there because it
     * starts nothing when the user is logged in. The logged-out test taps all thirteen.
     */
    static final int[] ENTRIES = {R.id.carrier_ll, R.id.notification_rl, R.id.my_wallet_ll2, R.id.refund_ll, R.id.subscription_ll,
            R.id.my_find_car_tast_ll, R.id.real_name_authentication_ll, R.id.enterprise_authentication_ll, R.id.find_import_ll,
            R.id.find_china_ll, R.id.import_ll, R.id.china_ll, R.id.rl};

    /** The view on screen: in the main screen, the person centre's. */
    static View view(Activity activity, int id) {
        // On the main screen, the ids belong to the person centre fragment's view rather than the
        // activity's own.
        return activity instanceof MainActivity ? personView((MainActivity) activity, id) : activity.findViewById(id);
    }

    /** Taps the view; the intent of the screen it started. */
    static Intent tap(Activity activity, int id) {
        view(activity, id).performClick();
        // Returns whatever started gives right after the click, and callers treat a null as no
        // screen started.
        return started(activity);
    }

    static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    @Test
    public void logInFromThePersonCentre() {
        StubServer server = server();
        MainActivity main = personCentre().get();
        // Starts the login screen from the intent that tapping rl produced, so its result can
        // later be returned against that same intent.
        Intent intent = tap(main, R.id.rl);
        LoginActivity login = start(LoginActivity.class, intent);
        login.findViewById(R.id.get_code_tv).performClick();
        // With the phone field empty, asking for a code only shows a toast asking for the number.
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phone_et)).setText("13911112222");
        login.findViewById(R.id.get_code_tv).performClick();
        waitToast("验证码已发送");
        // Reads the code that the stub server issued for this number.
        String code = server.codes.get("13911112222");
        ((EditText) login.findViewById(R.id.code_et)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_tv).performClick();
        waitToast("验证码错误");
        // A wrong code must leave the app without a token.
        assertNull(MyApplication.getToken());

        ((EditText) login.findViewById(R.id.code_et)).setText(code);
        login.findViewById(R.id.login_tv).performClick();
        waitFor(login::isFinishing);
        // A successful login closes the screen with RESULT_OK, sets role to 1 and stores a token
        // the server maps to this userId.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(1, MyApplication.role);
        assertEquals(MyApplication.userId, server.tokens.get(MyApplication.getToken()));
        // A push addressed to the new userId must be accepted, which shows the device is now bound
        // to that user.
        assertTrue(JPushInterface.push(MyApplication.userId, "通知", "推送给本机", null));
        // Hands the login result back to the main screen, as returning from the login screen
        // would, so the header shows the phone number.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("13911112222", text(main, R.id.nameTv));
    }

    @Test
    public void personCentreEntriesOpenTheirScreens() {
        login("13900000001");
        MainActivity main = personCentre().get();
        assertEquals("13900000001", text(main, R.id.nameTv));
        assertEquals("寻车任务", text(main, R.id.find_car_tast_tv));
        assertEquals("已认证", text(main, R.id.real_name_state_tv));
        assertEquals("已认证", text(main, R.id.enterprise_state_tv));
        Class<?>[] screens = {MyCarrierActivity.class, NotificationActivity.class, WalletActivity.class, SubscriptionBuyCarActivity.class,
                SubscriptionBuyCarActivity.class, FindCarTaskActivity.class, RealNameCertificationActivity.class,
                EnterpriseCertificationActivity.class, MyFindCarActivity.class, MyFindCarActivity.class, MyCarSourceActivity.class,
                MyCarSourceActivity.class};
        // The loop checks only the first twelve entries, which leaves rl out. rl is checked
        // separately to start nothing.
        for (int i = 0; i < screens.length; i++)
            assertEquals(screens[i].getName(), tap(main, ENTRIES[i]).getComponent().getClassName());
        // The refund and subscription entries open the same screen, and the state extra (2 or 1)
        // tells them apart. The entries for the second car type pass carType 2.
        assertEquals(2, tap(main, R.id.refund_ll).getIntExtra("state", 0));
        assertEquals(1, tap(main, R.id.subscription_ll).getIntExtra("state", 0));
        assertEquals(2, tap(main, R.id.china_ll).getIntExtra("carType", 0));
        assertEquals(2, tap(main, R.id.find_china_ll).getIntExtra("carType", 0));
        assertNull(tap(main, R.id.rl));

        assertEquals("客服电话    400-000-0000", text(main, R.id.cs_tv));
        // The customer service line opens a dial intent with a tel: URI rather than placing a
        // call.
        Intent call = tap(main, R.id.cs_tv);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void loggedOutEntriesAskForLoginAndBuyerLabels() {
        MainActivity main = personCentre().get();
        assertEquals("登录/注册", text(main, R.id.nameTv));
        assertEquals("金牌寻车", text(main, R.id.find_car_tast_tv));
        assertEquals("未认证", text(main, R.id.real_name_state_tv));
        for (int id : ENTRIES)
            assertEquals(LoginActivity.class.getName(), tap(main, id).getComponent().getClassName());
        assertEquals(SetActivity.class.getName(), tap(main, R.id.setTv).getComponent().getClassName());
        // This entry opens no screen and only shows a toast.
        tap(main, R.id.evaluate_ll);
        assertEquals("正在开发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsClearTheCacheAndLogOut() {
        StubServer server = server();
        login("13700000003");
        // Keeps the token so the test can later check that the server forgot it after logout.
        String token = MyApplication.getToken();
        MainActivity main = personCentre().get();
        Intent intent = tap(main, R.id.setTv);
        SetActivity set = start(SetActivity.class, intent);
        assertEquals("Android 版本1.5.1", text(set, R.id.verson_name_tv));
        assertFalse(text(set, R.id.count).isEmpty());
        set.findViewById(R.id.clear_rl).performClick();
        waitToast("清除成功");
        // After clearing, the cache size reads 0Byte. Before that it was only required to be
        // non-empty.
        assertEquals("0Byte", text(set, R.id.count));

        set.findViewById(R.id.login_out).performClick();
        waitFor(set::isFinishing);
        // Logging out closes the settings screen with RESULT_OK, clears the local token and
        // removes the old token from the server.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertNull(MyApplication.getToken());
        assertFalse(server.tokens.containsKey(token));
        // Returning the settings result makes the main screen show the logged-out header again,
        // and rl then leads to the login screen.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("登录/注册", text(main, R.id.nameTv));
        assertEquals(LoginActivity.class.getName(), tap(main, R.id.rl).getComponent().getClassName());
    }
}
