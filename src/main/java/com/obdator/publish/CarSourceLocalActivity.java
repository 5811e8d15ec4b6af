/*
 * Place-of-origin picker that returns one name to the caller under the extra key local with
 * RESULT_OK and then closes. A name comes from the free-text field via the done button, a tap on
 * the fixed province list, or a tap on the grid, whose five entries depend on the carType extra.
 * Every path goes through done, so the result has the same shape for all three.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.utils.MyEditTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 车源地选择
 */
public class CarSourceLocalActivity extends BaseActivity {
    private EditText editText;
    private ListView listview;
    private TextView choose_big;
    private GridView area_gv;
    private CommonAdapter adapter;
    private CommonAdapter areaAdapter;
    private List<String> list = new ArrayList<String>();
    private List<String> areaList = new ArrayList<>();
    private View clear;
    /**
     * Read from the extra key CarType, with a capital C, as show writes it; 0 when absent.
     */
    private int carType;
    private TextView done_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_local);

        setTite("选择车源地");

        carType = getIntent().getIntExtra("CarType", 0);
        editText = findViewById(R.id.editText);
        listview = findViewById(R.id.listview);
        choose_big = findViewById(R.id.choose_big);
        area_gv = findViewById(R.id.area_gv);
        done_tv = findViewById(R.id.done_tv);
        done_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed; an empty field still closes the screen and returns an empty
                // string.
                done(editText.getText().toString().trim());
            }
        });
        clear = findViewById(R.id.clear);
        MyEditTextUtils.setClearView(editText, clear);

        // Fixed list of 32 provinces and regions shown in the ListView; the order here is both the
        // display order and the index used on tap.
        list.add("北京市");
        list.add("天津市");
        list.add("上海市");
        list.add("广东省");
        list.add("河南省");
        list.add("山东省");
        list.add("福建省");
        list.add("山西省");
        list.add("海南省");
        list.add("重庆市");
        list.add("四川省");
        list.add("贵州省");
        list.add("云南省");
        list.add("陕西省");
        list.add("甘肃省");
        list.add("青海省");
        list.add("宁夏回族自治区");
        list.add("新疆维吾尔族自治区");
        list.add("台湾省");
        list.add("香港特别行政区");
        list.add("澳门特别行政区");
        list.add("河北省");
        list.add("内蒙古自治区");
        list.add("辽宁省");
        list.add("吉林省");
        list.add("黑龙江省");
        list.add("江苏省");
        list.add("浙江省");
        list.add("广西壮族自治区");
        list.add("江西省");
        list.add("湖南省");
        list.add("湖北省");

        // carType 1 fills the grid with five port names; any other value, including the default 0,
        // fills it with five district names.
        if (carType == 1) {
            areaList.add("天津港");
            areaList.add("大连港");
            areaList.add("上海港");
            areaList.add("宁波港");
            areaList.add("黄埔港");
        } else {
            areaList.add("东区");
            areaList.add("南区");
            areaList.add("西区");
            areaList.add("大北");
            areaList.add("小北");
        }

        // Both adapters bind each string to the tv view, in different row layouts.
        adapter = new CommonAdapter<String>(this, list, R.layout.list_item_local) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv, item);
            }
        };

        areaAdapter = new CommonAdapter<String>(this, areaList, R.layout.list_item_local_big) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.tv, item);
            }
        };

        area_gv.setAdapter(areaAdapter);
        listview.setAdapter(adapter);

        area_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into areaList, which is never changed after onCreate,
                // so it matches the tapped grid cell.
                done(areaList.get(position));
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same rule holds for the province list.
                done(list.get(position));
            }
        });
    }

    /**
     * Request code 11 identifies this picker in the caller's onActivityResult.
     */
    public static void show(Activity activity, int carType) {
        Intent intent = new Intent(activity, CarSourceLocalActivity.class);
        intent.putExtra("CarType", carType);
        activity.startActivityForResult(intent, 11);
    }

    /**
     * A new Intent carries only local; setResult comes before finish so the caller receives
     * RESULT_OK with it.
     */
    private void done(String local){
        Intent intent = new Intent();
        intent.putExtra("local", local);
        setResult(RESULT_OK, intent);
        finish();
    }
}
