/*
 * Runs the real-name and enterprise certification screens end to end under Robolectric against a
 * StubServer. Each test logs in, opens a screen from the person centre, types text, picks photos
 * and submits, then checks the record the server holds and what the screen and person centre show
 * in each review state. The helpers build on one another: open hands back a loaded screen,
 * pickPhoto fills one slot, and submit confirms and checks the outcome. offline and retries
 * repoint the obdator.server system property so that requests fail, then test the retry paths.
 */
package com.obdator.certification;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.TestApp;
import com.obdator.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * A fresh server for each test instance; record reads this user's entries from it.
     */
    private final StubServer server = server();

    /** Opens the person centre's entry and waits for the stored record. */
    private static <T extends Activity> T open(MainActivity main, int entry, Class<T> screen) {
        T cert = follow(main, screen, personView(main, entry));
        // Callers read fields as soon as this returns, so waiting for the loading dialog to close
        // keeps them from checking the form before the stored record fills it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return cert;
    }

    /** Taps the photo slot and picks a picture from the album, as GetPicture asks. */
    private static void pickPhoto(Activity cert, int slot) {
        tap(cert, slot);
        album(cert);
    }

    /** Submits the form: the pending uploads first, then the confirm dialog. */
    private static void submit(Activity cert) {
        cert.findViewById(R.id.ok_tv).performClick();
        // warning_tv appears only in the confirm dialog, so its presence shows the pending uploads
        // have run and the confirm step is reached.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv) != null);
        confirm();
        // The toast and result code are checked only once the screen is finishing, after the
        // confirmed submit has gone through.
        waitFor(cert::isFinishing);
        assertEquals("提交认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(cert).getResultCode());
    }

    /** Runs the action with the server out of reach; the retry snackbar it brings (not one shown before). */
    private static TextView offline(Activity cert, Runnable action) {
        View root = cert.getWindow().getDecorView();
        // Retry views already on screen are noted first, so an older snackbar is never taken for
        // the one this action brings.
        List<TextView> before = texts(root, "重试");
        // The old address is put back in the finally block even if the wait fails, so later steps
        // reach the stub again.
        String server = System.getProperty("obdator.server");
        System.setProperty("obdator.server", "http://127.0.0.1:1/");
        try {
            action.run();
            // Ends only when a retry view shows up that was not in the earlier snapshot.
            waitFor(() -> texts(root, "重试").stream().anyMatch(t -> !before.contains(t)));
        } finally {
            System.setProperty("obdator.server", server);
        }
        return texts(root, "重试").stream().filter(t -> !before.contains(t)).findFirst().get();
    }

    /**
     * Pictures picked and submitted offline: their uploads fail, and the retry uploads them and asks to confirm;
     * that submit fails offline, a picture is deleted and the retry checks the form again (the toast); with the
     * picture picked again the form is submitted.
     */
    private static void retries(Activity cert, int del, String toast, int... slots) {
        // The pickings and the first OK click run offline, so the uploads fail; the snackbar that
        // returns is clicked back online, which uploads the pictures and leads to the confirm
        // dialog.
        offline(cert, () -> {
            for (int slot : slots)
                pickPhoto(cert, slot);
            cert.findViewById(R.id.ok_tv).performClick();
        }).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv) != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirming offline makes the submit itself fail; its retry view is kept and clicked only
        // after a picture is removed.
        TextView retry = offline(cert, TestApp::confirm);
        tap(cert, del);
        // Online again, the retry checks the form first; with the picture gone it shows the
        // missing-picture toast rather than submitting.
        retry.performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // slots[0] must be the slot that del clears: card front with del_card_front_iv, door head
        // with del_door_head_iv.
        pickPhoto(cert, slots[0]);
        submit(cert);
    }

    private StubServer.R record(String key) {
        // Reads this user's entry from the server's users map, keyed by MyApplication.userId; the
        // tests here read userAuth or partyAuth.
        return (StubServer.R) server.users.get(MyApplication.userId).get(key);
    }

    @Test
    public void realNameIsSubmittedReviewedAndShown() {
        login("13712340011");
        ActivityController<MainActivity> main = personCentre();
        assertEquals("未认证", text(main.get(), R.id.real_name_state_tv));
        RealNameCertificationActivity cert = open(main.get(), R.id.real_name_authentication_ll, RealNameCertificationActivity.class);
        assertEquals("13712340011", text(cert, R.id.tel_tv));
        type(cert, R.id.name_tv, "张三");
        type(cert, R.id.card_tv, "110101199001011234");
        type(cert, R.id.company_name_tv, "张三车行");
        cert.findViewById(R.id.ok_tv).performClick();
        // With all text typed but no photos, the first complaint is the missing front of the ID
        // card.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        pickPhoto(cert, R.id.pic_card_front_view);
        pickPhoto(cert, R.id.pic_card_back_view);
        pickPhoto(cert, R.id.business_card_view);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.del_business_card_iv).getVisibility());
        submit(cert);
        // After submit the server holds the typed name, and isAuth "1" marks it as under review.
        assertEquals("张三", record("userAuth").s("name"));
        assertEquals("1", record("userAuth").s("isAuth"));

        cert = open(main.get(), R.id.real_name_authentication_ll, RealNameCertificationActivity.class);
        // Reopened under review, the screen shows the submitted data read-only: OK relabelled,
        // name disabled and the delete buttons hidden.
        assertEquals("审核中...", text(cert, R.id.ok_tv));
        assertEquals("张三车行", text(cert, R.id.company_name_tv));
        assertFalse(cert.findViewById(R.id.name_tv).isEnabled());
        assertEquals(View.GONE, cert.findViewById(R.id.del_card_front_iv).getVisibility());

        // the server's review passes
        record("userAuth").put("isAuth", 2);
        // With isAuth at 2, the real-name screen offers to certify again.
        cert = open(main.get(), R.id.real_name_authentication_ll, RealNameCertificationActivity.class);
        assertEquals("重新认证", text(cert, R.id.ok_tv));
        // The person centre label is checked only after a pause and resume, when the screen shows
        // the new state.
        main.pause().resume();
        assertEquals("已认证", text(main.get(), R.id.real_name_state_tv));
    }

    @Test
    public void enterpriseIsSubmittedReviewedAndLocked() {
        login("13712340012");
        ActivityController<MainActivity> main = personCentre();
        EnterpriseCertificationActivity cert = open(main.get(), R.id.enterprise_authentication_ll, EnterpriseCertificationActivity.class);
        type(cert, R.id.name_tv, "李四");
        type(cert, R.id.card_tv, "110101199001015678");
        type(cert, R.id.company_name_tv, "李四汽车贸易有限公司");
        pickPhoto(cert, R.id.pic_card_front_view);
        pickPhoto(cert, R.id.pic_card_back_view);
        pickPhoto(cert, R.id.business_license_view);
        cert.findViewById(R.id.ok_tv).performClick();
        // The three other photos are not enough; the door-head photo is still required.
        assertEquals("请上传门头照", ShadowToast.getTextOfLatestToast());
        pickPhoto(cert, R.id.door_head_view);
        submit(cert);
        assertEquals("李四汽车贸易有限公司", record("partyAuth").s("partyName"));
        // Only the presence of a logo URL is checked, not its value.
        assertTrue(record("partyAuth").s("logoURL") != null);

        cert = open(main.get(), R.id.enterprise_authentication_ll, EnterpriseCertificationActivity.class);
        assertEquals("审核中...", text(cert, R.id.ok_tv));
        record("partyAuth").put("isAuth", 2);
        cert = open(main.get(), R.id.enterprise_authentication_ll, EnterpriseCertificationActivity.class);
        // Once the enterprise check has passed, OK is relabelled and clicking it only shows a
        // toast saying it cannot be redone.
        assertEquals("已经认证成功", text(cert, R.id.ok_tv));
        cert.findViewById(R.id.ok_tv).performClick();
        assertEquals("已经认证成功，暂无法重新认证", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        assertEquals("已认证", text(main.get(), R.id.enterprise_state_tv));
    }

    @Test
    public void failedUploadsAndSubmitsOfferRetry() {
        login("13623230011");
        // Each screen is opened from a freshly built person centre.
        RealNameCertificationActivity real = open(personCentre().get(), R.id.real_name_authentication_ll, RealNameCertificationActivity.class);
        type(real, R.id.name_tv, "王五");
        type(real, R.id.card_tv, "110101199001019999");
        type(real, R.id.company_name_tv, "王五车行");
        retries(real, R.id.del_card_front_iv, "请上传身份证正面", R.id.pic_card_front_view, R.id.pic_card_back_view, R.id.business_card_view);
        assertEquals("王五", record("userAuth").s("name"));

        EnterpriseCertificationActivity ent = open(personCentre().get(), R.id.enterprise_authentication_ll, EnterpriseCertificationActivity.class);
        type(ent, R.id.name_tv, "王五");
        type(ent, R.id.card_tv, "110101199001019999");
        type(ent, R.id.company_name_tv, "王五汽车贸易有限公司");
        retries(ent, R.id.del_door_head_iv, "请上传门头照", R.id.door_head_view, R.id.pic_card_front_view, R.id.pic_card_back_view, R.id.business_license_view);
        assertTrue(record("partyAuth").s("logoURL") != null);
    }

    /** The real-name photos stay open while only the enterprise check is under review. */
    @Test
    public void realNamePhotosFollowTheRealNameState() {
        login("13712340013");
        // The enterprise state alone is set to under review; the real-name form still shows the
        // delete button after a pick, so its photos stay editable.
        MyApplication.partyIsAuth = "1";
        RealNameCertificationActivity cert = open(personCentre().get(), R.id.real_name_authentication_ll, RealNameCertificationActivity.class);
        pickPhoto(cert, R.id.pic_card_front_view);
        assertEquals(View.VISIBLE, cert.findViewById(R.id.del_card_front_iv).getVisibility());
    }
}
