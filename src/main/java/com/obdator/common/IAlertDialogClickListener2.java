/*
 * Like the plain dialog listener, but confirm hands back eight entered values.
 */
package com.obdator.common;

public interface IAlertDialogClickListener2 {
    void onOk(String price, String mobile, String unit, String beanJson, String shareContent, String adviseSalePrice, int isJoin, String configuration);

    void onCancel();
}
