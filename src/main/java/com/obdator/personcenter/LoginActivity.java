/*
 * Two buttons drive two requests through the same Rx chain: get_code_tv asks for an SMS code for
 * the trimmed phone number, and login_tv sends the phone number and code. Both sign a map of their
 * parameters with MyNet.sign, run on io and deliver on main through RxSchedulers, and unwrap the
 * server result with RxUntil.handleResults. Failures show the error's message as a centred toast.
 * A successful login copies the returned user fields into static MyApplication state, stores the
 * token, sets the push alias to the user id, then closes the screen.
 */
package com.obdator.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.json.BaseJson;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.reactivex.functions.Consumer;

/**
 * Log in with the phone number and its SMS code; finishes with RESULT_OK once logged in (request code 1).
 */
public class LoginActivity extends BaseActivity {
    private EditText phone_et;
    private EditText code_et;

    /**
     * Both overloads use request code 1. The fragment version routes the result to the fragment's
     * own onActivityResult.
     */
    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
    }

    public static void login(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTite("登录");
        phone_et = findViewById(R.id.phone_et);
        code_et = findViewById(R.id.code_et);
        findViewById(R.id.get_code_tv).setOnClickListener(v -> getCode());
        findViewById(R.id.login_tv).setOnClickListener(v -> login());
    }

    /**
     * Shared by both actions. It toasts when the field is empty but still returns the empty
     * string, so each caller must check isEmpty itself and stop.
     */
    private String phone() {
        String phone = phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone))
            UIHelper.showToastAtCenter(this, "请输入您的手机号");
        return phone;
    }

    private void getCode() {
        String phone = phone();
        if (phone.isEmpty())
            return;
        // The signed map holds only mobilePhone; the phone number is also passed as its own
        // argument.
        Map<String, String> param = new HashMap<>();
        param.put("mobilePhone", phone);
        MyNet.getNet().create(PersonNetService.class)
                .getIdentifyingCode(MyNet.sign(param), phone)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<BaseJson>() {
                    @Override
                    public void accept(BaseJson baseJson) throws Exception {
                        // The response body is not read. Reaching this point means handleResults
                        // let the response through.
                        UIHelper.showToastAtCenter(LoginActivity.this, "验证码已发送");
                    }
                }, new RxException<>(e -> UIHelper.showToastAtCenter(LoginActivity.this, e.getMessage())));
    }

    private void login() {
        // The code is trimmed too. phone() runs first, so with both fields empty only the phone
        // prompt is shown, never the code prompt.
        String phone = phone(), code = code_et.getText().toString().trim();
        if (phone.isEmpty())
            return;
        if (code.isEmpty()) {
            UIHelper.showToastAtCenter(this, "请输入验证码");
            return;
        }
        // Signs the same phone and code that are passed as separate arguments to login.
        Map<String, String> param = new HashMap<>();
        param.put("mobilePhone", phone);
        param.put("verificationCode", code);
        MyNet.getNet().create(PersonNetService.class)
                .login(phone, code, MyNet.sign(param))
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(Map<String, String> map) throws Exception {
                        // The user fields are set before setResult and finish, so the caller's
                        // onActivityResult already sees the new login state.
                        MyApplication.userId = map.get("userId");
                        // parseInt throws if role is missing or not a number. RxJava then routes
                        // that exception to the error consumer, so the token and alias are never
                        // set, while userId has already been assigned.
                        MyApplication.role = Integer.parseInt(map.get("role"));
                        MyApplication.tel = map.get("tel");
                        MyApplication.userIsAuth = map.get("userIsAuth");
                        MyApplication.partyIsAuth = map.get("partyIsAuth");
                        MyApplication.setToken(LoginActivity.this, map.get("token"));
                        // The 1 is JPush's sequence number for this call. The alias ties pushes to
                        // the logged-in user id.
                        JPushInterface.setAlias(LoginActivity.this, 1, MyApplication.userId);
                        // RESULT_OK is set only here. Backing out leaves Android's default
                        // RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new RxException<>(e -> UIHelper.showToastAtCenter(LoginActivity.this, e.getMessage())));
    }
}
