/*
 * Builds one page of a price-strategy pager. The index passed to newInstance picks what the page
 * edits: 0 is a discount or markup amount, 1 is discount or raised points, 2 is a fixed price, and
 * 3 is a blank page. A TextWatcher validates what the user types and writes it into one
 * PriceOfferParamBean, which is pushed to the activity-scoped PublishFragmentViewModel. The bean
 * carries reset false after an accepted edit, or reset true when the field is emptied or the type
 * is switched. The ViewModel also feeds back a guide price for amount checks, a position whose
 * change clears this page, and a saved CarSourceBean whose values are echoed into the field.
 * Observers are registered in onCreate, before onCreateView builds the views, so the CarSourceBean
 * observer skips its work while the EditText is still null.
 */
package com.obdator.publish.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BusinessUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.util.MyEditTextUtils;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;

/**
 * 业务流程:此类为价格策略方案中各个子条目的方案录入fragment，通过轮播器的方式进行展示
 * 在这里主要对录入的内容进行判断(是否重置为null，录入的金额是否正常，是否进行了方案的转换，类型的区分)(优惠金额--加价金额，优惠点数--加价点数,一口价)
 */
public class ImportChildrenFragment extends Fragment{

    /**
     * Bundle key for the page index read into positon.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key for the optional string read into mParam2; when it is non-empty, the field hints
     * change.
     */
    private static final String ARG_PARAM2 = "param2";
    /**
     *为true时表示优惠类型选项的切换是由回显数据引起的，而非用户的操作，
     *此时不对录入的内容进行重置
     */
    private boolean isNoUserChange=false;
    /**
     * Page index that selects the branch in every callback: 0 amount, 1 points, 2 fixed price, 3
     * blank; any other value gets no listeners.
     */
    private int positon;
    private String mParam2;
    private TextView unit;
    private EditText et;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioGroup offer_type_change;
    private View children_root;
    private PublishFragmentViewModel publishFragmentViewModel;
    /*创建policyParamBean*/
    private PriceOfferParamBean priceOfferParamBean;
    /**
     * Length of the last text that passed the empty check, used to send a reset only when the
     * field goes from some text to empty.
     */
    private int olderTextCount;
    /**
     * 金额变化是否进行了方案的转换(默认是优惠金额,0 是优惠金额，1 是加价金额)
     */
    private int changMoney;
    /**
     * 金额变化是否进行了方案的转换(默认是放点数,0 是点数，1 是加点)
     */
    private int changPoint;
    /**
     * Latest guide price from the ViewModel, passed to the amount check for page 0; it stays 0.0
     * until the LiveData delivers a value.
     */
    private double guidePrice;


    public ImportChildrenFragment() {
        // Required empty public constructor
    }

    /**
     * For example, newInstance(1, "") builds the points page with the hint that mentions the
     * default when nothing is entered.
     */
    public static ImportChildrenFragment newInstance(int param1, String param2) {
        ImportChildrenFragment fragment = new ImportChildrenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The bean is created once per fragment, and the same instance is mutated and re-sent for
        // every update, so fields set by earlier edits stay on it.
        super.onCreate(savedInstanceState);
        /*初始化*/
        priceOfferParamBean = new PriceOfferParamBean();

        // Without arguments, positon stays 0 and mParam2 stays null, so the page behaves as the
        // amount page.
        if (getArguments() != null) {
            positon = getArguments().getInt(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        /*获取viewModel*/
        publishFragmentViewModel = ViewModelProviders.of(getActivity()).get(PublishFragmentViewModel.class);

        /*指导价的获取*/
        publishFragmentViewModel.priceGuideLiveData.observe(this, new Observer<Double>() {
            @Override
            public void onChanged(@Nullable Double price) {
                // The Double is unboxed here, and the stored value is read later when an amount is
                // checked.
                guidePrice = price;
            }
        });


        /**
         * 优惠点数和优惠金额互斥的重置
         */
        publishFragmentViewModel.postionLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Integer is compared with int here, so it unboxes and compares by value. Whenever
                // another page's index is published, this page's input is cleared; the text change
                // then sends a reset if the field held text.
                if (integer != positon){
                    //说明是跟当前的position不一样，进行了方案切换，价格重置，并且进行标志的重置
                    et.setText("");
                }

            }
        });

        /*根据liveData数据进行保存的方案对各个子条目的展示*/
        publishFragmentViewModel.carSourceBeanLiveData.observe(this, new Observer<CarSourceBean>() {
            @Override
            public void onChanged(@Nullable CarSourceBean carSourceBean) {
                /**
                 * 此处进行非空判断的原因是此fragment的视图可能还没有创建，
                 *此时输入框为null
                 **/
                if (et == null){
                    return;
                }
                // Echo order per page: the discount value wins over the markup value, and the
                // markup value also switches the radio choice and the flag so later typing is
                // saved as a markup.
                if (positon==0) {
                    if (carSourceBean.getDiscountAmt() != null) {
                        et.setText(carSourceBean.getDiscountAmt());
                    } else if (carSourceBean.getAddAmt() != null) {
                /*回显加价金额，选项的切换不当作用户的操作处理
                * */
                        isNoUserChange = true;
                        // check fires the checked-change listener, which sees isNoUserChange,
                        // clears it and returns without wiping the field, so the echoed value set
                        // next survives. The flag is cleared only inside that listener.
                        offer_type_change.check(R.id.rb2);
                        changMoney = 1;

                        et.setText(carSourceBean.getAddAmt());
                    }
                } else if (positon==1){
                    if (carSourceBean.getDiscountPoint() != null) {
                        et.setText(carSourceBean.getDiscountPoint());
                    } else if (carSourceBean.getAddPoint() != null) {
                        isNoUserChange = true;
                        offer_type_change.check(R.id.rb2);
                        changPoint = 1;
                        et.setText(carSourceBean.getAddPoint());
                    }
                } else if (positon==2){
                    // The fixed price is shown only when no amount or point value is saved, so at
                    // most one scheme shows a value for the same record.
                    if (carSourceBean.getPrice() != null && carSourceBean.getDiscountPoint() == null && carSourceBean.getAddPoint() == null && carSourceBean.getDiscountAmt() == null && carSourceBean.getAddAmt() == null) {
                        // 只有一口价有值且其他方案都为空的时候才进行展示
                        et.setText(carSourceBean.getPrice());
                    }
                }
            }
        });

    }

    /**
     * Builds the page for positon, then registers the finished view with the parent's pager at the
     * same index; the parent must be a PublishChinaRuleFragment or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_import_children, container, false);
        children_root = view.findViewById(R.id.children_root);
        et = view.findViewById(R.id.et);
        // The cursor stays hidden until the field is tapped.
        et.setCursorVisible(false);
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setCursorVisible(true);
            }
        });
        unit = view.findViewById(R.id.unit);
        offer_type_change = view.findViewById(R.id.offer_type_change);
        rb1 = view.findViewById(R.id.rb1);
        rb2 = view.findViewById(R.id.rb2);

        // INVISIBLE keeps the page's space in the pager but shows nothing.
        if (positon==3){
          //如果为第四个值时进行空布局的展示
            children_root.setVisibility(View.INVISIBLE);
        }



        if (positon==0) {
            rb1.setText("优惠金额");
            rb2.setText("加价金额");
            unit.setText("万");
            // With an empty mParam2, the amount page keeps the hint from the layout.
            if (!TextUtils.isEmpty(mParam2)) {
                et.setHint("请输入金额");
            }
            // Switching between discount and markup amount clears the typed value and sends a
            // reset, because an amount entered for one type does not apply to the other.
            offer_type_change.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    // This skips only the one callback caused by the programmatic check during
                    // echoing.
                    if (isNoUserChange){
                        isNoUserChange = false;
                        return;
                    }

                    //如果不是手动点击的选项，进行return，不进行业务上给的处理
                    if (! group.findViewById(checkedId).isPressed()){
                        // A programmatic check does not press the button, so only callbacks from a
                        // tap go on to reset.
                        return;
                    }

                    // The reset is sent before the field is cleared; clearing it then runs the
                    // TextWatcher, which may send a second reset if the field held text.
                    priceOfferParamBean.setReset(true);
                    publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                    switch (checkedId) {
                        case R.id.rb1:
                            changMoney=0;
                            //因为录入的金额类型已经发生了改变，因此此项原录入的金额已经不符合当前录入的要求，
                            //此时应该清空
                            et.setText("");
                            break;
                        case R.id.rb2:
                            changMoney=1;
                            //因为录入的金额类型已经发生了改变，因此此项原录入的金额已经不符合当前录入的要求，
                            //此时应该清空
                            et.setText("");

                            break;

                    }
                }
            });
        }
        // Same switching logic as the amount page, applied to the point type tracked by
        // changPoint.
        if (positon==1) {
            rb1.setText("优惠点数");
            rb2.setText("上涨点数");
            unit.setText("点");
            if (!TextUtils.isEmpty(mParam2)) {
                et.setHint("请输入点数");
            } else {
                et.setHint("请输入点数，不输入默认电议");
            }
            offer_type_change.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (isNoUserChange){
                        isNoUserChange = false;
                        return;
                    }

                    //如果不是手动点击的选项，进行return，不进行业务上给的处理
                    if (! group.findViewById(checkedId).isPressed()){
                        return;
                    }

                    priceOfferParamBean.setReset(true);
                    publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                    switch (checkedId) {
                        case R.id.rb1:
                            changPoint = 0;
                            //因为录入的点数已经发生了改变，因此此项原录入的金额已经不符合当前录入的要求，
                            //此时应该清空
                            et.setText("");
                            break;
                        case R.id.rb2:
                            changPoint = 1;
                            //因为录入的点数已经发生了改变，因此此项原录入的金额已经不符合当前录入的要求，
                            //此时应该清空
                            et.setText("");
                            break;

                    }
                }
            });
        }
        if (positon==2){
            unit.setText("万");
            if (!TextUtils.isEmpty(mParam2)) {
                et.setHint("请输入金额");
            }
            // The fixed-price page has no type choice, so the radio group is hidden and no
            // checked-change listener is set.
            offer_type_change.setVisibility(View.GONE);
        }


        // Every setText call in this class, including those inside this watcher, runs
        // afterTextChanged again with the new text, so a corrected value is re-validated and saved
        // on that second pass.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "12" then deleting both characters gives 2, then 1, then 0; at 0
                // with olderTextCount 1, a reset is sent.
                int textCount = s.length();

                // olderTextCount is not updated on this path, so a later empty text sends another
                // reset until non-empty text is typed.
                if (textCount==0 && olderTextCount != 0){
                    //清空
                    /*进行重置*/
                    priceOfferParamBean.setReset(true);
                    publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                    return;
                }


                olderTextCount = textCount;

                // For the points page, the decimal format is checked by
                // MyEditTextUtils.limitDoubleTow and the range by BusinessUtils. A true result
                // from either means the input was rejected, and nothing is saved.
                if (positon==1) {
                    if (MyEditTextUtils.limitDoubleTow(et,getContext(),s,textCount)){
                        return;
                    }
                    /* 对二者其一优惠类型进行方案的录入并保存数据*/
                    if (changPoint==0) {
                        //点数
                        if (!s.toString().equals("")) {

                            // The last argument picks the check: 1 for discount points and 2 for
                            // raised points, matching changPoint.
                            if (BusinessUtils.isNoRightPricePointChange(getActivity(),et,s.toString(),1)){
                                return;
                            }

                            // The value is parsed only after the checks pass, so parseDouble sees
                            // text those checks accepted.
                            priceOfferParamBean.setReset(false);
                            priceOfferParamBean.setDownPoint(Double.parseDouble(s.toString()));
                            publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                        }
                    } else {
                        //点数
                        if (!s.toString().equals("")) {

                            if (BusinessUtils.isNoRightPricePointChange(getActivity(),et,s.toString(),2)){
                                return;
                            }

                            priceOfferParamBean.setReset(false);
                            priceOfferParamBean.setUpPoint(Double.parseDouble(s.toString()));
                            publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                        }
                    }
                }

                if (positon==0 || positon==2){
                    // 过滤不合法的编辑文本
                    if (s.toString().startsWith(".")) {
                        // Text that starts with "." is cleared; that runs the watcher again and
                        // may send a reset.
                        et.setText("");
                        UIHelper.showToastAtCenter(getContext(), "数字错误");
                        return;
                    }

                    // Hand-written format rules for the amount and fixed-price pages: no leading
                    // "0" followed by a digit, no double dot, no second dot, and at most two
                    // decimals. Each rule that fires rewrites the text and returns, and the
                    // rewrite re-enters the watcher.
                    if (textCount > 1) {
                        // 只允许输入两位小数的验证
                        if (s.toString().startsWith("0") && !s.toString().endsWith(".") && textCount == 2) {
                            // Example: "05" has length 2, starts with "0" and does not end with
                            // ".", so it becomes "0"; "0." passes.
                            et.setText("0");
                            et.setSelection(1);

                            UIHelper.showToastAtCenter(getContext(), "数字错误");
                            return;
                        } else if (s.toString().substring(textCount - 2, textCount - 1).equals(".")
                                && s.toString().substring(textCount - 1, textCount).equals(".")) {
                            // Example: "1.." ends with two dots, so the last one is dropped,
                            // leaving "1." with the cursor at 2.
                            et.setText(s.toString().substring(0, textCount - 1));
                            et.setSelection(textCount - 1);
                            UIHelper.showToastAtCenter(getContext(), "数字错误");
                            return;
                        } else if (s.toString().endsWith(".")) {
                            // Example: "1.2." ends with a dot, and the part before it, "1.2",
                            // already has one, so the text becomes "1.2".
                            String sreStr = s.toString().substring(0, textCount - 1);
                            if (sreStr.contains(".")) {
                                et.setText(sreStr);
                                et.setSelection(textCount - 1);
                                UIHelper.showToastAtCenter(getContext(), "数字错误");
                                return;
                            }
                        }

                        if (s.toString().contains(".")) {
                            // Example: "1.234" splits into "1" and "234"; three decimals exceed
                            // two, so the text becomes "1.23".
                            String[] arr = s.toString().split("\\.");
                            if (arr.length == 2) {
                                int length = arr[1].length();
                                if (length > 2) {
                                    et.setText(s.toString().substring(0, textCount - 1));
                                    et.setSelection(textCount - 1);
                                    UIHelper.showToastAtCenter(getContext(), "最多两位小数");
                                    return;
                                }
                            }
                        }

                    }



                    // Only text that passed the format rules reaches here. The amount is checked
                    // against guidePrice, with 1 for a discount and 2 for a markup as set by
                    // changMoney.
                    if (positon==0) {
                        /**
                         *优惠金额或加价金额的录入，校验后保存数据
                         * **/
                        if (changMoney==0) {
                            // 优惠金额

                            if (!s.toString().equals("")) {
                                // A true result means the amount was rejected, so the bean is not
                                // updated.
                                if (BusinessUtils.isNoRightPriceMonChange(getActivity(),et,s.toString(),guidePrice,1)){
                                    return;
                                }
                                priceOfferParamBean.setReset(false);
                                priceOfferParamBean.setDownMoney(Double.parseDouble(s.toString()));
                                publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                            }
                        } else {
                            // 加价金额

                            if (!s.toString().equals("")) {
                                if (BusinessUtils.isNoRightPriceMonChange(getActivity(),et,s.toString(),guidePrice,2)){
                                    return;
                                }
                                priceOfferParamBean.setReset(false);
                                priceOfferParamBean.setUpMoney(Double.parseDouble(s.toString()));
                                publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                            }
                        }
                    }
                    // The fixed price gets only the format rules, with no guide-price check,
                    // before it is saved as the direct price.
                    if (positon==2) {
                        //进行一口价的录入

                        if (!s.toString().equals("")) {
                            priceOfferParamBean.setReset(false);
                            priceOfferParamBean.setDirectPrice(Double.parseDouble(s.toString()));
                            publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                        }
                    }
                }

            }
        });




        ((PublishChinaRuleFragment) (getParentFragment())).viewpager.setViewPosition(view,positon);

        // The view has just been handed to the parent's pager at index positon, so the parent
        // needs each page's view by its index.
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

    /**
     * Returns false only for text that starts with "."; any other text, including empty text,
     * gives true.
     */
    private boolean isDecimal(String str) {
        if (str.startsWith(".")) {//以.开头判false
            return false;
        }
        return true;
    }

}
