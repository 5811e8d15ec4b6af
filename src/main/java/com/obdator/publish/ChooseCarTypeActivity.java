/*
 * First step of choosing a car type: one button opens the rule picker for result and waits, the
 * other opens the brand screen and closes at once, and a close view just finishes.
 */
package com.obdator.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.filter.BrandActivity;

/**
 * 发布车源-选择车型-选择规则
 */
public class ChooseCarTypeActivity extends BaseActivity {
    View china_rule, parallel_import;
    View close_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_car_type);
        // 1 when opened from the find-car entry: both ways lead to the model picker's find-car mode.
        final int isFindCar = getIntent().getIntExtra("isFindCar", 0);
        close_view = findViewById(R.id.close_view);
        parallel_import = findViewById(R.id.parallel_import);
        parallel_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChooseCarTypeActivity.this, ChooseRuleActivity.class);
                intent.putExtra("isFindCar", isFindCar);
                // Stays open under the rule screen, whose RESULT_OK closes it (case 3 below).
                startActivityForResult(intent, 3);
            }
        });
        close_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        china_rule = findViewById(R.id.china_rule);
        china_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs right after the launch, so this screen is gone from the back stack
                // when the brand screen opens.
                BrandActivity.showFroActivtyResult(ChooseCarTypeActivity.this, 2, null, null, true, isFindCar);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the rule screen, leaves this screen open for
        // another choice.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // On RESULT_OK for request 3, reports RESULT_OK upward without data and closes.
            case 3:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
