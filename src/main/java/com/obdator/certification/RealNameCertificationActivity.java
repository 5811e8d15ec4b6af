/*
 * Runs a real-name certification form with four text fields and three picture slots: an ID card
 * front, an ID card back and a business card, keyed 1, 2 and 3 in pic_maps. On start it loads the
 * user's existing certification record, fills the form, registers the stored pictures as already
 * uploaded, and locks the form when the status is 1. Picking a picture starts its upload at once.
 * The submit button validates the form, uploads any slot whose path does not start with http, and
 * then asks for confirmation. The confirmed request posts the form as URL-encoded JSON, marks the
 * user as under review and finishes with RESULT_OK.
 */
package com.obdator.certification;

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

public class RealNameCertificationActivity extends BaseActivity {

    private EditText name_tv;
    private EditText card_tv;
    private EditText company_name_tv;
    private EditText tel_tv;
    private ImageView pic_card_front_view;
    private ImageView pic_card_back_view;
    private ImageView business_card_view;
    private View del_card_front_iv;
    private View del_card_back_iv;
    private View del_business_card_iv;
    private TextView ok_tv;
    private TextView state_tv;
    private View state_ll;
    /**
     * Bean sent on submit. When a record loads it is replaced by the server's bean, so fields the
     * form never sets go back in the JSON as loaded.
     */
    private AuthInfoBean submitAuthInfo;
    /**
     * Maps a slot id (1 front, 2 back, 3 business card) to its image. A path starting with http
     * marks an uploaded entry; any other path is a local file still to be sent. The presence of a
     * key is what both the submit checks and takePic test.
     */
    private Map<Integer, UpdateImgBean> pic_maps = new HashMap<>();
    /**
     * Last response from initData; setView and showOlderImgMap read the server URL prefix from it,
     * so they must only run after it is assigned.
     */
    private AuthInfoBeanJson authInfoBeanJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_certification);
        setTite("实名认证");
        submitAuthInfo = new AuthInfoBean();
        state_ll = findViewById(R.id.state_ll);
        state_tv = findViewById(R.id.state_tv);
        ok_tv = findViewById(R.id.ok_tv);
        name_tv = findViewById(R.id.name_tv);
        tel_tv = findViewById(R.id.tel_tv);
        card_tv = findViewById(R.id.card_tv);
        del_card_front_iv = findViewById(R.id.del_card_front_iv);
        del_card_back_iv = findViewById(R.id.del_card_back_iv);
        del_business_card_iv = findViewById(R.id.del_business_card_iv);
        // Delete buttons start hidden; setView or a picked picture shows them once their slot
        // holds an image.
        del_card_front_iv.setVisibility(View.GONE);
        del_card_back_iv.setVisibility(View.GONE);
        del_business_card_iv.setVisibility(View.GONE);
        company_name_tv = findViewById(R.id.company_name_tv);
        pic_card_front_view = findViewById(R.id.pic_card_front_view);
        pic_card_back_view = findViewById(R.id.pic_card_back_view);
        business_card_view = findViewById(R.id.business_card_view);
        // These ids, and the ones passed to takePic, must match the keys submitCertForNet reads: 1
        // front, 2 back, 3 business card.
        setDelView(pic_card_front_view, 1, del_card_front_iv);
        setDelView(pic_card_back_view, 2, del_card_back_iv);
        setDelView(business_card_view, 3, del_business_card_iv);
        pic_card_front_view.setOnClickListener(v -> {
            takePic(pic_card_front_view, 1, del_card_front_iv);
        });
        pic_card_back_view.setOnClickListener(v -> {
            takePic(pic_card_back_view, 2, del_card_back_iv);
        });
        business_card_view.setOnClickListener(v -> {
            takePic(business_card_view, 3, del_business_card_iv);
        });
        ok_tv.setOnClickListener(v -> {
            // Status "1" means a submission is under review, whether setView stored it from the
            // server or a successful submit set it; either way, resubmitting is blocked.
            if ("1".equals(MyApplication.userIsAuth)) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "资料审核中，暂时无法重新提交");
                return;
            }
            if (TextUtils.isEmpty(name_tv.getText().toString().trim())) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请输入身份证上的姓名");
                return;
            }
            if (TextUtils.isEmpty(tel_tv.getText().toString().trim())) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(card_tv.getText().toString().trim())) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请输入身份证号");
                return;
            }
            if (TextUtils.isEmpty(company_name_tv.getText().toString().trim())) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请输入营业执照上的公司全称");
                return;
            }
            // Each slot must be present, holding either a server image from setView or a picked
            // file, whether or not it is uploaded yet.
            if (!pic_maps.containsKey(1)) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请上传身份证正面");
                return;
            }
            if (!pic_maps.containsKey(2)) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请上传身份证反面");
                return;
            }
            if (!pic_maps.containsKey(3)) {
                UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "请上传名片正面");
                return;
            }

            // upload local images first; submit once none are pending
            int count = 0;
            // Each local entry starts an upload flagged for submit, and whichever upload finishes
            // last triggers submitCert. Example: front and back are loaded from the server and the
            // business card was just picked; count is 1, one upload runs, and its success recounts
            // zero pending and opens the dialog.
            for (UpdateImgBean value : pic_maps.values()) {
                if (!value.getRealOriginalImagePath().startsWith("http")) {
                    count++;
                    upPic(value, true);
                }
            }

            // All three slots are already uploaded, so the confirmation dialog opens directly.
            if (count == 0) {
                submitCert();
            }
        });
        initData();
    }

    /**
     * Started for a result; the caller gets RESULT_OK only after a successful submit.
     */
    public static void show(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), RealNameCertificationActivity.class);
        fragment.startActivityForResult(intent, Request_Code_Cert_Real_Name);
    }


    /**
     * Deleting empties the slot and restores its placeholder drawable. Because takePic ignores an
     * occupied slot, this is the only way to replace a picture.
     */
    private void setDelView(ImageView iv, final int id, final View delView) {
        delView.setOnClickListener(v -> {
            pic_maps.remove(id);
            delView.setVisibility(View.GONE);
            if (id == 1)
                Glide.with(RealNameCertificationActivity.this).load(R.drawable.bg_card_front).into(iv);
            else if (id == 2)
                Glide.with(RealNameCertificationActivity.this).load(R.drawable.bg_card_back).into(iv);
            else if (id == 3)
                Glide.with(RealNameCertificationActivity.this).load(R.drawable.bg_business_card).into(iv);
        });
    }

    private void takePic(ImageView iv, final int id, View delView) {
        // When userIsAuth is "1", the picture slots cannot be changed.
        if ("1".equals(MyApplication.userIsAuth)) {
            return;
        }
        // An occupied slot must be cleared with its delete button first.
        if (pic_maps.containsKey(id)) {
            return;
        }
        // Only the list form of cutOk acts on the selection; the single-path callback does
        // nothing.
        GetPicture.show(RealNameCertificationActivity.this, new GetPicture.PictureSelectListener() {
            @Override
            public void cutOk(String srcPath) {
            }

            @Override
            public void cutOk(List<String> fileList) {
                for (String file : fileList) {
                    // The preview is posted to the view. The upload starts right away, and the
                    // bean enters the map with its local path before the upload finishes, so a
                    // submit in between counts it as pending.
                    iv.post(() -> {
                        Glide.with(RealNameCertificationActivity.this).load("file:///" + file).into(iv);
                        delView.setVisibility(View.VISIBLE);
                    });
                    UpdateImgBean bean = new UpdateImgBean();
                    bean.setRealOriginalImagePath(file);
                    upPic(bean, false);
                    pic_maps.put(id, bean);
                }
            }
        }, 1);
    }

    /**
     * Uploads one image and, on success, turns it into an uploaded entry. isSubmit is true only
     * when the submit button started the upload; then success re-checks the map and failure offers
     * a retry. Entries already flagged as uploaded return at once.
     */
    private void upPic(UpdateImgBean updateImgBean, boolean isSubmit) {
        if (updateImgBean.isUpload()) return;
        FileNetUtils.uploadAuthen(updateImgBean.getRealOriginalImagePath()).subscribe(new Consumer<UpdateImgBeanJson>() {
            @Override
            public void accept(UpdateImgBeanJson updateImgBeanJson) throws Exception {
                // A result arriving after the activity started finishing is ignored.
                if (isFinishing()) return;
                updateImgBean.setUpload(true);
                updateImgBean.setImgServerUrl(updateImgBeanJson.getImgServerUrl());
                updateImgBean.setImageUrl(updateImgBeanJson.getImageUrl());
                // The full URL replaces the local path, which is what the http checks treat as
                // uploaded. getImageUrl already holds the relative path set just above, and that
                // relative path is what gets submitted.
                updateImgBean.setRealOriginalImagePath(updateImgBeanJson.getImgServerUrl() + updateImgBean.getImageUrl());
                if (isSubmit) {
                    // Recounting instead of keeping a shared counter makes the submission wait
                    // until no local path remains. With two uploads, the first success finds 1
                    // pending and only the second calls submitCert.
                    int count = 0;
                    for (UpdateImgBean value : pic_maps.values()) {
                        if (!value.getRealOriginalImagePath().startsWith("http")) {
                            count++;
                        }
                    }
                    if (count == 0) {
                        submitCert();
                    }
                }
            }
        }, new RxException(e -> {
            // Failures of background uploads started by takePic are silent. The entry keeps its
            // local path and is uploaded again when the user submits.
            if (isFinishing()) return;
            // A failed upload of a submit is offered again with the whole submit.
            if (isSubmit)
                showSnackbar(back, e.getMessage(), v -> ok_tv.performClick());
        }));
    }


    /**
     * Confirmation dialog; only OK sends the request, and cancel leaves the form as it is.
     */
    final void submitCert() {
        UIHelper.showCommon(RealNameCertificationActivity.this, "确定提交", "取消", "确定", new IAlertDialogClickListener() {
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
     * Fills submitAuthInfo from the trimmed fields and the relative image URLs of the three slots.
     * The checks in the submit click ensure all three keys exist before this runs.
     */
    private void submitCertForNet() {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("userId", MyApplication.userId);
        submitAuthInfo.setName(name_tv.getText().toString().trim());
        submitAuthInfo.setPartyName(company_name_tv.getText().toString().trim());
        submitAuthInfo.setCardNum(card_tv.getText().toString().trim());
        submitAuthInfo.setMobile(tel_tv.getText().toString().trim());
        submitAuthInfo.setCardImagePath(pic_maps.get(1).getImageUrl());
        submitAuthInfo.setCardImageOtherPath(pic_maps.get(2).getImageUrl());
        submitAuthInfo.setVisitingCardPath(pic_maps.get(3).getImageUrl());

        // The bean is serialized with fastjson and URL-encoded, then sent along with the signed
        // userId parameters.
        String data = PublishActivity.URLEncoded(JSON.toJSONString(submitAuthInfo));
        MyNet.getNet().create(CertificationNet.class).realNameCertification(MyNet.sign(param), MyApplication.userId, data)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<EmptyBean>() {
                                   @Override
                                   public void accept(EmptyBean emptyBean) throws Exception {
                                       if (isFinishing()) return;
                                       dimiss();
                                       // Status "1" makes this screen refuse edits and resubmits
                                       // until setView loads a different status from the server.
                                       MyApplication.setUserIsAuth(RealNameCertificationActivity.this, "1");
                                       UIHelper.showToastAtCenter(RealNameCertificationActivity.this, "提交认证成功");
                                       setResult(RESULT_OK);
                                       finish();
                                   }
                               },
                        new RxException(e -> {
                            if (isFinishing()) return;
                            dimiss();
                            // The retry action runs the submit button again: the checks, the
                            // uploads of new images, then the confirmation dialog. Images already
                            // uploaded are not sent again.
                            showSnackbar(back, e.getMessage(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ok_tv.performClick();
                                }
                            });
                        }));
    }


    /**
     * Loads the user's current certification record. On success, submitAuthInfo is replaced only
     * when a record exists, then setView fills the form. On failure, -1 is posted to
     * netViewModel.netLiveData, and reTryNet runs this method again.
     */
    private void initData() {
        showLoading();
        Map<String, String> param = new HashMap<>();
        param.put("userId", MyApplication.userId);
        MyNet.getNet().create(CertificationNet.class).getUserAuthInfo(MyNet.sign(param), MyApplication.userId)
                .compose(RxSchedulers.io_main())
                .compose(RxUntil.handleResults())
                .subscribe(new Consumer<AuthInfoBeanJson>() {
                               @Override
                               public void accept(AuthInfoBeanJson authInfoBeanJson) throws Exception {
                                   dimiss();
                                   RealNameCertificationActivity.this.authInfoBeanJson = authInfoBeanJson;
                                   if (authInfoBeanJson.getAuthInfo() != null) {
                                       submitAuthInfo = authInfoBeanJson.getAuthInfo();
                                   }
                                   setView();
                               }
                           },
                        new RxException(e -> {
                            if (isFinishing()) return;
                            dimiss();
                            netViewModel.netLiveData.postValue(-1);
                        }));
    }

    /**
     * Copies only non-empty values, so fields with nothing stored keep what the user typed. Each
     * stored picture is shown from the server URL prefix plus its relative path and registered
     * through showOlderImgMap.
     */
    private void setView() {
        AuthInfoBean authInfo = authInfoBeanJson.getAuthInfo();
        if (authInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(authInfo.getName()))
            name_tv.setText(authInfo.getName());
        if (!TextUtils.isEmpty(authInfo.getMobile()))
            tel_tv.setText(authInfo.getMobile());
        if (!TextUtils.isEmpty(authInfo.getCardNum()))
            card_tv.setText(authInfo.getCardNum());
        if (!TextUtils.isEmpty(authInfo.getPartyName()))
            company_name_tv.setText(authInfo.getPartyName());
        if (!TextUtils.isEmpty(authInfo.getCardImagePath())) {
            Glide.with(this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getCardImagePath()).into(pic_card_front_view);
            del_card_front_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(1, authInfoBeanJson.getImgServerUrl(), authInfo.getCardImagePath());
        }
        if (!TextUtils.isEmpty(authInfo.getCardImageOtherPath())) {
            Glide.with(this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getCardImageOtherPath()).into(pic_card_back_view);
            del_card_back_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(2, authInfoBeanJson.getImgServerUrl(), authInfo.getCardImageOtherPath());
        }
        if (!TextUtils.isEmpty(authInfo.getVisitingCardPath())) {
            Glide.with(this).load(authInfoBeanJson.getImgServerUrl() + authInfo.getVisitingCardPath()).into(business_card_view);
            del_business_card_iv.setVisibility(View.VISIBLE);
            showOlderImgMap(3, authInfoBeanJson.getImgServerUrl(), authInfo.getVisitingCardPath());
        }
        if (!TextUtils.isEmpty(authInfo.getAuthRemarks())) {
            state_ll.setVisibility(View.VISIBLE);
            state_tv.setText(authInfo.getAuthRemarks());
        }
        // Status 1 means under review: the form is locked, the button text changes, and the status
        // is saved so the click handlers block changes.
        if (authInfo.getIsAuth() == 1) {
            ok_tv.setText("审核中...");
            noEnable();
            MyApplication.setUserIsAuth(this, authInfo.getIsAuth() + "");
        }
        // Status 2 or -1 leaves the form editable and offers re-certification; the saved status is
        // then no longer "1", so submitting and picking work again. Any other value leaves the
        // stored status untouched.
        if (authInfo.getIsAuth() == 2 || authInfo.getIsAuth() == -1) {
            ok_tv.setText("重新认证");
            MyApplication.setUserIsAuth(this, authInfo.getIsAuth() + "");
        }
    }

    @Override
    protected void reTryNet() {
        initData();
    }

    /**
     * Registers a stored picture as already uploaded, so upPic returns at once for it and
     * submitCertForNet sends its relative path back unchanged.
     */
    private void showOlderImgMap(int id, String imgServerUrl, String path) {
        UpdateImgBean bean = new UpdateImgBean();
        bean.setRealOriginalImagePath(imgServerUrl + path);
        bean.setUpload(true);
        bean.setImageUrl(path);
        bean.setImgServerUrl(authInfoBeanJson.getImgServerUrl());
        pic_maps.put(id, bean);
    }

    /**
     * Locks the text fields and hides the delete buttons. The picture slots stay clickable, but
     * takePic returns while the status is "1".
     */
    private void noEnable() {
        name_tv.setEnabled(false);
        card_tv.setEnabled(false);
        company_name_tv.setEnabled(false);
        tel_tv.setEnabled(false);
        del_business_card_iv.setVisibility(View.GONE);
        del_card_front_iv.setVisibility(View.GONE);
        del_card_back_iv.setVisibility(View.GONE);
    }
}
