/*
 * Shows one case's details, either as a preview built from intent extras or as data loaded for a
 * case id through CaseDetailsPresenter. onCreate picks the mode from the "preview" extra. In load
 * mode, onResume asks the presenter for either the manager's own view or the general view,
 * depending on "case_manager". The presenter answers through success or onLoadSeeCaseDetails,
 * which fill the same views through showCaseDetails or showSeeCaseDetails. Both fill paths turn
 * picture URLs into ImageItem entries for setupImageList, which shows a three-column grid that
 * opens a full-screen preview on tap. The cached entity and the displayed title together decide
 * whether onResume reloads the data or only redraws it.
 */
package com.jalriza.main.dowater.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.casedetails.CaseDetailsPresenter;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.entity.caseentity.CasePicture;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.CaseCollectionView;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 案例详情界面
 */
public class CaseDetailsActivity extends MvpActivity implements CaseCollectionView {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.tv_case_details_title)
    TextView tvCaseTitle;
    @Bind(R.id.tv_case_details_count)
    TextView tvReadCount;//阅读量
    @Bind(R.id.tv_case_details_checking_status)
    TextView tvCheckingStatus;//审核状态
    @Bind(R.id.ll_case_checking_status)
    LinearLayout llCheckingStatus;//案例审核状态跟布局
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_case_details_pics)
    LinearLayout llPics;

    @Bind(R.id.ll_case_details_area)
    LinearLayout llArea;//区域布局，无省市时隐藏
    @Bind(R.id.tv_case_details_province)
    TextView tvProvince;//省份
    @Bind(R.id.tv_case_details_city)
    TextView tvCity; //城市
    @Bind(R.id.ll_case_details_type)
    LinearLayout llType;//类型布局
    @Bind(R.id.tv_case_details_type)
    TextView tvType;//类型
    @Bind(R.id.ll_case_details_company)
    LinearLayout llcompany;
    @Bind(R.id.tv_case_details_company)
    TextView tvCompany;//公司名字
    @Bind(R.id.tv_case_details_desc)
    TextView tvDesc;//描述

    /**
     * Typed reference to the presenter returned by createPresenter, so its case-loading methods
     * can be called without a cast.
     */
    private CaseDetailsPresenter caseDetailsPresenter;
    private CaseDetails caseDetails;//自己负责的案例详情实体类
    SeeCaseDetails seeCaseDetails;//非自己负责的案例详情实体类
    /**
     * Set once in onCreate; when true, onResume returns early and no request is made.
     */
    private boolean isPreview = false;
    private String companyName;
    /**
     * Read from the "CaseId" extra, passed to whichever presenter method onResume calls, and
     * placed in the share link.
     */
    private String caseId;
    /**
     * Rebuilt on each fill from caseId and companyName.
     */
    private String shareUrl;
    /**
     * Only overwritten when the loaded details carry a non-empty value, so otherwise it keeps its
     * earlier value.
     */
    private String companyStatus;
    /**
     * Selects both the presenter method and the cached entity that onResume checks; preview mode
     * sets it to true.
     */
    private boolean isCaseManager;
    private String companyId;
    /**
     * Replaced with a fresh list on each fill; in preview mode it is taken from the application's
     * selected-image list instead.
     */
    private ArrayList<ImageItem> imageItems;
    private ImagePickerAdapter imagePickerAdapter;

    /**
     * Stores the presenter in the typed field as well as returning it. The instance comes from
     * newCaseDetailsPresenter, so a subclass can supply its own.
     */
    @Override
    protected BasePresenter createPresenter() {
        caseDetailsPresenter = newCaseDetailsPresenter();
        return caseDetailsPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);

        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the activity closes before touching any
        // view.
        if (intent == null) {
            finish();
            return;
        }
        llRight.setVisibility(View.GONE);//默认隐藏掉分享或更多按钮
        isPreview = intent.getBooleanExtra("preview", false);
        if (isPreview) showPreviewCase(intent);
        else loadCaseFromIntent(intent);
    }


    /**
     * Sets only the views whose extras are non-empty, leaving the layout's text in place
     * otherwise. The company name goes to both the header and the company row, and the read count
     * is fixed at 0.
     */
    private void showPreviewCase(Intent intent) {
        String titleStr = intent.getStringExtra("titleStr");
        final String descStr = intent.getStringExtra("descStr");
        final String province = intent.getStringExtra("province");
        final String city = intent.getStringExtra("city");
        final String type = intent.getStringExtra("type");
        final String company = intent.getStringExtra("company");
        if (!TextUtils.isEmpty(titleStr)) tvCaseTitle.setText(titleStr);
        if (!TextUtils.isEmpty(descStr)) tvDesc.setText(descStr);
        if (!TextUtils.isEmpty(province)) tvProvince.setText(province);
        if (!TextUtils.isEmpty(city)) tvCity.setText(city);
        if (!TextUtils.isEmpty(type)) tvType.setText(type);
        if (!TextUtils.isEmpty(company)) {
            tvTitle.setText(company);
            tvCompany.setText(company);
        }
        tvReadCount.setText("0");
        isCaseManager = true;//默认设置为创建者审核页面
        // Pictures come from the application's current selection, not from extras; a null or empty
        // list hides the grid.
        imageItems = HApplication.getmContext().getSelImageList();
        llRight.setVisibility(View.GONE);
        setupImageList();
    }

    /**
     * Only records the ids and the header title; the case data itself arrives later from the
     * request made in onResume. With an empty CaseId it shows an error toast and returns, so
     * companyId and companyName stay null and isCaseManager stays false.
     */
    private void loadCaseFromIntent(Intent intent) {
        caseId = intent.getStringExtra("CaseId");
        if (TextUtils.isEmpty(caseId)) {
            toastShow(getString(R.string.info_error));
            return;
        }
        companyId = intent.getStringExtra("companyId");
        companyName = intent.getStringExtra("companyName");
        isCaseManager = intent.getBooleanExtra("case_manager", false);
        if (!TextUtils.isEmpty(companyName)) tvTitle.setText(companyName);
        llRight.setVisibility(View.GONE);
        ivRight.setImageResource(R.drawable.more);
    }

    /**
     * Builds the grid from the whole imageItems list; a null or empty list hides the grid instead.
     */
    private void setupImageList() {
        if (imageItems != null && !imageItems.isEmpty()) {
            imagePickerAdapter = new ImagePickerAdapter(this, imageItems, imageItems.size());
            imagePickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CaseDetailsActivity.this, ImagePreviewDelActivity.class);
                    // The preview receives the adapter's full list and the tapped position, and
                    // the extras ask it to hide its delete button.
                    intent.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                    intent.putExtra("selected_image_position", position);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("hideDeleteBtn", true);
                    startActivityForResult(intent, 3002);
                }
            });
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            // Each fill can call this again, so the decoration is added only when none exists;
            // otherwise the spacing would stack. Its arguments are 3 columns and a spacing of 6 *
            // 3 = 18, with edges included.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 6 * 3, true));
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(imagePickerAdapter);
        } else recyclerView.setVisibility(View.GONE);
    }

    protected CaseDetailsPresenter newCaseDetailsPresenter() {
        return new CaseDetailsPresenter(this);
    }

    /**
     * Worked cases for a manager: with caseDetails null, it requests loadCaseDetailsSelf; with a
     * cached entity but an empty title on screen, it redraws from the cache; otherwise it does
     * nothing. The non-manager branch does the same with seeCaseDetails and loadCaseDetails. A
     * null presenter skips the request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPreview) return;
        if (isCaseManager) {//自己负责的案例
            if (caseDetails == null) {
                if (caseDetailsPresenter != null) caseDetailsPresenter.loadCaseDetailsSelf(caseId);
            } else if (TextUtils.isEmpty(tvCaseTitle.getText().toString()))
                showCaseDetails(caseDetails);
        } else {//不是自己负责
            if (seeCaseDetails == null) {
                if (caseDetailsPresenter != null) caseDetailsPresenter.loadCaseDetails(caseId);
            } else if (TextUtils.isEmpty(tvCaseTitle.getText().toString()))
                showSeeCaseDetails(seeCaseDetails);
        }
    }

    /**
     * Fills the manager's view of the case. The share host is chosen by the test-account flag. The
     * area row is hidden only when both province and city are empty, and a missing type hides the
     * type row.
     */
    private void showCaseDetails(CaseDetails caseDetails) {
        if (HApplication.getmContext().isTestAccount())
            shareUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + companyName;
        else
            shareUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + companyName;

        String title = caseDetails.getTitle();
        if (!TextUtils.isEmpty(title)) tvCaseTitle.setText(title);
        String province = caseDetails.getProvince();
        if (!TextUtils.isEmpty(province)) tvProvince.setText(province);
        String city = caseDetails.getCity();
        if (!TextUtils.isEmpty(city)) tvCity.setText(city);
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) llArea.setVisibility(View.GONE);
        tvCompany.setText(companyName);
        String status = caseDetails.getStatus();
        if (!TextUtils.isEmpty(status)) {
            llCheckingStatus.setVisibility(View.VISIBLE);
            String strStatus = "";
            // The three known statuses each set their own text and colour. Any other non-empty
            // value leaves strStatus as "", so the row stays visible with blank text. A dismissed
            // case with a reason shows the dismissed text, then "，", then the reason.
            switch (status) {
                case "Unaudited"://未审核
                    strStatus = getString(R.string.auditing);
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.orange_ff9e05));
                    break;
                case "Audited"://已审核
                    strStatus = getString(R.string.audited);
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.wx_green));
                    break;
                case "Dismissed"://已驳回
                    tvCheckingStatus.setTextColor(ContextCompat.getColor(this, R.color.red_e8413b));
                    strStatus = getString(R.string.unaudited);
                    String reason = caseDetails.getReason();
                    if (!TextUtils.isEmpty(reason))
                        strStatus = getString(R.string.unaudited) + "，" + reason;
                    break;
            }
            tvCheckingStatus.setText(strStatus);
        } else llCheckingStatus.setVisibility(View.GONE);

        String type = caseDetails.getSewageType();
        if (!TextUtils.isEmpty(type)) tvType.setText(type);
        else llType.setVisibility(View.GONE);

        String desc = caseDetails.getContent();
        if (!TextUtils.isEmpty(desc)) tvDesc.setText(desc);
        else tvDesc.setText(R.string.no_info);

        int readCount = caseDetails.getReadCount();
        tvReadCount.setText(String.valueOf(readCount));

        // Empty entries are skipped. If every entry is empty, the list stays empty and
        // setupImageList hides the grid.
        List<String> equipmentPicture = caseDetails.getEquipmentPicture();
        if (equipmentPicture != null && equipmentPicture.size() > 0) {
            imageItems = new ArrayList<>();
            for (String s : equipmentPicture) {
                if (TextUtils.isEmpty(s)) continue;
                ImageItem item = new ImageItem();
                item.path = s;//原图
                // A URL that contains the image-host prefix and lacks the suffix gets the suffix
                // added for its thumbnail only: one ending in a.jpg keeps that path but gets the
                // thumb a.jpg-sl260. Any other URL is used as both path and thumb.
                if (s.contains("http://static.images.example/") && !s.contains("-sl260"))
                    item.thumb = s + "-sl260";//缩略图尺寸
                else item.thumb = s;
                imageItems.add(item);
            }
            setupImageList();
        } else recyclerView.setVisibility(View.GONE);
    }

    /**
     * Fills the general view of the case. It differs from showCaseDetails in having no status row,
     * in taking companyId from the response, and in reading pictures from a typed list.
     */
    private void showSeeCaseDetails(SeeCaseDetails seeCaseDetails) {
        if (HApplication.getmContext().isTestAccount())
            shareUrl = "http://share.example:8080/caseShare.html?id=" + caseId + "&company=" + companyName;
        else
            shareUrl = "http://share.example/caseShare.html?id=" + caseId + "&company=" + companyName;

        String companyStatus = seeCaseDetails.getCompanyStatus();
        if (!TextUtils.isEmpty(companyStatus)) {
            this.companyStatus = companyStatus;
        }

        String title = seeCaseDetails.getTitle();
        if (!TextUtils.isEmpty(title)) tvCaseTitle.setText(title);

        String province = seeCaseDetails.getProvince();
        if (!TextUtils.isEmpty(province)) tvProvince.setText(province);
        String city = seeCaseDetails.getCity();
        if (!TextUtils.isEmpty(city)) tvCity.setText(city);
        if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) llArea.setVisibility(View.GONE);
        tvCompany.setText(companyName);
        String type = seeCaseDetails.getSewageType();

        if (!TextUtils.isEmpty(type)) tvType.setText(type);
        else llType.setVisibility(View.GONE);

        String desc = seeCaseDetails.getContent();
        if (!TextUtils.isEmpty(desc)) tvDesc.setText(desc);
        else tvDesc.setText(getString(R.string.no_info));

        int readCount = seeCaseDetails.getReadCount();
        tvReadCount.setText(String.valueOf(readCount));
        companyId = seeCaseDetails.getCompanyId();
        List<CasePicture> pictures = seeCaseDetails.getPictures();
        if (pictures != null && pictures.size() > 0) {
            imageItems = new ArrayList<>();
            for (CasePicture pic : pictures) {
                // Only non-null pictures of type "Equipment" are kept. When none qualify,
                // imageItems ends up empty and setupImageList hides the grid.
                if (pic == null || !"Equipment".equals(pic.getType())) continue;
                String equipmentPicture = pic.getUrl();
                if (TextUtils.isEmpty(equipmentPicture)) continue;
                ImageItem item = new ImageItem();
                item.path = equipmentPicture;//原图
                if (equipmentPicture.contains("http://static.images.example/") && !equipmentPicture.contains("-sl260"))
                    item.thumb = equipmentPicture + "-sl260";//缩略图尺寸
                else item.thumb = equipmentPicture;
                imageItems.add(item);
            }
            setupImageList();
        } else recyclerView.setVisibility(View.GONE);
    }

    /**
     * The entity is stored before the null check, so a null result leaves caseDetails null and the
     * next onResume requests the data again.
     */
    @Override
    public void success(Object data) {
        caseDetails = (CaseDetails) data;
        if (caseDetails == null) {
            toastShow(getString(R.string.no_case_info));
            recyclerView.setVisibility(View.GONE);
        } else showCaseDetails(caseDetails);
    }

    @OnClick({R.id.iv_back, R.id.ll_right, R.id.tv_case_details_company})
    public void onClick(View v) {
        // Repeated taps that FastActionGuard reports as too quick are dropped before the id is
        // checked.
        if (FastActionGuard.isFastClick()) return;
        switch (v.getId()) {
            // Back and the company name both fall through to finish.
            case R.id.iv_back://普通返回按钮
            case R.id.tv_case_details_company:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAddCollectionSuccess() {
        toastShow(getString(R.string.collect_success));
    }

    /**
     * Failures go through the base fail handler, with the localized prefix placed directly before
     * the server message.
     */
    @Override
    public void onAddCollectionFail(String errorCode, String errorMsg) {
        super.fail(errorCode, getString(R.string.collect_failed) + errorMsg);
    }

    @Override
    public void onCancelCollectSuccess(String result) {
        toastShow(getString(R.string.cancelled_collection));//取消收藏成功
    }

    @Override
    public void onCancelCollectFail(String errorCode, String errorMsg) {
        super.fail(errorCode, getString(R.string.cancel_collection_failed) + errorMsg);
    }

    /**
     * Mirrors success for the general view: the entity is cached before the null check, so a null
     * result is requested again on the next resume.
     */
    @Override
    public void onLoadSeeCaseDetails(Object data) {
        seeCaseDetails = (SeeCaseDetails) data;
        if (seeCaseDetails == null) {
            toastShow(getString(R.string.no_case_info));
            recyclerView.setVisibility(View.GONE);
        } else showSeeCaseDetails(seeCaseDetails);
    }

    @Override
    public void onLoadSeeCaseFails(String errorCode, String errorMsg) {
        // Prefixes the server message with the localized load-failure text before handing it to
        // the base fail handler.
        super.fail(errorCode, getString(R.string.load_failed_by_case_details) + errorMsg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
