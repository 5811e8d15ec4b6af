/*
 * Exercises the car-transport flows through their Robolectric screens against StubServer. The
 * flows cover picking and swapping a route, the freight quote, building an order with cars, date
 * and contact, managing contacts, and listing, paying and cancelling orders. Further tests check
 * the nine-route history limit, the refusal messages, the status texts and failed network calls.
 * Each test starts MainActivity fresh in startApp, and the static helpers reach the carrier
 * screens from it. Orders and contacts are often created straight through the app's network code
 * (placeOrder, contact) and then read back from the server's maps. failing() puts a local
 * HttpServer in front of the server by rewriting the obdator.server property, which the tests
 * restore in finally.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.CarrierDBUtils;
import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.carrier.bean.CarBean;
import com.obdator.carrier.bean.LineOrderSubmitBean;
import com.obdator.common.MyApplication;
import com.obdator.common.androidpickers.AddressPickTask;
import com.obdator.common.database.CarrierDao;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.TELUtlis;
import com.obdator.personcenter.LoginActivity;
import com.obdator.filter.BrandActivity;
import com.obdator.filter.SelectCarSystemActivity;
import com.obdator.publish.CarModelActivity;
import com.obdator.publish.ChooseRuleActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car-transport jobs through their screens against the stand-in server, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
    /**
     * Tests check what the app sent by reading this server's carrierOrders and contacts maps.
     */
    private final StubServer server = server();
    /**
     * Static so the static helpers such as carrier() and myOrders() can start from it; it is
     * replaced before every test.
     */
    private static MainActivity main;

    @Before
    public void startApp() {
        main = start(MainActivity.class, new Intent());
    }

    @Test
    public void routeIsPickedSwappedKeptOncePerRouteAndShownAgain() {
        // Starts from no stored routes, so the record counts below begin at one.
        clearDb();
        CarrierActivity home = carrier();
        // Swapping with no start asks for the start; with only a start, both swap and search ask
        // for the destination.
        tap(home, R.id.switch_iv);
        assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());
        pickCity(home, R.id.start_ll, 1, 0);
        tap(home, R.id.switch_iv);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        tap(home, R.id.search_tv);
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        pickCity(home, R.id.end_ll, 0, 0);
        tap(home, R.id.switch_iv);
        // The start picked at (1, 0) is 天津市 and the end at (0, 0) is 北京市, so after the swap the
        // start reads 北京市.
        assertEquals("北京市→天津市", text(home, R.id.start_tv) + "→" + text(home, R.id.end_tv));

        // Searching opens the quote with the route as start and end extras and stores the route as
        // a record.
        FreightDetailActivity quote = follow(home, FreightDetailActivity.class, R.id.search_tv);
        assertEquals("北京市 天津市", quote.getIntent().getStringExtra("start") + " " + quote.getIntent().getStringExtra("end"));
        RecyclerView records = home.findViewById(R.id.record_rv);
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        // Advances the clock so the next saved route gets a strictly later time and sorts above
        // the first.
        later();
        tap(home, R.id.switch_iv);
        tap(home, R.id.search_tv);
        waitFor(() -> records.getAdapter().getItemCount() == 2 && rowText(records, 0).equals("天津市→北京市"));
        assertEquals("北京市→天津市", rowText(records, 1));
        later();
        tap(home, R.id.switch_iv);
        tap(home, R.id.search_tv);
        // Searching 北京市→天津市 again moves its existing record to the top instead of adding a third,
        // so the count stays 2.
        waitFor(() -> rowText(records, 0).equals("北京市→天津市"));
        assertEquals("2 天津市→北京市", records.getAdapter().getItemCount() + " " + rowText(records, 1));

        // A new carrier screen shows the same two records, and tapping one fills start and end
        // from it.
        CarrierActivity again = carrier();
        RecyclerView shown = again.findViewById(R.id.record_rv);
        waitFor(() -> shown.getAdapter().getItemCount() == 2);
        row(shown, 1).performClick();
        assertEquals("天津市→北京市", text(again, R.id.start_tv) + "→" + text(again, R.id.end_tv));
    }

    @Test
    public void quoteShowsTheRoutePriceCallsServiceAndOrdersOnlyWhenLoggedIn() {
        logout();
        FreightDetailActivity quote = quote("天津市", "北京市");
        waitFor(() -> text(quote, R.id.money_reference_tv).length() > 0);
        // The route 天津市→北京市 is quoted as ¥800.
        assertEquals("¥800", text(quote, R.id.money_reference_tv));
        tap(quote, R.id.kf_iv);
        // The service icon dials TELUtlis.CLC whether or not anyone is logged in.
        assertEquals("tel:" + TELUtlis.CLC, started(quote).getDataString());
        // Ordering while logged out toasts and opens LoginActivity instead of the order screen.
        tap(quote, R.id.ok_tv);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(quote).getComponent().getClassName());
        login("13600000007");
        CarrierOrderActivity order = follow(quote, CarrierOrderActivity.class, R.id.ok_tv);
        assertEquals("天津市→北京市", text(order, R.id.start_tv) + "→" + text(order, R.id.end_tv));

        // For 天津市→沈阳市 the server gives no quote: the no_net_view shows and the reference price
        // stays empty.
        FreightDetailActivity closed = quote("天津市", "沈阳市");
        waitFor(() -> closed.findViewById(R.id.no_net_view).getVisibility() == View.VISIBLE);
        assertEquals("", text(closed, R.id.money_reference_tv));
    }

    @Test
    public void transportIsOrderedWithCarsDateContactAndRemark() {
        login("13600000008");
        // The pickup contact is created on the server first, so the contact list below has exactly
        // one row.
        contact("王五", "13600000009", "天津市", "天津市和平路3号");
        CarrierActivity home = carrier();
        pickCity(home, R.id.start_ll, 1, 0);
        // End picked at (2, 0); the sent order records it as 上海市.
        pickCity(home, R.id.end_ll, 2, 0);
        FreightDetailActivity quote = follow(home, FreightDetailActivity.class, R.id.search_tv);
        CarrierOrderActivity order = follow(quote, CarrierOrderActivity.class, R.id.ok_tv);
        SelectCarTransportActivity car = follow(order, SelectCarTransportActivity.class, R.id.add_tv);
        ChooseRuleActivity rules = follow(car, ChooseRuleActivity.class, R.id.choose_brand_tv);
        // Brand, series and model are chosen through the chain of pickers, and each back() returns
        // its result down the chain to the car screen.
        BrandActivity brands = follow(rules, BrandActivity.class, row(waitText(rules, "美规")));
        SelectCarSystemActivity series = follow(brands, SelectCarSystemActivity.class, (View) waitText(brands, "奔驰").getParent());
        CarModelActivity models = follow(series, CarModelActivity.class, waitText(series, "GLE"));
        row(waitText(models, "2019款 450")).performClick();
        back(models, series);
        back(series, brands);
        back(brands, rules);
        back(rules, car);
        // Waits until the latest dialog has closed before filling in the rest of the car.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        answer(car, R.id.choose_out_in_tv, new Intent().putExtra("outStr", "黑色").putExtra("inStr", "米色"));
        type(car, R.id.count_et, "2");
        type(car, R.id.value_of_assessment_et, "90.5");
        ((GridView) car.findViewById(R.id.new_car_gv)).performItemClick(null, 1, 1);
        tap(car, R.id.ok_tv);
        back(car, order);

        String day = pickTomorrow(order);
        ((GridView) order.findViewById(R.id.pick_gv)).performItemClick(null, 1, 1);
        MyAddressActivity contacts = follow(order, MyAddressActivity.class, R.id.from_ll);
        RecyclerView rows = contacts.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        back(contacts, order);
        type(order, R.id.note_et, "周末发车");
        tap(order, R.id.ok_tv);
        waitFor(order::isFinishing);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        StubServer.R placed = mine(server.carrierOrders.values()).get(0);
        // Expected: from 天津市 to 上海市, tomorrow's date, the remark, needTake 1, needGive 0,
        // orderStatus 5 and price 5200.
        assertEquals("天津市 上海市 " + day + " 周末发车 1 0 5 5200", Stream.of("srcCity", "destCity", "departTime", "remark", "needTake", "needGive",
                "orderStatus", "price").map(placed::s).collect(Collectors.joining(" ")));
        assertEquals("王五", ((StubServer.R) placed.get("consignerContact")).s("name"));
        StubServer.R sent = (StubServer.R) ((List<?>) placed.get("consignCars")).get(0);
        // The specification 美规 comes from the rules picker, and the colour joins the outside and
        // inside choices with a slash; valuation 90.5 and count 2 are as typed.
        assertEquals("奔驰 GLE 2019款 450 4MATIC 豪华型 111 美规 1 黑色/米色 90.5 2 0 1", Stream.of("brand", "seriesName", "model", "modelId",
                "specification", "carType", "color", "valuation", "carCount", "isNewCar", "canDrive").map(sent::s).collect(Collectors.joining(" ")));
        // Backing out through the quote to the carrier home finishes it.
        back(order, quote);
        back(quote, home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void contactsAreAddedEditedMadeDefaultDeletedAndPicked() {
        login("13600000004");
        carrier();
        // State 1 makes the list the pickup-address picker, titled 上门提车地址.
        MyAddressActivity list = start(MyAddressActivity.class, new Intent().putExtra("state", 1));
        assertEquals("上门提车地址", text(list, R.id.title));
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        AddAddressActivity add = follow(list, AddAddressActivity.class, R.id.add_tv);
        // An empty form is refused with the missing-name toast before anything is saved.
        tap(add, R.id.save_tv);
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        // Province index 0 gives 北京市 and index 3 gives 广州市; the stored address is the city
        // followed by the typed detail.
        save(list, add, "张三", "13600000005", 0, "朝阳路1号");
        save(list, follow(list, AddAddressActivity.class, R.id.add_tv), "李四", "13600000006", 3, "天河路2号");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("[北京市朝阳路1号, 广州市天河路2号]", contacts("address"));

        // Making the second row the default sets isDefault to 0 and 1 in list order.
        row(rv, 1).findViewById(R.id.default_ll).performClick();
        waitFor(() -> contacts("isDefault").equals("[0, 1]"));
        // Editing opens the form filled with the saved detail; saving a new name leaves the
        // address unchanged.
        AddAddressActivity edit = follow(list, AddAddressActivity.class, row(rv, 0).findViewById(R.id.edit_tv));
        assertEquals("朝阳路1号", text(edit, R.id.address_detail_et));
        type(edit, R.id.name_et, "张三丰");
        tap(edit, R.id.save_tv);
        waitFor(edit::isFinishing);
        assertEquals("[张三丰, 李四] [北京市朝阳路1号, 广州市天河路2号]", contacts("name") + " " + contacts("address"));

        // Deleting the second row leaves only the edited contact on the server.
        row(rv, 1).findViewById(R.id.del_tv).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("[张三丰]", contacts("name"));
        // In this picker mode, tapping a row finishes the list with the chosen AddressBean as its
        // result.
        row(rv, 0).performClick();
        assertTrue(list.isFinishing());
        assertEquals("北京市朝阳路1号", ((AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("AddressBean")).getAddress());
    }

    @Test
    public void ordersAreListedByTabShownInDetailWithTheirPeopleAndCancelled() {
        login("13600000011");
        // The first order takes pickup from a new contact; the second has no pickup.
        placeOrder("大连市", "北京市", contact("赵六", "13600000012", "大连市", "大连市中山路4号"), 1);
        placeOrder("广州市", "深圳市", 0, 1);
        MyCarrierActivity mine = myOrders();
        RecyclerView ongoing = tab(mine, 0), done = tab(mine, 1);
        waitFor(() -> ongoing.getAdapter().getItemCount() == 2);
        View first = row(ongoing, 0);
        // The status text carries a trailing space ("待支付 "), and the later order, 广州市→深圳市, is row
        // 0.
        assertEquals("广州市 深圳市 1 GLE2019款 450 4MATIC 豪华型 待支付 ", Stream.of(R.id.start_tv, R.id.end_tv, R.id.count_tv, R.id.info, R.id.state_tv)
                .map(id -> ((TextView) first.findViewById(id)).getText()).collect(Collectors.joining(" ")));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pay_ll).getVisibility());
        // no_view sits two levels above the done tab's list and shows while that tab is empty.
        View empty = ((View) done.getParent().getParent()).findViewById(R.id.no_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        MyCarrierOrderdetailActivity detail = follow(mine, MyCarrierOrderdetailActivity.class, row(ongoing, 1));
        waitFor(() -> text(detail, R.id.state_tv).equals("待支付"));
        // Row 1 is the 大连市 order: freight 1800元, and the requirement shows its pickup address.
        assertEquals("大连市 北京市 1800元 大连市中山路4号", text(detail, R.id.start_tv) + " " + text(detail, R.id.end_tv) + " "
                + text(detail, R.id.yun_fei_tv) + " " + text(detail, R.id.requirement_tv));
        // way2 switches the requirement text to no delivery.
        tap(detail, R.id.way2_tv);
        assertEquals("无需送车上门", text(detail, R.id.requirement_tv));
        // people_send dials the pickup contact's phone and call_tel dials the service number.
        tap(detail, R.id.people_send_tv);
        assertEquals("tel:13600000012", started(detail).getDataString());
        tap(detail, R.id.call_tel);
        assertEquals("tel:" + TELUtlis.CLC, started(detail).getDataString());
        cancel(detail, "已取消");
        assertEquals("取消申请成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_tv).getVisibility());
        // Cancelling is stored on the server as orderStatus 12.
        assertEquals(12, server.carrierOrders.get(detail.getIntent().getStringExtra("orderCode")).i("orderStatus"));

        // After the back key and back(), the list shows the cancelled order under done, and the
        // empty view hides.
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        back(detail, mine);
        waitFor(() -> ongoing.getAdapter().getItemCount() == 1 && done.getAdapter().getItemCount() == 1);
        assertEquals("已取消", ((TextView) row(done, 0).findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void payingFromListOrDetailStaysUnpaidUntilThePaymentIsMade() {
        login("13600000013");
        // The second order has two cars, so its row lists 奔驰GLE twice joined by a comma.
        String first = placeOrder("上海市", "深圳市", 0, 1), second = placeOrder("上海市", "北京市", 0, 2);
        MyCarrierActivity mine = myOrders();
        RecyclerView ongoing = tab(mine, 0);
        waitFor(() -> ongoing.getAdapter().getItemCount() == 2);
        assertEquals("奔驰GLE,奔驰GLE", ((TextView) row(ongoing, 0).findViewById(R.id.info)).getText().toString());
        // Paying without WeChat installed toasts. The simulated answer then leaves the row unpaid
        // while the server has not marked the order paid.
        row(ongoing, 1).findViewById(R.id.go_pay_tv).performClick();
        waitToast("请先安装微信");
        weChatAnswers();
        assertEquals("待支付 ", ((TextView) row(ongoing, 1).findViewById(R.id.state_tv)).getText().toString());
        assertEquals("3", markPaid(first).s("type"));
        weChatAnswers();
        // Once the server marks it paid, the next answer turns the row to 运输中 and hides the pay
        // buttons.
        waitFor(() -> ((TextView) row(ongoing, 1).findViewById(R.id.state_tv)).getText().toString().equals("运输中"));
        assertEquals(View.GONE, row(ongoing, 1).findViewById(R.id.pay_ll).getVisibility());

        MyCarrierOrderdetailActivity detail = follow(mine, MyCarrierOrderdetailActivity.class, row(ongoing, 0));
        waitFor(() -> detail.findViewById(R.id.go_pay_tv).getVisibility() == View.VISIBLE);
        // With two cars, the detail lists them and hides the single-car block.
        assertEquals(2, ((ListView) detail.findViewById(R.id.car_info_lv)).getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.one_car_info_ll).getVisibility());
        // Clears earlier toasts so the same text has to appear again for this tap.
        ShadowToast.reset();
        tap(detail, R.id.go_pay_tv);
        waitToast("请先安装微信");
        weChatAnswers();
        // Still 待支付 on screen, with orderStatus 5 on the server, until markPaid.
        assertEquals("待支付 5", text(detail, R.id.state_tv) + " " + server.carrierOrders.get(second).i("orderStatus"));
        markPaid(second);
        weChatAnswers();
        waitFor(() -> text(detail, R.id.state_tv).equals("运输中"));
        assertEquals(View.GONE, detail.findViewById(R.id.go_pay_tv).getVisibility());
    }

    @Test
    public void recentRoutesKeepTheNewestNine() {
        CarrierDao dao = MyDataBase.getInstance(MyApplication.getInstance()).carrierDao();
        clearDb();
        // Saves ten routes a clock tick apart. The stored count follows min(i, 9), so it is 9
        // after both the ninth and the tenth save.
        for (int i = 1; i <= 10; i++) {
            CarrierDBUtils.save("城" + i, "北京市");
            // Copied into a local for the lambda below.
            int rows = Math.min(i, 9);
            waitFor(() -> onIo(dao::getCount) == rows);
            later();
        }
        RecyclerView records = carrier().findViewById(R.id.record_rv);
        waitFor(() -> records.getAdapter().getItemCount() == 9);
        // Newest first: 城10 leads, and the ninth row is 城2 because 城1, the oldest, was dropped.
        assertEquals("城10→北京市 城2→北京市", rowText(records, 0) + " " + rowText(records, 8));
    }

    @Test
    public void carsAndOrdersMissingWhatTheyNeedAreRefused() {
        login("13600000014");
        // Started straight with a route and no cars, so the first refusal is the missing car.
        CarrierOrderActivity order = start(CarrierOrderActivity.class, new Intent().putExtra("start", "天津市").putExtra("end", "沈阳市"));
        tap(order, R.id.ok_tv);
        assertEquals("请添加车辆", ShadowToast.getTextOfLatestToast());
        SelectCarTransportActivity car = follow(order, SelectCarTransportActivity.class, R.id.add_tv);
        tap(car, R.id.ok_tv);
        assertEquals("请选择品牌车型", ShadowToast.getTextOfLatestToast());
        // The brand result is one slash-separated CarrierInfo string.
        answer(car, R.id.choose_brand_tv, new Intent().putExtra("CarrierInfo", "中规/奥迪/2020款 40 TFSI/201/A6L"));
        tap(car, R.id.ok_tv);
        assertEquals("外观/内饰", ShadowToast.getTextOfLatestToast());
        answer(car, R.id.choose_out_in_tv, new Intent().putExtra("outStr", "白色").putExtra("inStr", "黑色"));
        tap(car, R.id.ok_tv);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        // A count of eleven nines is refused with 请输入数字.
        type(car, R.id.count_et, "99999999999");
        tap(car, R.id.ok_tv);
        assertEquals("请输入数字", ShadowToast.getTextOfLatestToast());
        type(car, R.id.count_et, "1");
        tap(car, R.id.ok_tv);
        // This 中规 car is returned with carType 2, where the 美规 car above was sent as 1.
        assertEquals(2, ((CarBean) shadowOf(car).getResultIntent().getSerializableExtra("CarrierInfo")).getCarType());
        back(car, order);

        tap(order, R.id.ok_tv);
        assertEquals("请选择何时出发", ShadowToast.getTextOfLatestToast());
        pickTomorrow(order);
        ((GridView) order.findViewById(R.id.pick_gv)).performItemClick(null, 1, 1);
        tap(order, R.id.ok_tv);
        assertEquals("请选择上门提车地址", ShadowToast.getTextOfLatestToast());
        ((GridView) order.findViewById(R.id.pick_gv)).performItemClick(null, 0, 0);
        ((GridView) order.findViewById(R.id.send_gv)).performItemClick(null, 1, 1);
        assertEquals(View.VISIBLE, order.findViewById(R.id.to_ll).getVisibility());
        tap(order, R.id.ok_tv);
        assertEquals("请选择送车上门地址", ShadowToast.getTextOfLatestToast());
        ((GridView) order.findViewById(R.id.send_gv)).performItemClick(null, 0, 0);
        // With neither service chosen the order is sent. For 天津市→沈阳市 nothing is stored, the button
        // comes back enabled and the screen stays open.
        tap(order, R.id.ok_tv);
        waitFor(() -> order.findViewById(R.id.ok_tv).isEnabled());
        assertFalse(order.isFinishing());
        assertEquals(0, mine(server.carrierOrders.values()).size());
    }

    @Test
    public void statusTextsFollowTheOrderInListAndDetail() {
        login("13600000015");
        List<String> codes = Stream.of("北京市", "上海市", "广州市", "南京市").map(to -> placeOrder("天津市", to, 0, 1)).collect(Collectors.toList());
        // Statuses 4, 5, 8 and 13 are set on the four orders; the asserts expect 审核中, 运输中, 待支付 and
        // 待报价 in that row order.
        int[] statuses = {4, 5, 8, 13};
        for (int i = 0; i < 4; i++)
            server.carrierOrders.get(codes.get(i)).put("orderStatus", statuses[i]);
        MyCarrierActivity mine = myOrders();
        RecyclerView ongoing = tab(mine, 0);
        waitFor(() -> ongoing.getAdapter().getItemCount() == 4);
        List<String> shown = IntStream.range(0, 4).mapToObj(i -> ((TextView) row(ongoing, i).findViewById(R.id.state_tv)).getText().toString()).collect(Collectors.toList());
        assertEquals("[审核中, 运输中, 待支付 , 待报价]", shown.toString());
        RecyclerView.ViewHolder unpaid = ongoing.findViewHolderForAdapterPosition(2);
        // Rebinding the unpaid holder with position 0's order must also reset it: the text becomes
        // 审核中 and the pay buttons hide.
        ongoing.getAdapter().bindViewHolder(unpaid, 0);
        assertEquals("审核中", ((TextView) unpaid.itemView.findViewById(R.id.state_tv)).getText().toString());
        assertEquals(View.GONE, unpaid.itemView.findViewById(R.id.pay_ll).getVisibility());

        MyCarrierOrderdetailActivity detail = follow(mine, MyCarrierOrderdetailActivity.class, row(ongoing, 1));
        waitFor(() -> text(detail, R.id.state_tv).equals("运输中"));
        // Cancelling the order in transport turns it to 审核中; the cancel button stays visible but
        // disabled.
        cancel(detail, "审核中");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.info_ll).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_tv).getVisibility());
        assertFalse(detail.findViewById(R.id.cancel_tv).isEnabled());
        // Status 6 has no text.
        assertEquals("", BusinessUtils.getOrderStatus(6));
    }

    @Test
    public void failedAreaListAndOrderPageAreShown() throws Exception {
        String shared = System.getProperty("obdator.server");
        // Port 1 on localhost is unreachable, so loading the areas fails with the network toast
        // while the screen stays open.
        System.setProperty("obdator.server", "http://127.0.0.1:1/");
        try {
            CarrierActivity home = start(CarrierActivity.class, new Intent());
            waitToast("网络异常，请检查网络");
            assertFalse(home.isFinishing());
        } finally {
            System.setProperty("obdator.server", shared);
        }

        login("13600000016");
        // Twenty-one orders are placed so that a request for pageNo=2 is made.
        for (int i = 0; i < 21; i++)
            placeOrder("天津市", "北京市", 0, 1);
        HttpServer proxy = failing("pageNo=2");
        try {
            RecyclerView ongoing = tab(myOrders(), 0);
            waitToast("服务器异常(500)");
            // The failed page gives the 500 toast and the list keeps its 21 rows.
            assertEquals(21, ongoing.getAdapter().getItemCount());
        } finally {
            System.setProperty("obdator.server", shared);
            proxy.stop(0);
        }
    }

    /** Stands between the app and the server: requests whose query holds the text get a server error, the rest are sent on. */
    private static HttpServer failing(String query) throws IOException {
        String to = System.getProperty("obdator.server");
        // Port 0 lets the system choose a free port, which is then read back for the property.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // String.valueOf turns a missing query into "null", so a request with no query is
            // never failed.
            boolean fail = String.valueOf(ex.getRequestURI().getRawQuery()).contains(query);
            if (!fail)
                ex.getResponseHeaders().add("Location", to + ex.getRequestURI().toString().substring(1));
            // 307 keeps the method and body on the redirect, and -1 sends no body.
            ex.sendResponseHeaders(fail ? 500 : 307, -1);
            ex.close();
        });
        http.start();
        // Every request made after this call goes through the proxy until the caller restores the
        // property.
        System.setProperty("obdator.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        return http;
    }

    /** Lets the clock pass the time the route saved last got: recent routes are ordered by it. */
    private static void later() {
        // Spins until the millisecond clock has moved past the reading taken here.
        long now = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() > now);
    }

    /** From the app's start: the home page's carrier tile, once the screen has the areas. */
    private static CarrierActivity carrier() {
        // Cleared so the wait below sees the area list this screen loads, not one left from
        // earlier.
        AddressPickTask.jsonStr = null;
        CarrierActivity home = follow(main, CarrierActivity.class,
                main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.carrier_ll));
        waitFor(() -> AddressPickTask.jsonStr != null);
        return home;
    }

    /** From the app's start: the person centre's carrier row. */
    private static MyCarrierActivity myOrders() {
        return entry(R.id.carrier_ll, MyCarrierActivity.class);
    }

    private static FreightDetailActivity quote(String start, String end) {
        return start(FreightDetailActivity.class, new Intent().putExtra("start", start).putExtra("end", end));
    }

    private static void cancel(MyCarrierOrderdetailActivity detail, String state) {
        tap(detail, R.id.cancel_tv);
        confirm();
        waitFor(() -> text(detail, R.id.state_tv).equals(state));
    }

    /** What WeChat's answer brings (errcode 0), the app then asking the server. */
    private static void weChatAnswers() {
        weChatPaid();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private long contact(String name, String phone, String area, String address) {
        AddressBean contact = new AddressBean();
        contact.setName(name);
        contact.setPhone(phone);
        contact.setArea(area);
        contact.setAddress(address);
        contact.setType(1);
        List<Object> saved = new ArrayList<>();
        // The saved list collects the single emission that tells the save is done.
        BusinessUtils.saveAddress(contact).subscribe(saved::add);
        waitFor(() -> saved.size() == 1);
        // Returns the server id of the contact with this name, to be used as a pickup contact id.
        return mine(server.contacts.values()).stream().filter(c -> name.equals(c.s("name"))).findFirst().get().l("id");
    }

    /** An order of the same car as the order screen sends it, with a pickup when a contact is given; its order code. */
    private String placeOrder(String from, String to, long pickup, int cars) {
        CarBean car = new CarBean();
        car.setBrand("奔驰");
        car.setSeriesName("GLE");
        car.setModel("2019款 450 4MATIC 豪华型");
        car.setCarCount(1);
        LineOrderSubmitBean order = new LineOrderSubmitBean();
        order.setToken(MyApplication.getToken());
        order.setUserId(Long.parseLong(MyApplication.userId));
        order.setSrcCity(from);
        order.setDestCity(to);
        order.setDepartTime("2030-1-2");
        // The same CarBean instance is repeated cars times.
        order.setConsignCars(Collections.nCopies(cars, car));
        // Pickup is asked for only when a nonzero contact id is given.
        order.setNeedTake(pickup == 0 ? 0 : 1);
        order.setConsignerContactId(pickup);
        int before = mine(server.carrierOrders.values()).size();
        MyNet.getNet().create(CarrierNet.class).lineOrder(order).compose(RxSchedulers.io_main()).compose(RxUntil.handleResults()).subscribe();
        // Waits for the order count to grow, then returns the code of the last order listed.
        waitFor(() -> mine(server.carrierOrders.values()).size() > before);
        List<StubServer.R> all = mine(server.carrierOrders.values());
        return all.get(all.size() - 1).s("orderCode");
    }

    /** A field of this user's contacts on the server, oldest first. */
    private String contacts(String key) {
        return mine(server.contacts.values()).stream().map(c -> c.s(key)).collect(Collectors.toList()).toString();
    }

    private void save(MyAddressActivity list, AddAddressActivity add, String name, String tel, int province, String detail) {
        type(add, R.id.name_et, name);
        type(add, R.id.tel_et, tel);
        pickCity(add, R.id.address_tv, province, 0);
        type(add, R.id.address_detail_et, detail);
        tap(add, R.id.save_tv);
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        back(add, list);
    }

    private static String pickTomorrow(CarrierOrderActivity order) {
        tap(order, R.id.date_tv);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow wraps across month and year ends through Calendar.add.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !date.isShowing());
        // Calendar months count from 0, hence the +1, and the parts are not zero-padded: the day
        // after 31 December 2030 reads "2031-1-1".
        String text = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
        assertEquals(text, text(order, R.id.date_tv));
        return text;
    }

    private static RecyclerView tab(MyCarrierActivity screen, int index) {
        // Fragment 0 holds the ongoing orders and fragment 1 the finished ones.
        return screen.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recyclerview);
    }

    /** Taps the view and answers the screen it started (another area's picker) with its result. */
    private static void answer(Activity screen, int view, Intent result) {
        tap(screen, view);
        // Delivers the result to the screen for the intent its tap started, as the picker would on
        // closing.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, result);
    }

    private static String rowText(RecyclerView rv, int position) {
        return ((TextView) row(rv, position).findViewById(R.id.tile_tv)).getText().toString();
    }
}
