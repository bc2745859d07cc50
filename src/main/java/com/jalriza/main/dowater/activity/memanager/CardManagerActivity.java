/*
 * Lets the user edit a business card and submit it for audit: greeting, company and card
 * descriptions, a logo and a background picture. On first resume the presenter loads the current
 * card, and success() fills the form and shows the audit status; the requesting flag keeps that
 * load from starting twice. Chosen images come from ImagePicker with request code 102 for the logo
 * and 103 for the background. They are uploaded, and the returned file keys become logoUrl and
 * bgUrl. The save button packs the trimmed text and those two URLs into a CardInfo and sends it
 * through the same presenter.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.card.CardDetails;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.card.CardInfoAudit;
import com.jalriza.main.dowater.presenter.audit.CardAuditPresenter;
import com.jalriza.main.dowater.ui.SelectDialog;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.QiniuUploader;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.SaveView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;
import java.util.List;

public class CardManagerActivity extends MvpActivity implements SaveView {
    private static final String logTag = "aaa "+CardManagerActivity.class.getSimpleName();
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.tv_card_desc_preview)
    TextView tvCardDescPreview;
    //公司介绍
    @Bind(R.id.et_card_company_desc)
    EditText etCompanyDesc;
    //问候语
    @Bind(R.id.et_card_greeting)
    EditText etGreeting;
    //卡片介绍
    @Bind(R.id.et_card_desc)
    EditText etCardDesc;
    //logo
    @Bind(R.id.iv_card_logo)
    ImageView pivLogo;
    //背景
    @Bind(R.id.iv_card_bg)
    ImageView pivCardBg;
    //预览image
    @Bind(R.id.iv_card_bg_preview)
    ImageView ivCardBgPreview;
    @Bind(R.id.tv_card_audit_status)
    TextView tvAuditStatus;
    /**
     * Form values last loaded from the audit info, or, for the two URLs, set by a finished upload;
     * save reads logoUrl and bgUrl from here as they stand.
     */
    private String greeting,companyDesc,cardDesc,logoUrl,bgUrl;
    private CardAuditPresenter cardAuditPresenter;
    private CardInfoAudit auditInfo;
    ArrayList<ImageItem> selectedImages = null;
    private String logoPath;
    private String bgPath;
    /**
     * Decoded from the chosen background file and recycled in onDestroy.
     */
    private Bitmap bgBitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        tvTitle.setText(R.string.card_manage);
        // Copies every edit of the card description into the preview text straight away.
        etCardDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String msg = s.toString();
                tvCardDescPreview.setText(msg);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * True while a load is in flight. It is cleared by success(), fail() and networkError(), so a
     * failed load is tried again on the next resume.
     */
    private boolean requesting = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Loads only while no card is known: once a load succeeds, auditInfo is set and later
        // resumes skip the request.
        if (requesting==false&&auditInfo==null){
            requesting = true;
            cardAuditPresenter.loadCard();
        }
    }

    @Override
    protected void onDestroy() {
        if (bgBitmap != null) {
            bgBitmap.recycle();
        }
        super.onDestroy();
    }

    @Override
    protected CardAuditPresenter createPresenter() {
        // cardAuditPresenter is only assigned here, so onResume and the save button depend on this
        // having run; repeated calls return the same instance.
        if (cardAuditPresenter == null) {
            cardAuditPresenter = new CardAuditPresenter(this);
        }
        return cardAuditPresenter;
    }

    @Override
    public void fail(String code, String msg) {

        super.fail(code, msg);
        requesting = false;
    }

    @Override
    public void networkError(String msg) {
        super.networkError(msg);
        requesting = false;
    }

    @OnClick({R.id.iv_back, R.id.btn_right, R.id.iv_card_logo, R.id.iv_card_bg})
    public void onClick(View v) {
        //判断是否重复点击
        if (FastActionGuard.isFastClick()) return;
        int i = v.getId();
        if (i == R.id.iv_back) {
            beforeFinish();
            finish();
        } else if (i == R.id.btn_right) {
            // The text is trimmed before sending, but the URLs go out as they are. A logo or
            // background never loaded or uploaded is sent as whatever value the field holds.
            greeting = etGreeting.getText().toString().trim();
            companyDesc = etCompanyDesc.getText().toString().trim();
            cardDesc = etCardDesc.getText().toString().trim();
            CardInfo card = new CardInfo();
            card.setAbout(companyDesc);
            card.setGreeting(greeting);
            card.setLogo(logoUrl);
            card.setCard(new CardDetails(bgUrl, cardDesc));
            cardAuditPresenter.saveCard(card);

        } else if (i == R.id.iv_card_bg) {
            // Same two-item picker as for the logo, but the result comes back with request code
            // 103, which onActivityResult treats as the background.
            final List<String> items = new ArrayList<>();
            items.add(getString(R.string.take_photo));
            items.add(getString(R.string.album));
            showDialog(new SelectDialog.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 adds the TAKE extra to open the camera, and position 1 opens the
                    // album. Both allow one image and clear the item list once launched.
                    switch (position) {
                        case 0:
                            //拍照
                            //选择图片时，表示选择图片的最多数量，可以更加需求自己设置
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intentCamera = new Intent(CardManagerActivity.this,
                                    ImageGridActivity.class);
                            intentCamera.putExtra("TAKE", true);
                            startActivityForResult(intentCamera, 103);
                            items.clear();
                            break;
                        case 1:

                            //选择图片时，表示选择图片的最多数量，可以更加需求自己设置
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intentAlbum = new Intent(CardManagerActivity.this,
                                    ImageGridActivity.class);
                            startActivityForResult(intentAlbum, 103);
                            items.clear();
                            break;

                        default:
                            break;
                    }

                }
            }, items);
        } else if (i == R.id.iv_card_logo) {
            // Request code 102 sends the picked image to the logo branch of onActivityResult.
            final List<String> items = new ArrayList<>();
            items.add(getString(R.string.take_photo));
            items.add(getString(R.string.album));
            showDialog(new SelectDialog.ItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            //拍照
                            //选择图片时，表示选择图片的最多数量，可以更加需求自己设置
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intentCamera = new Intent(CardManagerActivity.this,
                                    ImageGridActivity.class);
                            intentCamera.putExtra("TAKE", true);
                            startActivityForResult(intentCamera, 102);
                            items.clear();
                            break;
                        case 1:

                            //选择图片时，表示选择图片的最多数量，可以更加需求自己设置
                            ImagePicker.getInstance().setSelectLimit(1);
                            Intent intentAlbum = new Intent(CardManagerActivity.this,
                                    ImageGridActivity.class);
                            startActivityForResult(intentAlbum, 102);
                            items.clear();
                            break;

                        default:
                            break;
                    }

                }
            }, items);

        }
    }

    /**
     * Receives the background bitmap loaded from bgUrl in showAuditStatus and puts it into both
     * the editor image and the preview.
     */
    private SimpleTarget<Bitmap> bgTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
            pivCardBg.setImageBitmap(resource);
            ivCardBgPreview.setImageBitmap(resource);

        }
    };

    /**
     * 图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1004 is handled; any other result leaves the current images and URLs as
        // they were.
        if (resultCode == 1004) {
            //选择logo图片
            if (data != null && requestCode == 102) {
                selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(
                        "extra_result_items");
                if (selectedImages != null) {
                    // Only the first picked image is used, matching the select limit of one. It is
                    // shown from the local path at once, before the upload finishes.
                    logoPath = selectedImages.get(0).path;

                    Glide.with(this).load(logoPath).fitCenter().diskCacheStrategy(DiskCacheStrategy
                            .ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable
                            .de_default_portrait).into(pivLogo);
                    //选择完毕，上传

                    showLoading(getString(R.string.try_hard_uploading));
                    List<String> paths = new ArrayList<>();
                    paths.add(logoPath);
                    uploadImages(paths, true);
                }
            } else if (data != null && requestCode == 103) {
                //选择背景图

                selectedImages = (ArrayList<ImageItem>) data
                        .getSerializableExtra("extra_result_items");
                if (selectedImages != null) {
                    bgPath = selectedImages.get(0).path;

                    // The background is decoded here directly rather than through Glide. If
                    // decoding returns null, nothing is shown or uploaded.
                    bgBitmap = BitmapFactory.decodeFile(bgPath);
                    if (bgBitmap != null) {
                        pivCardBg.setImageBitmap(bgBitmap);
                        ivCardBgPreview.setImageBitmap(bgBitmap);
                        showLoading(getString(R.string.try_hard_uploading));
                        List<String> paths = new ArrayList<>();
                        paths.add(bgPath);
                        uploadImages(paths, false);
                    }

                }
            }
        }
    }

    /**
     * Uploads the given local files and, on success, builds the public URL from the first returned
     * key placed after the static host prefix. isLogo decides whether that URL lands in logoUrl or
     * bgUrl. Neither reaches the server until the save button is pressed. Example: key "k1"
     * becomes the prefix followed by "k1".
     */
    private void uploadImages(final List<String> paths, final boolean isLogo) {
        //上传图片七牛
        QiniuUploader.getInstance().uploadMultiFile(paths, new QiniuUploader.UploadCallback() {
            @Override
            public void onProgress(double uploadProgress) {

            }

            @Override
            public void onSuccess(Object result) {
                hideLoading();
                LogUtils.i(logTag,"UploadFileQiniuUtils.OnResponse onSuccess()");
                List<String> list = (List<String>) result;
                if (isLogo == true) {
                    logoUrl = "http://static.cdn.example/" + list.get(0);
                } else {
                    bgUrl = "http://static.cdn.example/" + list.get(0);

                }

            }

            @Override
            public void onFailure(String message) {
                // On failure the loading state is dropped and the earlier URL is kept.
                hideLoading();
                toastShow(message);
                LogUtils.i(logTag,"UploadFileQiniuUtils.OnResponse  onFailure(String message)"+message);
            }
        });

    }


    @Override
    public void success(Object o) {
        // Clearing requesting and setting auditInfo here stops onResume from loading again.
        requesting = false;
        auditInfo = (CardInfoAudit) o;
        showAuditStatus();
    }

    /**
     * Shows the audit status and copies the loaded card into the form and into the fields that
     * save reads. Unaudited, Dismissed and Audited each get their own colour and text, and
     * Dismissed adds the reason after a comma when one is given. Any other status hides the label,
     * and an empty status leaves the label untouched.
     */
    private void showAuditStatus() {
        if (auditInfo != null) {
            String status = auditInfo.getStatus();
            String statusStr = "";
            if (!TextUtils.isEmpty(status)) {
                switch (status) {
                    case "Unaudited":
                        tvAuditStatus.setVisibility(View.VISIBLE);
                        tvAuditStatus.setTextColor(ContextCompat.getColor(this, R.color
                                .orange_ff9e05));
                        statusStr = getString(R.string.auditing);
                        break;
                    case "Dismissed":
                        tvAuditStatus.setVisibility(View.VISIBLE);
                        tvAuditStatus.setTextColor(ContextCompat.getColor(this, R.color
                                .red_e8413b));
                        statusStr = getString(R.string.unaudited);
                        String reason = auditInfo.getReason();
                        if (!TextUtils.isEmpty(reason)) {
                            statusStr = getString(R.string.unaudited) + "，" + reason;
                        }

                        break;
                    case "Audited":
                        tvAuditStatus.setVisibility(View.VISIBLE);
                        tvAuditStatus.setTextColor(ContextCompat.getColor(this, R.color
                                .wx_green));
                        statusStr = getString(R.string.audited);

                        break;
                    default:

                        tvAuditStatus.setVisibility(View.GONE);
                        break;

                }
                tvAuditStatus.setText(statusStr);
            }

            // Each field takes the server value even when empty, but its edit text is only filled
            // when the value is non-empty.
            greeting = auditInfo.getGreeting();
            if (!TextUtils.isEmpty(greeting)) {
                etGreeting.setText(greeting);
            }
            // bgUrl is replaced only when card details exist; otherwise it keeps its earlier
            // value.
            CardDetails card = auditInfo.getCard();
            if (card != null) {
                bgUrl = card.getBackgroundPicture();
                cardDesc = card.getContent();
                if (!TextUtils.isEmpty(cardDesc)) {
                    etCardDesc.setText(cardDesc);
                    tvCardDescPreview.setText(cardDesc);
                }
            }
            companyDesc = auditInfo.getAbout();
            if (!TextUtils.isEmpty(companyDesc)) {
                etCompanyDesc.setText(companyDesc);
            }
            logoUrl = auditInfo.getLogo();
            if (!TextUtils.isEmpty(logoUrl)) {
                // Only the shown copy takes the thumbnail suffix, on the static host and when it is
                // not already there; logoUrl, which save sends back, stays the original. Example:
                // "a.png" is shown as "a.png-sl260".
                String logo = logoUrl;
                if (logoUrl.contains("http://static.cdn.example/") && !logoUrl.contains("-sl260")) {
                    logo = logoUrl + "-sl260";
                }
                Glide.with(this).load(logo).fitCenter().diskCacheStrategy(DiskCacheStrategy
                        .ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable
                        .de_default_portrait).into(pivLogo);
            }
            // As with the logo, only the shown copy gets the suffix: "b.jpg" on the static host is
            // displayed as "b.jpg-sl960580" while bgUrl stays unchanged.
            if (!TextUtils.isEmpty(bgUrl)) {
                String background = bgUrl;
                if (bgUrl.contains("http://static.cdn.example/") && !bgUrl.contains("-sl960580")) {
                    background = bgUrl + "-sl960580";
                }
                Glide.with(this).load(background).asBitmap().diskCacheStrategy(DiskCacheStrategy
                        .ALL).placeholder(R.drawable.de_default_portrait).error(R.drawable
                        .de_default_portrait).into(bgTarget);

            }
        }
    }

    /**
     * Only shows a toast; the audit status on screen is not reloaded.
     */
    @Override
    public void onSaveSuccess(Object o) {

        toastShow(getString(R.string.save_success));
    }

    @Override
    public void onSaveFail(String code, String msg) {
        toastShow(getString(R.string.save_failed));
        // super.fail runs the parent's handling directly, not this class's fail override, so
        // requesting is left as it is.
        super.fail(code, msg);
    }
}
