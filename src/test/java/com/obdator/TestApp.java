package com.obdator;

import android.os.Looper;

import com.google.gson.Gson;
import com.obdator.common.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: one stand-in server per test JVM (the app reaches it through obdator.server), waiting
 * on the main looper, and logging in through the server's SMS-code calls.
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
        try {
            get(s.url() + "account/getIdentifyingCode?mobilePhone=" + phone);
            Map<String, Object> r = get(s.url() + "account/safeLogin?mobilePhone=" + phone
                    + "&verificationCode=" + s.codes.get(phone));
            Map<String, String> data = (Map<String, String>) r.get("data");
            MyApplication.userId = data.get("userId");
            MyApplication.role = Integer.parseInt(data.get("role"));
            MyApplication.tel = data.get("tel");
            MyApplication.userIsAuth = data.get("userIsAuth");
            MyApplication.partyIsAuth = data.get("partyIsAuth");
            MyApplication.setToken(RuntimeEnvironment.getApplication(), data.get("token"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> get(String url) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
            return new Gson().fromJson(in, Map.class);
        }
    }
}
