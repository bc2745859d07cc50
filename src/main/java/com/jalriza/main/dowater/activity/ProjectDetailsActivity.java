/*
 * Shows one project's details, fetched by id through ProjectDetailsPresenter, and lets the user
 * collect or share the project and phone its contact. onCreate reads the name, the id and the
 * FROM_CONTACT flag from the intent, and onResume asks the presenter for the details until they
 * arrive. The presenter answers through the ContactPackageView callbacks below, and success fills
 * the views, with the project status deciding whether calling is possible. A tap on the call row
 * either dials a cached virtual number or goes through a package check and a number request.
 * clickedViewId, contactId and virtualNumber carry state between that click and the callbacks.
 */
package com.jalriza.main.dowater.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.ImagePickerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ProjectDetailsPresenter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.alisecret.AliSecretPhone;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.projdetails.ProjectDetails;
import com.jalriza.main.dowater.entity.projdetails.ProjectTrackLog;
import com.jalriza.main.dowater.entity.projectlist.CommonProjectInfoOuter;
import com.jalriza.main.dowater.entity.techdetails.Contact;
import com.jalriza.main.dowater.entity.techpackage.PackageUsage;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.ui.GridSpacingItemDecoration;
import com.jalriza.main.dowater.ui.SharePopupWindow;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.CommonUtils;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.WXUtil;
import com.jalriza.main.dowater.view.ContactPackageView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情界面
 */
public class ProjectDetailsActivity extends MvpActivity implements ContactPackageView {

    /**
     * Filled by the generated view binder; package visibility lets that binder assign the fields.
     */
    @Bind(R.id.iv_back)
    ImageView   ivLeft;
    @Bind(R.id.iv_right)
    ImageView   ivRight;
    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_left)
    TextView    tvTitle;
    @Bind(R.id.tv_project_details_title)
    TextView    tvProjectTitle;
    @Bind(R.id.iv_project_details_contact_status)
    ImageView   ivContactStatus;
    @Bind(R.id.tv_project_details_no)
    TextView    tvProjectNo;
    @Bind(R.id.tv_project_details_area)
    TextView    tvProjectArea;
    @Bind(R.id.tv_project_details_create_time)
    TextView    tvProjectCreateTime;
    @Bind(R.id.tv_project_details_desc)
    TextView    tvProjectDesc;
    @Bind(R.id.tv_project_track_log)
    TextView    tvProjectTrackLog;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.tv_project_details_build_type)
    TextView    tvProjectBuildType;
    @Bind(R.id.tv_project_details_company)
    TextView    tvCompany;
    @Bind(R.id.tv_project_details_enterprise_property)
    TextView    tvProjectEnterpriseProperty;
    @Bind(R.id.tv_project_details_registered_capital)
    TextView    tvProjectRegisterdCapital;
    @Bind(R.id.tv_project_details_currency)
    TextView    tvProjectCurrency;
    @Bind(R.id.tv_project_details_post)
    TextView    tvProjectContactPost;
    @Bind(R.id.ll_project_details_build_type)
    LinearLayout llProjectBuildType;
    @Bind(R.id.ll_project_details_company)
    LinearLayout llCompany;
    @Bind(R.id.ll_project_details_enterprise_property)
    LinearLayout llProjectEnterpriseProperty;
    @Bind(R.id.ll_project_details_registered_capital)
    LinearLayout llProjectRegisterdCapital;
    @Bind(R.id.ll_project_details_post)
    LinearLayout llProjectContactPost;
    @Bind(R.id.rl_project_details_no_title)
    RelativeLayout rlNo;
    /**
     * A Button despite the tv prefix. It is made visible, with the number, only in
     * onGetVirtualNumberSuccess.
     */
    @Bind(R.id.btn_project_details_call)
    Button    tvCallVirtualNumber;
    @Bind(R.id.ll_project_details_call)
    LinearLayout llCallVirtualNumber;
    @Bind(R.id.iv_project_details_call)
    ImageView    ivCallIcon;
    @Bind(R.id.tv_project_details_call_contact)
    TextView     tvContactName;
    @Bind(R.id.tv_project_details_customer_service)
    TextView tvCustomerService;
    @Bind(R.id.ll_project_details_bottom_bar)
    LinearLayout llBottomBar;
    @Bind(R.id.btn_project_details_wait)
    Button btnWait;
    @Bind(R.id.ll_project_details_wait)
    LinearLayout llWait;


    /**
     * Taken from the intent. It is used for loading, sharing and cancelling a collection, while
     * collect uses the id from the loaded details.
     */
    private String                   projectId;
    private String                   projectName;
    /**
     * Rebuilt from the details' picture list on every showProjectInfo call.
     */
    private List<ImageItem>         imageItems;
    private ProjectDetailsPresenter    projectDetailsPresenter;
    private ImagePickerAdapter       imageAdapter;
    private CollectionDao collectionDao;
    private ProjectDetails projectDetails;
    private SharedPreferences collectPrefs;
    private SharedPreferences.Editor   collectPrefsEditor;
    /**
     * Empty until a number fetch succeeds. While it holds a value, a tap on the call row dials it
     * without another request.
     */
    String virtualNumber;
    /**
     * Id of the first non-null contact, kept once set. Every virtual-number request needs it.
     */
    String contactId;
    private String   contactName;
    /**
     * Set by updateContactStatus: false for Online, true for Pause, Offline and any unknown
     * status. When true, showProjectInfo skips every number lookup.
     */
    private boolean  contactUnavailable;
    /**
     * True when the screen was opened with FROM_CONTACT, or once the contact-record query reports
     * at least one page. It lets the number be requested without asking first.
     */
    private boolean  fromContact;
    /**
     * Last view id handled by onClick. onGetPackageSuccess goes on to the number request or the
     * package dialog only when this is the call row.
     */
    private int clickedViewId;
    /**
     * Created on the first tap on ll_right and reused after that.
     */
    SharePopupWindow sharePopup;

    /**
     * The base class gets the same instance this screen keeps in projectDetailsPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createDetailsPresenter();
    }

    /**
     * Leaves FROM_CONTACT out, so onCreate falls back to false and a number is looked up only
     * after the contact-record check.
     */
    public static void start(Activity activity, String projectName, String projectId) {
        Intent starter = new Intent(activity, ProjectDetailsActivity.class);
        starter.putExtra("projectName", projectName);
        starter.putExtra("projectId", projectId);
        activity.startActivity(starter);
    }

    /**
     * Passing true lets technical-side users get the virtual number as soon as the contacts load,
     * without the contact-record query.
     */
    public static void start(Activity activity, String projectName, String projectId, boolean fromContact) {
        Intent starter = new Intent(activity, ProjectDetailsActivity.class);
        starter.putExtra("projectName", projectName);
        starter.putExtra("projectId", projectId);
        starter.putExtra("FROM_CONTACT", fromContact);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        Intent intent = getIntent();
        projectName = intent.getStringExtra("projectName");
        projectId = intent.getStringExtra("projectId");
        fromContact = intent.getBooleanExtra("FROM_CONTACT", false);
        // Mode 0 is private. Collection flags in this file are keyed by project id.
        collectPrefs = getSharedPreferences("collect", 0);
        collectPrefsEditor = collectPrefs.edit();
        // Used only to remove the local collection row once cancelling a collection succeeds.
        collectionDao = DbManager.getInstance().getSession().getCollectionDao();
        // The intent's name shows at once in the header; the loaded title fills tvProjectTitle
        // separately.
        if (!TextUtils.isEmpty(projectName)) {
            tvTitle.setText(projectName);
        }
        // Shows the top-right entry that opens the collect and share popup.
        llRight.setVisibility(View.VISIBLE);
    }

    /**
     * projectDetailsPresenter is only assigned here. onResume and the click handlers call it without a null
     * check.
     */
    protected ProjectDetailsPresenter createDetailsPresenter() {
        projectDetailsPresenter = new ProjectDetailsPresenter(this);
        return projectDetailsPresenter;
    }

    /**
     * Hides the loading indicator before the base class handles the error, so a failed request
     * does not leave it on screen.
     */
    @Override
    public void fail(String type, String message) {
        hideLoading();
        super.fail(type, message);
    }

    @Override
    public void networkError(String s) {
        hideLoading();
        super.networkError(s);
    }

    /**
     * Requests the details only while projectDetails is null. After a successful load, returning
     * from preview or login does not refetch, while a failed or empty load is retried on the next
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (projectDetails == null) {
            projectDetailsPresenter.loadProjectDetailsById(projectId);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_project_details_customer_service, R.id.ll_right, R.id.ll_project_details_call})
    public void onClick(View v) {
        // A further repeat-tap guard, on top of the debouncing listener the view binder attaches.
        if (FastActionGuard.isFastClick()) return;
        // Stored before the switch so that onGetPackageSuccess can tell whether the package
        // request came from the call row.
        clickedViewId = v.getId();
        switch (clickedViewId) {
            // 拨打在线客服电话
            case R.id.tv_project_details_customer_service:
                showDialogCustomerService();
                break;
            // 返回键
            case R.id.iv_back:
                finish();
                break;
            // 收藏与分享
            case R.id.ll_right:
                // The listener forwards the popup's collect, share and send actions to this
                // activity's methods.
                if (sharePopup == null) {
                    sharePopup = new SharePopupWindow(this);
                    sharePopup.setOnCollectionAndShareListener(new SharePopupWindow.ShareListener() {
                        @Override
                        public void collect() {
                            ProjectDetailsActivity.this.collect();
                        }

                        @Override
                        public void shareWX() {
                            ProjectDetailsActivity.this.shareToWX();
                        }

                        @Override
                        public void sendTo() {
                            ProjectDetailsActivity.this.sendTo();
                        }
                    });
                }
                sharePopup.showPopupWindow(llRight);
                break;
            // 拨打联系人电话
            case R.id.ll_project_details_call:
                // Accounts of the default type get a login prompt and no request is made.
                if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
                    showLoginDialog();
                    return;
                }
                // Once a number has been fetched, later taps dial it directly. Otherwise the
                // cached package usage decides. An allowVisitedTimes of -1 requests the number at
                // once, and only when a contact id exists. Any other value, or no cached usage,
                // fetches the company package first, and the flow continues in
                // onGetPackageSuccess.
                if (!TextUtils.isEmpty(virtualNumber)) {
                    callPhone(virtualNumber);
                } else {
                    PackageUsage packageUsage = HApplication.getmContext().getPackageUsage();
                    if (packageUsage != null && packageUsage.getAllowVisitedTimes() == -1) {
                        if (!TextUtils.isEmpty(contactId)) {
                            projectDetailsPresenter.getVirtualNumberByUserId(contactId, projectId, true);
                        }
                    } else {
                        projectDetailsPresenter.getPackage(HApplication.getmContext().getCompanyId(), true);
                    }
                }
                break;
        }
    }

    /**
     * Shows the fixed customer-service number; confirming dials that same number.
     */
    public void showDialogCustomerService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("小源");
        builder.setMessage("4000000000");
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A dialing error is shown as a toast and handed to ExceptionUtils, so it does not
                // crash the screen.
                try {
                    callPhone("4000000000");
                } catch (Exception e) {
                    toastShow(getString(R.string.parse_phone_error));
                    ExceptionUtils.handleException(e);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Receives the loaded details. Null data leaves projectDetails null, so onResume requests the
     * details again.
     */
    @Override
    public void success(Object data) {
        super.success();
        projectDetails = (ProjectDetails) data;
        if (projectDetails == null) {
            toastShow(getString(R.string.project_info_null));
        } else {
            showProjectInfo();
        }
    }

    /**
     * Fills each section from projectDetails. Most optional rows are made visible only when their
     * value is non-empty and are never hidden again here, so a row revealed by one load stays
     * visible.
     */
    private void showProjectInfo() {
        // 项目名称
        String title = projectDetails.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvProjectTitle.setText(title);
        } else {
            tvProjectTitle.setText(R.string.no_title);
        }
        // 项目编号
        int aNo = projectDetails.getNo();
        String province = projectDetails.getProvince();
        String city = projectDetails.getCity();
        // The number row appears when there is a positive number or either place name. Example:
        // number 0, province empty, city "A": the row is shown, the number label keeps its layout
        // text and the area reads "A".
        if (aNo > 0 || !(TextUtils.isEmpty(province) && TextUtils.isEmpty(city))) {
            rlNo.setVisibility(View.VISIBLE);
            if (aNo > 0) {
                tvProjectNo.setText(String.valueOf(aNo));
            }
            // Province takes precedence; city is shown only when province is empty.
            if (!TextUtils.isEmpty(province)) {
                tvProjectArea.setText(province);
            } else if (!TextUtils.isEmpty(city)) {
                tvProjectArea.setText(city);
            }
        }
        // 项目添加时间
        String createTimeStr = DateUtils.timeStrToYMD(projectDetails.getCreateTime());
        // An empty result from the date conversion clears the label instead of keeping older text.
        if (TextUtils.isEmpty(createTimeStr)) {
            tvProjectCreateTime.setText("");
        } else {
            tvProjectCreateTime.setText(createTimeStr);
        }
        // 项目描述
        String about = projectDetails.getAbout();
        if (!TextUtils.isEmpty(about)) {
            tvProjectDesc.setText(about);
        } else {
            tvProjectDesc.setText(R.string.no_sewage_desc);
        }
        // 项目跟踪记录
        List<ProjectTrackLog> trackLogViews = projectDetails.getTrackLogViews();
        // The log is shown only when the list is non-empty and its formatted text is non-empty.
        if (trackLogViews != null && !trackLogViews.isEmpty()) {
            String trackLogStr = CommonUtils.handleTrackLogStr(trackLogViews);
            if (!TextUtils.isEmpty(trackLogStr)) {
                tvProjectTrackLog.setVisibility(View.VISIBLE);
                tvProjectTrackLog.setText(trackLogStr);
            }
        }

        // 施工类型
        String buildType = projectDetails.getBuildType();
        if (!TextUtils.isEmpty(buildType)) {
            llProjectBuildType.setVisibility(View.VISIBLE);
            tvProjectBuildType.setText(buildType);
        }
        // 企业性质
        String enterpriseProperty = projectDetails.getEnterpriseProperty();
        if (!TextUtils.isEmpty(enterpriseProperty)) {
            llProjectEnterpriseProperty.setVisibility(View.VISIBLE);
            tvProjectEnterpriseProperty.setText(enterpriseProperty);
        }
        // 注册资金
        llProjectRegisterdCapital.setVisibility(View.GONE);
        // 图片
        List<String> picture = projectDetails.getPicture();
        // Empty entries are skipped, so the grid holds only real paths.
        imageItems = new ArrayList<>();
        for (String s : picture) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            ImageItem img = new ImageItem();
            img.path = s;
            // Example: a path on the fixed static-file host ending "/a.jpg" gets the thumb
            // "/a.jpg-sl260". A path that already contains "-sl260", or one on any other host,
            // serves as its own thumb.
            if (s.contains("http://static.files.example/")) {
                if (!s.contains("-sl260")) {
                    img.thumb = s + "-sl260";
                } else {
                    img.thumb = s;
                }
            } else {
                img.thumb = s;
            }
            imageItems.add(img);
        }
        // Has to run after imageItems is built, because showPictures reads it.
        showPictures();
        // 项目状态
        updateContactStatus(projectDetails.getStatus());

        // 联系人
        List<Contact> contactList = projectDetails.getContacts();
        // updateContactStatus ran just above, so contactUnavailable already reflects this
        // project's status when it is checked below.
        if (contactList != null && !contactList.isEmpty()) {
            showContacts(contactList);
            // 不能正常对接的项目不再获取联系人电话
            if (contactUnavailable) {
                return;
            }
            // When the screen was opened from a contact, or a contact record is known, the number
            // is requested without asking first.
            if (fromContact && !TextUtils.isEmpty(contactId)) {
                needShow();
            }
            // 技术端先查询是否已联系过该项目
            else if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
                // Technical-side users without that flag first ask whether they have contacted
                // this project, sending the project number as a string. onGetContactListSuccess
                // continues from there.
                projectDetailsPresenter.loadContactRecordStrictSelectionProjectList(String.valueOf(aNo), true);
            }
        }
    }

    private void updateContactStatus(String projectStatus) {
        // The status icon is hidden whatever the status is.
        ivContactStatus.setVisibility(View.GONE);
        switch (projectStatus) {
            // Only Online enables the call row and can reveal the company name.
            case "Online":
                llBottomBar.setVisibility(View.VISIBLE);
                llCallVirtualNumber.setClickable(true);
                llCallVirtualNumber.setEnabled(true);
                contactUnavailable = false;
                showCompanyName();
                break;
            // Keeps the bottom bar but disables the call row and replaces the contact label with a
            // notice.
            case "Pause":
                llBottomBar.setVisibility(View.VISIBLE);
                tvContactName.setText("项目处于对接状态\n如有需要请联系客服申请");
                llCallVirtualNumber.setClickable(false);
                llCallVirtualNumber.setEnabled(false);
                contactUnavailable = true;
                break;
            // Offline and any unrecognised status show the wait bar with the offline text and hide
            // the bottom bar and the company row.
            case "Offline":
            default:
                llWait.setVisibility(View.VISIBLE);
                btnWait.setText(R.string.cannot_chat_by_this_project_already_offline);
                llBottomBar.setVisibility(View.GONE);
                contactUnavailable = true;
                llCompany.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Picks the first non-null contact as the one to call, unless contactId already holds a value,
     * and joins every non-empty post. Example: posts "A", null and "B" give "A,B,", which is
     * trimmed to "A,B".
     */
    private void showContacts(List<Contact> contactList) {
        StringBuilder sbPost = new StringBuilder();
        for (int i = 0; i < contactList.size(); i++) {
            Contact contact = contactList.get(i);
            if (contact == null) continue;
            if (TextUtils.isEmpty(contactId)) {
                contactId = contact.getId();
                contactName = contact.getName();
                llCallVirtualNumber.setEnabled(true);
            }
            if (!TextUtils.isEmpty(contact.getPost())) {
                sbPost.append(contact.getPost()).append(",");
            }
        }
        String postStr = sbPost.toString();
        if (!TextUtils.isEmpty(postStr)) {
            postStr = postStr.substring(0, postStr.length() - 1);
        }
        // The post row is shown even when no contact has a post, in which case its text is empty.
        llProjectContactPost.setVisibility(View.VISIBLE);
        tvProjectContactPost.setText(postStr);
    }

    /**
     * Hides the grid when there are no images. Otherwise it creates the adapter once and, on later
     * calls, replaces the adapter's images.
     */
    private void showPictures() {
        if (imageItems == null || imageItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        if (imageAdapter == null) {
            imageAdapter = new ImagePickerAdapter(this, imageItems, imageItems.size());
        } else {
            imageAdapter.setImages(imageItems);
        }
        // Three columns; 6 * 3f is cast to 18 and passed as the spacing. The layout manager and a
        // new decoration are set on every call that has images.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) (6 * 3f), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);
        // 点击图片
        imageAdapter.setOnItemClickListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the preview at the tapped position over the adapter's current list, with
                // hideDeleteBtn set to true and request code 3002.
                Intent intentPreview = new Intent(ProjectDetailsActivity.this, ImagePreviewDelActivity.class);
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageAdapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                intentPreview.putExtra("hideDeleteBtn", true);
                startActivityForResult(intentPreview, 3002);
            }
        });
    }

    /**
     * Result of the contact-record query. A positive page count sets fromContact and, if a contact
     * id is known, fetches the number without a dialog.
     */
    @Override
    public void onGetContactListSuccess(Object data) {
        super.success();
        CommonProjectInfoOuter projectInfoOuter = (CommonProjectInfoOuter) data;
        int pageCount = projectInfoOuter.getPageCount();
        if (pageCount > 0) {
            fromContact = true;
            if (!TextUtils.isEmpty(contactId)) {
                needShow();
            }
        }
    }

    public void needShow() {
        // Only technical-side accounts request the number here, with showDialog false.
        if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
            projectDetailsPresenter.getVirtualNumberByUserId(contactId, projectId, false);
        }
        if (contactUnavailable) {
            llCompany.getVisibility();
        }
    }

    private void showCompanyName() {
        String companyName = projectDetails.getCompanyName();
        // The company is shown only when its name is not masked and is non-empty; only the Online
        // status calls this.
        if (!projectDetails.isCompanyNameMask() && !TextUtils.isEmpty(companyName)) {
            llCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(companyName);
        }
    }

    @Override
    public void onGetContactListFail(String type, String message) {
        super.fail(type, message);
    }

    @Override
    public void onAddCollectionSuccess(String data) {
        super.success();
        // The flag is stored under the key returned in data, while cancelling writes under
        // projectId.
        collectPrefsEditor.putBoolean(data, true).apply();
        toastShow(getString(R.string.collect_success));
    }

    @Override
    public void onAddCollectionFail(String type, String message) {
        toastShow(getString(R.string.collect_failed));
        super.fail(type, message);
    }

    @Override
    public void onCancelCollectSuccess(String data) {
        super.success();
        // Clears the preference flag and also deletes the local Collection row whose targetId
        // equals projectId, if one exists.
        collectPrefsEditor.putBoolean(projectId, false).apply();
        Collection collection = collectionDao.queryBuilder().where(CollectionDao.Properties.targetId.eq(projectId)).unique();
        if (collection != null) {
            collectionDao.delete(collection);
        }
        toastShow(getString(R.string.cancelled_collection));
    }

    @Override
    public void onCancelCollectFail(String type, String message) {
        toastShow(getString(R.string.cancel_collection_failed));
        super.fail(type, message);
    }

    @Override
    public void onGetVirtualNumberSuccess(Object data, boolean showDialog) {
        super.success();
        // Null data, an unsuccessful response and an empty number all end at the toast below.
        if (data != null) {
            AliSecretPhone secretPhone = (AliSecretPhone) data;
            if (secretPhone.isSuccess()) {
                virtualNumber = secretPhone.getSecretPhoneNo();
                if (!TextUtils.isEmpty(virtualNumber)) {
                    // An 11-character number is split 3-4-4, so "12345678901" becomes
                    // "123-4567-8901". Numbers of any other length are shown as they are.
                    if (virtualNumber.length() == 11) {
                        // 手机号码: 中间加-
                        String formatNumber = new StringBuilder(virtualNumber.substring(0, 3))
                                .append("-")
                                .append(virtualNumber.substring(3, 7))
                                .append("-")
                                .append(virtualNumber.substring(7))
                                .toString();
                        tvCallVirtualNumber.setText(formatNumber);
                    } else {
                        tvCallVirtualNumber.setText(virtualNumber);
                    }
                    tvCallVirtualNumber.setVisibility(View.VISIBLE);
                    ivCallIcon.setVisibility(View.VISIBLE);
                    // The contact name is wrapped in parentheses, so "Name" becomes "(Name)".
                    // Without a name the label is cleared.
                    if (!TextUtils.isEmpty(contactName)) {
                        String contactTextView = new StringBuilder()
                                .append("(")
                                .append(contactName)
                                .append(")")
                                .toString();
                        tvContactName.setText(contactTextView);
                    } else {
                        tvContactName.setText("");
                    }
                    // Returning here skips the failure toast, which is reached only when no usable
                    // number came back.
                    return;
                }
            }
        }
        toastShow("未获取到有效的号码");
    }

    @Override
    public void onGetVirtualNumberFail(String type, String message) {
        // The label invites a retry. virtualNumber is not changed, so the next tap takes the
        // package path again.
        super.fail(type, message);
        tvContactName.setText("获取号码失败, 点击后重新获取");
    }

    @Override
    public void onGetPackageSuccess(Object data, boolean showDialog) {
        super.success();
        if (data != null) {
            TechPackage techPackage = (TechPackage) data;
            String status = techPackage.getStatus();
            // Any status other than HasPackage clears the cached usage and shows the dialog with a
            // margin of 0.
            switch (status) {
                case "HasPackage":
                    PackageUsage packageUsage = techPackage.getPackageUsage();
                    if (packageUsage != null) {
                        // onClick reads this saved usage, so later taps skip the package request
                        // whenever it reports -1.
                        HApplication.getmContext().savePackageUsage(packageUsage);
                        // Goes on only when the last click was the call row.
                        if (clickedViewId == R.id.ll_project_details_call) {
                            if (packageUsage.getAllowVisitedTimes() == -1) {
                                if (!TextUtils.isEmpty(contactId)) {
                                    projectDetailsPresenter.getVirtualNumberByUserId(contactId, projectId, showDialog);
                                }
                            } else {
                                // For any value other than -1, the dialog shows the remaining
                                // margin before a number is requested.
                                showPackageDialog(packageUsage.getVisitedTimesMargin());
                            }
                        }
                        return;
                    }
                    // HasPackage without usage data ends here with no message shown.
                    break;
                default:
                    HApplication.getmContext().clearPackageUsage();
                    showPackageDialog(0);
                    return;
            }
        } else {
            // Null data gets a toast shown for 5000.
            toastShow("获取本公司套餐失败, 请稍后再试", 5000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetPackageFail(String type, String message) {
        super.fail(type, message);
    }

    /**
     * A default-type account is sent to login; otherwise the collection is removed using the
     * intent's projectId.
     */
    public void cancelCollect() {
        if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
            toastShow(getString(R.string.need_logined));
            toLoginActivity(this);
            return;
        } else {
            projectDetailsPresenter.cancelCollection(projectId);
        }
    }

    /**
     * Uses the id from the loaded details, not the intent's projectId. Before they load, it
     * tells the user the project can't be collected.
     */
    public void collect() {
        // A default-type account gets a toast and the login screen, opened with FromDesc set.
        if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
            toastShow(getString(R.string.need_logined));
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("FromDesc", true);
            startActivity(intent);
            return;
        } else {
            String proId = projectDetails == null ? null : projectDetails.getId();
            if (TextUtils.isEmpty(proId)) {
                toastShow(getString(R.string.cannot_collect_by_project_info_error));
                return;
            }
            projectDetailsPresenter.addCollectProject(proId);
        }
    }

    /**
     * With a positive margin, confirming requests the number with showDialog true. With 0 or less,
     * confirming dials the fixed customer-service number instead.
     */
    private void showPackageDialog(final int margin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (margin > 0) {
            builder.setMessage("您的套餐账户权限剩余" + margin + "个，点击“确定”将扣除1个项目权限。确定吗?");
        } else {
            builder.setMessage("您的套餐账户权限剩余0个，请联系客服充值");
        }
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (margin > 0) {
                    // Set again so a later package callback still treats the flow as started from
                    // the call row.
                    clickedViewId = R.id.ll_project_details_call;
                    projectDetailsPresenter.getVirtualNumberByUserId(contactId, projectId, true);
                } else {
                    callPhone("4000000000");
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirming opens the login screen with FromDesc set; cancelling only closes the dialog.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请登录后继续完成操作。");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(ProjectDetailsActivity.this, LoginActivity.class);
                intent.putExtra("FromDesc", true);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Needs both projectId and projectName from the intent. The fixed description and 150 are
     * passed to WXUtil unchanged.
     */
    public void shareToWX() {
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName)) {
            WXUtil.shareToWXProject(ProjectDetailsActivity.this, projectId, projectName,
                    "清源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等", 150);
        } else {
            toastShow(getString(R.string.share_failed));
        }
    }

    /**
     * Same checks and arguments as shareToWX, but passed to sendToWXProject.
     */
    public void sendTo() {
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName)) {
            WXUtil.sendToWXProject(ProjectDetailsActivity.this, projectId, projectName,
                    "清源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等", 150);
        } else {
            toastShow(getString(R.string.share_failed));
        }
    }
}
