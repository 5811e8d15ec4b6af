package com.obdator.common.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input rules for EditTexts.
 */
public class MyEditTextUtils {

    private abstract static class AfterTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * An amount with at most two decimals, corrected as it is typed (the rules of
     * publish.util.MyEditTextUtils.limitDoubleTow). Every caller passes null as the third argument.
     */
    public static void setTwoDecimal(final Activity activity, final EditText editText, TextWatcher unused) {
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                com.obdator.publish.util.MyEditTextUtils.limitDoubleTow(editText, activity, s, s.length());
            }
        });
    }

    /**
     * clear shows while there is text, and a tap on it empties the field.
     */
    public static void setClearView(final EditText editText, final View clear) {
        clear.setVisibility(editText.length() == 0 ? View.GONE : View.VISIBLE);
        clear.setOnClickListener(v -> editText.setText(""));
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * At most max characters; count shows "typed/max".
     */
    public static void setCount(EditText editText, final TextView count, final int max) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        count.setText(editText.length() + "/" + max);
        editText.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                count.setText(s.length() + "/" + max);
            }
        });
    }
}
