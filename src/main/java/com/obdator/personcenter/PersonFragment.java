package com.obdator.personcenter;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.MyCarrierActivity;
import com.obdator.certification.EnterpriseCertificationActivity;
import com.obdator.certification.RealNameCertificationActivity;
import com.obdator.common.BaseActivity;
import com.obdator.common.MyApplication;
import com.obdator.common.database.MyDataBase;
import com.obdator.common.utils.SystemUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.findcar.MyFindCarActivity;
import com.obdator.findcar.findcartask.FindCarTaskActivity;
import com.obdator.myjupsh.NotificationActivity;
import com.obdator.publish.MyCarSourceActivity;
import com.obdator.subscription.SubscriptionBuyCarActivity;
import com.obdator.wallet.WalletActivity;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PersonFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView odder_tv1;
    private TextView odder_tv2;
    private TextView find_car_tast_tv;
    private View older_placeholder_view;
    private View enterprise_authentication_ll;
    private View real_name_authentication_ll;
    private TextView enterprise_authentication_tv;
    private TextView real_name_authentication_tv;
    private View subscription_ll;
    private TextView nameTv;
    private TextView cs_tv;
    private TextView setTv;
    private View rl;
    private View carrier_ll;
    private View refund_ll;
    private View my_wallet_ll2;
    private View my_find_car_tast_ll;
    private View china_rule_tv;
    private View find_car_china_rule_tv;
    private View parallel_import_tv;
    private View find_car_import_tv;
    private View evaluate_ll;
    private View notification_rl;
    /**
     * Refreshed from MyApplication.role on every onResume. Only 0, 1 and 2 change the find-car
     * label; any other value leaves the previous text.
     */
    private int role = 0;//用户类型
    /**
     * The one number both shown in cs_tv and dialled, so the label and the call always match.
     */
    private String tel = "400-000-0000";
    private TextView real_name_state_tv;//实名认证状态
    private TextView enterprise_state_tv;//企业认证状态
    private View red_note;
    private LiveData<Integer> noRead;
    private Observer<Integer> noReadObserver;
    private String noReadUserId;

    public PersonFragment() {
        // Required empty public constructor
    }

    /**
     * The strings go into the arguments Bundle rather than fields, so the framework can hand them
     * back after it recreates the fragment. Null values are stored and read back as null.
     */
    public static PersonFragment newInstance(String param1, String param2) {
        PersonFragment fragment = new PersonFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the bare constructor; both fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_person, container, false);
    }


    /**
     * All views and listeners are bound here, each time a new view is created, so the fields
     * always refer to the current layout.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        notification_rl = view.findViewById(R.id.notification_rl);
        red_note = view.findViewById(R.id.red_note);
        carrier_ll = view.findViewById(R.id.carrier_ll);
        carrier_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row and the notification row treat an empty token as logged out as well.
                // The rows below test only for null.
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent1 = new Intent(getContext(), MyCarrierActivity.class);
                    startActivity(intent1);
                }
            }
        });
        notification_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(MyApplication.getToken())) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent = new Intent(getContext(), NotificationActivity.class);
                    startActivity(intent);
                }
            }
        });
        older_placeholder_view = view.findViewById(R.id.older_placeholder_view);
        odder_tv1 = view.findViewById(R.id.odder_tv1);
        odder_tv2 = view.findViewById(R.id.odder_tv2);
        find_car_tast_tv = view.findViewById(R.id.find_car_tast_tv);
        enterprise_authentication_ll = view.findViewById(R.id.enterprise_authentication_ll);
        real_name_authentication_ll = view.findViewById(R.id.real_name_authentication_ll);
        real_name_state_tv = view.findViewById(R.id.real_name_state_tv);
        enterprise_state_tv = view.findViewById(R.id.enterprise_state_tv);
        my_wallet_ll2 = view.findViewById(R.id.my_wallet_ll2);
        my_find_car_tast_ll = view.findViewById(R.id.my_find_car_tast_ll);
        find_car_import_tv = view.findViewById(R.id.find_import_ll);
        parallel_import_tv = view.findViewById(R.id.import_ll);
        china_rule_tv = view.findViewById(R.id.china_ll);
        find_car_china_rule_tv = view.findViewById(R.id.find_china_ll);
        evaluate_ll = view.findViewById(R.id.evaluate_ll);
        rl = view.findViewById(R.id.rl);
        real_name_authentication_tv = view.findViewById(R.id.real_name_authentication_tv);
        enterprise_authentication_tv = view.findViewById(R.id.enterprise_authentication_tv);
        subscription_ll = view.findViewById(R.id.subscription_ll);
        nameTv = view.findViewById(R.id.nameTv);
        cs_tv = view.findViewById(R.id.cs_tv);
        setTv = view.findViewById(R.id.setTv);
        refund_ll = view.findViewById(R.id.refund_ll);
        // Built from tel so the label cannot drift from the number the click handler dials.
        cs_tv.setText("客服电话    " + tel);
        my_wallet_ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent1 = new Intent(getContext(), WalletActivity.class);
                    startActivity(intent1);
                }

            }
        });
        refund_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent1 = new Intent(getContext(), SubscriptionBuyCarActivity.class);
                    // Same activity as subscription_ll; only the "state" extra tells them apart (2
                    // here, 1 there).
                    intent1.putExtra("state", 2);
                    startActivity(intent1);
                }
            }
        });
        my_find_car_tast_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent1 = new Intent(getContext(), FindCarTaskActivity.class);
                    startActivity(intent1);
                }
            }
        });
        // This row only shows an "in development" toast and opens nothing.
        evaluate_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.showToastAtCenter(getContext(), "正在开发中");
            }
        });
        subscription_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    Intent intent1 = new Intent(getContext(), SubscriptionBuyCarActivity.class);
                    intent1.putExtra("state", 1);
                    startActivity(intent1);
                }
            }
        });
        real_name_authentication_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    RealNameCertificationActivity.show(PersonFragment.this);
                }

            }
        });
        enterprise_authentication_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (MyApplication.getToken() == null) {
                    LoginActivity.login(PersonFragment.this);
                } else {
                    EnterpriseCertificationActivity.show(PersonFragment.this);
                }
            }
        });
        //找车模块 进口
        find_car_import_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is started with request code 1, so onActivityResult puts the phone number
                // into nameTv once login returns RESULT_OK.
                if (MyApplication.getToken() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // The second argument separates import (1) from domestic (2), as in the row
                    // below. The car-source rows use the same pairing.
                    MyFindCarActivity.show(getContext(), 1);
                }
            }
        });
        //找车模块国产
        find_car_china_rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    MyFindCarActivity.show(getContext(), 2);
                }
            }
        });
        //进口 车源
        parallel_import_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    MyCarSourceActivity.show(getContext(), 1);
                }
            }
        });
        //国产车 车源
        china_rule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    MyCarSourceActivity.show(getContext(), 2);
                }

            }
        });
        // Tapping the header does something only when logged out. With a token present the tap is
        // ignored.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getToken() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });
        // Only the logged-in case is set here. onResume covers both cases and runs after this.
        if (MyApplication.getToken() != null) {
            nameTv.setText(MyApplication.tel);
        }
        cs_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From API 23 CALL_PHONE is a runtime permission, so a direct call is placed only
                // once it has been granted. Otherwise diallPhone is used. Below 23 the
                // install-time grant is relied on.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ActivityCompat.checkSelfPermission(getContext(),
                            Manifest.permission.CALL_PHONE)
                            == PackageManager.PERMISSION_GRANTED) {
                        SystemUtils.callPhone(getContext(), tel);
                    } else {
                        SystemUtils.diallPhone(getContext(), tel);
                    }
                } else {
                    SystemUtils.callPhone(getContext(), tel);
                }
            }
        });
        // Request code 2: when SetActivity comes back with RESULT_OK, onActivityResult resets the
        // header to the logged-out state.
        setTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SetActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // This fragment's view is the lifecycle owner, so the observer goes with the view.
        noReadObserver = new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A count of 0 hides the dot. Any other count shows it.
                if (integer==0){
                    red_note.setVisibility(View.GONE);
                }else {
                    red_note.setVisibility(View.VISIBLE);
                }
            }
        };
        observeNoRead();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 is handled. On grant, the call goes to the same tel as the label.
        if (requestCode == 200) {
            boolean isOK = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            //申请权限后返回结果，如果权限OK 就直接拨打电话
            if (isOK) {
                SystemUtils.callPhone(getContext(), tel);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the login screen: on success the header shows the logged-in phone number.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            nameTv.setText(MyApplication.tel);
        }
        // Request 2 is SetActivity returning after logout: show the login prompt and rebind the
        // header so a tap opens login again.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            nameTv.setText("登录/注册");
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MyApplication.getToken() == null) {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
            });
        }
        // This early return only guards the certification branches below; codes 1 and 2 have
        // already been handled above.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == BaseActivity.Request_Code_Cert_Real_Name) {//实名认证

        } else if (requestCode == BaseActivity.Request_Code_Cert_Enterprise) {//企业认证

        }
    }

    /**
     * Runs on every return to this screen, so login, role and certification changes made elsewhere
     * show up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.getToken() != null) {
            if (nameTv != null)
                nameTv.setText(MyApplication.tel);
        }
        if (MyApplication.getToken() == null) {
            if (nameTv != null)
                nameTv.setText("登录/注册");
        }
        // Unlike nameTv, these two touch views without null checks and depend on onViewCreated
        // having run first.
        setRoleView();
        setAuthenView();
        if (!TextUtils.equals(noReadUserId, MyApplication.userId))
            observeNoRead();
    }

    /**
     * The unread dot counts the notifications of the user logged in now.
     */
    private void observeNoRead() {
        if (noRead != null)
            noRead.removeObserver(noReadObserver);
        noReadUserId = MyApplication.userId;
        noRead = MyDataBase.getInstance(MyApplication.getInstance()).myJPushDao().getCountNoRead2(noReadUserId, 1);
        noRead.observe(getViewLifecycleOwner(), noReadObserver);
    }

    //认证状态
    private void setAuthenView() {

        // Only the exact string "2" counts as certified. Null or any other value shows 未认证 in the
        // secondary colour.
        if ("2".equals(MyApplication.userIsAuth)) {
            real_name_state_tv.setText("已认证");
            real_name_state_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            real_name_state_tv.setText("未认证");
            real_name_state_tv.setTextColor(getResources().getColor(R.color.scolor));
        }
        if ("2".equals(MyApplication.partyIsAuth)) {
            enterprise_state_tv.setText("已认证");
            enterprise_state_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            enterprise_state_tv.setText("未认证");
            enterprise_state_tv.setTextColor(getResources().getColor(R.color.scolor));
        }
    }

    //角色变更
    private void setRoleView() {
        // Example: role 0 gives 金牌寻车, and role 1 or 2 gives 寻车任务.
        role = MyApplication.role;
        if (role == 0) {
            find_car_tast_tv.setText("金牌寻车");
        } else if (role == 2 || role == 1) {

            find_car_tast_tv.setText("寻车任务");
        }

    }
}
