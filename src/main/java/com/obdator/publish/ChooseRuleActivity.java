/*
 * Rule-version picker: it lists fixed Rule entries, each an id and a name, in a RecyclerView and
 * hands isFindCar and isCarrier to CarRulesAdapter. It then waits for a result on request code 3
 * and either forwards it and closes or, outside carrier mode, stays open when the result asks to
 * continue publishing.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.publish.adapter.CarRulesAdapter;
import com.obdator.publish.bean.Rule;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择规则版本
 */
public class ChooseRuleActivity extends BaseActivity {
    private List<Rule> list = new ArrayList<>();
    private RecyclerView recyclerview;
    private CarRulesAdapter carRulesAdapter;
    private int isFindCar;
    private int isCarrier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_rule);
        recyclerview = findViewById(R.id.recyclerview);
        setTite("选择版本");
        // The default is the field's own value, still 0 here, so a missing extra means non-carrier
        // mode.
        isCarrier = getIntent().getIntExtra("isCarrier", isCarrier);

        // Carrier mode puts one extra entry at the top, so list positions shift by one compared
        // with the normal mode.
        if (isCarrier == 1) {
            list.add(new Rule("4", "中规"));
        }
        list.add(new Rule("4", "美规"));
        list.add(new Rule("8", "加规"));
        list.add(new Rule("6", "中东"));
        list.add(new Rule("10", "欧版"));
        list.add(new Rule("12", "墨版"));
        // Falls back to 0 in the same way as isCarrier.
        isFindCar = getIntent().getIntExtra("isFindCar", isFindCar);
        carRulesAdapter = new CarRulesAdapter(this, list, isFindCar, isCarrier);
        recyclerview.setAdapter(carRulesAdapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider1 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider1.setDrawable(ContextCompat.getDrawable(this, R.drawable.line_car_sys));
        recyclerview.addItemDecoration(divider1);
    }

    /**
     * Both launchers use request code 3, the same code ChooseCarTypeActivity uses when it opens
     * this screen.
     */
    public static void show(Activity activity, int isFindCar) {
        Intent intent = new Intent(activity, ChooseRuleActivity.class);
        intent.putExtra("isFindCar", isFindCar);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * Sets only isCarrier, so isFindCar reads as 0.
     */
    public static void showFromCarrier(Activity activity) {
        Intent intent = new Intent(activity, ChooseRuleActivity.class);
        intent.putExtra("isCarrier", 1);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                // Carrier mode passes the child's data up unchanged; the other mode reports
                // RESULT_OK without data.
                if (isCarrier == 1) {
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // 选择继续发布时留在本页
                    if (data == null || data.getIntExtra("continuePublish", 0) != 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
                break;
        }
    }
}
