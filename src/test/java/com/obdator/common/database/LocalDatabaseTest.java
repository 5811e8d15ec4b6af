/*
 * Exercises the local database through LiveData observers. One test covers find-car rows listed by
 * user and car type through MyFindCarViewModel's paged list and deleted by MyFindCarDBUtils. The
 * other covers recent-brand records saved by RecordUtils and read through BrandDao. Each test
 * clears the database, writes with onIo, and then polls with waitFor until the observed value
 * shows the expected items.
 */
package com.obdator.common.database;

import android.arch.lifecycle.LiveData;
import android.arch.paging.PagedList;

import com.obdator.common.MyApplication;
import com.obdator.common.record.RecordUtils;
import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.util.MyFindCarDBUtils;
import com.obdator.findcar.viewmodel.MyFindCarViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import static com.obdator.TestApp.clearDb;
import static com.obdator.TestApp.onIo;
import static com.obdator.TestApp.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the app uses it: its view models' paged lists, DAOs and DB utilities (what the screens'
 * tests don't reach: the car type and user of find-car rows, one recent record per brand apart from publishing's).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDatabaseTest {
    private MyDataBase db;

    @Before
    public void setUp() {
        // The database is a single shared instance, so it is cleared before each test to keep
        // earlier rows out of the lists.
        db = MyDataBase.getInstance(MyApplication.getInstance());
        clearDb();
    }

    @Test
    public void findCarRowsOfTheUserAndCarTypeAreListedAndDeleted() {
        // The user id is set before any query runs, because the rows built by findCar carry "u2".
        MyApplication.userId = "u2";
        onIo(() -> db.myCarSourceDao().insertAllFindCarBean(asList(findCar("f1", 1, 0), findCar("f2", 1, 1), findCar("f3", 2, 0))));
        MyFindCarViewModel viewModel = new MyFindCarViewModel();
        // This selects car type 1, so f3 (type 2) must never appear.
        viewModel.init(1, 0);
        AtomicReference<PagedList<FindCarBean>> shown = observe(viewModel.livePagedListData);
        // f1 comes before f2, matching their order values 0 and 1.
        awaitItems(shown, FindCarBean::getSourceId, "f1", "f2");
        // A delete by source id reaches the already observed paged list without calling init
        // again.
        MyFindCarDBUtils.del("f1");
        awaitItems(shown, FindCarBean::getSourceId, "f2");
        // a row from the server finds its stored copy (MyFindCarActivity syncs with contains)
        assertTrue(asList(findCar("f2", 1, 7)).contains(shown.get().get(0)));
    }

    @Test
    public void recentBrandsKeepOneRecordPerBrand() {
        MyApplication.userId = "b1";
        BrandBean benz = brand(1, "奔驰", 1), bmw = brand(2, "宝马", 1);
        // The observer is attached before any save, so every later save must reach the list live.
        AtomicReference<List<RecordBrandBean>> recent = observe(db.brandDao().getRecordList(1, "b1", null));
        // The first save is awaited alone, so the later saves are compared against a record that
        // is already stored.
        RecordUtils.saveBrand(visit(benz, 1, null, 1));
        awaitItems(recent, RecordBrandBean::getName, "奔驰");
        RecordUtils.saveBrand(visit(bmw, 1, null, 2));
        // Saving the first brand again with the later time 3 makes it the newest, so it leads the
        // list even though the second brand was saved after its first visit.
        RecordUtils.saveBrand(visit(benz, 1, null, 3));
        RecordUtils.saveBrand(visit(bmw, 12, "g1", 4));
        // newest first, one record per brand; publishing's records (type 12, a rule id) are apart
        awaitItems(recent, RecordBrandBean::getName, "奔驰", "宝马");
        // The brand bean nested in the record survives storage, down to its logo URL "logo/1".
        assertEquals("logo/1", recent.get().get(0).getBrandBean().getBrandUrl());
    }

    /**
     * Every row belongs to user "u2", so only the car type and the delete decide what the view
     * model lists.
     */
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

    /**
     * The visit time is passed in rather than read from the clock, which keeps the newest-first
     * order fixed.
     */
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

    /**
     * observeForever needs no lifecycle owner. The reference holds null until the first emission
     * and then always the latest value.
     */
    private static <T> AtomicReference<T> observe(LiveData<T> liveData) {
        AtomicReference<T> latest = new AtomicReference<>();
        liveData.observeForever(latest::set);
        return latest;
    }

    /** Runs the main looper until the list shows just these values: loads and queries run on other threads. */
    private static <T> void awaitItems(AtomicReference<? extends List<T>> shown, Function<T, String> field, String... expected) {
        waitFor(() -> {
            List<String> values = new ArrayList<>();
            // Null items, which are paged placeholders not yet loaded, map to null, so a
            // half-loaded list cannot equal the expected values.
            if (shown.get() != null) for (T item : shown.get()) values.add(item == null ? null : field.apply(item));
            return values.equals(asList(expected));
        });
    }
}
