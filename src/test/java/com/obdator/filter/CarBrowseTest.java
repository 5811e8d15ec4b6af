package com.obdator.filter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.obdator.R;
import com.obdator.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarBrowseTest {
    final StubServer server = TestApp.server();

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
        TextView row = waitText(list, "宝马 X5");
        assertNotNull(row);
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
    long listed(java.util.function.Predicate<StubServer.R> test) {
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
        TestApp.waitFor(() -> "对不起没有找到这类车源".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        pick(list.findViewById(R.id.color_down), "全部");
        assertEquals("颜色", ((TextView) list.findViewById(R.id.color_tv)).getText().toString());
        waitRows(list, listed(c -> "上海港".equals(c.s("carLocation")) && "中东".equals(c.s("specification"))), "");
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
}
