/*
 * Collects a car transport order for one route and posts it to the carrier service. onCreate wires
 * the form: the route cities arrive in the launching intent and can be changed with a city picker,
 * vehicles come back from SelectCarTransportActivity, and optional pickup and delivery addresses
 * come back from MyAddressActivity. The field state records which address row was tapped. Each
 * returned result lands in onActivityResult, which fills addList or a contact id on
 * lineOrderSubmitBean. submit validates the form, copies it into that bean, sends it, and on
 * success returns RESULT_OK to the caller and closes.
 */
package com.obdator.carrier;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.obdator.R;
import com.obdator.carrier.adapter.AddCarTransportAapter;
import com.obdator.carrier.bean.AddressBean;
import com.obdator.carrier.bean.CarBean;
import com.obdator.carrier.bean.LineOrderSubmitBean;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.androidpickers.AddressPickTask;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.MyEditTextUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.fragment.CustomDatePickerDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CarrierOrderActivity extends BaseActivity {

    /**
     * Request body built up across the screen: contact ids are written as addresses come back, and
     * submit fills every other field just before sending.
     */
    private LineOrderSubmitBean lineOrderSubmitBean;
    private TextView date_tv, start_tv, end_tv;
    private EditText note_et;
    private GridView mode_of_transportation_gv, pick_gv, send_gv;
    private View add_tv;
    private View ok_tv;
    private RecyclerView add_rv;
    private String start, end;
    private CommonAdapter pickAdapter, sendAdapter, mode_of_transportation_Adapter;
    private List<String> mode_of_transportationList = new ArrayList<>();
    private List<String> pickList = new ArrayList<>();
    private List<String> sendList = new ArrayList<>();
    /**
     * Vehicles chosen for the order, newest first. The list is shared by reference with
     * addCarTransportAapter, so any change needs notifyDataSetChanged, and submit sends this same
     * list.
     */
    private List<CarBean> addList = new ArrayList<>();
    private AddCarTransportAapter addCarTransportAapter;

    /**
     * Grid positions chosen for pickup and delivery: 0 is the first option (不需要) and 1 the second
     * (需要). Both start at 0, matching the item that onCreate checks in each grid.
     */
    private int needTake, needGive;
    private TextView note_count_tv;
    private View from_ll, to_ll;
    private TextView from_tv, to_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrier_order);
        setTite("运车订单");
        lineOrderSubmitBean = new LineOrderSubmitBean();
        note_count_tv = findViewById(R.id.note_count_tv);
        from_ll = findViewById(R.id.from_ll);
        from_tv = findViewById(R.id.from_tv);
        to_ll = findViewById(R.id.to_ll);
        to_tv = findViewById(R.id.to_tv);
        // Address rows start hidden because both grids start on position 0; the grid click
        // handlers show a row when position 1 is picked.
        from_ll.setVisibility(View.GONE);
        to_ll.setVisibility(View.GONE);
        add_tv = findViewById(R.id.add_tv);
        ok_tv = findViewById(R.id.ok_tv);
        mode_of_transportation_gv = findViewById(R.id.mode_of_transportation_gv);
        pick_gv = findViewById(R.id.pick_gv);
        send_gv = findViewById(R.id.send_gv);
        add_rv = findViewById(R.id.add_rv);
        date_tv = findViewById(R.id.date_tv);
        start_tv = findViewById(R.id.start_tv);
        end_tv = findViewById(R.id.end_tv);
        note_et = findViewById(R.id.note_et);
        // Route cities passed in by show(). A missing extra gives null, which the TextView shows
        // as empty text.
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        MyEditTextUtils.setCount(note_et, note_count_tv, 200);
        start_tv.setText(start);
        end_tv.setText(end);
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        start_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPicker(start_tv);
            }
        });
        end_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddressPicker(end_tv);
            }
        });
        add_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCarTransportActivity.show(CarrierOrderActivity.this);
            }
        });

        date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickDialog();
            }
        });
        addCarTransportAapter = new AddCarTransportAapter(CarrierOrderActivity.this, addList);
        add_rv.setAdapter(addCarTransportAapter);
        add_rv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_car_sys));
        add_rv.addItemDecoration(dividerItemDecoration);
        mode_of_transportationList.add("大板车");
        mode_of_transportationList.add("小板车");
        mode_of_transportation_Adapter = new CommonAdapter<String>(this, mode_of_transportationList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, String entity, int position) {
                holder.setText(R.id.tv, entity);
            }
        };
        pickList.add("不需要");
        pickList.add("需要");
        pickAdapter = new CommonAdapter<String>(this, pickList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, String entity, int position) {
                holder.setText(R.id.tv, entity);
            }
        };
        sendList.add("不需要");
        sendList.add("需要");
        sendAdapter = new CommonAdapter<String>(this, sendList, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder holder, String entity, int position) {
                holder.setText(R.id.tv, entity);
            }
        };
        mode_of_transportation_gv.setAdapter(mode_of_transportation_Adapter);
        mode_of_transportation_gv.setSelected(true);
        mode_of_transportation_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mode_of_transportation_gv.setItemChecked(0, true);
        mode_of_transportation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        pick_gv.setAdapter(pickAdapter);
        pick_gv.setSelected(true);
        // As with the transport grid, single-choice mode with item 0 preselected keeps the
        // highlighted option in step with the initial needTake of 0.
        pick_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        pick_gv.setItemChecked(0, true);
        pick_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is stored directly, so the order of pickList defines the
                // codes: index 1 means pickup is required, and submit will then demand a pickup
                // address.
                needTake = position;
                if (position == 0)
                    from_ll.setVisibility(View.GONE);
                else
                    from_ll.setVisibility(View.VISIBLE);
            }
        });
        send_gv.setAdapter(sendAdapter);
        send_gv.setSelected(true);
        send_gv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        send_gv.setItemChecked(0, true);
        send_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                needGive = position;
                if (position == 0)
                    to_ll.setVisibility(View.GONE);
                else
                    to_ll.setVisibility(View.VISIBLE);
            }
        });
        // state is set before MyAddressActivity opens so onActivityResult knows whether the
        // returned address is the pickup (1) or the delivery (2) one.
        from_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 1;
                MyAddressActivity.show(CarrierOrderActivity.this, state);
            }
        });
        to_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                state = 2;
                MyAddressActivity.show(CarrierOrderActivity.this, state);
            }
        });
    }

    /**
     * Which address row opened MyAddressActivity: 1 for pickup, 2 for delivery, 0 before either is
     * tapped. Only the latest tap counts.
     */
    private int state;


    /**
     * Starts the screen for a result so the caller, such as FreightDetailActivity, learns through
     * RESULT_OK that an order was placed.
     */
    public static void show(Activity activity, String start, String end) {
        Intent intent = new Intent(activity, CarrierOrderActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("end", end);
        activity.startActivityForResult(intent, Request_CodeCarrierOrderActivity);
    }

    private CarBean carBeanSelected;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen returns early, so data is read only on RESULT_OK. The casts expect a
        // CarBean under "CarrierInfo" or an AddressBean under "AddressBean".
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == Request_Code_Tran_Car_Add) {
            carBeanSelected = (CarBean) data.getSerializableExtra("CarrierInfo");
            // Inserting at index 0 puts the latest vehicle first. A vehicle picked twice is added
            // twice, since nothing checks for duplicates.
            addList.add(0, carBeanSelected);
            addCarTransportAapter.notifyDataSetChanged();
        } else if (requestCode == Request_Code_MyAddress) {//从我的地址回来的
            AddressBean addressBeanSelected = (AddressBean) data.getSerializableExtra("AddressBean");
            // A pickup address sets the consigner contact id and a delivery address sets the
            // consignee contact id. The visible address text is what submit checks for emptiness.
            if (state == 1) {
                lineOrderSubmitBean.setConsignerContactId(addressBeanSelected.getId());
                from_tv.setText(addressBeanSelected.getAddress());
            }
            if (state == 2) {
                to_tv.setText(addressBeanSelected.getAddress());
                lineOrderSubmitBean.setConsigneeContactId(addressBeanSelected.getId());
            }
        }

    }

    private String dateStr;

    /**
     * Opens the date picker. The chosen date goes into date_tv, whose text submit sends as the
     * departure time.
     */
    private void showDatePickDialog() {
        CustomDatePickerDialogFragment customDatePickerDialogFragment = new CustomDatePickerDialogFragment();
        customDatePickerDialogFragment.setOnSelectedDateListener(new CustomDatePickerDialogFragment.OnSelectedDateListener() {
            @Override
            public void onSelectedDate(int year, int month, int day) {
                // Calendar months are zero-based, hence month + 1, and nothing is zero-padded:
                // month 2 and day 7 give a string ending in -3-7.
                dateStr = year + "-" + (month + 1) + "-" + day;
                date_tv.setText(dateStr);
            }
        });
        Bundle bundle = new Bundle();
        // Truncating to midnight makes the current date refer to the whole day, not to the moment
        // of the call.
        final Calendar toDateCalendar = Calendar.getInstance();
        toDateCalendar.setTimeInMillis(System.currentTimeMillis());
        toDateCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toDateCalendar.set(Calendar.MINUTE, 0);
        toDateCalendar.set(Calendar.SECOND, 0);
        toDateCalendar.set(Calendar.MILLISECOND, 0);

        bundle.putSerializable("datepicker_current_date", toDateCalendar);

        // Subtracting day * 0 leaves fromDate at today's midnight, so the start date in the bundle
        // equals the current date.
        long fromDate = toDateCalendar.getTimeInMillis() - day * 0;
        long toDate = toDateCalendar.getTimeInMillis() - day;
        Calendar fromDateCalendar = Calendar.getInstance();
        fromDateCalendar.setTimeInMillis(fromDate);

        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(toDate);
        bundle.putSerializable("datepicker_start_date", fromDateCalendar);

        customDatePickerDialogFragment.setArguments(bundle);
        customDatePickerDialogFragment.show(getSupportFragmentManager(), CustomDatePickerDialogFragment.class.getSimpleName());
    }

    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int before it is
     * widened to long.
     */
    long day = 24 * 60 * 60 * 1000;

    /**
     * Shows a province and city picker with the county level hidden, and writes only the picked
     * city's name into tv. submit later reads that text as the source or destination city.
     */
    public void onAddressPicker(final TextView tv) {
        AddressPickTask task = new AddressPickTask(this);
        task.setHideCounty(true);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (tv != null)
                    tv.setText(city.getAreaName());
            }
        });
        task.execute("直辖市", "北京市");
    }

    /**
     * Checks run in this order: at least one vehicle, a departure date, then the pickup and
     * delivery addresses only where they are needed. A failed check shows a toast and returns.
     * Fields already copied into lineOrderSubmitBean stay there and are overwritten on the next
     * attempt.
     */
    final void submit() {
        if (addList.size() == 0) {
            UIHelper.showToastAtCenter(CarrierOrderActivity.this, "请添加车辆");
            return;
        }
        lineOrderSubmitBean.setToken(MyApplication.getToken());
        // Cities are read again from the TextViews because the picker may have replaced the values
        // that came in the intent.
        start = start_tv.getText().toString();
        end = end_tv.getText().toString();
        lineOrderSubmitBean.setSrcCity(start);
        lineOrderSubmitBean.setDestCity(end);
        if (TextUtils.isEmpty(date_tv.getText().toString())) {
            UIHelper.showToastAtCenter(CarrierOrderActivity.this, "请选择何时出发");
            return;
        }
        lineOrderSubmitBean.setDepartTime(date_tv.getText().toString());
        lineOrderSubmitBean.setConsignCars(addList);
        lineOrderSubmitBean.setNeedGive(needGive);
        lineOrderSubmitBean.setNeedTake(needTake);
        if (needTake == 1) {//寄件地址
            if (TextUtils.isEmpty(from_tv.getText().toString())) {
                UIHelper.showToastAtCenter(CarrierOrderActivity.this, "请选择上门提车地址");
                return;
            }
        }
        if (needGive == 1) {//送件地址
            if (TextUtils.isEmpty(to_tv.getText().toString())) {
                UIHelper.showToastAtCenter(CarrierOrderActivity.this, "请选择送车上门地址");
                return;
            }
        }
        lineOrderSubmitBean.setRemark(note_et.getText().toString());
        // userId must be a decimal number string; otherwise parseLong throws NumberFormatException
        // before the request starts.
        lineOrderSubmitBean.setUserId(Long.parseLong(MyApplication.userId));
        showLoading();
        // Disabling the button while the request runs stops a second tap from posting the same
        // order again. Both result paths enable it again.
        ok_tv.setEnabled(false);
        MyNet.getNet().create(CarrierNet.class).lineOrder(lineOrderSubmitBean).compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                    @Override
                    public void accept(EmptyBean emptyBean) throws Exception {
                        // isFinishing stops the callback from touching the UI of an activity that
                        // is already closing.
                        if (isFinishing())
                            return;
                        dimiss();
                        ok_tv.setEnabled(true);
                        UIHelper.showToastAtCenter(CarrierOrderActivity.this, "下单成功");
                        // RESULT_OK goes back to the launching screen. FreightDetailActivity
                        // reacts by finishing too.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new RxException(throwable -> {
                    if (isFinishing())
                        return;
                    dimiss();
                    ok_tv.setEnabled(true);
                    // The snackbar action calls submit again, which reads and validates the
                    // current form anew rather than replaying the failed request.
                    showSnackbar(start_tv, throwable.getMessage(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submit();
                        }
                    });
                }));
    }
}
