/*
 * Checks that when a later page of a list fails, the user is told and the first page stays.
 * failLaterPage copies a listed car-type-1 record 25 times so the list runs past one page. It
 * points obdator.server at a local HTTP server that forwards each request to the stub but answers
 * later pages with 500. It then opens the screen, waits for the error toast and expects 20 items.
 * The finally block restores the property, stops the server and removes the copies; each test
 * passes its record map, its listed filter and how to open the screen.
 */
package com.obdator.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.obdator.R;
import com.obdator.filter.FilterAndListActivity;
import com.obdator.findcar.FindCarActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.assertEquals;

/** A later page of the car and find-car lists that fails is told to the user. */
@RunWith(RobolectricTestRunner.class)
public class LaterPageTest {
    final StubServer server = server();

    /** With 25 more records like the first listed car-type-1 one, the screen opens, and its later page fails. */
    static void failLaterPage(Map<String, StubServer.R> records, Predicate<StubServer.R> listed, Supplier<Activity> open) throws Exception {
        StubServer.R from = records.values().stream().filter(r -> r.i("carType") == 1 && listed.test(r)).findFirst().get();
        for (int i = 0; i < 25; i++) {
            StubServer.R c = new StubServer.R();
            c.putAll(from);
            // The keys run from "992000" to "9920024".
            c.put("sourceId", "99200" + i);
            records.put("99200" + i, c);
        }
        String online = System.getProperty("obdator.server");
        // pages after the first answer 500; all else goes on to the stand-in server
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            // pageNo=1 passes through, while pageNo=2 or pageNo=10 fails.
            boolean fail = uri.matches(".*[?&]pageNo=([2-9]|\\d\\d+)(&.*)?");
            if (!fail)
                ex.getResponseHeaders().add("Location", online + uri.substring(1));
            // A 307 makes the client repeat the same request at Location; -1 sends no body.
            ex.sendResponseHeaders(fail ? 500 : 307, -1);
            ex.close();
        });
        http.start();
        // Port 0 lets the system choose a free port, read back from the server's address.
        System.setProperty("obdator.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        try {
            // Clearing earlier toasts keeps an old toast with the same text from ending the wait.
            ShadowToast.reset();
            Activity screen = open.get();
            RecyclerView rv = screen.findViewById(R.id.recyclerview);
            waitToast("服务器异常(500)");
            assertEquals(20, rv.getAdapter().getItemCount());
        } finally {
            System.setProperty("obdator.server", online);
            http.stop(0);
            for (int i = 0; i < 25; i++)
                records.remove("99200" + i);
        }
    }

    @Test
    public void carList() throws Exception {
        // A car is listed when its status is 1 and it has no findId.
        failLaterPage(server.cars, c -> c.i("status") == 1 && c.get("findId") == null, () -> {
            Activity home = host();
            FilterAndListActivity.show(home, 1, 0, null, null);
            return next(home, FilterAndListActivity.class);
        });
    }

    @Test
    public void findCarList() throws Exception {
        // A find-car task is listed while its endTime is still in the future.
        failLaterPage(server.seeks, k -> k.l("endTime") > System.currentTimeMillis(),
                () -> start(FindCarActivity.class, new Intent().putExtra("carType", 1)));
    }
}
