/*
 * Callbacks for an alert's confirm and cancel buttons, both without arguments.
 */
package com.obdator.common;

public interface IAlertDialogClickListener {
    void onOk();

    void onCancel();
}
