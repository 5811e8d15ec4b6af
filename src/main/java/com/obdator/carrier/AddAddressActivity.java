/*
 * Lets the user create a new contact address or edit an existing one, and sends it to the server.
 * When an AddressBean extra is present, the form is filled from it and the same bean is saved
 * back. Otherwise a fresh bean is used. The "state" extra sets the screen title and is written
 * into the bean as its type. Tapping the area text opens a city-only picker. Saving checks the
 * four inputs in order, then builds the full address as area plus detail and hands the bean to
 * BusinessUtils.saveAddress. On success it returns RESULT_OK and closes.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.obdator.R;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.androidpickers.AddressPickTask;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.utils.UIHelper;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class AddAddressActivity extends BaseActivity {
    private EditText name_et;
    private EditText tel_et;
    private EditText address_detail_et;
    private TextView address_tv;
    private View choose_area_rl;
    private View save_tv;
    private AddressBean addressBean;
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        // Defaults to 0 when the caller passes no state; only 1 and 2 set a title below, and
        // whatever value arrives is still stored as the bean's type.
        state = getIntent().getIntExtra("state", 0);

        name_et = findViewById(R.id.name_et);
        tel_et = findViewById(R.id.tel_et);
        address_tv = findViewById(R.id.address_tv);
        address_detail_et = findViewById(R.id.address_detail_et);
        choose_area_rl = findViewById(R.id.choose_area_rl);

        Serializable serializable = getIntent().getSerializableExtra("addressBean");
        if (serializable != null) {//编辑地址
            addressBean = (AddressBean) serializable;
            name_et.setText(addressBean.getName());
            tel_et.setText(addressBean.getPhone());
            address_tv.setText(addressBean.getArea());
            // The stored address is the area followed directly by the detail (see the save
            // handler), so the area prefix is cut off to get back the detail; e.g. area "北京市" and
            // address "北京市朝阳路1号" give "朝阳路1号", while an address that does not start with the area
            // is shown whole.
            address_detail_et.setText(addressBean.getAddress().substring(addressBean.getAddress().startsWith(addressBean.getArea()) ? addressBean.getArea().length() : 0));
        } else {//新增地址
            addressBean = new AddressBean();
        }

        choose_area_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if (state == 1) {
            setTite("上门提车地址");
        }
        if (state == 2) {
            setTite("送车上门地址");
        }

        address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddressPickerEnd();
            }
        });

        // Runs for both new and edited beans, so the saved type always equals the state this
        // screen was opened with.
        addressBean.setType(state);
        save_tv = findViewById(R.id.save_tv);
        tel_et = findViewById(R.id.tel_et);
        save_tv.setOnClickListener(new View.OnClickListener() {//完成
            @Override
            public void onClick(View view) {
                // Checks run name, phone, area, detail; the first empty one shows its toast and
                // stops the save, and trimming means input of only spaces counts as empty.
                if (TextUtils.isEmpty(name_et.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(AddAddressActivity.this, "请输入联系人姓名");
                    return;
                }
                if (TextUtils.isEmpty(tel_et.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(AddAddressActivity.this, "请输入收车人联系方式");
                    return;
                }
                if (TextUtils.isEmpty(address_tv.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(AddAddressActivity.this, "请选择地区");
                    return;
                }
                if (TextUtils.isEmpty(address_detail_et.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(AddAddressActivity.this, "请输入详细地址");
                    return;
                }
                addressBean.setName(name_et.getText().toString().trim());
                addressBean.setPhone(tel_et.getText().toString().trim());
                addressBean.setArea(address_tv.getText().toString());
                // Area and detail are joined with no separator, which is the form the edit branch
                // in onCreate expects when it strips the area off again.
                addressBean.setAddress(address_tv.getText().toString().trim() + address_detail_et.getText().toString().trim());

                // saveAddress adds the user id and token, then chooses the add or edit endpoint by
                // the bean id; only a successful result sets RESULT_OK, so the caller's
                // onActivityResult can tell a completed save from a back press.
                BusinessUtils.saveAddress(addressBean).subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        UIHelper.showToastAtCenter(AddAddressActivity.this, "保存成功");
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new RxException<Throwable>(throwable -> {
                }));
            }
        });
    }

    /**
     * Opens the form empty for a new address; both overloads use the same request code, so the
     * caller cannot tell add from edit by the code alone.
     */
    public static void show(Activity context, int state) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("state",state);
        context.startActivityForResult(intent, Request_Code_MyAddress_Add);
    }

    /**
     * Passes the bean as a Serializable extra, so the form edits a deserialized copy and the
     * caller's instance is left untouched.
     */
    public static void show(Activity context, AddressBean addressBean, int state) {
        Intent intent = new Intent(context, AddAddressActivity.class);
        intent.putExtra("addressBean", addressBean);
        intent.putExtra("state", state);
        context.startActivityForResult(intent, Request_Code_MyAddress_Add);
    }

    /**
     * County level is hidden, and only the picked city's name is written to the area text; the
     * province and county arguments are ignored.
     */
    public void onAddressPickerEnd() {
        AddressPickTask task = new AddressPickTask(AddAddressActivity.this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                address_tv.setText(city.getAreaName());
            }
        });
        task.execute("直辖市", "北京市");
    }
}
