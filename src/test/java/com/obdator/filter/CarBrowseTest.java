package com.obdator.filter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.TestApp;
import com.obdator.common.database.BrandDao;
import com.obdator.common.database.MyDataBase;
import com.obdator.filter.bean.BrandBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import java.util.concurrent.Callable;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarBrowseTest {
    final StubServer server = TestApp.server();

    /** Stands between the app and the stand-in server and keeps the query of each request the app sends. */
    public static class Wire implements AutoCloseable {
        final List<String> queries = new CopyOnWriteArrayList<>();
        final HttpServer http;
        final String server = System.getProperty("obdator.server");

        public Wire() throws Exception {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                queries.add(ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery());
                HttpURLConnection c = (HttpURLConnection) new URL(server + ex.getRequestURI().toString().substring(1)).openConnection();
                c.setRequestProperty("token", ex.getRequestHeaders().getFirst("token"));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    for (int b; (b = in.read()) >= 0; ) body.write(b);
                }
                ex.sendResponseHeaders(c.getResponseCode(), body.size());
                ex.getResponseBody().write(body.toByteArray());
                ex.close();
            });
            http.start();
            System.setProperty("obdator.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        }

        /** The value (decoded once, as a server reads it) of a parameter in each request to the path. */
        public List<String> sent(String path, String key) throws Exception {
            List<String> out = new ArrayList<>();
            for (String q : queries)
                if (q.startsWith("/" + path + "?")) {
                    String v = null;
                    for (String kv : q.substring(path.length() + 2).split("&"))
                        if (kv.startsWith(key + "=")) v = URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
                    out.add(v);
                }
            return out;
        }

        @Override
        public void close() {
            System.setProperty("obdator.server", server);
            http.stop(0);
        }
    }

    /** Starts the screen the last tap asked for, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The shown TextViews under root whose text starts with the given one. */
    public static List<TextView> texts(View root, String start) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().startsWith(start))
            out.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i), start));
        return out;
    }

    /** The list row holding the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    public static TextView waitText(Activity activity, String start) {
        View root = activity.getWindow().getDecorView();
        TestApp.waitFor(() -> !texts(root, start).isEmpty());
        return texts(root, start).get(0);
    }

    @Test
    public void brandsThenSeriesThenList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BrandActivity.show(home, 1, null, null);
        BrandActivity brands = next(BrandActivity.class);
        assertEquals("平行进口车", ((TextView) brands.findViewById(R.id.title)).getText().toString());
        ((View) waitText(brands, "宝马").getParent()).performClick();

        SelectCarSystemActivity series = next(SelectCarSystemActivity.class);
        assertEquals("宝马", ((TextView) series.findViewById(R.id.nametv)).getText().toString());
        waitText(series, "X5").performClick();

        FilterAndListActivity list = next(FilterAndListActivity.class);
        waitText(list, "宝马 X5");
        assertTrue(texts(list.findViewById(R.id.recyclerview), "").stream().filter(t -> t.getId() == R.id.name)
                .allMatch(t -> t.getText().toString().startsWith("宝马 X5")));
    }

    /** Picks a row of the filter's drop-down list. */
    static void pick(View filter, String item) {
        filter.performClick();
        ListView lv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.paper_pop_list_type);
        for (int i = 0; i < lv.getCount(); i++)
            if (item.equals(lv.getItemAtPosition(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError(item + " not offered");
    }

    /** The listed import car sources the server holds that pass the test. */
    long listed(Predicate<StubServer.R> test) {
        return server.cars.values().stream().filter(c -> c.i("carType") == 1 && c.i("status") == 1 && c.get("findId") == null && test.test(c)).count();
    }

    static void waitRows(FilterAndListActivity list, long count, String infoStart) {
        RecyclerView rv = list.findViewById(R.id.recyclerview);
        TestApp.waitFor(() -> rv.getAdapter().getItemCount() == count && (count == 0 || rv.getChildCount() > 0)
                && texts(rv, "").stream().filter(t -> t.getId() == R.id.info).allMatch(t -> t.getText().toString().startsWith(infoStart)));
    }

    @Test
    public void filteredListFollowsTheFilters() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        FilterAndListActivity.show(home, 1, 1, null, null);
        FilterAndListActivity list = next(FilterAndListActivity.class);
        assertEquals("热门推荐", ((TextView) list.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.search_view).getVisibility());
        waitRows(list, Math.min(20, listed(c -> true)), "");

        pick(list.findViewById(R.id.color_down), "白色");
        assertEquals("白色", ((TextView) list.findViewById(R.id.color_tv)).getText().toString());
        waitRows(list, listed(c -> "白色".equals(c.s("outColor"))), "白色/");
        pick(list.findViewById(R.id.rule_tv_down), "中东");
        waitRows(list, listed(c -> "白色".equals(c.s("outColor")) && "中东".equals(c.s("specification"))), "白色/");
        pick(list.findViewById(R.id.car_from_down), "上海港");
        TestApp.waitFor(() -> "对不起没有找到这类车源".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        pick(list.findViewById(R.id.color_down), "全部");
        assertEquals("颜色", ((TextView) list.findViewById(R.id.color_tv)).getText().toString());
        TestApp.waitFor(() -> "对不起没有找到这类车源".equals(ShadowToast.getTextOfLatestToast()));
        pick(list.findViewById(R.id.rule_tv_down), "全部");
        waitRows(list, listed(c -> "上海港".equals(c.s("carLocation"))), "");

        TextView name = texts(list.findViewById(R.id.recyclerview), "路虎 揽胜").get(0);
        row(name).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.obdator.car.CarSourceDetailActivity", detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("TYPE", 0));
        StubServer.R car = server.cars.get(detail.getStringExtra("carSourceID"));
        assertEquals("揽胜", car.s("series"));
    }

    @Test
    public void searchSuggestsThenListsOrHandsBack() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.showSearchAll(home, 0);
        SearchActivity search = next(SearchActivity.class);
        EditText box = search.findViewById(R.id.editText);
        box.setText("宝马");
        waitText(search, "5系");
        View root = search.getWindow().getDecorView();
        assertTrue(texts(root, "X5").size() == 1 && texts(root, " 2019款 xDrive40i").size() == 1);
        assertEquals("￥80.0万", ((TextView) row(texts(root, " 2019款 xDrive40i").get(0)).findViewById(R.id.price)).getText().toString());
        row(texts(root, " 2019款 xDrive40i").get(0)).performClick();

        FilterAndListActivity list = next(FilterAndListActivity.class);
        assertEquals("2019款 xDrive40i M运动套装", ((TextView) list.findViewById(R.id.search_tv)).getText().toString());
        waitRows(list, listed(c -> "211".equals(c.s("modelId"))), "");

        list.findViewById(R.id.search_tv).performClick();
        search(list, "酷路泽");
        assertEquals("酷路泽", ((TextView) list.findViewById(R.id.search_tv)).getText().toString());
        waitText(list, "丰田 酷路泽");
        waitRows(list, listed(c -> "酷路泽".equals(c.s("series"))), "");
        list.findViewById(R.id.search_tv).performClick();
        search(list, "");
        waitRows(list, Math.min(20, listed(c -> true)), "");

        FragmentActivity findCar = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        findCar.getSupportFragmentManager().beginTransaction().add(page, "find").commitNow();
        SearchActivity.showSearchOneFindCar(page, true, "", 1, 1, 0);
        search = Robolectric.buildActivity(SearchActivity.class, shadowOf(findCar).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("宝马");
        row(waitText(search, " 2019款 xDrive40i")).performClick();
        assertTrue(search.isFinishing());
        Intent picked = shadowOf(search).getResultIntent();
        assertEquals("X5", picked.getStringExtra("series"));
        assertEquals("2019款 xDrive40i M运动套装", picked.getStringExtra("model"));
        assertEquals(1, picked.getIntExtra("isFromSearch", 0));
    }

    /** Types into the list's search screen and presses the keyboard's search key; the list gets the answer. */
    static void search(FilterAndListActivity list, String text) {
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, asked.intent).setup().get();
        EditText box = search.findViewById(R.id.editText);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(asked.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** Room refuses the main thread. */
    static <T> T onIo(Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        return task.get();
    }

    static BrandBean brand(String name, int carType) {
        BrandBean b = new BrandBean();
        b.setBrandName(name);
        b.setCarType(carType);
        return b;
    }

    @Test
    public void brandListFollowsTheServerAndRecentBrandsComeFirst() throws Exception {
        BrandDao dao = MyDataBase.getInstance(RuntimeEnvironment.getApplication()).brandDao();
        onIo(() -> {
            MyDataBase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables();
            dao.insertAll(Arrays.asList(brand("萨博", 1), brand("红旗", 2)));
            return null;
        });
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BrandActivity.show(home, 1, null, null);
        BrandActivity brands = next(BrandActivity.class);
        View root = brands.getWindow().getDecorView();
        waitText(brands, "奥迪");
        TestApp.waitFor(() -> texts(root, "萨博").isEmpty());
        assertEquals(Arrays.asList("红旗"), onIo(() -> dao.getBrandList2(2)).stream().map(BrandBean::getBrandName).collect(Collectors.toList()));
        assertTrue(texts(root, "最近访问品牌").isEmpty());

        ((View) waitText(brands, "宝马").getParent()).performClick();
        next(SelectCarSystemActivity.class);
        ((View) waitText(brands, "丰田").getParent()).performClick();
        next(SelectCarSystemActivity.class);
        TestApp.waitFor(() -> texts(root, "丰田").size() == 2);
        RecyclerView recent = brands.findViewById(R.id.rvCity);
        assertEquals("丰田", ((TextView) recent.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("宝马", ((TextView) recent.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        recent.getChildAt(1).performClick();
        SelectCarSystemActivity series = next(SelectCarSystemActivity.class);
        assertEquals("2", series.getIntent().getStringExtra("brandId"));

        BrandActivity.show(home, 2, null, null);
        brands = next(BrandActivity.class);
        waitText(brands, "奥迪");
        assertTrue(texts(brands.getWindow().getDecorView(), "最近访问品牌").isEmpty());
    }

    @Test
    public void laterPagesKeepTheFiltersAndStopAtTheLast() throws Exception {
        List<String> added = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            StubServer.R c = new StubServer.R();
            c.putAll(server.cars.values().stream().filter(x -> "211".equals(x.s("modelId"))).findFirst().get());
            c.put("sourceId", "99100" + i);
            c.put("outColor", "紫色");
            server.cars.put(c.s("sourceId"), c);
            added.add(c.s("sourceId"));
        }
        try (Wire wire = new Wire()) {
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            FilterAndListActivity.show(home, 1, 0, "2019款 xDrive40i M运动套装", "X5", "2019款 xDrive40i M运动套装", null, 1, "宝马");
            FilterAndListActivity list = next(FilterAndListActivity.class);
            waitRows(list, listed(c -> "211".equals(c.s("modelId"))), "");
            pick(list.findViewById(R.id.color_down), "紫色");
            waitRows(list, 25, "紫色/");
            RecyclerView rv = list.findViewById(R.id.recyclerview);
            rv.scrollToPosition(24);
            TestApp.waitFor(() -> rv.findViewHolderForAdapterPosition(24) != null);
            long settled = System.currentTimeMillis() + 500;
            TestApp.waitFor(() -> System.currentTimeMillis() > settled);
            assertEquals(Arrays.asList("1", "2", "1", "2"), wire.sent("car/searchCarSourceList", "pageNo"));
            assertEquals(Arrays.asList("1", "1", "1", "1"), wire.sent("car/searchCarSourceList", "isFromSearch"));
            assertEquals(Arrays.asList(null, null, "紫色", "紫色"), wire.sent("car/searchCarSourceList", "outColor"));
            assertEquals(Arrays.asList("X5", "X5", "X5", "X5"), wire.sent("car/searchCarSourceList", "series"));
        } finally {
            added.forEach(server.cars::remove);
        }
    }
}
