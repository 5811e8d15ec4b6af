/*
 * Tests the car-browsing screens end to end under Robolectric: the brand list, the series picker,
 * the filtered car list and search, against the server from server(). The server's cars map also
 * serves as the expectation, because listed() counts its matching cars. Screens are started,
 * followed through taps and polled with waitFor until their asynchronous loads settle. waitRows
 * waits until the list's adapter count and its visible info lines both agree with the expectation.
 * Other tests check the stored brand table, recent brands per car type, paging with kept filters,
 * and that closed screens leave no threads.
 */
package com.obdator.filter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.database.BrandDao;
import com.obdator.common.database.MyDataBase;
import com.obdator.filter.bean.BrandBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static com.obdator.common.BaseScreenTest.leavesNoThreads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarBrowseTest {
    /**
     * Each test instance keeps its own reference to the server.
     * laterPagesKeepTheFiltersAndStopAtTheLast adds cars to it and removes them again.
     */
    final StubServer server = server();

    @Test
    public void brandsThenSeriesThenList() {
        Activity home = host();
        BrandActivity.show(home, 1, null, null);
        BrandActivity brands = next(home, BrandActivity.class);
        assertEquals("平行进口车", text(brands, R.id.title));
        // The brand's name text sits inside the clickable row, so its parent is what gets tapped.
        SelectCarSystemActivity series = follow(brands, SelectCarSystemActivity.class, (View) waitText(brands, "宝马").getParent());
        assertEquals("宝马", text(series, R.id.nametv));
        FilterAndListActivity list = follow(series, FilterAndListActivity.class, waitText(series, "X5"));
        waitText(list, "宝马 X5");
        // Every name line on the list must begin with the chosen brand and series.
        assertTrue(texts(list.findViewById(R.id.recyclerview), "").stream().filter(t -> t.getId() == R.id.name)
                .allMatch(t -> t.getText().toString().startsWith("宝马 X5")));
    }

    /** The listed import car sources the server holds that pass the test. */
    long listed(Predicate<StubServer.R> test) {
        // These are the list's own rules: car type 1, status 1, and no findId. Cars with a findId
        // are offers on find requests and are never listed.
        return server.cars.values().stream().filter(c -> c.i("carType") == 1 && c.i("status") == 1 && c.get("findId") == null && test.test(c)).count();
    }

    static void waitRows(FilterAndListActivity list, long count, String infoStart) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        // A count of 0 needs no rendered child. Otherwise at least one child must be laid out
        // before the info texts are checked. An empty infoStart matches any row.
        waitFor(() -> rv.getAdapter().getItemCount() == count && (count == 0 || rv.getChildCount() > 0)
                && texts(rv, "").stream().filter(t -> t.getId() == R.id.info).allMatch(t -> t.getText().toString().startsWith(infoStart)));
    }

    @Test
    public void filteredListFollowsTheFilters() {
        Activity home = host();
        FilterAndListActivity.show(home, 1, 1, null, null);
        FilterAndListActivity list = next(home, FilterAndListActivity.class);
        assertEquals("热门推荐", text(list, R.id.title));
        assertEquals(View.GONE, list.findViewById(R.id.search_view).getVisibility());
        // The first page holds at most 20 rows, so the expected count is capped there.
        waitRows(list, Math.min(20, listed(c -> true)), "");

        pick(list.findViewById(R.id.color_down), "白色");
        assertEquals("白色", text(list, R.id.color_tv));
        // Rows filtered by color show that color first in their info line, as in "白色/".
        waitRows(list, listed(c -> "白色".equals(c.s("outColor"))), "白色/");
        pick(list.findViewById(R.id.rule_tv_down), "中东");
        waitRows(list, listed(c -> "白色".equals(c.s("outColor")) && "中东".equals(c.s("specification"))), "白色/");
        pick(list.findViewById(R.id.car_from_down), "上海港");
        // Adding the port filter leaves no matching car, so the screen shows a toast instead of
        // rows.
        waitToast("对不起没有找到这类车源");
        // The toast record is reset so that the next waitToast cannot pass on the earlier toast.
        ShadowToast.reset();
        // Clearing only the color still leaves the specification and port filters, so the toast
        // repeats and the color label returns to its default.
        pick(list.findViewById(R.id.color_down), "全部");
        assertEquals("颜色", text(list, R.id.color_tv));
        waitToast("对不起没有找到这类车源");
        pick(list.findViewById(R.id.rule_tv_down), "全部");
        // Only the port filter remains now, so the count follows carLocation alone.
        waitRows(list, listed(c -> "上海港".equals(c.s("carLocation"))), "");

        TextView name = texts(list.findViewById(R.id.recyclerview), "路虎 揽胜").get(0);
        row(name).performClick();
        Intent detail = started(list);
        assertEquals("com.obdator.car.CarSourceDetailActivity", detail.getComponent().getClassName());
        // The detail receives TYPE 1 and the car's source id, and the server record confirms it is
        // the car that was tapped.
        assertEquals(1, detail.getIntExtra("TYPE", 0));
        StubServer.R car = server.cars.get(detail.getStringExtra("carSourceID"));
        assertEquals("揽胜", car.s("series"));
    }

    @Test
    public void searchSuggestsThenListsOrHandsBack() {
        Activity home = host();
        SearchActivity.showSearchAll(home, 0);
        SearchActivity search = searchScreen(home);
        EditText box = search.findViewById(R.id.editText);
        // typed, picked, typed again on the same screen: each search sends only its own
        box.setText("酷路泽");
        // The IME search action submits the typed text and opens the result list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitText(next(search, FilterAndListActivity.class), "丰田 酷路泽");
        box.setText("宝马");
        // Typing without submitting loads suggestions. Waiting for one known suggestion means the
        // list has arrived.
        waitText(search, "5系");
        View root = search.getWindow().getDecorView();
        // Each suggestion must appear exactly once, so that repeated typing does not stack
        // duplicate rows.
        assertTrue(texts(root, "X5").size() == 1 && texts(root, " 2019款 xDrive40i").size() == 1);
        assertEquals("￥80.0万", ((TextView) row(texts(root, " 2019款 xDrive40i").get(0)).findViewById(R.id.price)).getText().toString());
        // Picking a model suggestion opens the list already filtered to that model, here modelId
        // "211".
        FilterAndListActivity list = follow(search, FilterAndListActivity.class, row(texts(root, " 2019款 xDrive40i").get(0)));
        assertEquals("2019款 xDrive40i M运动套装", text(list, R.id.search_tv));
        waitText(list, "宝马 X5");
        waitRows(list, listed(c -> "211".equals(c.s("modelId"))), "");
        box.setText("酷路泽");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent typed = started(search);
        // Searching typed text again on the same screen must send only that text. model is null
        // and isFromSearch is 0, with nothing left over from the earlier pick.
        assertEquals("酷路泽|null|0", typed.getStringExtra("searchInfo") + "|" + typed.getStringExtra("model") + "|" + typed.getIntExtra("isFromSearch", -1));

        // Tapping the list's search field reopens search, and search() enters the text and returns
        // to the list.
        list.findViewById(R.id.search_tv).performClick();
        search(list, "酷路泽");
        assertEquals("酷路泽", text(list, R.id.search_tv));
        waitText(list, "丰田 酷路泽");
        waitRows(list, listed(c -> "酷路泽".equals(c.s("series"))), "");
        list.findViewById(R.id.search_tv).performClick();
        // An empty search clears the text filter, so the uncapped list returns to its first page.
        search(list, "");
        waitRows(list, Math.min(20, listed(c -> true)), "");

        // A bare FragmentActivity hosts a fragment, so search is started from a fragment. Search
        // then hands the pick back as a result instead of opening a list.
        FragmentActivity findCar = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        findCar.getSupportFragmentManager().beginTransaction().add(page, "find").commitNow();
        SearchActivity.showSearchOneFindCar(page, true, "", 1, 1, 0);
        search = searchScreen(findCar);
        ((EditText) search.findViewById(R.id.editText)).setText("宝马");
        row(waitText(search, " 2019款 xDrive40i")).performClick();
        // The screen finishes with a result carrying the picked series and model, and isFromSearch
        // set to 1.
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("X5", picked.getStringExtra("series"));
        assertEquals("2019款 xDrive40i M运动套装", picked.getStringExtra("model"));
        assertEquals(1, picked.getIntExtra("isFromSearch", 0));
    }

    @Test
    public void closedScreensLeaveNoThreads() {
        Activity home = host();
        FilterAndListActivity.show(home, 1, 1, null, null);
        // Each screen is loaded fully before it closes, so its worker threads exist when the check
        // runs.
        leavesNoThreads(home, FilterAndListActivity.class, list -> waitRows(list, Math.min(20, listed(c -> true)), ""));
        BrandActivity.show(home, 1, null, null);
        leavesNoThreads(home, BrandActivity.class, brands -> waitText(brands, "宝马"));
        SearchActivity.showSearchAll(home, 0);
        leavesNoThreads(home, SearchActivity.class, search -> {
            ((EditText) search.findViewById(R.id.editText)).setText("宝马");
            waitText(search, "5系");
        });
    }

    static BrandBean brand(String name, int carType) {
        BrandBean b = new BrandBean();
        b.setBrandName(name);
        b.setCarType(carType);
        return b;
    }

    @Test
    public void brandListFollowsTheServerAndRecentBrandsComeFirst() {
        // The DAO is read directly to see what the screen stored.
        BrandDao dao = MyDataBase.getInstance(RuntimeEnvironment.getApplication()).brandDao();
        clearDb();
        // Two brands are stored beforehand: one of car type 1 that the server does not list, and
        // one of car type 2.
        onIo(() -> dao.insertAll(Arrays.asList(brand("萨博", 1), brand("红旗", 2))));
        Activity home = host();
        BrandActivity.show(home, 1, null, null);
        BrandActivity brands = next(home, BrandActivity.class);
        View root = brands.getWindow().getDecorView();
        waitText(brands, "奥迪");
        // The server's list replaces the stored type 1 brands, while the type 2 brand is left as
        // it was.
        waitFor(() -> texts(root, "萨博").isEmpty());
        assertEquals(Arrays.asList("红旗"), onIo(() -> dao.getBrandList2(2)).stream().map(BrandBean::getBrandName).collect(Collectors.toList()));
        // No brand has been opened yet, so the recent-brands header is absent.
        assertTrue(texts(root, "最近访问品牌").isEmpty());

        follow(brands, SelectCarSystemActivity.class, (View) waitText(brands, "宝马").getParent());
        follow(brands, SelectCarSystemActivity.class, (View) waitText(brands, "丰田").getParent());
        // The second visited brand now shows twice, once in the recent list and once in the main
        // list.
        waitFor(() -> texts(root, "丰田").size() == 2);
        RecyclerView recent = brands.findViewById(R.id.rvCity);
        // Recent brands are listed newest first.
        assertEquals("丰田", ((TextView) recent.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("宝马", ((TextView) recent.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        SelectCarSystemActivity series = follow(brands, SelectCarSystemActivity.class, recent.getChildAt(1));
        // The older recent row opens its brand with brandId "2" passed as a string extra.
        assertEquals("2", series.getIntent().getStringExtra("brandId"));

        BrandActivity.show(home, 2, null, null);
        brands = next(home, BrandActivity.class);
        waitText(brands, "奥迪");
        // Recent brands are kept per car type, so the type 2 screen shows no header.
        assertTrue(texts(brands.getWindow().getDecorView(), "最近访问品牌").isEmpty());
    }

    @Test
    public void laterPagesKeepTheFiltersAndStopAtTheLast() throws Exception {
        List<String> added = new ArrayList<>();
        // The 25 copies of a model-211 car in a new color are more than one 20-row page, so a
        // second page is needed.
        for (int i = 0; i < 25; i++) {
            StubServer.R c = new StubServer.R();
            c.putAll(server.cars.values().stream().filter(x -> "211".equals(x.s("modelId"))).findFirst().get());
            c.put("sourceId", "99100" + i);
            c.put("outColor", "紫色");
            server.cars.put(c.s("sourceId"), c);
            added.add(c.s("sourceId"));
        }
        // Wire records the requests sent while it is open, and try-with-resources closes it.
        try (Wire wire = new Wire()) {
            Activity home = host();
            FilterAndListActivity.show(home, 1, 0, "2019款 xDrive40i M运动套装", "X5", "2019款 xDrive40i M运动套装", null, 1, "宝马");
            FilterAndListActivity list = next(home, FilterAndListActivity.class);
            waitRows(list, listed(c -> "211".equals(c.s("modelId"))), "");
            pick(list.findViewById(R.id.color_down), "紫色");
            waitRows(list, 25, "紫色/");
            RecyclerView rv = list.findViewById(R.id.recyclerview);
            // Scrolling to the last row makes the list load its next page.
            rv.scrollToPosition(24);
            waitRows(list, 25, "紫色/");
            waitFor(() -> rv.findViewHolderForAdapterPosition(24) != null && wire.sent("car/searchCarSourceList", "pageNo").size() >= 4);
            // There are two loads, without and then with the color, and each asks for pages 1 and
            // 2 only. With 25 purple cars, page 2 is the last, so no third request is sent.
            assertEquals(Arrays.asList("1", "2", "1", "2"), wire.sent("car/searchCarSourceList", "pageNo"));
            assertEquals(Arrays.asList("1", "1", "1", "1"), wire.sent("car/searchCarSourceList", "isFromSearch"));
            // The color filter appears only from the second load on, while the series, model and
            // search flag stay on every page.
            assertEquals(Arrays.asList(null, null, "紫色", "紫色"), wire.sent("car/searchCarSourceList", "outColor"));
            assertEquals(Arrays.asList("X5", "X5", "X5", "X5"), wire.sent("car/searchCarSourceList", "series"));
        } finally {
            // The added cars are removed in finally, so later tests count only the cars the server
            // started with.
            added.forEach(server.cars::remove);
        }
    }
}
