/*
 * Robolectric tests of the push inbox. Each one pushes messages through JPushInterface, then
 * checks that the person centre's red dot appears and the inbox fills. Reading a row clears its
 * own dot and opens a screen chosen by the action in its extras, and a long press deletes the row.
 * The last test checks the mapping in MyNotificationBusinessUtlis.navigation directly. extras
 * builds the push payload, and row finds a bound inbox row by its title.
 */
package com.obdator.myjupsh;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.findcar.FindCarSourceDetailActivity;
import com.obdator.findcar.findcartask.FindCarTaskDetailActivity;
import com.obdator.subscription.SubscriptionBuyCarDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Runs before every test so rows left by an earlier test cannot change the counts asserted
     * later, such as one row left after a deletion or none after the long-press delete.
     */
    @Before
    public void emptyDb() {
        clearDb();
    }

    /**
     * The payload is a JSON object whose only field, "extra", is itself a JSON string, so its
     * quotes are escaped twice. Only action and mode vary. Example: extras(1004, 0) carries action
     * 1004, mode 0 and orderNo O1, and O1 is the orderNo the third test expects on the order
     * screen.
     */
    static String extras(int action, int mode) {
        return "{\"extra\":\"{\\\"action\\\":" + action + ",\\\"carType\\\":1,\\\"seekId\\\":\\\"S1\\\",\\\"status\\\":2,\\\"mode\\\":" + mode
                + ",\\\"orderNo\\\":\\\"O1\\\"}\"}";
    }

    /** The inbox row with this title. */
    static MyNotificationAdapter.MyViewHolder row(RecyclerView rv, String title) {
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so such
        // rows are skipped. Callers poll through waitFor until the row they want is bound.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            MyNotificationAdapter.MyViewHolder row = (MyNotificationAdapter.MyViewHolder) rv.findViewHolderForAdapterPosition(i);
            // The first match wins, so with duplicate titles the row at the lowest position is
            // returned.
            if (row != null && title.equals(row.tile_tv.getText().toString()))
                return row;
        }
        // Null when no bound row has the title yet, which lets the waitFor conditions below keep
        // polling.
        return null;
    }

    @Test
    public void pushedNotificationsRaiseTheDotAndFillTheInbox() {
        ActivityController<MainActivity> controller = personCentre();
        MainActivity main = controller.get();
        View person = main.getSupportFragmentManager().findFragmentByTag("person").getView();
        // logged in after the start, as from the login screen
        login("13700000003");
        // The pause and resume cycle makes the screen pass through onResume again after the login.
        controller.pause().resume();
        // The first push carries action 1001 extras, which open the find-car task screen. The
        // second has no extras, so it has nowhere to navigate.
        assertTrue(JPushInterface.push(null, "寻车任务", "您的寻车有新报价", extras(1001, 0)));
        assertTrue(JPushInterface.push(null, "系统消息", "欢迎使用", null));
        // The dot changes asynchronously after a push, so it is polled rather than read once.
        waitFor(() -> person.findViewById(R.id.red_note).getVisibility() == View.VISIBLE);

        person.findViewById(R.id.notification_rl).performClick();
        // The inbox has to be the next screen started from the main screen after the click.
        NotificationActivity inbox = next(main, NotificationActivity.class);
        RecyclerView rv = inbox.findViewById(R.id.rv);
        waitFor(() -> row(rv, "系统消息") != null && row(rv, "寻车任务") != null);
        assertEquals("您的寻车有新报价", row(rv, "寻车任务").msg_tv.getText().toString());
        // A freshly pushed row is unread, so its own dot shows.
        assertEquals(View.VISIBLE, row(rv, "寻车任务").red_note_tv.getVisibility());

        row(rv, "寻车任务").itemView.performClick();
        // Opening the row marks it read, which hides its dot. The screen it opens matches the
        // action 1001 case in navigationByAction.
        waitFor(() -> row(rv, "寻车任务").red_note_tv.getVisibility() == View.GONE);
        Intent task = started(inbox);
        assertEquals(FindCarTaskDetailActivity.class.getName(), task.getComponent().getClassName());
        row(rv, "系统消息").itemView.performClick();
        waitFor(() -> row(rv, "系统消息").red_note_tv.getVisibility() == View.GONE);
        // A row without extras starts no screen when clicked, but it is still marked read.
        assertNull(started(inbox));
        // The person centre dot goes away only once both rows are read.
        waitFor(() -> person.findViewById(R.id.red_note).getVisibility() == View.GONE);

        row(rv, "系统消息").itemView.performLongClick();
        // The long press opens a dialog, and clicking this view in it deletes the row, leaving the
        // one other row.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_one_message).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertNotNull(row(rv, "寻车任务"));
    }

    /** A long press, finger held and lifted as a user does, asks to delete the row and does not open it. */
    @Test
    public void longPressAsksToDeleteWithoutOpeningTheRow() {
        login("13700000004");
        JPushInterface.push(null, "寻车任务", "您的寻车有新报价", extras(1001, 0));
        NotificationActivity inbox = start(NotificationActivity.class, new Intent());
        RecyclerView rv = inbox.findViewById(R.id.rv);
        waitFor(() -> row(rv, "寻车任务") != null);
        View item = row(rv, "寻车任务").itemView;
        // Both events share this down time, because a MotionEvent's downTime must be that of the
        // gesture's ACTION_DOWN.
        long down = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Idling the main looper past the long-press timeout, plus a 100 ms margin, lets the
        // view's pending long-press action run while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The ACTION_UP after a long press must not count as a click, which the null check at the
        // end confirms.
        item.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_one_message).performClick();
        // Confirming the dialog deletes the only row, leaving an empty list.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertNull(started(inbox));
    }

    @Test
    public void openingAPushOpensItsScreenAndMarksItRead() throws Exception {
        // Unlike the first test, the login here happens before the main screen starts.
        login("13700000003");
        MainActivity main = personCentre().get();
        View dot = personView(main, R.id.red_note);
        JPushInterface.push(null, "车辆状态", "车辆已到港", extras(1004, 0));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sending the content intent of the first active system notification acts like a tap on it
        // in the shade.
        manager.getActiveNotifications()[0].getNotification().contentIntent.send();
        waitFor(() -> dot.getVisibility() == View.GONE);
        // The screen is recorded on the application's shadow, not on the main activity, because it
        // is started from the notification's pending intent.
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubscriptionBuyCarDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("O1", order.getStringExtra("orderNo"));
    }

    @Test
    public void navigationByAction() {
        Activity activity = host();
        // Each row holds an action, a mode and the screen expected. Action 1002 depends on mode: 1
        // opens the source detail and 2 opens the task detail.
        Object[][] cases = {{1001, 0, FindCarTaskDetailActivity.class}, {1002, 1, FindCarSourceDetailActivity.class},
                {1002, 2, FindCarTaskDetailActivity.class}, {1003, 0, SubscriptionBuyCarDetailActivity.class},
                {1004, 0, SubscriptionBuyCarDetailActivity.class}};
        for (Object[] c : cases) {
            MyNotificationBusinessUtlis.navigation(activity, extras((int) c[0], (int) c[1]));
            assertEquals(((Class<?>) c[2]).getName(), started(activity).getComponent().getClassName());
            // The cast makes the compiler choose the method taking a Context, so both call forms
            // are checked for each case.
            MyNotificationBusinessUtlis.navigation((Context) activity, extras((int) c[0], (int) c[1]));
            assertEquals(((Class<?>) c[2]).getName(), started(activity).getComponent().getClassName());
        }
        // None of these five inputs may start a screen: a mode 3 that is not mapped, an unknown
        // action, an empty object, null and an empty string. One check after all five covers them.
        MyNotificationBusinessUtlis.navigation(activity, extras(1002, 3));
        MyNotificationBusinessUtlis.navigation(activity, extras(9999, 0));
        MyNotificationBusinessUtlis.navigation(activity, "{}");
        MyNotificationBusinessUtlis.navigation(activity, null);
        MyNotificationBusinessUtlis.navigation((android.content.Context) activity, "");
        assertNull(started(activity));
    }
}
