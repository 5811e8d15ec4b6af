/*
 * Lets the user edit a free-text configuration, fill it from a list of earlier configurations, and
 * hand the result back to the caller. A caller starts it through show, which packs the history
 * list, the current text and the isHasClickHistory flag into the intent. onCreate unpacks them,
 * seeds the EditText and binds the list. The first tap on a history row appends that row's info to
 * the typed text. Later taps replace the text, asking first when the current text is not itself a
 * history entry. done returns the text, the flag and the text typed before the first pick, so the
 * caller can pass them in again on the next launch.
 */
package com.obdator.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.bean.PublishSelectBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfingHistoryActivity extends BaseActivity {

    private EditText bright_config_et;
    private ListView configure_history_lv;
    private TextView done_tv;
    private List<PublishSelectBean> configureHistoryAllList = new ArrayList<>();
    private CommonAdapter configureHistoryAdapter;
    private String noteFromPublihshEtStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confing_history);
        setTite("历史配置");
        bright_config_et = findViewById(R.id.bright_config_et);
        configure_history_lv = findViewById(R.id.configure_history_lv);
        done_tv = findViewById(R.id.done_tv);
        done_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done(bright_config_et.getText().toString());
            }
        });
        // The flag carries over from the previous visit; when it is already true, a tap replaces
        // the text instead of appending to it.
        isHasClickHistory = getIntent().getBooleanExtra("isHasClickHistory", false);
        noteFromPublihshEtStr = getIntent().getStringExtra("noteFromPublihshEtStr");
        // The cast is unchecked; show puts this extra, so launching through show is the expected
        // way in.
        configureHistoryAllList = (List<PublishSelectBean>) getIntent().getSerializableExtra("configureHistoryAllList");
        bright_config_et.setText(noteFromPublihshEtStr);
        // Moves the cursor to the end so the user keeps typing after the restored text.
        bright_config_et.setSelection(bright_config_et.getText().length());
        olderEtStr =noteFromPublihshEtStr;
        // Each row shows only the item's name, while its info is what gets written into the field.
        configureHistoryAdapter = new CommonAdapter<PublishSelectBean>(ConfingHistoryActivity.this, configureHistoryAllList, R.layout.list_item_config_history) {
            @Override
            public void convert(ViewHolder helper, PublishSelectBean item, int position) {
                helper.setText(R.id.name, item.getName());
            }
        };
        configure_history_lv.setAdapter(configureHistoryAdapter);

        configure_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Snapshot of the field before the tap decides between append and replace.
                olderEtStr =bright_config_et.getText().toString();
                if (isHasClickHistory) {
                    olderEtBean.setInfo(olderEtStr);
                    // The one reused olderEtBean is a probe, and whether text equal to an entry's
                    // info counts as a match depends on PublishSelectBean's equality.
                    if (configureHistoryAllList.contains(olderEtBean)) {

                        // The field already holds a history entry, so no hand-typed text is lost
                        // and the replacement needs no confirmation.
                        bright_config_et.setText(configureHistoryAllList.get(position).getInfo());
                    } else {
                        // On confirm the row's info replaces the field and the cursor moves to the
                        // end; cancel leaves the text untouched.
                        UIHelper.showCommon(ConfingHistoryActivity.this, "确定替换你输入的配置信息？", "取消", "确定", new IAlertDialogClickListener() {
                            @Override
                            public void onOk() {
                                bright_config_et.setText(configureHistoryAllList.get(position).getInfo());
                                bright_config_et.setSelection(bright_config_et.getText().length());
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                } else {
                    // First pick: for example, typed "abc" plus info "xyz" gives "abcxyz", and
                    // "abc" is kept to be returned as olderStrManualInput.
                    olderStrManualInput = bright_config_et.getText().toString();
                    bright_config_et.setText(olderStrManualInput + configureHistoryAllList.get(position).getInfo());
                    // From now on, including later visits that receive this flag back, taps take
                    // the replace branch.
                    isHasClickHistory = true;

                }
                // Runs right after the tap, before any dialog answer, which is why onOk sets the
                // selection again after its own setText.
                bright_config_et.setSelection(bright_config_et.getText().length());
            }
        });
    }

    public static void show(Activity activity,List<PublishSelectBean> configureHistoryAllList,String noteFromPublihshEtStr,boolean isHasClickHistory) {
        Intent intent = new Intent(activity, ConfingHistoryActivity.class);
        // The cast requires a Serializable list such as ArrayList, otherwise it throws
        // ClassCastException.
        intent.putExtra("configureHistoryAllList", (Serializable) configureHistoryAllList);
        intent.putExtra("noteFromPublihshEtStr",noteFromPublihshEtStr);
        intent.putExtra("isHasClickHistory",isHasClickHistory);
        // Started for a result under Request_Code_Confing_History, so the caller's
        // onActivityResult can tell this answer apart and read the extras set in done.
        activity.startActivityForResult(intent, Request_Code_Confing_History);
    }

    private boolean isHasClickHistory = false;
    private String olderStrManualInput = "";
    private String olderEtStr = "";
    private PublishSelectBean olderEtBean = new PublishSelectBean();


    /**
     * The three extras are the caller's state for the next show call; RESULT_OK is set even when
     * the text is empty.
     */
    private void done(String configHistory) {
        Intent intent = new Intent();
        intent.putExtra("configHistory",configHistory);
        intent.putExtra("isHasClickHistory", isHasClickHistory);
        intent.putExtra("olderStrManualInput", olderStrManualInput);
        setResult(RESULT_OK, intent);
        finish();
    }
}
