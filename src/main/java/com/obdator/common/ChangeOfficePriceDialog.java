package com.obdator.common;

import android.support.v4.app.DialogFragment;

/**
 * 改指导价的弹窗
 * */
public class ChangeOfficePriceDialog extends DialogFragment {
}
