package com.obdator.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.json.BaseJson;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.GlideCacheUtil;
import com.obdator.common.utils.UIHelper;
import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen. It finishes with RESULT_OK only after a successful logout, which PersonFragment
 * reads under request code 2.
 */
public class SetActivity extends BaseActivity {
    private TextView verson_name_tv;
    private TextView count;
    private View clear_rl;
    private TextView login_out;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setTite("设置");
        verson_name_tv = findViewById(R.id.verson_name_tv);
        // Fixed text; it is not read from the installed package.
        verson_name_tv.setText("Android 版本" + "1.5.1");
        count = findViewById(R.id.count);
        clear_rl = findViewById(R.id.clear_rl);
        login_out = findViewById(R.id.login_out);
        // Logout is offered only while a token is present.
        if (MyApplication.getToken() != null) {
            login_out.setVisibility(View.VISIBLE);
        } else {
            login_out.setVisibility(View.GONE);
        }
        count.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        clear_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Glide's clearDiskCache must not run on the main thread, so it runs on the io
                // scheduler. The label and toast then go back through runOnUiThread.
                Observable.just(0).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        Glide.get(SetActivity.this).clearDiskCache();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Set to a fixed zero instead of measuring the cache again.
                                count.setText("0Byte");
                                UIHelper.showToastAtCenter(SetActivity.this, "清除成功");
                            }
                        });
                    }
                });
            }
        });
        login_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginOut();
            }
        });
    }

    //退出登录
    private void loginOut() {
        Map<String, String> param = new HashMap<>();
        // Only the token is signed for logout.
        param.put("token", MyApplication.getToken());
        MyNet.getNet().create(PersonNetService.class)
                .logout(MyNet.sign(param))
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<BaseJson>() {
                    @Override
                    public void accept(BaseJson baseJson) throws Exception {
                        // The token is cleared only after the server confirms logout. On error the
                        // token stays and the screen stays open.
                        MyApplication.setToken(SetActivity.this, null);
                        // The result is set before finish so the caller receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();

                    }
                }, new RxException(e -> e.printStackTrace()));
    }

}
