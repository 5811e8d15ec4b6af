/*
 * Robolectric tests of publishing a car source. openPublish goes from the main screen through the
 * type chooser, the rule picker (import only) and the brand, series and model pickers to the
 * publish form. It keeps every activity in a list, and unwind later passes each finished screen's
 * result down that list. published and sources find the new car by comparing the user's source ids
 * before and after. The tests cover the fields a published car gets on StubServer and the continue
 * and back paths from the success screen. They also cover find-car mode, price modes with a comma
 * decimal locale, album photos in native graphics and a retry after a failed upload.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.obdator.MainActivity;
import com.obdator.R;
import com.obdator.filter.BrandActivity;
import com.obdator.filter.SelectCarSystemActivity;
import com.obdator.findcar.PublishFindCarActivity;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publishsuccess.PublishSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static com.obdator.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * Model names as the model picker lists them. The form joins them after brand and series.
     */
    static final String GLE = "2019款 450 4MATIC 豪华型", LI530 = "2019款 530Li 领先型 M运动套装";

    /**
     * From the main screen's publish entry (平行进口 with a rule, or 中规) through the brand, series and model pickers
     * to the loaded publish form; every screen of the way, the form last.
     */
    static List<Activity> openPublish(String rule, String brand, String series, String model) {
        // Each screen is added as it opens, so the list holds every step in order and the form is
        // last.
        List<Activity> chain = new ArrayList<>();
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.publish_tv);
        chain.add(next(main, ChooseCarTypeActivity.class));
        // A null rule takes the domestic path, which has no rule picker. Any other rule goes
        // through import and then taps the rule's text.
        tap(chain.get(0), rule == null ? R.id.china_rule : R.id.parallel_import);
        if (rule != null) {
            chain.add(next(chain.get(0), ChooseRuleActivity.class));
            tap(chain.get(1), rule);
        }
        pick(chain, BrandActivity.class, brand, SelectCarSystemActivity.class, series, CarModelActivity.class, model);
        PublishActivity p = next(last(chain), PublishActivity.class);
        chain.add(p);
        // The form counts as loaded once model_tv shows brand, series and model joined by single
        // spaces.
        waitFor(() -> text(p, R.id.model_tv).equals(brand + " " + series + " " + model));
        return chain;
    }

    /** Starts each screen the last one started and taps the text that follows it. */
    static void pick(List<Activity> chain, Object... screensAndTexts) {
        // The arguments come in pairs of a screen class and the text to tap on it. Each screen
        // must be the one started by the last screen in the list, so pick(chain,
        // BrandActivity.class, brand, SelectCarSystemActivity.class, series,
        // CarModelActivity.class, model) adds three screens. An odd count runs past the end of the
        // array.
        for (int i = 0; i < screensAndTexts.length; i += 2) {
            chain.add(next(last(chain), (Class<? extends Activity>) screensAndTexts[i]));
            tap(last(chain), (String) screensAndTexts[i + 1]);
        }
    }

    static <T> T last(List<T> l) {
        // Throws IndexOutOfBoundsException on an empty list.
        return l.get(l.size() - 1);
    }

    /** Hands each closed screen's result to the one below it; returns the first that stays open. */
    static Activity unwind(List<Activity> chain) {
        // Walks down from the top while screens are finishing, passing each one's result to the
        // screen below. It stops at index 0 even if that screen is finishing, so the returned
        // screen may itself be finishing, as one check relies on.
        int i = chain.size() - 1;
        for (; i > 0 && chain.get(i).isFinishing(); i--)
            back(chain.get(i), chain.get(i - 1));
        return chain.get(i);
    }

    /** The car source the user published after `before` (their sources then, see sources()). */
    static StubServer.R published(String before) {
        // Waits until the user's set of ids changes, then returns the first car whose id was not
        // there before. If the only change was a removal, no car qualifies and the AssertionError
        // fails the test.
        waitFor(() -> !before.equals(sources()));
        for (StubServer.R c : mine(server().cars.values()))
            if (!before.contains("," + c.s("sourceId") + ","))
                return c;
        throw new AssertionError();
    }

    static String sources() {
        // Each id is preceded by a comma and the string ends in one. So ids 5 and 12 give
        // ",5,12,", and contains(",12,") cannot match inside ",123,".
        return mine(server().cars.values()).stream().map(c -> "," + c.s("sourceId")).collect(Collectors.joining()) + ",";
    }

    /** Picks a picture from the album in the photo grid. */
    static void addPhoto(PublishActivity p) {
        GridView pics = p.findViewById(R.id.pic_gv);
        int count = pics.getAdapter().getCount();
        // Clicking the first grid cell has to ask the album with ACTION_GET_CONTENT. The grid then
        // grows by one once the picture arrives.
        pics.performItemClick(pics.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, album(p).getAction());
        waitFor(() -> pics.getAdapter().getCount() == count + 1);
    }

    static void chooseLocation(PublishActivity p, String place) {
        tap(p, R.id.source_ll);
        CarSourceLocalActivity local = next(p, CarSourceLocalActivity.class);
        // Taps the place's text, then hands the picker's result back to the form.
        tap(local, place);
        back(local, p);
    }

    @Test
    public void publishAnImportedCar() {
        login("13600000081");
        // Seeds an earlier car for this user. The new form then pre-fills that car's location and
        // offers its bright configuration as history.
        seedCar(1, "{\"modelId\":\"112\",\"carLocation\":\"天津港\",\"brightConfiguration\":\"全景天窗 抬头显示\"}");
        String before = sources();
        PublishActivity p = (PublishActivity) last(openPublish("美规", "奔驰", "GLE", GLE));
        // where this user's car was before, and the configuration the user wrote for the series before
        assertEquals("天津港", text(p, R.id.car_source));
        tap(p.findViewById(R.id.configure_history_lv), "全景天窗 抬头显示");
        type(p, R.id.et, "85.5");
        tap(p, R.id.color_ll);
        // The outer colour screen opens the inner one, so the two are backed out in reverse order.
        OuterActivity out = next(p, OuterActivity.class);
        tap(out, "黑色");
        OuterActivity in = next(out, OuterActivity.class);
        tap(in, "白色");
        back(in, out);
        back(out, p);

        tap(p, R.id.publish_tv);
        StubServer.R car = published(before);
        assertEquals(PublishSuccessActivity.class, next(p, PublishSuccessActivity.class).getClass());
        // The stub car must have the typed price, both colours, the pre-filled location, the rule,
        // the history text and modelId 111.
        assertEquals("85.5/黑色/白色/天津港/美规/全景天窗 抬头显示/111", String.join("/", car.s("price"), car.s("outColor"), car.s("inColor"),
                car.s("carLocation"), car.s("specification"), car.s("brightConfiguration"), car.s("modelId")));
        // listed on the home page, in the filtered list and in my car sources
        String id = "\"sourceId\":\"" + car.s("sourceId") + "\"";
        // The new id must show up in the home page, in a search by carType, guige and model, and
        // in the user's own managed list.
        assertTrue(api("index").contains(id));
        assertTrue(api("car/searchCarSourceList", "carType", "1", "guige", "4", "model", GLE).contains(id));
        assertTrue(api("carManage/carManageList", "carType", "1", "pageNo", "1").contains(id));
    }

    @Test
    public void publishSuccessSharesAndContinues() {
        login("13600000082");
        // 平行进口: continuing goes back to the rule picker
        List<Activity> chain = openPublish("加规", "奥迪", "Q7", "2019款 45 TFSI 技术型");
        tap(last(chain), R.id.publish_tv);
        PublishSuccessActivity ok = next(last(chain), PublishSuccessActivity.class);
        chain.add(ok);
        tap(ok, R.id.share_view);
        assertEquals("分享到", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(share().contains(server().url() + "h5/car/"));
        tap(ok, R.id.continue_publish_tv);
        // For import, continuing returns to the rule picker.
        assertTrue(unwind(chain) instanceof ChooseRuleActivity);
        // the type chooser stays under the rule picker, and closes with it (RESULT_OK) after a back on the success screen
        assertFalse(chain.get(0).isFinishing());
        chain = openPublish("欧版", "路虎", "揽胜", "2019款 3.0 V6 HSE");
        tap(last(chain), R.id.publish_tv);
        chain.add(ok = next(last(chain), PublishSuccessActivity.class));
        // The back key goes straight to onKeyDown on the success screen.
        ok.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Everything finishes down to the type chooser at index 0, which ends with RESULT_OK.
        assertTrue(unwind(chain).isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chain.get(0)).getResultCode());

        // 中规: continuing goes back to the brand picker; back on the success screen closes everything
        for (boolean goOn : new boolean[]{true, false}) {
            chain = openPublish(null, "丰田", "凯美瑞", "2019款 2.5G 豪华版");
            chooseLocation((PublishActivity) last(chain), "东区");
            tap(last(chain), R.id.publish_tv);
            chain.add(ok = next(last(chain), PublishSuccessActivity.class));
            if (goOn)
                tap(ok, R.id.continue_publish_tv);
            else
                ok.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertEquals(goOn ? BrandActivity.class : ChooseCarTypeActivity.class, unwind(chain).getClass());
        }
    }

    @Test
    public void findCarModelPickerFromTheMainScreen() {
        login("13600000084");
        // 发布寻车 (isFindCar > 0), from the main screen's entry: 平行进口 keeps the find-car mode on the rule picker,
        // 中规 goes to the brands; the picked model opens the find-car form
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.publish_find_car_tv);
        ChooseCarTypeActivity carType = next(main, ChooseCarTypeActivity.class);
        tap(carType, R.id.parallel_import);
        // In find-car mode, the rule picker receives isFindCar 1.
        assertEquals(1, next(carType, ChooseRuleActivity.class).getIntent().getIntExtra("isFindCar", 0));
        tap(main, R.id.publish_find_car_tv);
        List<Activity> chain = new ArrayList<>();
        chain.add(next(main, ChooseCarTypeActivity.class));
        tap(chain.get(0), R.id.china_rule);
        pick(chain, BrandActivity.class, "丰田", SelectCarSystemActivity.class, "凯美瑞", CarModelActivity.class, "2019款 2.5G 豪华版");
        // Picking a model in this mode starts the find-car form with carType 2 instead of the
        // publish form.
        Intent find = started(last(chain));
        assertEquals(PublishFindCarActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(2, find.getIntExtra("carType", 0));
    }

    /** Types into a price page (0 amount, 1 points, 2 direct) of the 中规 form, as after a swipe to it. */
    static void price(PublishActivity p, int page, String s) {
        // The price rule fragment sits in R.id.fl and holds a ViewPager. Selecting the page first
        // makes sure its fragment exists under the "android:switcher:<pager id>:<position>" tag
        // that the support FragmentPagerAdapter uses.
        Fragment rule = p.getSupportFragmentManager().findFragmentById(R.id.fl);
        ((ViewPager) rule.getView().findViewById(R.id.viewpager)).setCurrentItem(page);
        View v = rule.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page).getView();
        ((EditText) v.findViewById(R.id.et)).setText(s);
        // The always-true wait lets queued work run, so the shown price is updated before callers
        // read it.
        waitFor(() -> true);
    }

    @Test
    public void chinaRulePriceModes() {
        login("13600000085");
        String before = sources();
        PublishActivity p = (PublishActivity) last(openPublish(null, "宝马", "5系", LI530));
        // Guide price 53.39. An amount of 2 gives 51.39, a direct 50 gives 50.00, and 5 points
        // gives 53.39 × 0.95 = 50.7205, shown as 50.72.
        assertEquals("指导价：53.39万", text(p, R.id.price_guide_tv));
        price(p, 0, "2");
        assertEquals("成交价：51.39万", text(p, R.id.price_tv));
        price(p, 2, "50");
        assertEquals("成交价：50.00万", text(p, R.id.price_tv));
        price(p, 1, "5");
        assertEquals("成交价：50.72万", text(p, R.id.price_tv));
        // no location: refused, nothing sent
        tap(p, R.id.publish_tv);
        // Without a location, publishing shows a toast and sends nothing, so the source set is
        // unchanged.
        assertEquals("请选择车源地", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sources());
        chooseLocation(p, "南区");
        tap(p, R.id.publish_tv);
        StubServer.R car = published(before);
        // Only the last mode used (points) is sent. The price is 50.72 and discountPoint is 5.0,
        // while discountAmt and addPoint stay null.
        assertEquals("50.72/5.0/null/null/南区/中规", String.join("/", car.s("price"), car.s("discountPoint"), car.s("discountAmt"),
                car.s("addPoint"), car.s("carLocation"), car.s("specification")));

        // a direct price of 0 is sent as "0"
        before = sources();
        p = (PublishActivity) last(openPublish(null, "宝马", "5系", "2018款 525Li 豪华套装"));
        price(p, 2, "0");
        chooseLocation(p, "西区");
        tap(p, R.id.publish_tv);
        // A direct price of 0 is still published as "0".
        assertEquals("0", published(before).s("price"));
    }

    @Test
    public void chinaRulePriceWhereTheDecimalMarkIsAComma() {
        login("13623230002");
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma. The sent price must still be 51.39 with
        // a dot. The finally block restores the default locale for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            String before = sources();
            PublishActivity p = (PublishActivity) last(openPublish(null, "宝马", "5系", LI530));
            price(p, 0, "2");
            chooseLocation(p, "南区");
            tap(p, R.id.publish_tv);
            assertEquals("51.39", published(before).s("price"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumPhotosInTheDrawingMode() {
        // this mode runs in a sandbox of its own, whose TestApp starts a stand-in server of its own: the other one is given back after
        String shared = System.getProperty("obdator.server");
        try {
            login("13600000088");
            PublishActivity p = (PublishActivity) last(openPublish(null, "宝马", "5系", "2018款 525Li 豪华套装"));
            addPhoto(p);
            addPhoto(p);
            GridView pics = p.findViewById(R.id.pic_gv);
            // Children 1 and 2 are the two added pictures. Both need decoded drawables.
            waitFor(() -> ((ImageView) pics.getChildAt(1).findViewById(R.id.iv)).getDrawable() != null
                    && ((ImageView) pics.getChildAt(2).findViewById(R.id.iv)).getDrawable() != null);
        } finally {
            // Restores the property only if it was set before the test.
            if (shared != null)
                System.setProperty("obdator.server", shared);
        }
    }

    @Test
    public void failedPhotoUploadOffersRetry() {
        login("13600000086");
        String before = sources();
        PublishActivity p = (PublishActivity) last(openPublish("中东", "丰田", "酷路泽", "2019款 4000 GXR"));
        String server = System.getProperty("obdator.server");
        // Points the server property at a local address where the upload fails. It is restored in
        // finally, before the retry, so the retry reaches the stub server.
        System.setProperty("obdator.server", "http://127.0.0.1:1/");
        try {
            addPhoto(p);
            tap(p, R.id.publish_tv);
            // After the failure, the window shows a retry text and the progress dialog is gone.
            waitFor(() -> find(p.getWindow().getDecorView(), "重试") != null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("obdator.server", server);
        }
        tap(p, "重试");
        // The retry publishes the car with one image, and the grid marks that picture, at item 1,
        // as uploaded.
        assertEquals(1, ((List<?>) published(before).get("images")).size());
        assertTrue(((UpdateImgBean) ((GridView) p.findViewById(R.id.pic_gv)).getAdapter().getItem(1)).isUpload());
    }
}
