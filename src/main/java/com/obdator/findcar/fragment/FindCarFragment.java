/*
 * Shows a paged list of find-car records that the user narrows with three dropdown filters
 * (series, exterior colour, area) and a search screen. Filter choices live in this fragment's
 * fields. initData sends them with page 1 to the server; on success it copies them and the
 * response, as a JSON string, into FindCarViewModel, invalidates its current data source so the
 * observed PagedList is rebuilt, and refills the three dropdown option lists. A detail screen's
 * reply updates one row's offer count in place.
 */
package com.obdator.findcar.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.obdator.common.BaseFragment;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;
import com.obdator.filter.PopListViewAdapter;
import com.obdator.filter.SearchActivity;
import com.obdator.findcar.FindCarSourceDetailActivity;
import com.obdator.findcar.adapter.FindCarAdapter;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.bean.FindCarBeanJson;
import com.obdator.findcar.viewmodel.FindCarViewModel;
import com.obdator.publish.PublishNet;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindCarFragment extends BaseFragment {
    /**
     * Bundle keys for newInstance arguments: param1 carries the car type, and param2 a string kept
     * in mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int carType;
    private String searchInfo;
    private String brand;
    private String model;

    private String mParam2;
    private FindCarAdapter findCarAdapter;
    private RecyclerView recyclerview;
    /**
     * Current filter values sent with every request. The dropdown handlers and reset() set
     * areaStr, sysStr and outerStr to null to drop a filter; price changes only from the search
     * screen's reply.
     */
    private String areaStr, sysStr, outerStr, price;
    /**
     * These three lists are the very objects the dropdown adapters show, so they are refilled in
     * place rather than replaced.
     */
    private List<String> areaList = new ArrayList<>();
    private List<String> outerList = new ArrayList<>();
    private List<String> sysList = new ArrayList<>();
    private PopListViewAdapter areaPopListViewAdapter, outerPopListViewAdapter, sysPopAdapter;
    private LinearLayout sys_down;
    private LinearLayout outer_down;
    private LinearLayout area_tv_down;
    private ImageView area_iv;
    private ImageView outer_iv;
    private ImageView sys_iv;
    private TextView area_tv;
    private TextView outer_tv;
    private TextView sys_tv;
    /**
     * Sent with each request. Only a search reply without a keyword sets it, and reset() leaves it
     * as it was.
     */
    private int isFromSearch;

    private TextView search_tv;

    private FindCarViewModel findCarViewModel;
    private int curPostion;
    /**
     * Latest PagedList received from the view model. onActivityResult edits one of its rows
     * directly for request code 4.
     */
    private PagedList<FindCarBean> findCarBeanPagedList;

    public FindCarFragment() {
    }


    public static FindCarFragment newInstance(int param1, String param2) {
        FindCarFragment fragment = new FindCarFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carType = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The view model is scoped to this fragment and observed with the fragment as owner. The
        // adapter created here therefore outlives any recreated view and keeps receiving each
        // rebuilt PagedList.
        findCarViewModel = ViewModelProviders.of(this).get(FindCarViewModel.class);
        findCarAdapter = new FindCarAdapter(mDiffCallback);
        findCarViewModel.getLivePagedListData().observe(this, new Observer<PagedList<FindCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<FindCarBean> findCarBeans) {
                findCarBeanPagedList = findCarBeans;
                findCarAdapter.submitList(findCarBeanPagedList);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find_car, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading view shown here is hidden by dismiss() in both the success and error paths
        // of initData. Pull-to-refresh reloads page 1 with whatever filters are set.
        showLoading();
        initData(1);
        setSwipeRefreshLayout(view);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData(1);

            }
        });

        search_tv = view.findViewById(R.id.search_tv);
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen with the current search text and car type; its reply
                // comes back through onActivityResult.
                SearchActivity.showSearchOneFindCar(FindCarFragment.this,
                        true, search_tv.getText().toString(), carType, 1, 0);

            }
        });
        sys_down = view.findViewById(R.id.sys_down);
        sys_tv = view.findViewById(R.id.sys_tv);
        outer_down = view.findViewById(R.id.outer_down);
        outer_tv = view.findViewById(R.id.outer_tv);
        outer_iv = view.findViewById(R.id.outer_iv);
        area_tv_down = view.findViewById(R.id.area_tv_down);
        area_tv = view.findViewById(R.id.area_tv);
        area_iv = view.findViewById(R.id.area_iv);
        sys_iv = view.findViewById(R.id.sys_iv);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter only gets data through submitList in the observer set up in onCreate, so
        // attaching it here shows whatever list was last submitted.
        recyclerview.setAdapter(findCarAdapter);
        findCarAdapter.setCarType(carType);
        findCarAdapter.setmItemClickListener(new MyCommonItemOnClickListenser() {
            @Override
            public void onItemClick(View v, long id, String sourceId, int position) {
                // curPostion keeps the row's position now; the one the adapter passed was taken when
                // the row was bound and is stale once a reload moved the row. For request code 4,
                // onActivityResult uses it as the index into findCarBeanPagedList.
                FindCarSourceDetailActivity.show(FindCarFragment.this, carType,sourceId);
                curPostion = recyclerview.getChildAdapterPosition(v);
            }
        });
        // Each dropdown adapter reads its backing list when drawn, so after initData refills the
        // list, notifyDataSetChanged is enough to show the new options.
        areaPopListViewAdapter = new PopListViewAdapter(getContext(), areaList, 0) {
            @Override
            public String getMItem(int position) {
                return areaList.get(position);
            }
        };
        outerPopListViewAdapter = new PopListViewAdapter(getContext(), outerList, 0) {
            @Override
            public String getMItem(int position) {
                return outerList.get(position);
            }
        };
        sysPopAdapter = new PopListViewAdapter(getContext(), sysList, 0) {
            @Override
            public String getMItem(int position) {
                return sysList.get(position);
            }
        };
        sys_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(getActivity(), sys_tv, sys_down, sys_iv, sysPopAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 clears the series filter whatever its text says, and restores
                        // the placeholder label and default colour. Any other position filters on
                        // that entry's text and marks the label as selected. The reload starts
                        // before the label changes, using the value just stored.
                        if (position == 0) {
                            sysStr = null;
                        } else {
                            sysStr = sysList.get(position);
                        }
                        initData(1);
                        if (position == 0) {
                            sys_tv.setText("车系");
                            sys_tv.setTextColor(getActivity().getResources().getColor(R.color.xcolor));
                        } else {
                            sys_tv.setTextColor(getActivity().getResources().getColor(R.color.filter_select_title));
                        }
                    }
                });
            }
        });
        outer_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(getActivity(), outer_tv, outer_down, outer_iv, outerPopListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same rule as the series dropdown, for exterior colour.
                        if (position == 0) {
                            outerStr = null;
                        } else {
                            outerStr = outerList.get(position);
                        }
                        initData(1);
                        if (position == 0) {
                            outer_tv.setText("外观");
                            outer_tv.setTextColor(getActivity().getResources().getColor(R.color.xcolor));
                        } else {
                            outer_tv.setTextColor(getActivity().getResources().getColor(R.color.filter_select_title));
                        }
                    }
                });
            }
        });
        area_tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showPopupWindowWithListView(getActivity(), area_tv, area_tv_down, area_iv, areaPopListViewAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same rule for area: position 0 drops the filter, and any other entry
                        // filters by its text.
                        if (position == 0) {
                            areaStr = null;
                        } else {
                            areaStr = areaList.get(position);
                        }
                        initData(1);
                        if (position == 0) {
                            area_tv.setText("地区");
                            area_tv.setTextColor(getActivity().getResources().getColor(R.color.xcolor));
                        } else {
                            area_tv.setTextColor(getActivity().getResources().getColor(R.color.filter_select_title));
                        }
                    }
                });
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rows are matched by sourceId, and a matched row is redrawn unless both names are null, or
     * the names and offer counts are equal. For example, old name "A" with 2 offers against new
     * "A" with 3 gives false, so that row rebinds. A null old name with a non-null new one also
     * counts as changed.
     */
    private DiffUtil.ItemCallback<FindCarBean> mDiffCallback = new DiffUtil.ItemCallback<FindCarBean>() {

        @Override
        public boolean areItemsTheSame(@NonNull FindCarBean oldItem, @NonNull FindCarBean newItem) {
            Log.d("DiffCallback", "areItemsTheSame");
            return (oldItem.getSourceId().equals(newItem.getSourceId()));
        }

        @Override
        public boolean areContentsTheSame(@NonNull FindCarBean oldItem,
                                          @NonNull FindCarBean newItem) {
            Log.d("DiffCallback", "areContentsTheSame");
            if( oldItem.getName()==null && newItem.getName()==null) { return true;}

            if( oldItem.getName()==null ) { return false;}

            return ( oldItem.getName().equals(newItem.getName())
                        && oldItem.getOfferNum() == newItem.getOfferNum()
             );
        }

    };

    /**
     * Every caller shown passes 1, so this always loads the first page and replaces the list.
     * pageNo and carType go into a signed parameter map as strings, and are also sent, with all
     * filters, as separate arguments.
     */
    private void initData(int pageNo) {
        Map map = new HashMap();
        map.put("pageNo", pageNo + "");
        map.put("carType", carType + "");
        MyNet.getNet().create(PublishNet.class)
                .seekCarSourceList(MyNet.sign(map), carType, sysStr, model, outerStr, searchInfo, isFromSearch,pageNo, brand, areaStr,price)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.<FindCarBeanJson>handleResults())
                .subscribe(new Consumer<FindCarBeanJson>() {
                    @Override
                    public void accept(FindCarBeanJson findCarBeanJson) throws Exception {
                        dismiss();
                        // An empty result only adds a toast. The view model is still updated
                        // below, so the list empties.
                        if (findCarBeanJson.getTotalCount() == 0) {
                            UIHelper.showToastAtCenter(getContext(), "对不起没有这类寻车信息");
                        }
                        // The response is written back to a JSON string with fastjson, and every
                        // filter is copied to the view model before invalidate(). The values are
                        // thus in place when the paged list reloads from a new source.
                        findCarViewModel.jsonStr = JSON.toJSONString(findCarBeanJson);
                        findCarViewModel.setAreaStr(areaStr);
                        findCarViewModel.setModel(model);
                        findCarViewModel.setSeries(sysStr);
                        findCarViewModel.setOutColor(outerStr);
                        findCarViewModel.setSearchInfo(searchInfo);
                        findCarViewModel.setBrand(brand);
                        findCarViewModel.setCarType(carType);
                        findCarViewModel.setPrice(price);
                        findCarViewModel.isFromSearch = isFromSearch;
                        findCarViewModel.dataSource.invalidate();

                        // Option lists are cleared and refilled in place because the dropdown
                        // adapters hold these same list objects. Each list's first entry is what
                        // the handlers treat as no filter.
                        outerList.clear();
                        outerList.addAll(findCarBeanJson.getOutColorList());
                        areaList.clear();
                        areaList.addAll(findCarBeanJson.getAreaList());
                        sysList.clear();
                        sysList.addAll(findCarBeanJson.getSeriesList());
                        outerPopListViewAdapter.notifyDataSetChanged();
                        areaPopListViewAdapter.notifyDataSetChanged();
                        sysPopAdapter.notifyDataSetChanged();



                    }
                }, new RxException(throwable -> {
                    // A reply can arrive after the fragment has left its activity, and then
                    // nothing is touched. Otherwise the loading view is hidden and -1 is posted to
                    // the base fragment's network LiveData.
                    if (getActivity() == null) {
                        return;
                    }
                    dismiss();
                    netViewModel.netLiveData.postValue(-1);

                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Replies are acted on only with RESULT_OK. Request code 1 replaces the search filters,
        // and request code 4 edits the row recorded in curPostion.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {  // 搜索界面
                // reset() runs first so dropdown filters from before the search do not combine
                // with its result. A keyword wins over the brand-based fields: if searchInfo is
                // set, model, series and brand are cleared and price is kept; otherwise series and
                // isFromSearch come from the reply. For example, a reply with searchInfo "x" and
                // brand "B" sends only the keyword and price.
                reset();
                String result = data.getExtras().getString("result");
                search_tv.setText(result);
                searchInfo = data.getExtras().getString("searchInfo");
                brand = data.getExtras().getString("brand");
                model = data.getExtras().getString("model");
                price = data.getExtras().getString("price");
                if (searchInfo != null) {
                    model = null;
                    sysStr = null;
                    brand = null;
                } else {
                    sysStr = data.getExtras().getString("series");
                    isFromSearch = data.getExtras().getInt("isFromSearch");
                }
                initData(1);
            }
            if (requestCode == 4) {
               // The offer count is written straight into the bean held by the last PagedList, and
               // only that row is rebound, so no reload or diff runs.
               findCarBeanPagedList.get(curPostion).setOfferNum(data.getExtras().getInt("offerNum"));
                findCarAdapter.notifyItemChanged(curPostion);
            }
        }

    }

    /**
     * Drops the area, exterior, series, brand and model filters, and returns the three labels,
     * colours and dropdown selections to their first entry. Price, searchInfo and isFromSearch are
     * left for the caller to set.
     */
    private void reset() {
        areaStr = null;
        outerStr = null;
        sysStr = null;
        brand = null;
        model = null;

        area_tv.setText("地区");
        outer_tv.setText("外观");
        sys_tv.setText("车系");
        areaPopListViewAdapter.selectIndex = 0;
        areaPopListViewAdapter.notifyDataSetChanged();
        outerPopListViewAdapter.selectIndex = 0;
        outerPopListViewAdapter.notifyDataSetChanged();
        sysPopAdapter.selectIndex = 0;
        sysPopAdapter.notifyDataSetChanged();

        area_tv.setTextColor(getResources().getColor(R.color.xcolor));
        outer_tv.setTextColor(getResources().getColor(R.color.xcolor));
        sys_tv.setTextColor(getResources().getColor(R.color.xcolor));
    }

    /**
     * Retry hook from the base fragment: repeats the first-page request with the current filters.
     */
    @Override
    protected void reTryNet() {
        initData(1);
    }
}
