/*
 * Shows the user's own find-car records for one car type and state, both passed as int arguments.
 * onCreate gets a fragment-scoped MyFindCarViewModel and initialises it with those values. Each
 * created view builds its own adapter, binds it to the RecyclerView and feeds it every PagedList
 * the view model's LiveData emits. Rows are diffed by source id, then by name and order.
 */
package com.obdator.findcar.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.paging.PagedList;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.R;
import com.obdator.common.BaseFragment;
import com.obdator.findcar.adapter.MyFindCarAdapter;
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.findcar.viewmodel.MyFindCarViewModel;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFindCarListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFindCarListFragment extends BaseFragment {
    /**
     * Bundle keys: param1 holds the car type and param2 the state, both ints. Without arguments
     * both stay 0.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int carType;
    private int state;

    private RecyclerView recyclerview;
    private MyFindCarViewModel myFindCarViewModel;
    private MyFindCarAdapter myFindCarAdapter;

    public MyFindCarListFragment() {
    }

    public static MyFindCarListFragment newInstance(int param1, int param2) {
        MyFindCarListFragment fragment = new MyFindCarListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carType = getArguments().getInt(ARG_PARAM1);
            state = getArguments().getInt(ARG_PARAM2);
        }

        // init runs on every onCreate, including when the view model instance survived a
        // configuration change, and always before any view observes the view model's list.
        myFindCarViewModel = ViewModelProviders.of(this).get(MyFindCarViewModel.class);
        myFindCarViewModel.init(carType,state);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_my_find_car_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter per view; carType is handed to it before any list is submitted.
        myFindCarAdapter = new MyFindCarAdapter(mDiffCallback);
        myFindCarAdapter.setCarType(carType);

        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(myFindCarAdapter);
        // Observed per view, so a recreated view's new adapter gets the current list too.
        myFindCarViewModel.livePagedListData.observe(getViewLifecycleOwner(), new Observer<PagedList<FindCarBean>>() {
            @Override
            public void onChanged(@Nullable PagedList<FindCarBean> findCarBeans) {
                myFindCarAdapter.submitList(findCarBeans);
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
     * Uses the same identity rule as FindCarFragment, by sourceId, but contents compare name and
     * order. Old name "A" with order 1 against "A" with order 2 is a change and rebinds the row.
     * Two null names count as unchanged, while a null old name against a non-null new one counts
     * as changed.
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
                    && oldItem.getOrder() == newItem.getOrder()
            );
        }

    };

}
