/*
 * Edits a direct price in units of 万 and shares it through the activity-scoped
 * PublishFragmentViewModel. The text watcher rejects malformed numbers by rewriting the field.
 * Each accepted text is written into one reused PriceOfferParamBean and handed to the view model,
 * with empty text marking the bean as reset. A car source that carries a price pre-fills the
 * field, which then runs through the same watcher path.
 */
package com.obdator.publish.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.bean.CarSourceBean;
import com.obdator.publish.bean.PriceOfferParamBean;
import com.obdator.publish.viewmodel.PublishFragmentViewModel;

public class PublishImportFragment extends Fragment {
    protected static final String ARG_PARAM1 = "param1";
    protected static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    protected EditText et;
    protected TextView offer_tv;
    protected TextView offer_title_tv;
    private PublishFragmentViewModel publishFragmentViewModel;
    /**
     * One bean for the fragment's whole life; every edit changes this same object and sends it
     * again.
     */
    private PriceOfferParamBean priceOfferParamBean;

    public static PublishImportFragment newInstance(String param1, String param2) {
        PublishImportFragment fragment = new PublishImportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public PublishImportFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        priceOfferParamBean = new PriceOfferParamBean();
        publishFragmentViewModel = ViewModelProviders.of(getActivity()).get(PublishFragmentViewModel.class);
        //接收车源数据，设置价格
        publishFragmentViewModel.carSourceBeanLiveData.observe(this, new Observer<CarSourceBean>() {
            @Override
            public void onChanged(@android.support.annotation.Nullable CarSourceBean carSourceBean) {
                // A null price or 0.0 leaves the field untouched; otherwise setText runs
                // afterTextChanged, which validates the price and sends it to the view model.
                if (carSourceBean.getPrice() != null && !carSourceBean.getPrice().equals("0.0")) {
                    et.setText(carSourceBean.getPrice());
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_publish_import, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        et = view.findViewById(R.id.et);
        // The cursor stays hidden until the field is tapped.
        et.setCursorVisible(false);
        offer_tv = view.findViewById(R.id.offer_tv);
        offer_title_tv = view.findViewById(R.id.offer_title_tv);
        //如果是找车详情进来，则显示期望价格
        if ("isFindCar".equals(mParam1)) {
            offer_title_tv.setText("期望价格");
        }
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et.setCursorVisible(true);
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each branch that rewrites the field returns at once, because setText re-enters
                // this method with the corrected text and that second pass sends the value on.
                int len = editable.length();
                // A leading dot empties the field, and the re-entry with empty text marks the bean
                // as reset.
                if (editable.toString().startsWith(".")) {
                    et.setText("");
                    UIHelper.showToastAtCenter(getContext(), "数字错误");
                    return;
                }
                if (len > 1) {
                    // A two-character number with a leading zero, such as 05 or 00, is cut back to
                    // 0; the text 0. passes so decimals can follow.
                    if (editable.toString().startsWith("0") && !editable.toString().endsWith(".") && len == 2) {
                        et.setText("0");
                        et.setSelection(1);
                        UIHelper.showToastAtCenter(getContext(), "数字错误");
                        return;
                    }
                    // A second dot typed right after a first one is removed: 12.. (length 4)
                    // becomes 12., with the cursor at position 3.
                    if (editable.toString().substring(len - 2, len - 1).equals(".")
                            && editable.toString().substring(len - 1, len).equals(".")) {
                        et.setText(editable.toString().substring(0, len - 1));
                        et.setSelection(len - 1);
                        UIHelper.showToastAtCenter(getContext(), "数字错误");
                        return;
                    }
                    // A dot added when the number already has one is dropped: 1.5. becomes 1.5.
                    if (editable.toString().endsWith(".")) {
                        String string = editable.toString().substring(0, len - 1);
                        if (string.contains(".")) {
                            et.setText(string);
                            et.setSelection(len - 1);
                            UIHelper.showToastAtCenter(getContext(), "数字错误");
                            return;
                        }
                    }

                    // More than two decimals drops the last digit, so 3.456 becomes 3.45. A text
                    // with a trailing dot such as 3. splits into one part and passes.
                    if (editable.toString().contains(".")) {
                        String[] str = editable.toString().split("\\.");
                        if (str.length == 2) {
                            if (str[1].length() > 2) {
                                et.setText(editable.toString().substring(0, len - 1));
                                et.setSelection(len - 1);
                                UIHelper.showToastAtCenter(getContext(), "最多两位小数");
                                return;
                            }
                        }
                    }

                }
                // parseDouble accepts a trailing dot, so 3. is sent as 3.0.
                if (!editable.toString().equals("")) {
                    priceOfferParamBean.setReset(false);
                    priceOfferParamBean.setDirectPrice(Double.parseDouble(editable.toString()));
                    publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                } else {
                    // Empty text is still sent, as a reset bean with a price of 0.0.
                    priceOfferParamBean.setReset(true);
                    priceOfferParamBean.setDirectPrice(0.0);
                    publishFragmentViewModel.setPriceOfferParamBean(priceOfferParamBean);
                }
                // findViewById returns null when the layout has no offer_tv; this check lets the
                // watcher run without that label.
                if (null != offer_tv) {
                    if (!editable.toString().equals("")) {
                        offer_tv.setText("报价： " + editable + "万");
                    } else {
                        offer_tv.setText("");
                    }
                }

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
}
