/*
 * Lets the user pick a color from a list supplied by the caller, or type one in
 * DefineColorActivity, and returns the choice. With colorType 1 it chains: after the exterior pick
 * it starts a second OuterActivity with colorType 2 for request 12. When that returns "inStr", it
 * finishes with both "outStr" and "inStr". Any other colorType finishes directly with just
 * "inStr". Tapping color_tv opens custom entry, and the answer under request 13 is handled the
 * same way as a list pick.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OuterActivity extends BaseActivity {

    private List<String> list = new ArrayList<>();
    private CommonAdapter adapter;
    private ListView lv;
    private int colorType;
    private TextView color_tv;
    private String outStr;
    private String inStr;
    private List<String> colorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outer);
        colorType = getIntent().getIntExtra("colorType", 0);
        // Null when the extra is absent; the list then stays empty and nothing can be picked.
        colorList = getIntent().getStringArrayListExtra("colorList");

        if (colorType == 1) {
            setTite("选择外观颜色");
        }
        if (colorType == 2) {
            setTite("选择内饰颜色");
        }
        lv = findViewById(R.id.lv);
        color_tv = findViewById(R.id.color_tv);
        if (colorList != null) {
            list.clear();
            list.addAll(colorList);
        }
        adapter = new CommonAdapter(OuterActivity.this, list, R.layout.list_item_color) {
            @Override
            public void convert(ViewHolder helper, Object item, int position) {
                // Row text is read from list by position, not from the item argument.
                helper.setText(R.id.name, list.get(position));
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                color_tv.setText(list.get(position));
                if (colorType == 1) {
                    outStr = list.get(position);
                    // The nested screen gets the same color list, and its answer comes back under
                    // request 12 below.
                    show(OuterActivity.this, 2,colorList);
                }else{
                    inStr=list.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("inStr", inStr);
                    OuterActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        color_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same colorType so the entry screen shows the matching exterior or
                // interior title and hint.
                DefineColorActivity.show(OuterActivity.this, colorType);
            }
        });
        initData();
    }

    /**
     * colorList must be an ArrayList or null, because the cast throws ClassCastException for other
     * List types.
     */
    public static void show(Activity activity, int colorType, List<String> colorList) {
        Intent intent = new Intent(activity, OuterActivity.class);
        intent.putExtra("colorType", colorType);
        intent.putStringArrayListExtra("colorList", (ArrayList<String>) colorList);
        activity.startActivityForResult(intent, 12);
    }

    private void initData() {
        switch (colorType){
            case 1:break;
            case 2:break;
            case 3:break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves outStr, inStr and the current screen as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 13: custom color entered in DefineColorActivity
        if (requestCode == 13) {
            // Mirrors a list pick with the typed text: exterior chains to the interior step,
            // interior finishes at once.
            color_tv.setText(data.getExtras().getString("result", ""));
            if (colorType == 1) {
                outStr = data.getExtras().getString("result", "");
                show(this, 2,colorList);
            }else{
                inStr = data.getExtras().getString("result", "");
                Intent intent = new Intent();
                intent.putExtra("inStr", inStr);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
        // 12: interior color picked in the nested OuterActivity
        if (requestCode == 12){
            // Only the exterior step waits for 12. Picking "white" earlier and then "black" in the
            // nested screen returns outStr "white" and inStr "black".
            if (colorType == 1) {
                Intent intent = new Intent();
                inStr=data.getExtras().getString("inStr");
                intent.putExtra("outStr", outStr);
                intent.putExtra("inStr", inStr);
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void done() {

    }
}
