/*
 * Lets a user submit enterprise certification: name, ID number, company name and four photos (ID
 * front, ID back, business licence, shop front). On start it loads any earlier submission, fills
 * the form and records stored photos as uploaded, locking the form while review is pending or
 * after approval. Photos live in pic_maps under slots 1 to 4 and upload as soon as they are
 * picked. The submit button validates, uploads any photo still local, and once every slot holds a
 * server path asks for confirmation and sends URL-encoded JSON. MyApplication.partyIsAuth gates
 * photo picking and submitting.
 */
package com.obdator.certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.certification.bean.AuthInfoBean;
import com.obdator.certification.bean.AuthInfoBeanJson;
import com.obdator.common.BaseActivity;
import com.obdator.common.IAlertDialogClickListener;
import com.obdator.common.MyApplication;
import com.obdator.common.json.EmptyBean;
import com.obdator.common.net.MyNet;
import com.obdator.common.net.rx.RxException;
import com.obdator.common.net.rx.RxSchedulers;
import com.obdator.common.net.rx.RxUntil;
import com.obdator.common.utils.FileNetUtils;
import com.obdator.common.utils.UIHelper;
import com.obdator.publish.PublishActivity;
import com.obdator.publish.bean.UpdateImgBean;
import com.obdator.publish.bean.UpdateImgBeanJson;
import com.obdator.publish.fragment.GetPicture;
import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe:企业实名认证
 */
public class EnterpriseCertificationActivity extends BaseActivity {

    private TextView state_tv, ok_tv;
    private View state_ll, del_card_front_iv, del_card_back_iv, del_business_license_iv, del_door_head_iv;
    private ImageView pic_card_front_view, pic_card_back_view, business_license_view, door_head_view;
    private EditText name_tv, card_tv, company_name_tv;
    /*key:1:pic_card_front_view,2:pic_card_back_view,3:business_license_view,4:door_head_view*/
    private Map<Integer, UpdateImgBean> pic_maps = new HashMap<>();
    /**
     * Bean that becomes the submitted JSON; it starts empty and is replaced in initData by the
     * server's earlier submission when there is one, so fields the form never sets keep their
     * server values.
     */
    private AuthInfoBean submitAuthInfo;
    /**
     * Last server response; setView and showOlderImgMap read its image server URL, so both must
     * run only after initData succeeds.
     */
    private AuthInfoBeanJson authInfoBeanJson;
    private String state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_certification);
        setTite("企业认证");
        submitAuthInfo = new AuthInfoBean();
        state_ll = findViewById(R.id.state_ll);
        state_tv = findViewById(R.id.state_tv);
        ok_tv = findViewById(R.id.ok_tv);
        name_tv = findViewById(R.id.name_tv);
        card_tv = findViewById(R.id.card_tv);
        company_name_tv = findViewById(R.id.company_name_tv);
        pic_card_front_view = findViewById(R.id.pic_card_front_view);
        pic_card_back_view = findViewById(R.id.pic_card_back_view);
        business_license_view = findViewById(R.id.business_license_view);
        door_head_view = findViewById(R.id.door_head_view);
        del_card_front_iv = findViewById(R.id.del_card_front_iv);
        del_card_back_iv = findViewById(R.id.del_card_back_iv);
        del_business_license_iv = findViewById(R.id.del_business_license_iv);
        del_door_head_iv = findViewById(R.id.del_door_head_iv);
        // Delete icons start hidden and are shown only when a slot gets a picture, either picked
        // here or loaded from the server in setView.
        del_card_front_iv.setVisibility(View.GONE);
        del_card_back_iv.setVisibility(View.GONE);
        del_business_license_iv.setVisibility(View.GONE);
        del_door_head_iv.setVisibility(View.GONE);
        // Slot numbers 1 to 4 must match the pic_maps keys, the checks in the submit button and
        // the image fields set in submitCertForNet.
        setDelView(pic_card_front_view, 1, del_card_front_iv);
        setDelView(pic_card_back_view, 2, del_card_back_iv);
        setDelView(business_license_view, 3, del_business_license_iv);
        setDelView(door_head_view, 4, del_door_head_iv);
        state = getIntent().getStringExtra("state");
        // Tapping a picture opens the picker for its own slot and delete icon.
        pic_card_front_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePic(pic_card_front_view, 1, del_card_front_iv);
            }
        });
        pic_card_back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePic(pic_card_back_view, 2, del_card_back_iv);
            }
        });
        business_license_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePic(business_license_view, 3, del_business_license_iv);
            }
        });
        door_head_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePic(door_head_view, 4, del_door_head_iv);
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //1:资料审核中,2:已认证成功
                if ("2".equals(MyApplication.partyIsAuth)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "已经认证成功，暂无法重新认证");
                    return;
                }
                if ("1".equals(MyApplication.partyIsAuth)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "资料审核中，暂时无法重新提交");
                    return;
                }
                // Field checks run in form order and stop at the first gap, so each press shows
                // only one toast.
                if (TextUtils.isEmpty(name_tv.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请输入身份证上的姓名");
                    return;
                }
                if (TextUtils.isEmpty(card_tv.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请输入身份证号");
                    return;
                }
                if (TextUtils.isEmpty(company_name_tv.getText().toString().trim())) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请输入营业执照上的公司全称");
                    return;
                }
                // All four slots must be filled, though a filled slot may still hold a local file
                // path whose upload has not finished.
                if (!pic_maps.containsKey(1)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请上传身份证正面");
                    return;
                }
                if (!pic_maps.containsKey(2)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请上传身份证反面");
                    return;
                }
                if (!pic_maps.containsKey(3)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请上传营业执照正面");
                    return;
                }
                if (!pic_maps.containsKey(4)) {
                    UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "请上传门头照");
                    return;
                }
                // A path not starting with http is a local file still to upload. Each such upload
                // runs with submit set, and the last one to finish opens the confirm dialog; when
                // none is pending the dialog opens at once. For example, two server photos and two
                // freshly picked ones give size 2 and start two uploads.
                int size = 0;
                for (UpdateImgBean updateImgBean : pic_maps.values()) {
                    if (!updateImgBean.getRealOriginalImagePath().startsWith("http")) {
                        size++;
                        upPic(updateImgBean, true);
                    }
                }
                if (size == 0) {
                    submitCert();
                }
            }
        });
        initData();
    }

    /**
     * Starts this screen for a result from a fragment; submitCertForNet sets RESULT_OK on success.
     */
    public static void show(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), EnterpriseCertificationActivity.class), Request_Code_Cert_Enterprise);
    }

    /**
     * Opens the picture picker for one slot. It does nothing while review is pending or approved,
     * or when the slot is already filled, so a picture must be deleted before it can be replaced.
     */
    private void takePic(ImageView iv, int index, View del_iv) {
        if ("2".equals(MyApplication.partyIsAuth) || "1".equals(MyApplication.partyIsAuth)) {
            return;
        }
        if (pic_maps.containsKey(index)) {
            return;
        }
        GetPicture.show(EnterpriseCertificationActivity.this, new GetPicture.PictureSelectListener() {
            @Override
            public void cutOk(List<String> list) {
                // Each returned path is loaded into the view on the UI thread and starts a
                // background upload at once; with several paths the last one ends up in the slot.
                for (String item : list) {
                    iv.post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(EnterpriseCertificationActivity.this).load("file:///" + item).into(iv);
                            del_iv.setVisibility(View.VISIBLE);
                        }
                    });
                    UpdateImgBean updateImgBean = new UpdateImgBean();
                    updateImgBean.setRealOriginalImagePath(item);
                    upPic(updateImgBean, false);
                    pic_maps.put(index, updateImgBean);
                }
            }

            @Override
            public void cutOk(String filePath) {

            }
        }, 1);
    }

    /**
     * Uploads one picture and, on success, marks it uploaded and rewrites its path to a server URL
     * so the http checks count it as done. isUpload is set only on success, so a picture whose
     * earlier upload failed or is still running is sent again.
     */
    private void upPic(UpdateImgBean updateImgBean, boolean submit) {
        if (updateImgBean.isUpload()) {
            return;
        }
        FileNetUtils.uploadAuthen(updateImgBean.getRealOriginalImagePath()).subscribe(new Consumer<UpdateImgBeanJson>() {
            @Override
            public void accept(UpdateImgBeanJson updateImgBeanJson) throws Exception {
                if (isFinishing()) {
                    return;
                }
                updateImgBean.setUpload(true);
                updateImgBean.setImgServerUrl(updateImgBeanJson.getImgServerUrl());
                updateImgBean.setImageUrl(updateImgBeanJson.getImageUrl());
                // Uses the image URL stored just above, giving the server base followed by the
                // relative path.
                updateImgBean.setRealOriginalImagePath(updateImgBeanJson.getImgServerUrl() + updateImgBean.getImageUrl());
                // Only uploads started by the submit button check for completion; a background
                // upload from takePic never opens the dialog.
                if (submit) {
                    // submit only once every picture has been uploaded
                    int size = 0;
                    for (UpdateImgBean ubean : pic_maps.values()) {
                        if (!ubean.getRealOriginalImagePath().startsWith("http")) {
                            size++;
                        }
                    }
                    if (size == 0) {
                        submitCert();
                    }
                }
            }
        }, new RxException(e -> {
            if (isFinishing()) {
                return;
            }
            // A failed upload of a submit is offered again with the whole submit.
            if (submit) {
                showSnackbar(back, e.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ok_tv.performClick();
                    }
                });
            }
        }));
    }

    /**
     * Asks for confirmation; only OK sends the request, while cancel leaves the form and the
     * uploaded pictures as they are.
     */
    final void submitCert() {
        UIHelper.showCommon(this, "确定提交", "取消", "确定", new IAlertDialogClickListener() {
            @Override
            public void onOk() {
                submitCertForNet();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Builds the request: the sign covers only userId, the form values are written into
     * submitAuthInfo, and each slot contributes its relative image URL rather than the full server
     * path. The JSON is URL-encoded here because the interface marks submitAuthInfo as already
     * encoded.
     */
    private void submitCertForNet() {
        UIHelper.showToastAtCenter(this, "正在提交认证");
        showLoading();
        Map map = new HashMap();
        map.put("userId", MyApplication.userId);
        submitAuthInfo.setName(name_tv.getText().toString().trim());
        submitAuthInfo.setPartyName(company_name_tv.getText().toString().trim());
        submitAuthInfo.setCardNum(card_tv.getText().toString().trim());
        submitAuthInfo.setCardImagePath(pic_maps.get(1).getImageUrl());
        submitAuthInfo.setCardImageOtherPath(pic_maps.get(2).getImageUrl());
        submitAuthInfo.setBusinessLicenseImagePath(pic_maps.get(3).getImageUrl());
        submitAuthInfo.setLogoURL(pic_maps.get(4).getImageUrl());
        String submitAuthInfoStr = PublishActivity.URLEncoded(JSON.toJSONString(submitAuthInfo));
        MyNet.getNet().create(CertificationNet.class).enterpriseCertification(MyNet.sign(map), MyApplication.userId, submitAuthInfoStr)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults()).subscribe(new Consumer<EmptyBean>() {
            @Override
            public void accept(EmptyBean value) throws Exception {
                // The shared state moves to under review before the isFinishing check, so it is
                // updated even if this screen has already closed.
                MyApplication.setPartyIsAuth(EnterpriseCertificationActivity.this, "1");
                if (isFinishing()) {
                    return;
                }
                dimiss();
                UIHelper.showToastAtCenter(EnterpriseCertificationActivity.this, "提交认证成功");
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, new RxException(e -> {
            if (isFinishing()) {
                return;
            }
            dimiss();
            // Retry runs the submit button again, as the images may have changed since: the
            // checks, the uploads of new images, then the confirm dialog.
            showSnackbar(back, e.getMessage(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ok_tv.performClick();
                }
            });
        }));

    }

    /**
     * Wires a slot's delete icon: it empties the slot so the submit checks demand a new picture,
     * hides the icon and restores that slot's placeholder image.
     */
    private void setDelView(ImageView iv, int index, View del_iv) {
        del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pic_maps.remove(index);
                del_iv.setVisibility(View.GONE);
                if (index == 1) {
                    Glide.with(EnterpriseCertificationActivity.this).load(R.drawable.bg_card_front).into(iv);
                } else if (index == 2) {
                    Glide.with(EnterpriseCertificationActivity.this).load(R.drawable.bg_card_back).into(iv);
                } else if (index == 3) {
                    Glide.with(EnterpriseCertificationActivity.this).load(R.drawable.bg_business_license).into(iv);
                } else if (index == 4) {
                    Glide.with(EnterpriseCertificationActivity.this).load(R.drawable.bg_door_head).into(iv);
                }
            }
        });
    }

    @Override
    protected void reTryNet() {
        initData();
    }

    /**
     * Loads the user's earlier enterprise submission. On success it keeps the response, adopts its
     * bean when present and fills the form; on failure it posts -1 to the inherited network
     * LiveData.
     */
    private void initData() {
        showLoading();
        Map map = new HashMap();
        map.put("userId", MyApplication.userId);
        MyNet.getNet().create(CertificationNet.class).getEnterpriseAuthInfo(MyNet.sign(map), MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults()).subscribe(new Consumer<AuthInfoBeanJson>() {
            @Override
            public void accept(AuthInfoBeanJson value) throws Exception {
                dimiss();
                authInfoBeanJson = value;
                // A null auth info keeps the empty bean from onCreate, and setView then returns
                // without changing anything.
                if (value.getAuthInfo() != null) {
                    submitAuthInfo = value.getAuthInfo();
                }
                setView();
            }
        }, new RxException(e -> {
            if (isFinishing()) {
                return;
            }
            dimiss();
            netViewModel.netLiveData.postValue(-1);
        }));
    }

    /**
     * Fills the form from the server bean. Text fields and pictures are set only when non-empty,
     * each loaded picture is registered in its slot as already uploaded, and the review state sets
     * partyIsAuth and the button. For example, isAuth 1 stores "1", shows 审核中... and locks the
     * form; -1 offers 重新认证 and stays editable; 2 locks the form as approved.
     */
    private void setView() {
        AuthInfoBean authInfo = authInfoBeanJson.getAuthInfo();
        if (authInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(authInfo.getName())) {
            name_tv.setText(authInfo.getName());
        }
        if (!TextUtils.isEmpty(authInfo.getCardNum())) {
            card_tv.setText(authInfo.getCardNum());
        }
        if (!TextUtils.isEmpty(authInfo.getPartyName())) {
            company_name_tv.setText(authInfo.getPartyName());
        }
        if (!TextUtils.isEmpty(authInfo.getCardImagePath())) {
            Glide.with(EnterpriseCertificationActivity.this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getCardImagePath()).into(pic_card_front_view);
            del_card_front_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(1, authInfoBeanJson.getImgServerUrl(), authInfo.getCardImagePath());
        }
        if (!TextUtils.isEmpty(authInfo.getCardImageOtherPath())) {
            Glide.with(EnterpriseCertificationActivity.this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getCardImageOtherPath()).into(pic_card_back_view);
            del_card_back_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(2, authInfoBeanJson.getImgServerUrl(), authInfo.getCardImageOtherPath());
        }
        if (!TextUtils.isEmpty(authInfo.getBusinessLicenseImagePath())) {
            Glide.with(EnterpriseCertificationActivity.this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getBusinessLicenseImagePath()).into(business_license_view);
            del_business_license_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(3, authInfoBeanJson.getImgServerUrl(), authInfo.getBusinessLicenseImagePath());
        }
        if (!TextUtils.isEmpty(authInfo.getLogoURL())) {
            Glide.with(EnterpriseCertificationActivity.this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getLogoURL()).into(door_head_view);
            del_door_head_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(4, authInfoBeanJson.getImgServerUrl(), authInfo.getLogoURL());
        }
        if (!TextUtils.isEmpty(authInfo.getAuthRemarks())) {
            state_ll.setVisibility(View.VISIBLE);
            state_tv.setText(authInfo.getAuthRemarks());
        }
        // Stored before the checks below, so the submit button and the picker read the new state
        // on their next use.
        MyApplication.setPartyIsAuth(this, "" + authInfo.getIsAuth());
        if (authInfo.getIsAuth() == 1) {
            ok_tv.setText("审核中...");
            noEnable();
        }
        if (authInfo.getIsAuth() == -1) {
            ok_tv.setText("重新认证");
        }
        if (authInfo.getIsAuth() == 2) {
            ok_tv.setText("已经认证成功");
            noEnable();
        }
    }

    /**
     * Registers a server picture as uploaded, with base plus imgPath as its full path and imgPath
     * as its relative imageUrl, so upPic skips it and the submit body sends the relative path.
     */
    private void showOlderImgMap(int index, String base, String imgPath) {
        UpdateImgBean updateImgBean = new UpdateImgBean();
        updateImgBean.setRealOriginalImagePath(base + imgPath);
        updateImgBean.setUpload(true);
        updateImgBean.setImageUrl(imgPath);
        updateImgBean.setImgServerUrl(authInfoBeanJson.getImgServerUrl());
        pic_maps.put(index, updateImgBean);
    }

    /**
     * Disables text input and hides every delete icon; taps on pictures are blocked separately by
     * the partyIsAuth check in takePic.
     */
    private void noEnable() {
        name_tv.setEnabled(false);
        card_tv.setEnabled(false);
        company_name_tv.setEnabled(false);
        del_business_license_iv.setVisibility(View.GONE);
        del_card_back_iv.setVisibility(View.GONE);
        del_door_head_iv.setVisibility(View.GONE);
        del_card_front_iv.setVisibility(View.GONE);
    }
}
