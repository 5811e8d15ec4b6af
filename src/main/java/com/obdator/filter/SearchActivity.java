/*
 * Runs the car search screen: a text box sits over either one FilterAutoCompleteFragment for a
 * single car type or two tabbed ones for both types. Every edit of the box becomes a
 * SearchParamBean posted through the shared SearchViewModel. A bean posted to that ViewModel's
 * selected LiveData is taken as a pick. Both a keyboard search and a pick end in goSearchResult,
 * which either hands the choice back to the caller as an activity result or opens
 * FilterAndListActivity. The brand, series, model, price and searchInfo fields hold the current
 * choice between these callbacks, so each path clears what the other set.
 */
package com.obdator.filter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.util.DiffUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.utils.UIHelper;
import com.obdator.common.view.PagerSlidingTabStrip;
import com.obdator.filter.bean.SearchAutoCompleteBean;
import com.obdator.filter.bean.SearchParamBean;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    /**
     * True for every launcher except showSearchAll; goSearchResult uses it to choose between
     * returning a result and opening FilterAndListActivity.
     */
    private boolean isFromFilter;
    private FrameLayout fl;

    private View back;
    private EditText editText;
    private ImageView clear;
    private View cancel_tv;

    private String searchKey;
    private SearchViewModel searchViewModel;
    private int olderLength = 0;
    /**
     * Cleared by the next afterTextChanged call, which then returns before posting any query.
     */
    private boolean noSearch ;//从联想列表选中后设置文本,无需再次联想搜索

    private String brand;
    private String series;
    private String model;
    private String price;
    private String searchInfo;//键盘搜索时输入的内容

    private int carType;//车辆类型,1平行进口,2中规车
    private boolean isSearchAll;//true表示显示全部车型的分页搜索
    /**
     * Read from the intent and only passed on to FilterAndListActivity.
     */
    private int isHot;
    private int isFindCar;//1表示是挑配页面

    private ViewPager viewpager;
    private PagerSlidingTabStrip tabs;
    private DisplayMetrics dm;
    private String[] tabsTitle = {"平行进口", "中规车"};//左,//右
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Both callbacks compare only names, so an item counts as changed only when its name differs;
     * areContentsTheSame also treats two null names as equal.
     */
    private DiffUtil.ItemCallback<SearchAutoCompleteBean> mDiffCallback = new DiffUtil.ItemCallback<SearchAutoCompleteBean>() {
        @Override
        public boolean areItemsTheSame(@NonNull SearchAutoCompleteBean oldItem, @NonNull SearchAutoCompleteBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getName().equals(newItem.getName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SearchAutoCompleteBean oldItem, @NonNull SearchAutoCompleteBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            if (oldItem.getName() == null && newItem.getName() == null)
                return true;
            if (oldItem.getName() == null)
                return false;
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * Starts for a result when code is non-zero, else as a plain start; it adds the same extras as
     * showSearchOne plus isFindCar 1, which onCreate hands to the fragment.
     */
    public static void showSearchOneFindCar(Fragment context, boolean isfilter, String searchKey, int carType, int code, int isHot) {
        Intent intent = new Intent(context.getContext(), SearchActivity.class);
        intent.putExtra("isFromFilter", true);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("carType", carType);
        intent.putExtra("isHot", isHot);
        intent.putExtra("isFindCar", 1);//挑配车
        if (code == 0)
            context.startActivity(intent);
        else
            context.startActivityForResult(intent, code);

    }

    public static void showSearchOne(Fragment context, boolean isfilter, String searchKey, int carType, int code, int isHot) {
        Intent intent = new Intent(context.getContext(), SearchActivity.class);
        intent.putExtra("isFromFilter", true);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("carType", carType);
        intent.putExtra("isHot", isHot);
        if (code == 0)
            context.startActivity(intent);
        else
            context.startActivityForResult(intent, code);

    }

    public static void showSearchOne(Activity context, boolean isfilter, String searchKey, int carType, int code, int isHot) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isFromFilter", true);
        intent.putExtra("searchKey", searchKey);
        intent.putExtra("carType", carType);
        intent.putExtra("isHot", isHot);
        if (code == 0)
            context.startActivity(intent);
        else
            context.startActivityForResult(intent, code);

    }

    /**
     * Opens the two-tab layout without an isFromFilter extra, so goSearchResult opens
     * FilterAndListActivity instead of returning a result.
     */
    public static void showSearchAll(Context context, int isHot) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("isSearchAll", true);
        intent.putExtra("isHot", isHot);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before setContentView because isSearchAll picks the layout, and
        // carType and isFindCar go into the fragments that the init methods build.
        isSearchAll = getIntent().getBooleanExtra("isSearchAll", false);
        carType = getIntent().getIntExtra("carType", 0);
        isHot = getIntent().getIntExtra("isHot", 0);
        isFindCar = getIntent().getIntExtra("isFindCar", 0);//0表示普通获取
        if (isSearchAll) {
            setContentView(R.layout.activity_search_all);
            initViewSearhAll();
        } else {
            setContentView(R.layout.activity_search);
            initViewSearhOne();
        }

        // These lookups come only after a layout is set, so they resolve in whichever layout was
        // chosen.
        back = findViewById(R.id.back);
        editText = findViewById(R.id.editText);
        clear = findViewById(R.id.clear);
        cancel_tv = findViewById(R.id.cancel_tv);


        isFromFilter = getIntent().getBooleanExtra("isFromFilter", false);
        searchKey = getIntent().getStringExtra("searchKey");
        // The text watcher is attached later in onCreate, so this starting text posts no query,
        // and the clear button has to be shown here by hand.
        if (searchKey != null) {
            editText.setText(searchKey);
            editText.setSelection(searchKey.length());
            clear.setVisibility(View.VISIBLE);
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed by returning true;
                // other actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String search = editText.getText().toString();
                    searchInfo = search;
                    // A typed search drops what an earlier pick set.
                    brand = null;
                    series = null;
                    model = null;
                    price = null;
                    goSearchResult(editText.getText().toString(), true);
                    return true;
                }
                return false;
            }
        });


        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        // A posted bean replaces the current brand, series and price, and the box shows its model,
        // or its series when the model is empty.
        searchViewModel.getSelected().observe(this, new Observer<SearchAutoCompleteBean>() {
            @Override
            public void onChanged(@Nullable SearchAutoCompleteBean searchAutoCompleteBean) {

                // This local shadows the field, and the field is set below to the raw model: for
                // model "" and series "X", the box shows "X" while the field keeps "".
                String model = searchAutoCompleteBean.getModel();
                // A pick drops the text of an earlier typed search.
                searchInfo = null;
                brand = searchAutoCompleteBean.getBrand();
                series = searchAutoCompleteBean.getSeries();
                price = searchAutoCompleteBean.getPrice();
                if (TextUtils.isEmpty(model))
                    model = searchAutoCompleteBean.getSeries();
                // Set just before setText so that the watcher skips the change this call makes and
                // posts no new query for the picked text.
                noSearch = true;
                editText.setText(model);
                SearchActivity.this.model=searchAutoCompleteBean.getModel();

                // When both model and series are empty, the box stays empty, so a toast is shown
                // and no search starts.
                if (editText.getText().toString().trim().length() == 0) {
                    UIHelper.showToastAtCenter(SearchActivity.this, "请输入要搜索的内容");
                    return;
                }

                goSearchResult(editText.getText().toString(), false);
                // Runs after goSearchResult; in the filter case the activity is already finishing
                // by then.
                editText.setSelection(model.length());
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each edit posts a SearchParamBean, and an edit that comes right after a pick only
            // clears noSearch.
            @Override
            public void afterTextChanged(Editable s) {
                int newLength = s.length();

                if (noSearch) {
                    noSearch = false;
                    return;
                }

                // Text of length 0 or 1 posts key "" and test 0, and the clear button is hidden
                // only when the text is empty.
                if (newLength == 0) {
                    clear.setVisibility(View.GONE);
                    SearchParamBean searchParamBean = new SearchParamBean();
                    searchParamBean.setKey("");
                    searchParamBean.setTest(0);
                    searchViewModel.selectSearchParamBean(searchParamBean);

                } else {
                    clear.setVisibility(View.VISIBLE);
                    // From two characters on, the key is the whole text and test is its length:
                    // "abc" posts key "abc" with test 3.
                    if (newLength > 1) {
                        SearchParamBean searchParamBean = new SearchParamBean();
                        String newKey = s.toString();
                        searchParamBean.setKey(newKey);
                        searchParamBean.setTest(newLength);
                        searchViewModel.selectSearchParamBean(searchParamBean);
                    } else {
                        SearchParamBean searchParamBean = new SearchParamBean();
                        searchParamBean.setKey("");
                        searchParamBean.setTest(0);
                        searchViewModel.selectSearchParamBean(searchParamBean);
                    }
                }

            }
        });
    }


    private void initViewSearhOne() {
        // A single list: the fragment gets the launch carType and isFindCar and replaces whatever
        // the R.id.fl container holds.
        FilterAutoCompleteFragment fragment = FilterAutoCompleteFragment.newInstance(carType, 0, false,isFindCar);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, fragment).commit();

    }


    private void setDataOne() {


    }

    private void initViewSearhAll() {
        viewpager = findViewById(R.id.viewpager_homework_activity);
        tabs = findViewById(R.id.tabs);
        // Page 0 shows first, so carType starts at 1 to match it; the page listener then maps
        // position 0 to 1 and position 1 to 2, and goSearchResult passes the value on.
        carType = 1;
        // The fragment order matches tabsTitle: the first page is carType 1 and the second is
        // carType 2.
        fragments.add(FilterAutoCompleteFragment.newInstance(1, 0, true,isFindCar));
        fragments.add(FilterAutoCompleteFragment.newInstance(2, 1, true,isFindCar));

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    carType = 1;
                if (position == 1)
                    carType = 2;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewpager.setAdapter(new PagerAdapterWithTabs(getSupportFragmentManager(), fragments, tabsTitle));
        tabs.setViewPager(viewpager);
        dm = getResources().getDisplayMetrics();
        // The tab strip is styled by CommonConfig using the screen metrics read just above.
        CommonConfig.setTabsValue(tabs, dm);
    }

    private void setDataAll() {

    }


    /**
     * In the filter case the choice goes onto the launching intent, which returns with RESULT_OK.
     * price is added only when non-null, searchInfo only for a keyboard search, and isFromSearch 1
     * only when a pick set a model field.
     */
    private void goSearchResult(String text, boolean isFromSearch) {

        searchKey = text;
        if (isFromFilter) {
            Intent intent = getIntent();
            intent.putExtra("result", text);
            intent.putExtra("series", series);
            intent.putExtra("brand", brand);
            intent.putExtra("model", model);
            if (price != null) intent.putExtra("price", price);
            if (isFromSearch)
                intent.putExtra("searchInfo", searchInfo);
            // In this method model always means the field, which is set by a pick and cleared to
            // null by a keyboard search.
            if (this.model != null) {
                intent.putExtra("isFromSearch", 1);
            }

            setResult(RESULT_OK, intent);
            finish();
        } else {
            // After a pick with model "M" the flag is 1; after a keyboard search model is null, so
            // the flag is 0.
            FilterAndListActivity.show(this, carType, isHot, model, series, searchKey, searchInfo, model == null ? 0 : 1,brand);
        }

    }

}
