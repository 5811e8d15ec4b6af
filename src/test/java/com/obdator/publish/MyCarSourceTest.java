package com.obdator.publish;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.publish.adapter.MyCarSourceAdapter;
import com.obdator.publish.bean.MyCarSoureBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // every row on screen
public class MyCarSourceTest {
    static final String GLE = "奔驰 GLE 2019款 450 4MATIC 豪华型", X5 = "宝马 X5 2019款 xDrive40i M运动套装", Q7 = "奥迪 Q7 2019款 45 TFSI 技术型";

    /** My car sources of 平行进口, from the person centre of the main screen. */
    static MyCarSourceActivity open() {
        return entry(R.id.import_ll, MyCarSourceActivity.class);
    }

    /** The names Room holds for a tab (sell state 1 on sale, 2 off sale), in list order. */
    static String room(int sellState) {
        String user = MyApplication.userId;
        return onIo(() -> {
            StringBuilder b = new StringBuilder();
            for (MyCarSoureBean c : MyDataBase.getInstance(RuntimeEnvironment.getApplication()).myCarSourceDao()
                    .getMyCarSourceList(1, user, sellState, 0))
                b.append(c.getName()).append(";");
            return b.toString();
        });
    }

    static void roomIs(int sellState, String names) {
        waitFor(() -> room(sellState).equals(names));
    }

    /** Taps the view of the row showing the car's name. */
    static void tapIn(MyCarSourceActivity a, String name, int id) {
        row(waitText(a, name)).findViewById(id).performClick();
        waitFor(() -> true);
    }

    static StubServer.R car(String id) {
        return server().cars.get(id);
    }

    @Test
    public void myCarSources() {
        login("13600000083");
        String gle = seedCar(1, "{\"modelId\":\"111\",\"carLocation\":\"天津港\",\"specification\":\"美规\",\"price\":\"80\"}");
        String x5 = seedCar(1, "{\"modelId\":\"211\",\"carLocation\":\"天津港\",\"specification\":\"中东\"}");
        String q7 = seedCar(1, "{\"modelId\":\"511\",\"carLocation\":\"上海港\",\"specification\":\"加规\"}");
        MyCarSourceActivity a = open();
        waitText(a, "在售车辆3辆");
        roomIs(1, Q7 + ";" + X5 + ";" + GLE + ";");
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_iv).getVisibility());

        // take down, then put up again from the other tab
        tapIn(a, GLE, R.id.down_tv);
        waitText(a, "下架车辆1辆");
        assertEquals(2, car(gle).i("status"));
        roomIs(1, Q7 + ";" + X5 + ";");
        roomIs(2, GLE + ";");
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        tapIn(a, GLE, R.id.up_tv);
        waitText(a, "在售车辆3辆");
        assertEquals(1, car(gle).i("status"));
        roomIs(1, Q7 + ";" + X5 + ";" + GLE + ";");
        roomIs(2, "");
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(0);

        // delete, after confirming
        tapIn(a, X5, R.id.del);
        assertEquals("确定删除", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warning_tv)).getText().toString());
        confirm();
        waitText(a, "在售车辆2辆");
        assertNull(car(x5));
        assertFalse(room(1).contains(X5));

        // edit: the form opens with the source, and publishing it changes that source
        tapIn(a, Q7, R.id.edit_tv);
        PublishActivity p = next(a, PublishActivity.class);
        assertEquals("加规", p.getIntent().getStringExtra("ruleName"));
        waitFor(() -> text(p, R.id.car_source).equals("上海港"));
        type(p, R.id.et, "66");
        tap(p, R.id.publish_tv);
        waitFor(p::isFinishing);
        back(p, a);
        assertEquals("66.0/上海港/加规", String.join("/", car(q7).s("price"), car(q7).s("carLocation"), car(q7).s("specification")));
        assertEquals(2, mine(server().cars.values()).size());

        // refresh all: every source on sale gets a new time
        long t = System.currentTimeMillis();
        tap(a, R.id.refresh_iv);
        waitToast("刷新成功");
        assertTrue(car(gle).l("time") >= t && car(q7).l("time") >= t);
    }

    @Test
    public void roomFollowsTheServerAndRowsKeepTheirOwnRule() {
        login("13600000087");
        seedCar(1, "{\"modelId\":\"111\",\"carLocation\":\"天津港\",\"specification\":\"美规\"}");
        String x5 = seedCar(1, "{\"modelId\":\"211\",\"carLocation\":\"天津港\"}");
        MyCarSourceActivity a = open();
        waitText(a, "在售车辆2辆");
        // a row bound again to another source (as when recycled) edits that source with its own rule (none)
        RecyclerView list = (RecyclerView) row(waitText(a, GLE)).getParent();
        MyCarSourceAdapter.MyViewHolder holder = (MyCarSourceAdapter.MyViewHolder) list.getChildViewHolder(row(waitText(a, GLE)));
        list.getAdapter().onBindViewHolder(holder, list.getChildAdapterPosition(row(waitText(a, X5))));
        holder.edit_tv.performClick();
        Intent edit = started(a);
        assertEquals(x5, edit.getStringExtra("sourceId"));
        assertNull(edit.getStringExtra("ruleName"));

        // a source gone from the server leaves Room on the next load; one taken down elsewhere moves tab
        api("carManage/deleteCarSourceStatusById", "carType", "1", "sourceId", x5);
        String q7 = seedCar(1, "{\"modelId\":\"511\",\"carLocation\":\"上海港\"}");
        api("carManage/updateCarSourceStatusById", "carType", "1", "status", "1", "sourceId", q7);
        tap(a, R.id.refresh_iv);
        roomIs(1, GLE + ";");
        MyCarSourceActivity again = open();
        waitText(again, "下架车辆1辆");
        roomIs(2, Q7 + ";");
    }
}
