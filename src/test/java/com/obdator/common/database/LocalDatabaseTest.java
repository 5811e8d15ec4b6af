package com.obdator.common.database;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.carrier.viewmodel.CarrierRecorderViewModel;
import com.obdator.common.MyApplication;
import com.obdator.common.record.RecordUtils;
import com.obdator.filter.BrandViewModel;
import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.util.MyFindCarDBUtils;
import com.obdator.findcar.viewmodel.MyFindCarViewModel;
import com.obdator.firstpage.FirstPageViewModel;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.myjupsh.MyNotificationDBUtils;
import com.obdator.myjupsh.bean.NotificationBean;
import com.obdator.myjupsh.viewmodel.MyJPushViewModel;
import com.obdator.publish.bean.MyCarSoureBean;
import com.obdator.publish.util.MyCarSourseDBUtils;
import com.obdator.publish.viewmodel.MyCarSourcesViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import io.reactivex.Observable;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The local database as the app uses it: its view models' paged lists, DAOs and DB utilities.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    private MyDataBase db;

    @Before
    public void setUp() throws Exception {
        db = MyDataBase.getInstance(MyApplication.getInstance());
        onIoThread(db::clearAllTables);
    }

    @Test
    public void homePageCacheIsReplacedByANewerPage() throws Exception {
        FirstPageViewModel viewModel = new FirstPageViewModel();
        viewModel.init(MyApplication.getInstance());
        AtomicReference<PagedList<FirstPage>> shown = observe(viewModel.livePagedListData);
        FirstPageDao dao = db.firstPageDao();
        onIoThread(() -> dao.insertAll(homePage("旧一", "旧二", "旧三")));
        awaitItems(shown, FirstPage::getName, "旧一", "旧二", "旧三");
        // as FirstPageFragment.updateInfo stores a shorter newer page: rows past it go, the rest are replaced
        onIoThread(() -> {
            List<FirstPage> stored = dao.getList();
            dao.del(stored.subList(2, stored.size()));
            dao.insertAll(homePage("新一", "新二"));
        });
        awaitItems(shown, FirstPage::getName, "新一", "新二");
    }

    @Test
    public void myCarSourcesAreListedBySellStateAndPagedIn() throws Exception {
        MyApplication.userId = "u1";
        List<MyCarSoureBean> sources = new ArrayList<>();
        for (int i = 0; i < 27; i++) sources.add(carSource("s" + i, i < 25 ? 1 : 2, i));
        onIoThread(() -> db.myCarSourceDao().insertAll(sources));
        MyCarSourcesViewModel viewModel = new MyCarSourcesViewModel();
        viewModel.init(1, 1);
        AtomicReference<PagedList<MyCarSoureBean>> shown = observe(viewModel.livePagedListData);
        PagedList<MyCarSoureBean> list = await(shown::get);
        // 25 on sale: the first page of 20 is loaded, placeholders stand for the rest
        assertEquals(25, list.size());
        assertEquals("s19", list.get(19).getSourceId());
        assertNull(list.get(24));
        list.loadAround(19);
        assertEquals(24, await(() -> list.get(24)).getOrder());
        assertEquals(2, (int) first(MyCarSourseDBUtils.getCount(1, 2)));
        MyCarSourseDBUtils.del("s3");
        await(() -> shown.get().size() == 24 ? true : null);
        assertEquals(24, (int) first(MyCarSourseDBUtils.getCount(1, 1)));
    }

    @Test
    public void findCarRowsOfTheUserAndCarTypeAreListedAndDeleted() throws Exception {
        MyApplication.userId = "u2";
        onIoThread(() -> db.myCarSourceDao().insertAllFindCarBean(asList(findCar("f1", 1, 0), findCar("f2", 1, 1), findCar("f3", 2, 0))));
        MyFindCarViewModel viewModel = new MyFindCarViewModel();
        viewModel.init(1, 0);
        AtomicReference<PagedList<FindCarBean>> shown = observe(viewModel.livePagedListData);
        awaitItems(shown, FindCarBean::getSourceId, "f1", "f2");
        MyFindCarDBUtils.del("f1");
        awaitItems(shown, FindCarBean::getSourceId, "f2");
        // a row from the server finds its stored copy (MyFindCarActivity syncs with contains)
        assertTrue(asList(findCar("f2", 1, 7)).contains(shown.get().get(0)));
    }

    @Test
    public void unreadCountFollowsReadAndDelete() throws Exception {
        MyApplication.userId = "n1";
        AtomicReference<Integer> unread = observe(db.myJPushDao().getCountNoRead2("n1", 1));
        for (int i = 1; i <= 3; i++) MyNotificationDBUtils.save("标题" + i, "内容" + i, i, "m" + i, "{}");
        MyJPushViewModel viewModel = new MyJPushViewModel();
        viewModel.init();
        AtomicReference<PagedList<NotificationBean>> shown = observe(viewModel.livePagedListData);
        PagedList<NotificationBean> list = await(() -> shown.get() != null && shown.get().size() == 3 ? shown.get() : null);
        assertEquals(3, (int) await(() -> unread.get() != null && unread.get() == 3 ? 3 : null));
        MyNotificationDBUtils.read(list.get(0).getId());
        MyNotificationDBUtils.del(list.get(1).getId());
        await(() -> shown.get().size() == 2 && unread.get() == 1 ? true : null);
        assertEquals(1, (int) first(MyNotificationDBUtils.getCountNoRead()));
    }

    @Test
    public void brandsPerCarTypeAndRecentBrands() throws Exception {
        MyApplication.userId = "b1";
        onIoThread(() -> db.brandDao().insertAll(asList(brand(1, "奔驰", 1), brand(2, "宝马", 1), brand(3, "红旗", 2))));
        BrandViewModel viewModel = new BrandViewModel();
        viewModel.init(MyApplication.getInstance(), 1);
        AtomicReference<PagedList<BrandBean>> shown = observe(viewModel.livePagedListData);
        awaitItems(shown, BrandBean::getBrandName, "奔驰", "宝马");
        AtomicReference<List<RecordBrandBean>> recent = observe(db.brandDao().getRecordList(1, "b1", null));
        RecordUtils.saveBrand(visit(shown.get().get(0), 1, null, 1));
        awaitItems(recent, RecordBrandBean::getName, "奔驰");
        RecordUtils.saveBrand(visit(shown.get().get(1), 1, null, 2));
        RecordUtils.saveBrand(visit(shown.get().get(0), 1, null, 3));
        RecordUtils.saveBrand(visit(shown.get().get(1), 12, "g1", 4));
        // newest first, one record per brand; publishing's records (type 12, a rule id) are apart
        awaitItems(recent, RecordBrandBean::getName, "奔驰", "宝马");
        assertEquals("logo/1", recent.get().get(0).getBrandBean().getBrandUrl());
    }

    @Test
    public void oneCarrierRecordPerRouteNewestFirst() throws Exception {
        CarrierDao dao = db.carrierDao();
        onIoThread(() -> {
            dao.insert(route("上海", "北京", 1));
            dao.insert(route("广州", "深圳", 2));
            dao.insert(route("上海", "北京", 3));
        });
        CarrierRecorderViewModel viewModel = new CarrierRecorderViewModel();
        viewModel.init(0, 0);
        AtomicReference<PagedList<CarrierRecorderBean>> shown = observe(viewModel.livePagedListData);
        awaitItems(shown, CarrierRecorderBean::getEndName, "北京", "深圳");
        onIoThread(dao::del);
        awaitItems(shown, CarrierRecorderBean::getEndName, "北京");
    }

    private static List<FirstPage> homePage(String... names) {
        List<FirstPage> page = new ArrayList<>();
        for (String name : names) {
            FirstPage row = new FirstPage();
            row.setId(page.size() + 1);
            row.setName(name);
            page.add(row);
        }
        return page;
    }

    private static MyCarSoureBean carSource(String sourceId, int sellState, int order) {
        MyCarSoureBean bean = new MyCarSoureBean();
        bean.setSourceId(sourceId);
        bean.setUserId("u1");
        bean.setCarType(1);
        bean.setSellState(sellState);
        bean.setOrder(order);
        return bean;
    }

    private static FindCarBean findCar(String sourceId, int carType, int order) {
        FindCarBean bean = new FindCarBean();
        bean.setSourceId(sourceId);
        bean.setUserId("u2");
        bean.setCarType(carType);
        bean.setOrder(order);
        return bean;
    }

    private static BrandBean brand(int id, String name, int carType) {
        BrandBean bean = new BrandBean();
        bean.setId(id);
        bean.setBrandName(name);
        bean.setBrandUrl("logo/" + id);
        bean.setCarType(carType);
        return bean;
    }

    private static RecordBrandBean visit(BrandBean brand, int type, String guigeId, long time) {
        RecordBrandBean record = new RecordBrandBean();
        record.setBrandBean(brand);
        record.setName(brand.getBrandName());
        record.setUserId(MyApplication.userId);
        record.setType(type);
        record.setGuigeId(guigeId);
        record.setTime(time);
        return record;
    }

    private static CarrierRecorderBean route(String start, String end, long time) {
        CarrierRecorderBean bean = new CarrierRecorderBean();
        bean.setStartName(start);
        bean.setEndName(end);
        bean.setTime(time);
        return bean;
    }

    /** Room refuses the main thread, so writes go to another one, as in the app. */
    private static void onIoThread(Runnable work) throws Exception {
        FutureTask<Void> task = new FutureTask<>(work, null);
        new Thread(task).start();
        task.get();
    }

    private static <T> AtomicReference<T> observe(LiveData<T> liveData) {
        AtomicReference<T> latest = new AtomicReference<>();
        liveData.observeForever(latest::set);
        return latest;
    }

    private static <T> T first(Observable<T> observable) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        observable.subscribe(value::set);
        return await(value::get);
    }

    private static <T> void awaitItems(AtomicReference<? extends List<T>> shown, Function<T, String> field, String... expected) throws Exception {
        await(() -> {
            List<String> values = new ArrayList<>();
            if (shown.get() != null) for (T item : shown.get()) values.add(item == null ? null : field.apply(item));
            return values.equals(asList(expected)) ? values : null;
        });
    }

    /** Runs the main looper until the probe gives a value: loads and queries run on other threads. */
    private static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 1500; i++) {
            shadowOf(getMainLooper()).idle();
            T value = probe.call();
            if (value != null) return value;
            Thread.sleep(10);
        }
        throw new AssertionError("nothing came");
    }
}
