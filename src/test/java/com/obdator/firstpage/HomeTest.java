/*
 * Robolectric tests of MainActivity's home tab against the stub server. They cover tab switching,
 * the home list built from server data and cached in Room, and the intents that tiles, rows and
 * banners start. They also cover an offline start with its retry view, a recycled row holder,
 * worker threads ending with the page, and NetActivity's JavaScript bridge. The static helpers
 * home, rows, tapRow, domestic and store open the app, read or tap rows by their shown name, and
 * rewrite cached rows. Tests that change stub records or the server property restore them in
 * finally blocks.
 */
package com.obdator.firstpage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.carrier.CarrierActivity;
import com.obdator.common.NetActivity;
import com.obdator.common.database.FirstPageDao;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.javajsbridge.CarJsBean;
import com.obdator.filter.BrandActivity;
import com.obdator.firstpage.bean.FirstPage;
import com.obdator.filter.FilterAndListActivity;
import com.obdator.filter.SearchActivity;
import com.obdator.findcar.FindCarActivity;
import com.obdator.personcenter.PersonFragment;
import com.obdator.publish.ChooseCarTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static com.obdator.findcar.FindCarJobsTest.pools;
import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Each test starts with an empty local database. */
    @Before
    public void emptyDb() {
        // Clearing the database keeps one test's cached home rows out of another test's offline
        // and row checks.
        clearDb();
    }

    /** The app from its start, once the home list has loaded. */
    static MainActivity home() {
        // Called only so the stub server is up before the activity's first request.
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // More than three rows means at least one car row has arrived past the fixed section rows.
        waitFor(() -> list.getAdapter().getItemCount() > 3);
        return main;
    }

    /** The names the home list shows, row by row. */
    static List<String> rows(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            rows.add(((MyViewHolder) list.findViewHolderForAdapterPosition(i)).name.getText().toString());
        return rows;
    }

    static Intent tapRow(MainActivity main, String name) {
        RecyclerView list = main.findViewById(R.id.recyclerview);
        // The first row showing that name is tapped, and the intent it starts is returned.
        list.findViewHolderForAdapterPosition(rows(main).indexOf(name)).itemView.performClick();
        return started(main);
    }

    @Test
    public void startShowsHomeSwitchesTabsAndOpensPublish() {
        MainActivity main = home();
        PersonFragment person = (PersonFragment) main.getSupportFragmentManager().findFragmentByTag("person");
        assertTrue(main.findViewById(R.id.home_tv).isSelected());
        assertTrue(person.isHidden());
        main.findViewById(R.id.person_tv).performClick();
        // Idling runs the fragment transaction, so the hidden states below reflect the tab click.
        shadowOf(main.getMainLooper()).idle();
        assertFalse(person.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());
        assertTrue(main.findViewById(R.id.person_tv).isSelected());
        main.findViewById(R.id.home_tv).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(person.isHidden());
        tap(main, R.id.publish_tv);
        assertEquals(ChooseCarTypeActivity.class.getName(), started(main).getComponent().getClassName());
        tap(main, R.id.publish_find_car_tv);
        Intent findCar = started(main);
        assertEquals(ChooseCarTypeActivity.class.getName(), findCar.getComponent().getClassName());
        // The find-car publish opens the same chooser, told apart only by isFindCar set to 1.
        assertEquals(1, findCar.getIntExtra("isFindCar", 0));
    }

    @Test
    public void homePageFromServerOpensEachScreen() {
        MainActivity main = home();
        List<String> rows = rows(main);
        assertEquals(Arrays.asList("热门推荐", "平行进口车"), rows.subList(0, 2));
        // The domestic section row follows the two fixed rows and improtCount import rows; with 3
        // imports it sits at index 5.
        assertEquals("中规车", rows.get(2 + FirstPageFragment.improtCount));
        StubServer.R car = domestic();
        assertTrue(rows.contains(car.s("name")));
        // The banner's first child is its ViewPager, and the stub serves two banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // The operation image loads asynchronously, so the test waits for a drawable.
        waitFor(() -> ((ImageView) main.findViewById(R.id.operate_iv1)).getDrawable() != null);

        List<String> opened = new ArrayList<>();
        for (int tile : new int[]{R.id.import_ll, R.id.china_ll, R.id.find_china_ll, R.id.carrier_ll, R.id.search_tv, R.id.used_car_import_ll}) {
            tap(main, tile);
            Intent screen = started(main);
            // Each entry records the class plus BrandActivity.TYPE if present, otherwise carType,
            // otherwise 0.
            opened.add(screen.getComponent().getClassName() + " " + screen.getIntExtra(BrandActivity.TYPE, screen.getIntExtra("carType", 0)));
        }
        assertEquals(Arrays.asList(BrandActivity.class.getName() + " 1", BrandActivity.class.getName() + " 2", FindCarActivity.class.getName() + " 2",
                CarrierActivity.class.getName() + " 0", SearchActivity.class.getName() + " 0", NetActivity.class.getName() + " 0"), opened);
        Intent detail = tapRow(main, car.s("name"));
        assertEquals(CarSourceDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A domestic row opens the detail with its sourceId and type 2.
        assertEquals(car.s("sourceId") + " 2", detail.getStringExtra("carSourceID") + " " + detail.getIntExtra(BrandActivity.TYPE, 0));
        assertEquals(FilterAndListActivity.class.getName(), tapRow(main, "平行进口车").getComponent().getClassName());
    }

    /** A domestic car source the home page lists. */
    static StubServer.R domestic() {
        // get throws if the stub holds no car with carType 2.
        return server().cars.values().stream().filter(c -> "2".equals(c.s("carType"))).findFirst().get();
    }

    /** Pull to refresh shows what the server holds now; a start without the server shows the cached rows below the retry view. */
    @Test
    public void refreshShowsTheServersRowsAndOfflineTheCachedOnes() {
        StubServer server = server();
        MainActivity main = home();
        List<String> rows = rows(main);
        // first is the car shown at index 2, the first row after the two fixed rows.
        StubServer.R car = domestic(), first = server.cars.values().stream().filter(c -> rows.indexOf(c.s("name")) == 2).findFirst().get();
        String name = car.s("name");
        try {
            car.put("name", "改名的车源");
            // Status 0 takes that car off the server's page, so the refreshed list is one row
            // shorter.
            first.put("status", 0);
            refresh(main.findViewById(R.id.swipeRefreshLayout));
            waitFor(() -> rows(main).contains("改名的车源"));
            assertEquals(rows.size() - 1, rows(main).size());

            System.setProperty("obdator.server", "http://127.0.0.1:1/");
            // A fresh start with the server unreachable must fall back on the rows Room cached
            // from the refresh.
            MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
            View noNet = offline.findViewById(R.id.no_net_view);
            waitFor(() -> noNet.getVisibility() == View.VISIBLE);
            waitFor(() -> rows(offline).contains("改名的车源"));
            int[] net = new int[2], list = new int[2];
            noNet.getLocationInWindow(net);
            offline.findViewById(R.id.recyclerview).getLocationInWindow(list);
            // In window coordinates, the retry view's bottom edge lies at or above the list's top
            // edge.
            assertTrue(net[1] + noNet.getHeight() <= list[1]);
            offline.findViewById(R.id.person_tv).performClick();
            shadowOf(offline.getMainLooper()).idle();
            // The person tab hides the home fragment, so the retry view is no longer shown.
            assertFalse(noNet.isShown());

            // with the server back, a tap on it loads the page again
            offline.findViewById(R.id.home_tv).performClick();
            System.setProperty("obdator.server", server.url());
            // Restoring the status brings the row count back to the original, which the wait below
            // checks.
            first.put("status", 1);
            noNet.performClick();
            waitFor(() -> rows(offline).size() == rows.size() && noNet.getVisibility() == View.GONE);
        } finally {
            System.setProperty("obdator.server", server.url());
            car.put("name", name);
            first.put("status", 1);
        }
    }

    @Test
    public void listIdsFollowTheSectionsWithoutImports() {
        StubServer server = server();
        List<StubServer.R> imports = new ArrayList<>();
        // Only imports currently live are collected, so finally reactivates exactly those.
        server.cars.values().stream().filter(c -> "1".equals(c.s("carType")) && "1".equals(c.s("status"))).forEach(imports::add);
        try {
            imports.forEach(c -> c.put("status", 0));
            MainActivity main = home();
            // With no live imports the import count is 0, and the three section rows become
            // adjacent.
            assertEquals(0, FirstPageFragment.improtCount);
            assertEquals(Arrays.asList("热门推荐", "平行进口车", "中规车"), rows(main).subList(0, 3));
            assertEquals(1, tapRow(main, "平行进口车").getIntExtra(BrandActivity.TYPE, 0));
            Intent list = tapRow(main, "中规车");
            assertEquals(FilterAndListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(2, list.getIntExtra(BrandActivity.TYPE, 0));
            // Index 3 is the first car row, which here is domestic, so its detail carries type 2.
            Intent detail = tapRow(main, rows(main).get(3));
            assertEquals(CarSourceDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(2, detail.getIntExtra(BrandActivity.TYPE, 0));
        } finally {
            imports.forEach(c -> c.put("status", 1));
        }
    }

    /** A row stored with a price type but no difference (as the server may answer) shows none, not the one its recycled holder showed. */
    @Test
    public void aRowWithoutDifferenceShowsNone() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerview);
        MyViewHolder shown = null;
        // Stops at the first bound row whose price-difference view shows any text.
        for (int i = 0; shown == null || shown.price_difference == null || shown.price_difference.length() == 0; i++)
            shown = (MyViewHolder) list.findViewHolderForAdapterPosition(i);
        // renamed first, so its holder goes to the pool once the change is drawn
        store(main, shown.name.getText().toString(), "改过名的车源", false);
        // Two seconds of looper time let the rename be drawn.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(2));
        store(main, "改过名的车源", "只有指导价的车源", true);
        MyViewHolder again = (MyViewHolder) list.findViewHolderForAdapterPosition(rows(main).indexOf("只有指导价的车源"));
        // The price type is kept, but the view must show no difference text.
        assertEquals("", again.price_difference.getText().toString());
    }

    /** Stores the home row of the name under a new name (and without its price difference), as a new answer would; waits for the list to show it. */
    static void store(MainActivity main, String name, String rename, boolean noDifference) {
        // The DAO calls run through onIo, which keeps the Room queries off the main thread.
        FirstPageDao dao = MyDataBase.getInstance(RuntimeEnvironment.getApplication()).firstPageDao();
        // get throws if no cached row has that name.
        FirstPage row = onIo(dao::getList).stream().filter(r -> name.equals(r.getName())).findFirst().get();
        row.setName(rename);
        if (noDifference)
            row.setPriceDifference("");
        onIo(() -> dao.insertAll(Arrays.asList(row)));
        // The list picks up the change from the database alone, with no server request.
        waitFor(() -> rows(main).contains(rename));
    }

    /** The home list made again and then closed leaves none of the threads it paged on. */
    @Test
    public void homeListThreadsEndWithThePage() {
        server();
        // Snapshot taken before the activity exists, so only threads it starts count against it.
        Set<String> before = pools();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FragmentManager fm = main.get().getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag("home");
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                // Detaching and attaching again destroys and rebuilds the fragment's view. Across
                // the three passes, the list is built three times.
                fm.beginTransaction().detach(home).commitNow();
                fm.beginTransaction().attach(home).commitNow();
            }
            RecyclerView list = home.getView().findViewById(R.id.recyclerview);
            waitFor(() -> list.getAdapter().getItemCount() > 3);
        }
        main.pause().stop().destroy();
        // Passes once every name pools reports is one that was already there before the activity
        // started.
        waitFor(() -> before.containsAll(pools()));
    }

    @Test
    public void webPagesAndTheirJavaScriptBridge() {
        StubServer server = server();
        MainActivity main = home();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Clicking the first banner page starts NetActivity with the banner's title and page URL.
        banner.getChildAt(0).performClick();
        Intent page = started(main);
        assertEquals("平行进口车现车特惠", page.getStringExtra("title"));
        NetActivity net = start(NetActivity.class, page);
        WebView web = net.findViewById(R.id.webView);
        assertEquals(server.url() + "h5/banners/0", shadowOf(web).getLastLoadedUrl());

        // The bridge is registered on the WebView under the name android.
        CarJsBean js = (CarJsBean) shadowOf(web).getJavascriptInterface("android");
        js.showCarDetail("42", 1);
        assertEquals("42", started(net).getStringExtra("carSourceID"));
        // The relative path is joined to a fixed base rather than to the stub server's URL, as the
        // assertion below shows.
        js.showH5Detail("h5/car/42", "车源", 0, "0");
        assertEquals("https://api.example/h5/car/42", started(net).getStringExtra("url"));
        js.successBackContract();
        // Backing out of a signed contract closes the web screen.
        assertTrue(net.isFinishing());
    }
}
