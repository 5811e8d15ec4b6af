/*
 * Shows search-box autocomplete suggestions as a paged list and passes the chosen entry back to
 * the hosting activity. The fragment reads its launch arguments in onCreate, copies them into its
 * own SearchFragmentViewModel in onCreateView, and then wires observers that live as long as the
 * view. The activity-scoped SearchViewModel is the shared channel between fragments. New search
 * parameters from it trigger a reload, position 0 publishes fetched json back to it, and other
 * positions reload from that json. A click on a suggestion sends a new bean back through the same
 * shared model.
 */
package com.obdator.filter;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.R;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.filter.bean.SearchAutoCompleteBean;
import com.obdator.filter.bean.SearchParamBean;


/**
 * @desc 搜索框自动提示的界面 Fragment
 * Use the {@link FilterAutoCompleteFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class FilterAutoCompleteFragment extends Fragment {

    /**
     * Scoped to the activity in onCreate, so every fragment of that activity gets the same
     * instance and can exchange search parameters, json and selections through it.
     */
    private SearchViewModel searchViewModel;
    /**
     * Scoped to this fragment and fetched again in each onCreateView, so it keeps its state across
     * view recreation while the argument fields are copied into it again each time.
     */
    private SearchFragmentViewModel searchFragmentViewModel;
    private SearchAutoCompleteResultAdapter searchAutoCompleteResultAdapter;

    private RecyclerView recyclerview;

    /**
     * Bundle keys written by newInstance and read back in onCreate. They must match on both sides.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_isSearAll = "isSearAll";
    private static final String ARG_isFindCar = "isFindCar";

    /**
     * Filled only from the arguments. Without arguments they stay 0 and false, which puts the
     * fragment on the position 0 path.
     */
    private int carType;
    private int postion;
    private boolean isSearAll;
    private int isFindCar;

    /**
     * Both checks compare only getName(), so two beans with equal names count as the same and
     * unchanged even if other fields differ.
     */
    private DiffUtil.ItemCallback<SearchAutoCompleteBean> mDiffCallback
            = new DiffUtil.ItemCallback<SearchAutoCompleteBean>() {

        @Override
        public boolean areItemsTheSame(@NonNull SearchAutoCompleteBean car1, @NonNull SearchAutoCompleteBean car2) {
            Log.d("DiffCallback", "areItemsTheSame");
            // Two null names count as equal. A null name on car1 alone returns false, and a null
            // name on car2 alone also ends false through equals(null).
            if(car1.getName()==null && car2.getName()==null){
                return true;
            }

            if(car1.getName()==null){
                return false;
            }

            return car1.getName().equals(car2.getName());
        }

        @Override
        public boolean areContentsTheSame(@NonNull SearchAutoCompleteBean car1, @NonNull SearchAutoCompleteBean car2) {
            Log.d("DiffCallback", "areContentsTheSame");

            if(car1.getName()==null && car2.getName()==null){
                return true;
            }

            if(car1.getName()==null){
                return false;
            }

            return car1.getName().equals(car2.getName());
        }
    };


    public FilterAutoCompleteFragment() {
        // Required empty public constructor
    }

    /**
     * param1 becomes carType and param2 becomes the position that picks the producer or consumer
     * role below.
     */
    public static FilterAutoCompleteFragment newInstance(int param1, int param2, boolean isSearAll, int isFindCar) {
        FilterAutoCompleteFragment fragment = new FilterAutoCompleteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        args.putBoolean(ARG_isSearAll, isSearAll);
        args.putInt(ARG_isFindCar, isFindCar);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carType = getArguments().getInt(ARG_PARAM1);
            postion = getArguments().getInt(ARG_PARAM2);
            isSearAll = getArguments().getBoolean(ARG_isSearAll);
            isFindCar = getArguments().getInt(ARG_isFindCar);
        }
        // Runs in onCreate, which comes before onCreateView, so the shared model is ready before
        // any observer below uses it.
        searchViewModel = ViewModelProviders.of(getActivity()).get(SearchViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_auto_complete, container, false);
        searchFragmentViewModel = ViewModelProviders.of(this).get(SearchFragmentViewModel.class);
        searchFragmentViewModel.carType = carType;
        searchFragmentViewModel.isFindCar = isFindCar;


        // Only position 1 sets isSubDataSoure. Other non-zero positions keep whatever value the
        // view model already holds.
        if (postion == 1) {
            searchFragmentViewModel.isSubDataSoure = true;
        }

        searchFragmentViewModel.isSearAll = isSearAll;

        recyclerview = view.findViewById(R.id.recyclerview);

        // List.
        searchAutoCompleteResultAdapter = new SearchAutoCompleteResultAdapter(
                mDiffCallback);
        recyclerview.setAdapter(searchAutoCompleteResultAdapter);
        // Bound to getViewLifecycleOwner so that observers added on a recreated view replace the
        // old ones instead of stacking up.
        searchFragmentViewModel.getLivePagedListData().observe(getViewLifecycleOwner(), new Observer<PagedList<SearchAutoCompleteBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<SearchAutoCompleteBean> searchAutoCompleteBeans) {
                // submitList diffs against the current list with mDiffCallback, so rows whose
                // names are unchanged are kept in place.
                searchAutoCompleteResultAdapter.submitList(searchAutoCompleteBeans);
            }
        });

        searchViewModel.getSearchParamBean().observe(getViewLifecycleOwner(), new Observer<SearchParamBean>() {
            @Override
            public void onChanged(@Nullable SearchParamBean searchParamBean) {
                // Key and test are written first, then the current data source is invalidated, and
                // the paging library builds a new one for the reload.
                searchFragmentViewModel.key = searchParamBean.getKey();
                searchFragmentViewModel.test = searchParamBean.getTest();
                if (postion == 0) {
                    searchFragmentViewModel.dataSource.invalidate();
                } else {
                    // Consumer positions reload here only when test is below 2, clearing jsonStr
                    // first. For example, test 0 or 1 reloads now, while test 2 leaves the reload
                    // to the json observer below.
                    if (searchFragmentViewModel.test < 2) {
                        searchFragmentViewModel.jsonStr = "";
                        searchFragmentViewModel.dataSource.invalidate();
                    }

                }


            }
        });


        // Position 0 produces json and forwards it to the shared model. Other positions consume
        // that json and reload their own list from it. Each observer lives as long as this view.
        if (postion == 0) {
            searchFragmentViewModel.netJson.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String jsonStr) {

                    // postValue delivers on the main thread. If several values are posted before
                    // delivery, only the last one reaches observers.
                    searchViewModel.netJson.postValue(jsonStr);
                }
            });

        } else { //改变数据源
            searchViewModel.netJson.observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(@Nullable String jsonStr) {
                    // The received json is stored before invalidate so that it is in place when
                    // this position's list is rebuilt.
                    searchFragmentViewModel.jsonStr = jsonStr;
                    searchFragmentViewModel.dataSource.invalidate();
                }
            });
        }

        // A vertical linear list with a divider between rows.
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Only model and series reach the shared model. The id and position from the click are
        // not passed on.
        searchAutoCompleteResultAdapter.setmItemClickListener(new MyCommonItemOnClickListenser2() {
            @Override
            public void onItemClick(View view, long id, String model, String series, int position) {

                // A fresh bean is built on each click rather than reusing a list item.
                SearchAutoCompleteBean searchAutoCompleteBean = new SearchAutoCompleteBean();
                searchAutoCompleteBean.setModel(model);
                searchAutoCompleteBean.setSeries(series);

                searchViewModel.select(searchAutoCompleteBean);
            }
        });

        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
