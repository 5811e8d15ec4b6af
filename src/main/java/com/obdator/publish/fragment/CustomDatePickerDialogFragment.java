/*
 * Builds a platform DatePickerDialog from Calendar arguments and forwards the chosen date to an
 * optional listener.
 */
package com.obdator.publish.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker opened at "datepicker_current_date"; an optional "datepicker_start_date" is the earliest day offered.
 */
public class CustomDatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface OnSelectedDateListener {
        void onSelectedDate(int year, int month, int day);
    }

    /**
     * The listener is a plain field, not saved with the arguments. After recreation it stays null
     * until set again, and picks made meanwhile are dropped.
     */
    private OnSelectedDateListener onSelectedDateListener;

    public void setOnSelectedDateListener(OnSelectedDateListener listener) {
        onSelectedDateListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must be set, and current must be present as a Serializable Calendar, or
        // this throws. start may be absent.
        Calendar current = (Calendar) getArguments().getSerializable("datepicker_current_date");
        Calendar start = (Calendar) getArguments().getSerializable("datepicker_start_date");
        // Calendar months are 0-based, so the picker opens on the right month and onDateSet later
        // reports 0 to 11; March arrives as 2.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        // setMinDate takes epoch milliseconds, and dates earlier than start cannot be picked.
        if (start != null)
            dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // With no listener set, the chosen date is discarded.
        if (onSelectedDateListener != null)
            onSelectedDateListener.onSelectedDate(year, month, day);
    }
}
