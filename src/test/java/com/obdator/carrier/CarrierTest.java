package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.TestApp;
import com.obdator.common.androidpickers.AddressPickTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car-transport jobs through their screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
    private final StubServer server = TestApp.server();

    @Test
    public void contactsAreAddedEditedMadeDefaultDeletedAndPicked() {
        TestApp.login("13600000004");
        AddressPickTask.jsonStr = null;
        com.obdator.common.net.MyNet.getNet().create(CarrierNet.class).areaList().compose(com.obdator.common.net.rx.RxSchedulers.io_main()).compose(com.obdator.common.net.rx.RxUntil.handleResults()).subscribe(p -> AddressPickTask.jsonStr = com.alibaba.fastjson.JSON.toJSONString(p)); // TEMP
        TestApp.waitFor(() -> AddressPickTask.jsonStr != null);
        MyAddressActivity list = start(MyAddressActivity.class, new Intent().putExtra("state", 1));
        assertEquals("上门提车地址", text(list, R.id.title));
        RecyclerView rv = list.findViewById(R.id.recyclerview);

        AddAddressActivity add = follow(list, AddAddressActivity.class, R.id.add_tv);
        add.findViewById(R.id.save_tv).performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        save(list, add, "张三", "13600000005", 0, "朝阳路1号");
        save(list, follow(list, AddAddressActivity.class, R.id.add_tv), "李四", "13600000006", 3, "天河路2号");
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("[北京市朝阳路1号, 广州市天河路2号]", mine("address").toString());

        row(rv, 1).findViewById(R.id.default_ll).performClick();
        TestApp.waitFor(() -> mine("isDefault").toString().equals("[0, 1]"));

        AddAddressActivity edit = follow(list, AddAddressActivity.class, row(rv, 0).findViewById(R.id.edit_tv));
        assertEquals("朝阳路1号", text(edit, R.id.address_detail_et));
        ((EditText) edit.findViewById(R.id.name_et)).setText("张三丰");
        edit.findViewById(R.id.save_tv).performClick();
        TestApp.waitFor(edit::isFinishing);
        assertEquals("[张三丰, 李四]", mine("name").toString());
        assertEquals("[北京市朝阳路1号, 广州市天河路2号]", mine("address").toString());

        row(rv, 1).findViewById(R.id.del_tv).performClick();
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[张三丰]", mine("name").toString());

        row(rv, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals("北京市朝阳路1号", ((com.obdator.carrier.bean.AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("AddressBean")).getAddress());
    }

    private void save(MyAddressActivity list, AddAddressActivity add, String name, String tel, int province, String detail) {
        ((EditText) add.findViewById(R.id.name_et)).setText(name);
        ((EditText) add.findViewById(R.id.tel_et)).setText(tel);
        add.findViewById(R.id.address_tv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(province);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.address_detail_et)).setText(detail);
        add.findViewById(R.id.save_tv).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(add, list);
    }

    /** A field of this user's contacts on the server, oldest first. */
    private List<Object> mine(String key) {
        return server.contacts.values().stream().filter(c -> c.s("userId").equals(com.obdator.common.MyApplication.userId))
                .map(c -> c.get(key) instanceof Double ? (Object) c.i(key) : c.get(key)).collect(Collectors.toList());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the view and opens the screen it started, with the intent it built. */
    static <T extends Activity> T follow(Activity from, Class<T> screen, Object tap) {
        (tap instanceof View ? (View) tap : from.findViewById((Integer) tap)).performClick();
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, new Intent(intent));
    }

    /** Hands the finished screen's result to the screen that started it. */
    static void back(Activity done, Activity caller) {
        Intent request = shadowOf(caller).getNextStartedActivity();
        shadowOf(caller).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
