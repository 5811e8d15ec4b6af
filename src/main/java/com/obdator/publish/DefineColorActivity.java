/*
 * Collects a typed color name and returns it to the launching activity. show starts it for request
 * code 13 with a colorType, onCreate uses 1 (exterior) or 2 (interior) to pick the title and hint,
 * and the done button returns the text under "result".
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.utils.MyEditTextUtils;

public class DefineColorActivity extends BaseActivity {

    private EditText editText;
    private TextView done_tv;
    private int colorType;
    private View clear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_color);
        editText = findViewById(R.id.editText);
        done_tv = findViewById(R.id.done_tv);
        clear = findViewById(R.id.clear);
        MyEditTextUtils.setClearView(editText, clear);

        // Any other value, including the default 0, keeps the layout's own title and hint.
        colorType = getIntent().getIntExtra("colorType", 0);
        if (colorType == 1) {
            setTite("自定义外观颜色");
            editText.setHint("请输入外观颜色");
        }
        if (colorType == 2) {
            setTite("自定义内饰颜色");
            editText.setHint("请输入内饰颜色");
        }


        done_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent, so the result also still carries colorType beside
                // "result".
                Intent intent = getIntent();
                intent.putExtra("result", editText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    public static void show(Activity activity, int colorType) {
        Intent intent = new Intent(activity, DefineColorActivity.class);
        intent.putExtra("colorType", colorType);
        // 13 is the code that OuterActivity.onActivityResult checks for this answer.
        activity.startActivityForResult(intent, 13);
    }
}
