package com.obdator;

import android.arch.lifecycle.ViewModelProviders;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdator.cars.wxapi.WXPayEntryActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.filter.FilterAutoCompleteFragment;
import com.obdator.filter.SearchActivity;
import com.obdator.filter.SearchFragmentViewModel;
import com.obdator.findcar.bean.FindCarBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stand-in server per test JVM (the app reaches it through obdator.server), waiting
 * on the main looper, logging in through the server's SMS-code calls, and driving the screens as a user
 * does: the screen another one started, taps, typing, results handed back, what a screen shows.
 */
public final class TestApp {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("obdator.server", server.url());
        }
        return server;
    }

    /** Idles the main looper with short sleeps until the condition holds; fails after 30 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the given phone, as the login screen does, and keeps the user in MyApplication. */
    @SuppressWarnings("unchecked")
    public static void login(String phone) {
        StubServer s = server();
        api("account/getIdentifyingCode", "mobilePhone", phone);
        Map<String, String> data = (Map<String, String>) new Gson().fromJson(
                api("account/safeLogin", "mobilePhone", phone, "verificationCode", s.codes.get(phone)), Map.class).get("data");
        MyApplication.userId = data.get("userId");
        MyApplication.role = Integer.parseInt(data.get("role"));
        MyApplication.tel = data.get("tel");
        MyApplication.userIsAuth = data.get("userIsAuth");
        MyApplication.partyIsAuth = data.get("partyIsAuth");
        MyApplication.setToken(RuntimeEnvironment.getApplication(), data.get("token"));
    }

    public static void logout() {
        MyApplication.setToken(RuntimeEnvironment.getApplication(), null);
    }

    /** GET on the stand-in server as the logged-in user (parameters as name, value pairs): the body of a 200 answer. */
    @SuppressWarnings("unchecked")
    public static String api(String path, String... params) {
        try {
            StringBuilder url = new StringBuilder(server().url() + path + "?");
            for (int i = 0; i < params.length; i += 2)
                url.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8")).append('&');
            URLConnection c = new URL(url.toString()).openConnection();
            if (MyApplication.getToken() != null)
                c.setRequestProperty("token", MyApplication.getToken());
            try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                String body = s.next();
                if (body.startsWith("{"))
                    assertEquals(path + ": " + body, 200.0, new Gson().fromJson(body, Map.class).get("code"));
                return body;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A car source of the logged-in user, published straight to the server; its sourceId. */
    public static String seedCar(int carType, String json) {
        return api("car/publishCarSource", "carType", "" + carType, "carSource", json).replaceAll("(?s).*h5/car/(\\d+).*", "$1");
    }

    /** The logged-in dealer's offer at the price (万) on the find-car request: its id. */
    public static String offer(String seekId, String price) {
        api("seek/savaSeekCarOffer", "seekOffer", "{\"findId\":\"" + seekId + "\",\"price\":\"" + price + "\"}");
        List<StubServer.R> offers = mine(server().cars.values());
        return offers.get(offers.size() - 1).s("sourceId");
    }

    /** The logged-in user's records among the server's, oldest first. */
    public static List<StubServer.R> mine(Collection<StubServer.R> records) {
        return records.stream().filter(r -> MyApplication.userId.equals(r.s("userId"))).collect(Collectors.toList());
    }

    /** Runs the work on another thread (Room refuses the main one) and gives its result. */
    public static <T> T onIo(Callable<T> work) {
        FutureTask<T> task = new FutureTask<>(work);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void onIo(Runnable work) {
        onIo(Executors.callable(work));
    }

    /** Empties the local database (it outlives each test's app). */
    public static void clearDb() {
        onIo(MyDataBase.getInstance(RuntimeEnvironment.getApplication())::clearAllTables);
    }

    /** The logged-in user's find-car requests of the car type that Room holds. */
    public static List<FindCarBean> myFindCars(int carType) {
        String user = MyApplication.userId;
        return onIo(() -> MyDataBase.getInstance(RuntimeEnvironment.getApplication()).myCarSourceDao().getMyFindCarSourceList(carType, user, 0));
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, new Intent(intent).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** A plain screen to call the screens' static show() entries from. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The intent of the screen started last (taken off the list). */
    public static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits for `from` to start the screen and starts it with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && screen.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        return start(screen, started(from));
    }

    /** Taps the view and opens the screen it started. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen, View tap) {
        tap.performClick();
        return next(from, screen);
    }

    public static <T extends Activity> T follow(Activity from, Class<T> screen, int tap) {
        return follow(from, screen, from.findViewById(tap));
    }

    /** Hands the closed screen's result to the screen that started it. */
    public static void back(Activity done, Activity caller) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        waitFor(() -> true);
    }

    /** The app from its start, on the person centre tab. */
    public static ActivityController<MainActivity> personCentre() {
        server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get(), R.id.person_tv);
        return main;
    }

    /** The person centre's view (the home page has views of the same ids). */
    public static View personView(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("person").getView().findViewById(id);
    }

    /** Opens the screen of the person centre's entry, from the app's start. */
    public static <T extends Activity> T entry(int id, Class<T> screen) {
        MainActivity main = personCentre().get();
        return follow(main, screen, personView(main, id));
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        waitFor(() -> true);
    }

    public static void tap(Activity screen, String text) {
        tap(screen.getWindow().getDecorView(), text);
    }

    /** Taps the row or button under root showing the text, once it shows. */
    public static void tap(View root, String text) {
        waitFor(() -> find(root, text) != null);
        for (View v = find(root, text); ; v = (View) v.getParent()) {
            ViewParent p = v.getParent();
            if (v.hasOnClickListeners() || p instanceof AdapterView) {
                if (v.hasOnClickListeners())
                    v.performClick();
                else
                    ((AdapterView) p).performItemClick(v, ((AdapterView) p).getPositionForView(v), 0);
                waitFor(() -> true);
                return;
            }
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        waitFor(() -> true);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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

    /** The shown TextView under root showing just the text, or null. */
    public static TextView find(View root, String text) {
        return texts(root, text).stream().filter(t -> text.equals(t.getText().toString())).findFirst().orElse(null);
    }

    /** The first shown TextView of the screen whose text starts with the given one, once it shows. */
    public static TextView waitText(Activity screen, String start) {
        View root = screen.getWindow().getDecorView();
        waitFor(() -> !texts(root, start).isEmpty());
        return texts(root, start).get(0);
    }

    /** Lays the view out on a 1080x1920 screen. */
    public static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row holding the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView))
            view = (View) view.getParent();
        return view;
    }

    public static View fragmentView(Activity screen, int container) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(container).getView();
    }

    /** Waits for the toast showing the text. */
    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the screen's phone button and the first number its dialog lists; the dial intent. */
    public static Intent call(Activity screen) {
        screen.findViewById(R.id.call_tel).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv)).performItemClick(null, 0, 0);
        return started(screen);
    }

    /** Taps OK on the dialog shown last. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
    }

    /** Picks the first target of the share board, once it shows; what was shared (title | text | url | image). */
    public static String share() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowLog.clear();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMShare");
        return logs.get(logs.size() - 1).msg.substring("WEIXIN: ".length());
    }

    /** Answers the picture dialog with the album (its second item) and a new picture from it; the album's intent. */
    public static Intent album(Activity screen) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        waitFor(() -> true);
        Intent album = started(screen);
        try {
            File picture = File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        waitFor(() -> true);
        return album;
    }

    /** Taps the view and picks the province and the city (by position) in the area picker. */
    public static void pickCity(Activity screen, int view, int province, int city) {
        tap(screen, view);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, province, province);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, city, city);
    }

    /** Picks a row of the filter's drop-down list. */
    public static void pick(View filter, String item) {
        filter.performClick();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.paper_pop_list_type);
        for (int i = 0; i < list.getCount(); i++)
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError(item + " not offered");
    }

    /** The search screen the caller opened, once its suggestion lists have made their data sources (on a background thread) as a user's first key finds them. */
    public static SearchActivity searchScreen(Activity from) {
        SearchActivity search = next(from, SearchActivity.class);
        waitFor(() -> search.getSupportFragmentManager().getFragments().stream().allMatch(f -> !(f instanceof FilterAutoCompleteFragment)
                || ViewModelProviders.of(f).get(SearchFragmentViewModel.class).dataSource != null));
        return search;
    }

    /** Types into the search screen the list opened and presses the keyboard's search key; the list gets the answer. */
    public static SearchActivity search(Activity list, String text) {
        SearchActivity search = searchScreen(list);
        EditText box = search.findViewById(R.id.editText);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        back(search, list);
        return search;
    }

    /** Pulls the list down, as the user's swipe does. */
    public static void refresh(View swipeRefreshLayout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefreshLayout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** WeChat's answer to the pay request (paid, errCode 0), as WXPayEntryActivity passes it on. */
    public static void weChatPaid() {
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    /** Marks the logged-in user's newest WeChat pay order (for the order number; any, when null) paid, as only a test may, once it is made; the pay order. */
    public static StubServer.R markPaid(String orderNo) {
        Supplier<StubServer.R> newest = () -> mine(server().payOrders.values()).stream()
                .filter(p -> orderNo == null || orderNo.equals(p.s("orderNo"))).reduce((a, b) -> b).orElse(null);
        waitFor(() -> newest.get() != null);
        server().payState.put(newest.get().s("tradeNo"), 2);
        return newest.get();
    }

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
        public List<String> sent(String path, String key) {
            List<String> out = new ArrayList<>();
            try {
                for (String q : queries)
                    if (q.startsWith("/" + path + "?")) {
                        String v = null;
                        for (String kv : q.substring(path.length() + 2).split("&"))
                            if (kv.startsWith(key + "=")) v = URLDecoder.decode(kv.substring(key.length() + 1), "UTF-8");
                        out.add(v);
                    }
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            return out;
        }

        @Override
        public void close() {
            System.setProperty("obdator.server", server);
            http.stop(0);
        }
    }
}
