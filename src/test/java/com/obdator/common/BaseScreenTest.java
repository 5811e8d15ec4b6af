/*
 * Tests behaviour shared by BaseActivity and BaseFragment, using a minimal Screen and Page that
 * count their reTryNet calls. It covers the no-net view turning on for a -1 network value, one
 * click retrying in both the screen and its fragment, the loading dialog, the back button, closing
 * by a left-edge swipe, and the empty-state view. leavesNoThreads, which other tests can call,
 * checks that a closed screen leaves no new thread-pool threads running.
 */
package com.obdator.common;

import android.app.Activity;
import android.arch.core.executor.ArchTaskExecutor;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.obdator.R;
import com.obdator.findcar.MyFindCarActivity;

import java.util.concurrent.Executors;
import java.util.function.Consumer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * A bare screen: no-net layout plus title bar in rootView, an optional noSwipe extra, and a
     * Page fragment under the tag "page".
     */
    public static class Screen extends BaseActivity {
        int retries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.no_net_view);
            getLayoutInflater().inflate(R.layout.title_bar, rootView);
            setTite("通知");
            // as the main screen does
            if (getIntent().getBooleanExtra("noSwipe", false))
                rootView.setSlidingEnabled(false);
            // commitNow attaches the fragment at once, so findFragmentByTag finds it as soon as
            // setup returns.
            getSupportFragmentManager().beginTransaction().add(new Page(), "page").commitNow();
        }

        @Override
        protected void reTryNet() {
            retries++;
        }
    }

    public static class Page extends BaseFragment {
        int retries;

        @Override
        protected void reTryNet() {
            retries++;
        }
    }

    @Test
    public void noNetViewOnMinusOneAndRetryOnOne() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        View noNet = screen.findViewById(R.id.no_net_view);
        assertEquals("通知", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(View.GONE, noNet.getVisibility());

        screen.netViewModel.netLiveData.postValue(-1);
        // postValue hands the value to the main looper, so the looper must idle before the view
        // changes.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, noNet.getVisibility());
        assertNotNull(((ImageView) screen.findViewById(R.id.no_net_iv)).getDrawable());
        assertEquals(0, screen.retries);

        noNet.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, noNet.getVisibility());
        assertEquals(1, screen.retries);
        // One click on the no-net view reaches reTryNet in both the screen and its fragment, once
        // each.
        assertEquals(1, ((Page) screen.getSupportFragmentManager().findFragmentByTag("page")).retries);

        screen.showLoading();
        assertTrue(screen.progressDialog.isShowing());
        screen.dimiss();
        assertFalse(screen.progressDialog.isShowing());

        // MobclickAgent.onPause / onResume (Umeng analytics) run under Robolectric
        controller.pause().resume();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void swipeFromLeftEdgeCloses() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        View decor = screen.getWindow().getDecorView();
        int width = decor.getWidth();
        // A swipe starting mid-screen does not close it; for a 320-wide decor this runs 160 to
        // 320, and the next one runs 2 to 160 from the left edge.
        swipe(decor, width / 2, width);
        assertFalse(screen.isFinishing());
        swipe(decor, 2, width / 2);
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(Screen.class, new Intent().putExtra("noSwipe", true)).setup().get();
        // The width is taken from the first screen; both are built with the same configuration.
        swipe(screen.getWindow().getDecorView(), 2, width / 2);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void emptyStateShowsOnTheViewPassed() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Page page = (Page) screen.getSupportFragmentManager().findFragmentByTag("page");
        View first = screen.getLayoutInflater().inflate(R.layout.no_view, null), again = screen.getLayoutInflater().inflate(R.layout.no_view, null);
        page.showNoCar2(first, "暂无金牌寻车");
        // as a recreated view is passed
        page.showNoCar2(again, "暂无寻车任务");
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals("暂无寻车任务", ((TextView) again.findViewById(R.id.no_tv)).getText().toString());
    }

    /** The number N of a pool thread named pool-N-thread-M (pools are numbered as they are made), else 0. */
    static int pool(Thread t) {
        // For "pool-3-thread-1" this gives 3; for "main" or any other name it gives 0.
        return t.getName().matches("pool-\\d+-thread-\\d+") ? Integer.parseInt(t.getName().split("-")[1]) : 0;
    }

    /** Opens the screen the caller started, lets the job use it, closes it, and waits for the threads of the pools made since to end. */
    public static <T extends Activity> void leavesNoThreads(Activity from, Class<T> screen, Consumer<T> use) {
        // the app-wide disk pool is made before the mark, so that its threads do not count
        ArchTaskExecutor.getIOThreadExecutor();
        // The thread is never started; making it just draws the next pool number, so pools made
        // later number higher. With a mark of 7, threads of pool-5 still pass while those of
        // pool-8 must end.
        int mark = pool(Executors.defaultThreadFactory().newThread(() -> {
        }));
        // The caller's started intent is retargeted to screen, so the screen gets the same extras.
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(started(from)).setClass(RuntimeEnvironment.getApplication(), screen)).setup();
        use.accept(controller.get());
        controller.pause().stop().destroy();
        // Non-pool threads count as 0 and always pass.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().allMatch(t -> pool(t) < mark));
    }

    @Test
    public void closedPagedListLeavesNoThreads() {
        login("13700000003");
        Activity host = host();
        // show starts the intent that leavesNoThreads opens.
        MyFindCarActivity.show(host, 2);
        // Waiting for at least one item lets the paged list start its loading threads before the
        // screen is closed.
        leavesNoThreads(host, MyFindCarActivity.class, m -> waitFor(() -> ((RecyclerView) m.findViewById(R.id.recyclerview)).getAdapter().getItemCount() > 0));
    }

    private static void swipe(View view, float fromX, float toX) {
        // Down at fromX, five moves at 10 ms steps and up at 60 ms, always at y 300; from 2 to 240
        // the moves land at 49.6, 97.2, 144.8, 192.4 and 240.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, toX, 300, 0));
    }
}
