/*
 * Shows one project's details and lets the user spend quota to obtain a virtual phone number for
 * it, with collect and share actions as well. onCreate reads the id and name from the start
 * intent. onResume asks the presenter for the details, and for the TechnicalSide account type the
 * quota, while no details are loaded. The presenter answers through success and the quota, number
 * and collection callbacks, which share quota, status, remainingQuota, quotaRequested and
 * networkErrorOccurred, so the bottom bar ends in the same state whichever reply arrives first.
 * Tapping the call row runs checkQuota, whose OK button requests a number that consumes quota.
 */
package com.jalriza.main.dowater.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.CommonProjectPresenter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.CommonProjectQuota;
import com.jalriza.main.dowater.entity.common_project.CommonProjectDetails;
import com.jalriza.main.dowater.entity.virtual_number.VirtualNumber;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.DateUtils;
import com.jalriza.main.dowater.util.ExceptionUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.WXUtil;
import com.jalriza.main.dowater.ui.SharePopupWindow;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.VirtualNumberView;

public class CommonProjectDetailsActivity extends MvpActivity implements VirtualNumberView {

    @Bind(R.id.iv_back)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;

    @Bind(R.id.ll_right)
    LinearLayout llRight;
    @Bind(R.id.tv_left)
    TextView tvTitle;

    @Bind(R.id.tv_project_details_title)
    TextView tvProjectTitle;
    @Bind(R.id.tv_project_details_no)
    TextView tvProjectNo;
    @Bind(R.id.tv_project_details_area)
    TextView tvProjectArea;
    @Bind(R.id.tv_project_details_create_time)
    TextView tvProjectCreateTime;
    @Bind(R.id.tv_project_details_desc)
    TextView tvProjectDesc;
    @Bind(R.id.rl_project_details_no_title)
    RelativeLayout rlNo;


    @Bind(R.id.tv_common_project_details_quote)
    TextView tvQuote;

    @Bind(R.id.tv_project_details_call)
    TextView tvCallVirtualNumber;

    @Bind(R.id.ll_project_details_call)
    LinearLayout llCallVirtualNumber;

    @Bind(R.id.iv_project_details_call)
    ImageView ivCallIcon;

    @Bind(R.id.tv_project_details_see)
    TextView tvGetPhone;

    @Bind(R.id.ll_call_container)
    LinearLayout llCallContainer;

    @Bind(R.id.tv_project_details_call_contact)
    TextView tvContactName;

    @Bind(R.id.tv_project_details_call_company)
    TextView tvCompany;

    @Bind(R.id.tv_project_details_customer_service)
    TextView tvCustomerService;

    @Bind(R.id.ll_project_details_bottom_bar)
    LinearLayout llBottomBar;

    @Bind(R.id.btn_project_details_wait)
    Button btnWait;

    @Bind(R.id.ll_project_details_wait)
    LinearLayout llWait;

    private CommonProjectPresenter commonProjectPresenter;
    private String projectId;
    private String projectName;
    private CommonProjectDetails projectDetails;
    /**
     * Set only by a successful number fetch. Once it is non-empty, tapping the call row dials it
     * directly instead of checking quota again.
     */
    String virtualPhone;
    String companyName;
    /**
     * Null until the quota request succeeds. If the call row is tapped while it is null, onClick
     * sends that request instead of running checkQuota.
     */
    CommonProjectQuota quota;
    private CollectionDao collectionDao;
    private SharedPreferences collectPrefs;
    private SharedPreferences.Editor prefsEditor;
    private int clickedViewId;
    /**
     * Created on the first tap of the share area and reused after that, so its listener is
     * registered only once.
     */
    SharePopupWindow sharePopup;
    private String displayName;
    /**
     * Raw status from the details. updateBottomWaitState reads it again and only acts when it
     * equals "Disabled".
     */
    String status;
    /**
     * Project quota shown to the user. It is set from the details or the quota reply and goes down
     * by one for each consuming number fetch. The OK button in showQuotaDialog only requests a
     * number while this value is above zero.
     */
    int remainingQuota = 0;
    /**
     * True only when the user tapped call before the quota had loaded, so the quota reply should
     * go straight into checkQuota.
     */
    private boolean quotaRequested = false;
    /**
     * Set by networkError and by a failed quota request and never cleared. Once set, it lets
     * updateBottomWaitState treat a disabled project as unreachable.
     */
    private boolean networkErrorOccurred = false;

    /**
     * The extras are stored under the same keys that onCreate reads. A missing name leaves the
     * default title in place and makes both share actions show the failure toast.
     */
    public static void start(Activity c, String projectName, String projectId) {
        Intent jump = new Intent(c, CommonProjectDetailsActivity.class);
        jump.putExtra("projectName", projectName);
        jump.putExtra("projectId", projectId);
        c.startActivity(jump);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_project_details);

        Intent intent = getIntent();
        projectName = intent.getStringExtra("projectName");
        projectId = intent.getStringExtra("projectId");
        // Collected project ids are stored as boolean keys in this private file. The editor is
        // kept so onAddCollectionSuccess can write without opening the file again.
        collectPrefs = getSharedPreferences("collect", MODE_PRIVATE);
        prefsEditor = collectPrefs.edit();
        collectionDao = DbManager.getInstance().getSession().getCollectionDao();

        tvCustomerService.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(projectName)) {
            tvTitle.setText(projectName);
        }
        llRight.setVisibility(View.VISIBLE);

    }

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Keeps a typed reference in commonProjectPresenter so that presenter-specific calls need no cast.
     */
    protected CommonProjectPresenter initPresenter() {
        commonProjectPresenter = new CommonProjectPresenter(this);
        return commonProjectPresenter;
    }

    @Override
    public void fail(String id, String msg) {
        // Loading is hidden before the base class handles the failure, so the indicator does not
        // stay on screen after a failed request.
        hideLoading();
        super.fail(id, msg);
    }

    @Override
    public void networkError(String msg) {
        hideLoading();
        super.networkError(msg);
        // Recorded after the base handling so that a later updateBottomWaitState can hide the bar
        // of a disabled project.
        networkErrorOccurred = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guarded by projectDetails so that returning from the dialer or the login screen does not
        // reload once details have arrived. While the load keeps failing or returns null, every
        // resume tries again.
        if (projectDetails == null) {
            commonProjectPresenter.loadCommonProjectDetailsById(projectId);
            // The automatic quota load started on the next line must not open the quota dialog, so
            // any pending user request is dropped here.
            quotaRequested = false;
            if ("TechnicalSide".equals(HApplication.getmContext().getType())) {
                commonProjectPresenter.getCommonProjectQuota(projectId);
            }
        }

    }

    @OnClick({R.id.iv_back, R.id.ll_project_details_call, R.id.tv_project_details_customer_service,R.id.ll_right})
    public void onClick(View v) {

        // This guard works on top of the binder's debouncing. A rejected tap does nothing at all,
        // not even record its id.
        if (FastActionGuard.isFastClick()) return;

        clickedViewId = v.getId();

        switch (clickedViewId) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_right:
                if (sharePopup == null) {
                    sharePopup = new SharePopupWindow(this);
                    //开启监听
                    sharePopup.setOnCollectionAndShareListener(new SharePopupWindow.ShareListener() {
                        @Override
                        public void collect() {
                            CommonProjectDetailsActivity.this.collect();
                        }

                        @Override
                        public void shareWX() {
                            CommonProjectDetailsActivity.this.shareToWX();
                        }

                        @Override
                        public void sendTo() {
                            CommonProjectDetailsActivity.this.sendTo();
                        }
                    });
                }
                sharePopup.showPopupWindow(llRight);

                break;
            case R.id.ll_project_details_call:
                // Only the TechnicalSide account type may obtain numbers. Every other type gets
                // the login dialog instead.
                if (!"TechnicalSide".equals(HApplication.getmContext().getType())) {
                    showLoginDialog();
                    break;
                } else if (!TextUtils.isEmpty(virtualPhone)) {
                    callPhone(virtualPhone);
                    break;
                }

                // quota not loaded yet: request it, the dialog is shown once it arrives
                if (quota == null) {
                    if (commonProjectPresenter != null) {
                        // The flag tells onGetCommonProjectQuotaSuccess to run checkQuota itself
                        // when the reply arrives. If the request fails, no dialog appears.
                        quotaRequested = true;
                        commonProjectPresenter.getCommonProjectQuota(projectId);
                    }
                    break;
                }

                checkQuota();
                break;

            case R.id.tv_project_details_customer_service:
                showDialogCustomerService();
                break;
        }

    }

    /**
     * The branches are tested in order and the first match shows its message.
     */
    private void checkQuota() {
        // Requires quota to be loaded. Both callers make sure it is non-null before calling.
        int quota = this.quota.getProjectQuota();
        boolean projectHasQuota, todayHasQuota, monthHasQuota;
        projectHasQuota = quota > 0;
        todayHasQuota = this.quota.getTodayRemainingQuota() > 0;
        monthHasQuota = this.quota.getThisMonthRemainingQuota() > 0;

        // Checked in order, the six branches cover all eight combinations of the three flags. For
        // example, project 3, today 0 and month 5 skips this branch and matches the next one,
        // which reports that today's count is used up.
        if (projectHasQuota && todayHasQuota && monthHasQuota) {
            showQuotaDialog("检测到您今天的申请查看名额还剩" + this.quota.getTodayRemainingQuota() + "次，点击确定将消耗您1次名额，确定吗？");
            return;
        }

        if (projectHasQuota && !todayHasQuota && monthHasQuota) {
            showQuotaDialog("检测到您今天的申请查看名额还剩0次，请明天再试。");
            return;
        }

        // When the month still has room, a full project wins over today's count, whatever today's
        // value is.
        if (!projectHasQuota && monthHasQuota) {
            showQuotaDialog("检测到此订单名额已满，请申请其他订单。");
            return;
        }

        if (projectHasQuota && !todayHasQuota && !monthHasQuota) {
            showQuotaDialog("检测到您本月的申请查看名额还剩0次，请下月再试。");
            return;
        }

        if (!projectHasQuota && !todayHasQuota && !monthHasQuota) {
            showQuotaDialog("检测到此订单名额已满，请申请其他订单。");
            return;
        }

        // Catches the two combinations left over, where the month is used up but today's flag is
        // still positive, such as project 2, today 1 and month 0.
        if (!monthHasQuota) {
            showQuotaDialog("检测到您本月的申请查看名额还剩0次，请下月再试。");
            return;
        }
    }

    /**
     * Asks for confirmation before dialing the fixed service number. A failure inside callPhone is
     * caught, shown as a toast and passed to ExceptionUtils, so the dialog callback does not
     * crash.
     */
    public void showDialogCustomerService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("通通");
        builder.setMessage("4001234567");
        builder.setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    callPhone("4001234567");
                } catch (Exception e) {
                    toastShow(getString(R.string.parse_phone_error));
                    ExceptionUtils.handleException(e);
                }
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void success(Object data) {
        super.success();
        // The cast expects the presenter to pass CommonProjectDetails here. A null value leaves
        // projectDetails null, so the next onResume loads the details again.
        projectDetails = (CommonProjectDetails) data;
        if (projectDetails == null) {
            toastShow(getString(R.string.project_info_null));
        } else {
            bindProjectDetails();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void bindProjectDetails() {
        tvCustomerService.setVisibility(View.VISIBLE);

        // displayName is kept for onGetVirtualNumberSuccess, which shows it next to the number.
        displayName = projectDetails.getName();

        String str = projectDetails.getTitle();
        if (!TextUtils.isEmpty(str)) {
            tvProjectTitle.setText(str);
        } else {
            tvProjectTitle.setText(R.string.no_title);
        }

        int no = projectDetails.getNo();
        String city = projectDetails.getProvinceAndCity();
        // The number and area row keeps its layout visibility unless there is a positive number or
        // a city. Each value is written only when present, so one can show while the other keeps
        // its layout text.
        if (no > 0 || !TextUtils.isEmpty(city)) {
            rlNo.setVisibility(View.VISIBLE);

            if (no > 0) {
                tvProjectNo.setText(String.valueOf(no));
            }

            if (!TextUtils.isEmpty(city)) {
                tvProjectArea.setText(city);
            }
        }

        // An empty result from timeStrToYMD clears the field, so no stale text is left there.
        String time = DateUtils.timeStrToYMD(projectDetails.getCreationTime());
        if (TextUtils.isEmpty(time)) {
            tvProjectCreateTime.setText("");
        } else {
            tvProjectCreateTime.setText(time);
        }

        str = projectDetails.getAbout();
        if (!TextUtils.isEmpty(str)) {
            tvProjectDesc.setText(str);
        } else {
            tvProjectDesc.setText(R.string.no_sewage_desc);
        }

        status = projectDetails.getStatus();
        // Only "Enabled" reveals the bottom bar. Any status other than the two cases below leaves
        // the bar as it is in the layout.
        switch (status) {
            case "Enabled":
                llBottomBar.setVisibility(View.VISIBLE);
                break;

            case "Disabled":
                // For the account type that AccountUtils.isDefault accepts, a disabled project
                // shows the offline message at once and returns without waiting for quota. The
                // quota display is repeated here because of that early return.
                if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
                    llWait.setVisibility(View.VISIBLE);
                    btnWait.setText(R.string.cannot_chat_by_this_project_already_offline);
                    llBottomBar.setVisibility(View.GONE);

                    Integer fd = projectDetails.getQuota();
                    remainingQuota = fd == null ? 0 : fd;
                    showRemainingQuota(remainingQuota);
                    return;
                } else {
                    // Other account types hide the bar only once a quota reply or a network error
                    // confirms it. Whichever quota callback runs later calls this method again.
                    updateBottomWaitState();
                }
                break;
        }

        // A null quota from the details is shown as 0.
        Integer integer = projectDetails.getQuota();
        remainingQuota = integer == null ? 0 : integer;
        showRemainingQuota(remainingQuota);
    }

    private void updateBottomWaitState() {
        // Both conditions require the bar to still be visible, so once it is GONE further calls
        // change nothing. The first case is loaded quota with no earlier contact. The second is a
        // failed quota or network request.
        boolean cantChatError = quota != null && !quota.isContacted()
                && "Disabled".equals(status)
                && llBottomBar.getVisibility() != View.GONE;

        boolean cannotGetQuota = networkErrorOccurred && "Disabled".equals(status)
                && llBottomBar.getVisibility() != View.GONE;

        if (cantChatError || cannotGetQuota) {
            llWait.setVisibility(View.VISIBLE);
            btnWait.setText(R.string.cannot_chat_by_this_project_already_offline);
            llBottomBar.setVisibility(View.GONE);
        }
    }

    private void showRemainingQuota(int remainingQuota) {
        // Clamps only the local copy, so a negative count shows as 0 while the field keeps its own
        // value.
        if (remainingQuota < 0) remainingQuota = 0;
        tvQuote.setText("此项目目前还剩" + remainingQuota + "个参与名额");
    }

    @Override
    public void onAddCollectionSuccess(String projectId) {
        super.success();
        // The reported project id becomes a boolean key in the collect file, which apply writes
        // asynchronously.
        prefsEditor.putBoolean(projectId, true).apply();
        toastShow(getString(R.string.collect_success));
    }

    @Override
    public void onAddCollectionFail(String msg, String id) {
        toastShow(getString(R.string.collect_failed));
        super.fail(msg, id);
    }

    @Override
    public void onGetVirtualNumberSuccess(Object data, boolean consume) {
        super.success();
        if (data != null) {
            // Swaps the retry prompt for the contact row whenever the reply is non-null, even
            // before the phone number has been checked.
            tvGetPhone.setVisibility(View.GONE);
            llCallContainer.setVisibility(View.VISIBLE);
            ivCallIcon.setVisibility(View.VISIBLE);
            VirtualNumber number = (VirtualNumber) data;
            virtualPhone = number.getPhone();
            companyName = number.getCompanyName();
            tvCompany.setText(TextUtils.isEmpty(companyName) ? "" : companyName);

            if (!TextUtils.isEmpty(virtualPhone)) {
                // For example, 12345678901, which has 11 characters, is shown as 123-4567-8901. A
                // number of any other length is shown unchanged.
                if (virtualPhone.length() == 11) {
                    String s = virtualPhone.substring(0, 3) + "-" + virtualPhone.substring(3, 7) + "-" + virtualPhone.substring(7);
                    tvCallVirtualNumber.setText(s);
                } else {
                    tvCallVirtualNumber.setText(virtualPhone);
                }
                // displayName comes from the loaded details, so the contact name stays blank if
                // the number arrives before them.
                if (!TextUtils.isEmpty(displayName)) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("(").append(displayName).append(")");
                    tvContactName.setText(builder.toString());
                } else {
                    tvContactName.setText("");
                }

                // When consume is set, the local count drops by one, for example from 4 to 3,
                // without reading the quota from the server again.
                if (consume) {
                    remainingQuota--;
                    showRemainingQuota(remainingQuota);
                }

            } else {
                toastShow("未获取到有效的号码");
            }
        } else {
            toastShow("未获取到有效的号码");
        }
    }

    @Override
    public void onGetVirtualNumberFail(String id, String msg) {
        super.fail(id, msg);
        // Restores the prompt and hides the contact row, so the screen no longer shows any number.
        tvGetPhone.setVisibility(View.VISIBLE);
        tvGetPhone.setText("获取号码失败, 点击后重新获取");
        llCallContainer.setVisibility(View.GONE);
        ivCallIcon.setVisibility(View.GONE);
    }

    @Override
    public void onGetCommonProjectQuotaSuccess(Object data) {
        super.success();
        if (data != null) {
            quota = (CommonProjectQuota) data;
            // Earlier contact means the number is fetched with consume false. No quota is spent
            // and the count is shown exactly as returned.
            if (quota.isContacted()) {
                commonProjectPresenter.getVirtualNumberByProjectNo(projectId, false);
                remainingQuota = quota.getProjectQuota();
                showRemainingQuota(remainingQuota);
            } else {
                // Only a user tap that is waiting on this reply opens the quota dialog. The load
                // started in onResume just stores the quota.
                if (quotaRequested) {
                    remainingQuota = quota.getProjectQuota();
                    showRemainingQuota(remainingQuota);
                    checkQuota();
                }
                // Runs on every reply without earlier contact, so a disabled project hides its bar
                // even when bindProjectDetails ran first.
                updateBottomWaitState();
            }
        }
    }

    @Override
    public void onGetCommonProjectQuotaFail(String id, String msg) {
        super.fail(id, msg);
        // Any quota failure is treated like a network error, so the disabled-project state can
        // still be settled.
        networkErrorOccurred = true;
        updateBottomWaitState();
    }

    public void collect() {
        // The account type that AccountUtils.isDefault accepts is sent to LoginActivity with the
        // same FromDesc extra that showLoginDialog sets.
        if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
            toastShow(getString(R.string.need_logined));
            Intent jump = new Intent(this, LoginActivity.class);
            jump.putExtra("FromDesc", true);
            startActivity(jump);
        } else {
            // Uses the id from the loaded details, not the intent's projectId, so collecting
            // before the details load only shows an error toast.
            final String id = projectDetails == null ? null : projectDetails.getId();
            if (TextUtils.isEmpty(id)) {
                toastShow(getString(R.string.cannot_collect_by_project_info_error));
            } else {
                commonProjectPresenter.addCollectProject(id);
            }
        }
    }

    private void showQuotaDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        //设置你的操作事项
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The same OK handler serves every message that checkQuota passes in. It asks for
                // a consuming number only while remainingQuota is positive and otherwise just
                // closes the dialog.
                if (remainingQuota > 0) {
                    commonProjectPresenter.getVirtualNumberByProjectNo(projectId, true);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("请登录后继续完成操作。");
        //设置你的操作事项
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent jump = new Intent(CommonProjectDetailsActivity.this, LoginActivity.class);
                // The FromDesc extra is set the same way as in collect, so LoginActivity is opened
                // identically from both places.
                jump.putExtra("FromDesc", true);
                startActivity(jump);
            }
        });

        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    public void shareToWX() {
        // Needs both intent values and does not look at projectDetails, so sharing works before
        // the details have loaded. 150 is passed through to WXUtil unchanged.
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName)) {
            WXUtil.shareToWXCommonProject(CommonProjectDetailsActivity.this, projectId, projectName,"清源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等",150);
        } else {
            toastShow(getString(R.string.share_failed));
        }
    }
    public void sendTo() {
        // Uses the same checks and arguments as shareToWX but calls WXUtil.sendToWXCommonProject
        // instead.
        if (!TextUtils.isEmpty(projectId) && !TextUtils.isEmpty(projectName)) {
            WXUtil.sendToWXCommonProject(this, projectId, projectName,"清源通是污水处理行业知名品牌,每一位有污水处理需求的客户都可以通过清源通获得最佳解决方案。包括项目合作,设备采购,工程承包施工等",150);
        } else {
            toastShow(getString(R.string.share_failed));
        }
    }
}
