/*
 * Runs the price-offer section of a publish screen. It shows a pager of ImportChildrenFragment
 * pages (amount, points and direct price, plus a fourth page when isShare is set), kept in step
 * with a radio group and a tab strip, above a price summary line. It exchanges data only through a
 * PublishFragmentViewModel scoped to the activity: it reads the guide price, the car source and
 * the rule price from it, and writes the selected page index to postionLiveData. The observers are
 * registered in onCreate but use views found in onViewCreated, which works because LiveData
 * delivers values only once the fragment is started, after the view exists.
 */
package com.obdator.publish.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.CommonConfig;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.AutofitHeightViewPager;
import com.obdator.common.view.PagerSlidingTabStrip;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;

import java.util.ArrayList;
import java.util.List;

public class PublishChinaRuleFragment extends Fragment {

    /**
     * Bundle keys: a display flag string, a value handed to every child page, the initial page
     * index, and the find-car flag.
     */
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";
    protected static final String ARG_PARAM3 = "param3";
    protected static final String ARG_PARAM4 = "param4";

    protected String mParam1;
    protected String mParam2;

    private DisplayMetrics dm;
    protected TextView price_guide_tv;
    protected TextView price_tv;
    /**
     * Last guide price received; it stays null until priceGuideLiveData fires, and the rule-price
     * observer skips its updates until then.
     */
    protected Double guidePrice;
    protected RadioGroup offer_type_change_rg;
    protected RadioButton money_rb;
    protected RadioButton point_rb;
    protected RadioButton d_rb;
    public AutofitHeightViewPager viewpager;
    private PagerSlidingTabStrip tabs;
    protected String[] tabsTitle = {"金额", "点数", "直接报价"};
    protected List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the page last reported by onPageSelected.
     */
    protected int curPostion;
    protected PublishFragmentViewModel publishFragmentViewModel;
    protected View price_ll;
    protected View bottom_line;
    /**
     * Page to open first; zero or less leaves the pager on page 0, and the two-argument factory
     * passes -1.
     */
    protected int isFirstPostion;
    protected boolean isShare;
    private boolean isFindCar;

    public static PublishChinaRuleFragment newInstance(String param1, String param2) {
        return newInstance(param1, param2, -1);
    }

    /**
     * Leaves ARG_PARAM4 unset, so isFindCar reads as false in onCreate.
     */
    public static PublishChinaRuleFragment newInstance(String param1, String param2, int isFirstPostion) {
        PublishChinaRuleFragment fragment = new PublishChinaRuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, isFirstPostion);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param isFindCar 是否为找车详情
     */
    public static PublishChinaRuleFragment newInstance(String param1, String param2, int isFirstPostion, boolean isFindCar) {
        PublishChinaRuleFragment fragment = new PublishChinaRuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_PARAM3, isFirstPostion);
        args.putBoolean(ARG_PARAM4, isFindCar);
        fragment.setArguments(args);
        return fragment;
    }

    public PublishChinaRuleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            isFirstPostion = getArguments().getInt(ARG_PARAM3);
            isFindCar = getArguments().getBoolean(ARG_PARAM4);
        }
        // Scoped to the activity, so every fragment in that activity that asks for
        // PublishFragmentViewModel gets this same instance.
        publishFragmentViewModel = ViewModelProviders.of(getActivity()).get(PublishFragmentViewModel.class);
        //接收选中车型的指导价格
        publishFragmentViewModel.priceGuideLiveData.observe(this, new Observer<Double>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable Double aDouble) {
                // For example, a value of 25.8 shows as 指导价：25.8万, and the number is kept for
                // later rule-price conversions.
                price_guide_tv.setText("指导价：" + aDouble + "万");
                guidePrice = aDouble;
            }
        });
        //接收车源数据，切换报价方式
        publishFragmentViewModel.carSourceBeanLiveData.observe(this, new Observer<CarSourceBean>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable CarSourceBean carSourceBean) {
                // A null price or the text 0.0 counts as no price, so neither the page nor
                // price_tv changes.
                if (carSourceBean.getPrice() != null && !carSourceBean.getPrice().equals("0.0")) {
                    // The filled price fields choose the offer page: amount fields leave the pager
                    // where it is, point fields pick page 1, and with neither the direct-price
                    // page 2 is shown.
                    if (carSourceBean.getDiscountAmt() != null || carSourceBean.getAddAmt() != null) {
                        //金额方式保持当前页面
                    } else if (carSourceBean.getDiscountPoint() != null || carSourceBean.getAddPoint() != null) {
                        viewpager.setCurrentItem(1);
                        offer_type_change_rg.check(R.id.point_rb);
                    } else {
                        viewpager.setCurrentItem(2);
                        offer_type_change_rg.check(R.id.d_rb);
                    }
                    //显示车源价格 (after the page switch, whose onPageSelected resets the price text)
                    price_tv.setText(carSourceBean.getPrice());
                }
            }
        });
        //接收规则配置的价格
        publishFragmentViewModel.priceLiveData.observe(this, new Observer<PriceOfferParamBean>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable PriceOfferParamBean priceOfferParamBean) {
                // A reset bean means no rule values are set, so the text falls back to the default
                // 成交价：电议 label.
                if (priceOfferParamBean.isReset()) {
                    price_tv.setText("成交价：电议");
                } else {
                    // Without a guide price the rule cannot be turned into a figure, so the
                    // previous text stays.
                    if (guidePrice != null) {
                        price_tv.setText(priceOfferParamBean.getShowPriceByGuidePirce(guidePrice));
                    }
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_publish_china_rule, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        price_ll = view.findViewById(R.id.price_ll);
        bottom_line = view.findViewById(R.id.bottom_line);

        // Any mParam1 other than the empty string, null included, hides the bottom divider.
        if (!"".equals(mParam1)) {
            bottom_line.setVisibility(View.INVISIBLE);
        }

        offer_type_change_rg = view.findViewById(R.id.offer_type_change_rg);
        money_rb = view.findViewById(R.id.money_rb);
        point_rb = view.findViewById(R.id.point_rb);
        d_rb = view.findViewById(R.id.d_rb);

        price_guide_tv = view.findViewById(R.id.price_guide_tv);
        price_tv = view.findViewById(R.id.price_tv);
        viewpager = view.findViewById(R.id.viewpager);
        // A limit of 2 keeps up to two pages on each side alive, so all three offer pages stay
        // created while the user switches between them.
        viewpager.setOffscreenPageLimit(2);
        tabs = view.findViewById(R.id.tabs);

        offer_type_change_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only a user tap moves the pager. The check() calls from onPageSelected and the
                // car-source observer also reach this listener, and returning early stops them
                // from starting another page change.
                if (!group.findViewById(checkedId).isPressed()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.money_rb:
                        viewpager.setCurrentItem(0);
                        break;
                    case R.id.point_rb:
                        viewpager.setCurrentItem(1);
                        break;
                    case R.id.d_rb:
                        viewpager.setCurrentItem(2);
                        break;
                    default:
                        break;
                }
            }
        });

        // onViewCreated runs again whenever the view is recreated, so the list is rebuilt instead
        // of appended to.
        fragments.clear();
        fragments.add(ImportChildrenFragment.newInstance(0, mParam2));
        fragments.add(ImportChildrenFragment.newInstance(1, mParam2));
        fragments.add(ImportChildrenFragment.newInstance(2, mParam2));
        // The fourth page exists only when isShare is true; onPageSelected sends any visit to it
        // back to page 2.
        if (isShare) {
            fragments.add(ImportChildrenFragment.newInstance(3, mParam2));
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                curPostion = i;
                switch (i) {
                    case 0:
                        offer_type_change_rg.check(R.id.money_rb);
                        break;
                    case 1:
                        offer_type_change_rg.check(R.id.point_rb);
                        break;
                    case 2:
                        offer_type_change_rg.check(R.id.d_rb);
                        break;
                    default:
                        break;
                }
                viewpager.updateHeight(i);
                //跳转到报价
                if (i == 3) {
                    viewpager.setCurrentItem(2);
                }
                // Each page change resets the shown price to the default label and then publishes
                // the new index through postionLiveData.
                price_tv.setText("成交价：电议");
                publishFragmentViewModel.postionLiveData.setValue(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        //如果是找车详情页面，将文字设置为“期望价格”
        if (isFindCar) {
            d_rb.setText("期望价格");
        }

        // The page listener is attached before the adapter and the initial jump, so jumping to
        // isFirstPostion also syncs the radio group and postionLiveData.
        viewpager.setAdapter(new PagerAdapterWithTabs(getChildFragmentManager(), fragments, tabsTitle));
        if (isFirstPostion > 0) {
            viewpager.setCurrentItem(isFirstPostion);
        }
        tabs.setViewPager(viewpager);
        dm = getResources().getDisplayMetrics();
        CommonConfig.setTabsValue2(tabs, dm);
        tabs.setTextColor(Color.parseColor("#333333"));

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
