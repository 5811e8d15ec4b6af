/*
 * Shows a filterable list of car sources. Each filter change, search result, refresh or retry
 * calls initData, which fetches the first page of matching cars. On success it refills the option
 * lists behind the four dropdowns from the response. It then copies every filter and the response
 * JSON into FilterViewModel and invalidates that model's data source, so the paged list observed
 * in onCreate reloads into the RecyclerView. The filter fields are the shared state: the dropdown
 * handlers, onActivityResult and reset write them, and initData reads them.
 */
package com.obdator.filter;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.car.CarSourceDetailActivity;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.bean.CarModelBean;
import com.obdator.filter.decoration.CarInfoBeanJson;
import com.obdator.firstpage.bean.FirstPage;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter fields below are also the request parameters. A null value leaves that filter out,
 * and each dropdown sets its field to null when its first row is picked.
 */
public class FilterAndListActivity extends BaseActivity {
    /**
     * Intent extra key that onCreate reads the car type from. The type decides whether the version
     * dropdown is shown and which fixed title appears when the screen is opened with a partyId.
     */
    public static String TYPE = "TYPE";
    private View back;
    private LinearLayout car_from_down;
    private ImageView car_from_iv;
    private TextView car_from_tv;
    private LinearLayout color_down;
    private ImageView color_iv;
    private TextView color_tv;
    private TextView title;
    private ViewPager viewpager;
    /**
     * Selected version filter from the version dropdown. It is null when row 0 is picked or after
     * reset.
     */
    private String ruleStr;
    /**
     * The four lists below back the dropdown adapters by reference. initData clears and refills
     * them in place, so the adapters only need a notify and never a new list.
     */
    private List<String> ruleList = new ArrayList<>();
    private List<String> colorList = new ArrayList<>();
    private List<String> fromList = new ArrayList<>();
    /**
     * Year options carry a name, which is sent as the model filter, and an info string, which
     * getView in yearListViewAdapter uses to draw group headers.
     */
    private List<CarModelBean> yearList = new ArrayList<>();
    /**
     * Receives a copy of every filter and the last response as JSON after each successful load.
     * Its paged list is what the RecyclerView shows.
     */
    private FilterViewModel filterViewModel;
    private String series;
    /**
     * Defaults to 0 when the launching intent has no such extra. A value of 1 or 3 shows the
     * version dropdown.
     */
    private int type = 0;
    private RecyclerView recyclerview;
    private FilterResultAdapter filterResultAdapter;
    private TextView rule_tv;
    private TextView year_tv;
    private LinearLayout rule_tv_down;
    private LinearLayout year_down;
    /**
     * Each adapter keeps a selectIndex that drives the row highlight. reset puts all four back to
     * 0.
     */
    private PopListViewAdapter popListViewAdapter, colorPopListViewAdapter, fromPopListViewAdapter;
    private PopListViewAdapter yearListViewAdapter;
    private ImageView rule_iv;
    private ImageView year_iv;
    private String outColor;
    private String carLocation;
    private String model;
    private TextView search_tv;
    private String search_key;
    /**
     * A value of 1 replaces the search bar with a fixed title and is sent with every request.
     */
    private int isHot;
    private String brand;
    private String searchInfo;
    /**
     * Passed straight into the request. After a search it is refreshed only when the result has no
     * searchInfo.
     */
    private int isFromSearch;
    private View search_view;
    /**
     * A non-null partyId also hides the search bar and shows a title chosen by type.
     */
    private String partyId;
    private String brands;
    /**
     * Holds every request subscription so onDestroy can drop them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_and_list);
        // The loading view shown here is hidden by dimiss in both the success and the error
        // callback of initData.
        showLoading();
        setSwipeRefreshLayout();
        // Pull to refresh reloads from page 1 with whatever filters are currently set.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);
            }
        });

        title = findViewById(R.id.title);
        search_view = findViewById(R.id.search_view);
        color_down = findViewById(R.id.color_down);
        color_tv = findViewById(R.id.color_tv);
        color_iv = findViewById(R.id.color_iv);
        // Missing int extras fall back to 0 and missing string extras to null. Later checks rely
        // on these defaults, for example partyId != null and searchInfo != null.
        type = getIntent().getIntExtra(TYPE, 0);
        isHot = getIntent().getIntExtra("isHot", 0);
        series = getIntent().getStringExtra("series");
        search_key = getIntent().getStringExtra("result");
        searchInfo = getIntent().getStringExtra("searchInfo");
        isFromSearch = getIntent().getIntExtra("isFromSearch", 0);
        model = getIntent().getStringExtra("model");
        brand = getIntent().getStringExtra("brand");
        partyId = getIntent().getStringExtra("partyId");
        brands = getIntent().getStringExtra("brands");
        // isHot wins over partyId when both are set. For example, isHot=0 with a partyId and
        // type=1 gives the second fixed title, while any type other than 1 gives the third.
        if (isHot == 1 || partyId != null) {
            search_view.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            if (isHot == 1)
                title.setText("热门推荐");
            else {
                if (type == 1)
                    title.setText("平行进口");
                else
                    title.setText("中规");
            }
        } else {
            search_view.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }
        // A free-text search drops any model and series passed in, so the request filters by
        // searchInfo without them. Unlike in onActivityResult, brand is kept here.
        if (searchInfo != null) {
            model = null;
            series = null;
        }
        // The success callback uses filterViewModel and the four pop adapters that are created
        // further down in this method. The response is delivered through RxSchedulers.io_main, so
        // the callback is expected after onCreate finishes.
        initData(1);
        filterViewModel = ViewModelProviders.of(this).get(FilterViewModel.class);
        search_tv = findViewById(R.id.search_tv);
        recyclerview = findViewById(R.id.recyclerview);
        rule_tv_down = findViewById(R.id.rule_tv_down);
        rule_tv = findViewById(R.id.rule_tv);
        rule_iv = findViewById(R.id.rule_iv);
        year_tv = findViewById(R.id.year_tv);
        year_down = findViewById(R.id.year_down);
        year_iv = findViewById(R.id.year_iv);
        year_tv = findViewById(R.id.year_tv);

        car_from_down = findViewById(R.id.car_from_down);
        car_from_tv = findViewById(R.id.car_from_tv);
        car_from_iv = findViewById(R.id.car_from_iv);
        back = findViewById(R.id.back);

        // Pre-fills the search box with the text the screen was opened with.
        if (search_key != null) {
            search_tv.setText(search_key);
        }

        // The version dropdown exists only for types 1 and 3. For other types ruleStr stays null
        // unless it is set elsewhere.
        if (type == 1 || type == 3) {
            rule_tv_down.setVisibility(View.VISIBLE);
        } else {
            rule_tv_down.setVisibility(View.GONE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current text, car type and isHot along, so the search starts from the
                // same context as this list.
                SearchActivity.showSearchOne(FilterAndListActivity.this, true, search_tv.getText().toString(), type,1,isHot);
            }
        });
        // Paged lists are diffed with mDiffCallback. Each new PagedList from the view model is
        // handed to submitList.
        filterResultAdapter = new FilterResultAdapter(mDiffCallback);
        filterViewModel.getLivePagedListData().observe(this, new Observer<PagedList<FirstPage>>() {
            @Override
            public void onChanged(@Nullable PagedList<FirstPage> firstPages) {
                filterResultAdapter.submitList(firstPages);
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(filterResultAdapter);
        filterResultAdapter.setCarType(type);
        filterResultAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View view, long itemId, String sourceId, int position) {
                // Opens the detail screen with this screen's type and the tapped row's sourceId.
                CarSourceDetailActivity.show(FilterAndListActivity.this, type, sourceId);
            }
        });
        // getMItem supplies the label for each row. Row 0 is the reset entry that initData inserts
        // first into each list.
        popListViewAdapter = new PopListViewAdapter(this, ruleList, 0) {
            @Override
            public String getMItem(int position) {
                return ruleList.get(position);
            }
        };

        colorPopListViewAdapter = new PopListViewAdapter(this, colorList, 0) {
            @Override
            public String getMItem(int position) {
                return colorList.get(position);
            }
        };
        fromPopListViewAdapter = new PopListViewAdapter(this, fromList, 0) {
            @Override
            public String getMItem(int position) {
                return fromList.get(position);
            }
        };

        // Overrides getView to add group headers, because each year row has to show its info text
        // when it starts a new group.
        yearListViewAdapter = new PopListViewAdapter(this, yearList, 0) {

            @Override
            public String getMItem(int position) {
                return yearList.get(position).getName();
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A holder is made only when a view is newly inflated and is kept in the tag, so
                // recycled views reuse it.
                if (convertView == null) {
                    convertView = LayoutInflater.from(FilterAndListActivity.this).inflate(R.layout.list_item_filter_selects_year, parent, false);
                    convertView.setTag(new DrawerViewHolder(convertView));
                }
                DrawerViewHolder holder = (DrawerViewHolder) convertView.getTag();
                //给属性赋值


                holder.tv.setText(getMItem(position));
                CarModelBean model = yearList.get(position);
                holder.year_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // Row 0, the synthetic reset entry, never gets a header. Row 1 shows its info when
                // that info is not null. Each later row shows a header only when its info differs
                // from the row above. For example, infos "", "A", "A", "B" give headers at rows 1
                // (A) and 3 (B).
                if (position == 0) {
                    holder.year_title.setVisibility(View.GONE);
                } else if (position == 1) {
                    if (model.getInfo() != null) {
                        holder.year_title.setVisibility(View.VISIBLE);
                        holder.year_title.setText(model.getInfo());
                    } else {
                        holder.year_title.setVisibility(View.GONE);
                    }

                } else {
                    if (model.getInfo().equals(yearList.get(position - 1).getInfo())) {
                        holder.year_title.setVisibility(View.GONE);
                    } else {
                        holder.year_title.setVisibility(View.VISIBLE);
                        holder.year_title.setText(model.getInfo());
                    }
                }
                // The highlight follows selectIndex, which reset sets back to 0.
                if (selectIndex == position) {
                    holder.tv.setTextColor(getResources().getColor(R.color.filter_select_title));
                } else {
                    holder.tv.setTextColor(getResources().getColor(R.color.xcolor));
                }

                return convertView;

            }


        };


        // Picking row 0 clears the version filter and restores the placeholder label and its
        // default color. Any other row sets the filter and marks the label as selected. Every pick
        // reloads from page 1.
        rule_tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(FilterAndListActivity.this, rule_tv, rule_tv_down, rule_iv, popListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (position == 0) {
                            ruleStr = null;
                        } else {
                            ruleStr = ruleList.get(position);
                        }
                        if (position == 0) {
                            rule_tv.setText("版本");
                            rule_tv.setTextColor(getResources().getColor(R.color.xcolor));
                        } else {
                            rule_tv.setTextColor(getResources().getColor(R.color.filter_select_title));
                        }
                        initData(1);
                    }
                });
            }
        });
        year_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(FilterAndListActivity.this, year_tv, year_down, year_iv, yearListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The model filter takes the row's name, not its info. Row 0 clears it.
                        if (position == 0) {
                            model = null;
                        } else {
                            model = yearList.get(position).getName();
                        }
                        // initData only reads the fields, so calling it before the label update is
                        // fine. It just has to come after model is set.
                        initData(1);
                        if (position == 0) {
                            year_tv.setText("年款");
                            year_tv.setTextColor(getResources().getColor(R.color.xcolor));
                        } else {
                            year_tv.setTextColor(getResources().getColor(R.color.filter_select_title));
                        }

                    }
                });
            }
        });
        // Same pattern as the version dropdown, applied to the exterior color filter.
        color_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(FilterAndListActivity.this, color_tv, color_down, color_iv, colorPopListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            outColor = null;
                        } else {
                            outColor = colorList.get(position);
                        }
                        initData(1);
                        if (position == 0) {
                            color_tv.setText("颜色");
                            color_tv.setTextColor(getResources().getColor(R.color.xcolor));
                        } else {
                            color_tv.setTextColor(getResources().getColor(R.color.filter_select_title));
                        }
                    }
                });
            }
        });
        // Same pattern, applied to the car location filter.
        car_from_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(FilterAndListActivity.this, car_from_tv, car_from_down, car_from_iv, fromPopListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            carLocation = null;
                        } else {
                            carLocation = fromList.get(position);
                        }
                        initData(1);
                        if (position == 0) {
                            car_from_tv.setText("车源地");
                            car_from_tv.setTextColor(getResources().getColor(R.color.xcolor));
                        } else {
                            car_from_tv.setTextColor(getResources().getColor(R.color.filter_select_title));
                        }
                    }
                });
            }
        });
        // Only type, isHot and series are given to the view model up front. The remaining filters
        // reach it after the first successful load.
        filterViewModel.setCarType(type);
        filterViewModel.setIsHot(isHot);
        filterViewModel.setSeries(series);
    }

    @Override
    protected void reTryNet() {
        // A retry reloads page 1 with the current filters.
        initData(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned search first clears every dropdown filter and label, then takes the new
        // values. When searchInfo is present, model, series and brand are dropped. Otherwise
        // series and isFromSearch are read from the result. In the searchInfo case, isFromSearch
        // keeps its previous value.
        if (resultCode == Activity.RESULT_OK) {
            reset();
            String result = data.getExtras().getString("result");
            search_tv.setText(result);
            searchInfo = data.getExtras().getString("searchInfo");
            brand = data.getExtras().getString("brand");
            model = data.getExtras().getString("model");
            if (searchInfo != null) {
                model = null;
                series = null;
                brand = null;
            } else {
                series = data.getExtras().getString("series");
                isFromSearch = data.getExtras().getInt("isFromSearch");
            }
            initData(1);
        }
    }

    /**
     * Rows count as the same item when their sourceId matches. Their contents count as unchanged
     * when the names match, so a change in any other field does not rebind the row. Two null names
     * count as equal, and a null name against a non-null one counts as a change.
     */
    private DiffUtil.ItemCallback<FirstPage> mDiffCallback = new DiffUtil.ItemCallback<FirstPage>() {
        @Override
        public boolean areItemsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return oldItem.getSourceId().equals(newItem.getSourceId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull FirstPage oldItem, @NonNull FirstPage newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            if (oldItem.getName() == null && newItem.getName() == null)
                return true;
            if (oldItem.getName() == null)
                return false;
            return oldItem.getName().equals(newItem.getName());
        }
    };

    /**
     * Opens the list for browsing by type, hot flag, series and brand, with no search text. The
     * search bar is shown unless isHot is 1.
     */
    public static void show(Context context, int type, int isHot, String series, String brand) {
        Intent intent = new Intent(context, FilterAndListActivity.class);
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("isHot", isHot);
        intent.putExtra("series", series);
        intent.putExtra("brand", brand);
        context.startActivity(intent);
    }

    /**
     * Like the browsing variant, but it also passes a partyId and brands. A non-null partyId
     * switches the header to a fixed title.
     */
    public static void show(Context context, int type, int isHot, String series, String brand, String partyId, String brands) {
        Intent intent = new Intent(context, FilterAndListActivity.class);
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("isHot", isHot);
        intent.putExtra("series", series);
        intent.putExtra("brand", brand);
        intent.putExtra("partyId", partyId);
        intent.putExtra("brands", brands);
        context.startActivity(intent);
    }

    /**
     * Opens the list from a search. When searchInfo is non-null, onCreate discards the model and
     * series given here.
     */
    public static void show(Context context, int type, int isHot, String model, String series, String result, String searchInfo, int isFromSearch, String brand) {
        Intent intent = new Intent(context, FilterAndListActivity.class);
        intent.putExtra(BrandActivity.TYPE, type);
        intent.putExtra("isHot", isHot);
        intent.putExtra("series", series);
        intent.putExtra("result", result);
        intent.putExtra("searchInfo", searchInfo);
        intent.putExtra("model", model);
        intent.putExtra("isFromSearch", isFromSearch);
        intent.putExtra("brand", brand);
        context.startActivity(intent);
    }

    /**
     * carType and pageNo go into a map signed by MyNet.sign, and all filters are passed as
     * separate arguments. Every shown caller passes page 1. This call only provides the first-page
     * data and the dropdown options.
     */
    private void initData(int pageNo) {
        Map<String, String> map = new HashMap<>();
        map.put("carType", "" + type);
        map.put("pageNo", "" + pageNo);
        disposables.add(MyNet
                .getNet()
                .create(FilterNetService.class)
                .getCarInfoList(MyNet.sign(map), ruleStr, type, series, model, isHot, outColor, carLocation, searchInfo, isFromSearch, pageNo, brand, partyId, brands)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<CarInfoBeanJson>() {
                               @Override
                               public void accept(CarInfoBeanJson carInfoBeanJson) throws Exception {
                                   // A response with zero results still shows a toast and then
                                   // goes on to update the view model and the option lists.
                                   dimiss();
                                   if (carInfoBeanJson.getTotalCount() == 0)
                                       UIHelper.showToastAtCenter(FilterAndListActivity.this, "对不起没有找到这类车源");
                                   // All setters have to run before invalidate, so that the paged
                                   // data source reloads with this exact set of filters and this
                                   // response.
                                   filterViewModel.jsonStr = JSON.toJSONString(carInfoBeanJson);
                                   filterViewModel.setRuleStr(ruleStr);
                                   filterViewModel.setIsHot(isHot);
                                   filterViewModel.setCarLocation(carLocation);
                                   filterViewModel.setModel(model);
                                   filterViewModel.setSeries(series);
                                   filterViewModel.setOutColor(outColor);
                                   filterViewModel.setSearchInfo(searchInfo);
                                   filterViewModel.setIsFromSearch(isFromSearch);
                                   filterViewModel.setBrand(brand);
                                   filterViewModel.setBrands(brands);
                                   filterViewModel.setPartyId(partyId);
                                   filterViewModel.dataSource.invalidate();
                                   // The version options are replaced only when the response
                                   // carries a version list. Otherwise the previous options stay.
                                   if (carInfoBeanJson.getGuigeList() != null) {
                                       ruleList.clear();
                                       ruleList.add("全部");
                                       ruleList.addAll(carInfoBeanJson.getGuigeList());
                                   }
                                   colorList.clear();
                                   colorList.add("全部");
                                   colorList.addAll(carInfoBeanJson.getColorList());
                                   fromList.clear();
                                   fromList.add("全部");
                                   fromList.addAll(carInfoBeanJson.getAreaList());
                                   // The synthetic first entry has an empty info string. Row 0 in
                                   // the year getView therefore never shows a header.
                                   yearList.clear();
                                   CarModelBean carModelBean = new CarModelBean();
                                   carModelBean.setName("全部");
                                   carModelBean.setInfo("");
                                   yearList.add(carModelBean);
                                   yearList.addAll(carInfoBeanJson.getModelList());
                                   // Each notify makes the adapter show the refilled list the next
                                   // time it draws its rows.
                                   popListViewAdapter.notifyDataSetChanged();
                                   colorPopListViewAdapter.notifyDataSetChanged();
                                   fromPopListViewAdapter.notifyDataSetChanged();
                                   yearListViewAdapter.notifyDataSetChanged();


                               }
                           }
                        , new RxException(e -> {
                    // No UI work is done once the activity is finishing. Otherwise the loading
                    // view is hidden and -1 is posted to netViewModel.netLiveData.
                    if (isFinishing()) return;
                    dimiss();
                    netViewModel.netLiveData.postValue(-1);
                })));
    }

    /**
     * Requests still pending when the screen goes are dropped.
     */
    @Override
    protected void onDestroy() {
        // Pending requests are disposed before the base class tears down, so their callbacks stop
        // reaching this activity.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Clears the dropdown filters, brand and series and resets all four adapters to row 0.
     * searchInfo, isHot, partyId, brands and isFromSearch are left unchanged. onActivityResult
     * calls this before applying the new search values.
     */
    private void reset() {
        ruleStr = null;
        outColor = null;
        carLocation = null;
        model = null;
        brand = null;
        series = null;
        // Restores each dropdown's placeholder label. The same texts are used by the row 0
        // branches of the pick handlers.
        rule_tv.setText("版本");
        year_tv.setText("年款");
        color_tv.setText("颜色");
        car_from_tv.setText("车源地");
       yearListViewAdapter.selectIndex=0;
       yearListViewAdapter.notifyDataSetChanged();
        fromPopListViewAdapter.selectIndex=0;
        fromPopListViewAdapter.notifyDataSetChanged();
        popListViewAdapter.selectIndex=0;
        popListViewAdapter.notifyDataSetChanged();
        colorPopListViewAdapter.selectIndex=0;
        colorPopListViewAdapter.notifyDataSetChanged();
        // Returns every label to the default color, matching what a row 0 pick does for a single
        // dropdown.
        rule_tv.setTextColor(getResources().getColor(R.color.xcolor));
        year_tv.setTextColor(getResources().getColor(R.color.xcolor));
        color_tv.setTextColor(getResources().getColor(R.color.xcolor));
        car_from_tv.setTextColor(getResources().getColor(R.color.xcolor));
    }
}
