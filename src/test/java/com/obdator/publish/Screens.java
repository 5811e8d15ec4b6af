package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.TestApp;
import com.obdator.common.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Driving the screens as a user does: the screen another one started, taps on a text or a view, typing, results
 * handed back; and reading what the stand-in server answers.
 */
class Screens {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestApp.waitFor(() -> true);
        return a;
    }

    /** The screen `from` starts next, started with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        TestApp.waitFor(() -> shadowOf(from).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(cls.getName(), r.intent.getComponent().getClassName());
        return start(cls, r.intent);
    }

    /** Hands the closed screen's result to the one that started it. */
    static void back(Activity to, Activity from) {
        assertEquals(true, from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        TestApp.waitFor(() -> true);
    }

    /** Hands each closed screen's result to the one below it; returns the first that stays open. */
    static Activity unwind(List<Activity> chain) {
        int i = chain.size() - 1;
        for (; i > 0 && chain.get(i).isFinishing(); i--)
            back(chain.get(i - 1), chain.get(i));
        return chain.get(i);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Taps the row or button under root showing the text, once it shows. */
    static void tap(View root, String text) {
        TestApp.waitFor(() -> find(root, text) != null);
        for (View v = find(root, text); ; v = (View) v.getParent()) {
            ViewParent p = v.getParent();
            if (v.hasOnClickListeners() || p instanceof AdapterView) {
                if (v.hasOnClickListeners())
                    v.performClick();
                else
                    ((AdapterView) p).performItemClick(v, ((AdapterView) p).getPositionForView(v), 0);
                TestApp.waitFor(() -> true);
                return;
            }
        }
    }

    static void waitText(Activity a, String text) {
        TestApp.waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestApp.waitFor(() -> true);
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
        TestApp.waitFor(() -> true);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the stand-in server answers the logged-in user. */
    static String get(String path) throws Exception {
        URLConnection c = new URL(TestApp.server().url() + path).openConnection();
        c.setRequestProperty("token", MyApplication.getToken());
        try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), "UTF-8")).useDelimiter("\\A")) {
            return s.next();
        }
    }

    /** A car source of the logged-in user, published straight to the server; its sourceId. */
    static String seedCar(int carType, String json) throws Exception {
        return get("car/publishCarSource?carType=" + carType + "&carSource=" + URLEncoder.encode(json, "UTF-8"))
                .replaceAll("(?s).*h5/car/(\\d+).*", "$1");
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
