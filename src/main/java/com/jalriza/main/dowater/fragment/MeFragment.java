/*
 * Builds the account screen from one layout, showing or hiding rows by the stored user type, and
 * fills the header with name, company, phone and portrait whenever onVisible runs. onCreateView
 * reads the type from HApplication. Both setup methods then call bindViews, which hides the
 * settings row, before each shows its own type-specific rows. loadUserInfo reads UserPreferences
 * for default accounts and HApplication caches for the others, and loads the portrait through
 * Glide. onClick sends each clickable view to a method that starts the matching activity, adding
 * extras where that activity is given them.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.memanager.CardManagerActivity;
import com.jalriza.main.dowater.activity.memanager.PersonInfoActivity;
import com.jalriza.main.dowater.activity.memanager.SettingActivity;
import com.jalriza.main.dowater.activity.memanager.TechCollectionActivity;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.util.UserPreferences;
import com.jalriza.main.dowater.view.MvpFragment;

public class MeFragment extends MvpFragment implements View.OnClickListener {

    private final String tag = "aaa " + MeFragment.class.getSimpleName();
    ImageView portraitView;
    TextView nickView;
    TextView phoneView;
    TextView companyView;
    TextView authStatusView; // 认证状态

    RelativeLayout personInfoLayout;
    RelativeLayout collectionLayout;
    RelativeLayout dividerLayout;
    RelativeLayout cardManagerLayout;
    RelativeLayout settingLayout;
    Button retryLoginButton;
    /**
     * Read once in onCreateView and reused by bindViews, loadUserInfo, openPersonInfo and
     * openCollection, so all of them see the type as it was when the view was created.
     */
    private String userType;  // 用户注册的类型

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // userType must be non-null here, because switching on a null String throws
        // NullPointerException; any value other than "TechnicalSide" takes the guest branch.
        userType = HApplication.getmContext().getType();
        switch (userType) {
            case "TechnicalSide":
                // Both branches inflate the same layout, so the two screens differ only in the
                // visibility and listeners that the setup methods apply.
                view = inflater.inflate(R.layout.fragment_tech_me, container, false);
                setupTechLayout(view);
                break;
            default:
                view = inflater.inflate(R.layout.fragment_tech_me, container, false);
                setupGuestLayout(view);
                break;
        }
        return view;
    }

    /**
     * For technical-side accounts the settings row that bindViews hid is shown again, and the card
     * manager row, the divider and the card-change link are shown too; both clickable views report
     * to onClick.
     */
    private void setupTechLayout(View view) {
        bindViews(view);
        settingLayout.setVisibility(View.VISIBLE);
        cardManagerLayout.setVisibility(View.VISIBLE);
        dividerLayout.setVisibility(View.VISIBLE);
        cardManagerLayout.setOnClickListener(this);
        View cardChangeView = view.findViewById(R.id.tv_tech_card_change);
        cardChangeView.setVisibility(View.VISIBLE);
        cardChangeView.setOnClickListener(this);
    }

    /**
     * For guest accounts the retry-login button is wired to onClick, and the card manager row and
     * its divider are removed. retryLoginButton is bound only here, yet loadUserInfo's
     * default-account branch uses it.
     */
    private void setupGuestLayout(View view) {
        bindViews(view);
        retryLoginButton = (Button) view.findViewById(R.id.btn_retry_login);
        retryLoginButton.setOnClickListener(this);
        cardManagerLayout.setVisibility(View.GONE);
        dividerLayout.setVisibility(View.GONE);
    }

    /**
     * Finds the views shared by both setups and applies rules that depend on userType, so userType
     * must already be set. Default accounts get the not-authenticated label in place of the
     * collection row; all other accounts get a clickable collection row.
     */
    private void bindViews(View view) {
        portraitView = (ImageView) view.findViewById(R.id.iv_me_port);
        nickView = (TextView) view.findViewById(R.id.tv_me_nick);
        phoneView = (TextView) view.findViewById(R.id.tv_me_phone);
        companyView = (TextView) view.findViewById(R.id.tv_me_company);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_me_person_info);
        collectionLayout = (RelativeLayout) view.findViewById(R.id.rl_me_collection);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_me_setting);
        cardManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_card_manager);
        cardManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_card_manager);
        dividerLayout = (RelativeLayout) view.findViewById(R.id.view_line);
        settingLayout.setVisibility(View.GONE); //默认隐藏设置栏
        personInfoLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        if (AccountUtils.isDefault(userType)) {
            collectionLayout.setVisibility(View.GONE);
            authStatusView = (TextView) view.findViewById(R.id.tv_no_authentication);
            authStatusView.setVisibility(View.VISIBLE);
        } else {
            collectionLayout.setVisibility(View.VISIBLE);
            collectionLayout.setOnClickListener(this);
        }
    }

    @Override
    protected void onVisible() {
        // Runs on every onVisible call, so the header reflects the caches at that moment rather
        // than at creation.
        loadUserInfo();
    }

    /**
     * A field is overwritten only when its cached value is non-empty, so an empty cache leaves
     * whatever the layout or an earlier call put there.
     */
    private void loadUserInfo() {
        if (AccountUtils.isDefault(userType)) {
            String companyName = UserPreferences.getInstance().getCompany();
            String phone = UserPreferences.getInstance().getPhone();
            String nickName = UserPreferences.getInstance().getContact();
            if (!TextUtils.isEmpty(companyName)) {
                companyView.setText(companyName);
            }
            // The login button is shown for every default account, whatever the cached fields
            // hold.
            retryLoginButton.setVisibility(View.VISIBLE);    //default
            retryLoginButton.setText(R.string.login);
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
            if (!TextUtils.isEmpty(nickName)) {

                nickView.setText(nickName);
            }
            // registType, not userType, decides the review label. A default account registered as
            // "TechnicalSide" with certification set shows the pending-review text in
            // authStatusView, which bindViews bound for default accounts. A null registType would
            // throw from the switch.
            String registType = UserPreferences.getInstance().getRegistType();
            LogUtils.i(tag, "注册类型 = " + registType);
            switch (registType) {
                case "TechnicalSide":
                    boolean isCertification = UserPreferences.getInstance().isCertification();
                    LogUtils.i(tag, "是否验证 = " + isCertification);
                    if (isCertification) {
                        /*等待审核*/
                        authStatusView.setText("等待审核");
                    }
                    break;
                default:
                    break;
            }
        } else {
            //nick name
            String nickNameCache = HApplication.getmContext().getNick();
            if (!TextUtils.isEmpty(nickNameCache)) {

                nickView.setText(nickNameCache);
            } else {
                LoginResult loginResult = HApplication.getmContext().getLoginResult();
                if (loginResult != null) {
                    LoginResult.User user = loginResult.getUser();
                    if (user != null) {
                        String name = user.getName();
                        if (!TextUtils.isEmpty(name)) {
                            nickView.setText(name);

                        }
                    }

                }
            }
            //company
            String companyNameCache = HApplication.getmContext().getCompany();
            if (!TextUtils.isEmpty(companyNameCache)) {
                companyView.setText(companyNameCache);
            }
            //phone
            String phoneCache = HApplication.getmContext().getPhone();
            if (!TextUtils.isEmpty(phoneCache)) {
                phoneView.setText(phoneCache);
            }
            //port 设置头像
            String portUrlCache = HApplication.getmContext().getPortUrl();

            // With no portrait URL, Glide is skipped and the layout's own image stays.
            if (!TextUtils.isEmpty(portUrlCache)) {
                String imageUrl = portUrlCache;
                // 图片服务器上的图片加上 -sl178 后缀
                if (portUrlCache.contains("http://static.cdn.example/") && !portUrlCache.contains("-sl178")) {
                    // A URL on the image server that lacks -sl178 gets it appended, so a URL
                    // ending in a.jpg becomes one ending in a.jpg-sl178; the contains check stops
                    // a second suffix when the cache already holds it.
                    String subString = "-sl178";
                    imageUrl = portUrlCache + subString;
                }
                // Glide.with(this) ties the request to this fragment's lifecycle. Both listener
                // callbacks return false, so Glide keeps its normal handling: the placeholder
                // while loading, the image on success and the error drawable on failure.
                Glide.with(this).load(imageUrl).fitCenter().listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        LogUtils.i(tag, "下载图片出问题了");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                }).placeholder(R.drawable.de_default_portrait).error(R.drawable.de_default_portrait)
                        .into(portraitView);
            }

        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen makes no requests and only reads cached values.
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks that the guard reports as too fast are dropped before any activity is started.
        if (FastActionGuard.isFastClick()) {
            return;
        }
        int viewId = v.getId();
        // The ids and targets are crossed: the card-change link opens CardManagerActivity, while
        // the card manager row opens TechDetailsActivity through openCaseManager.
        switch (viewId) {
            case R.id.rl_me_person_info:
                openPersonInfo();
                break;
            case R.id.rl_me_collection:
                openCollection();
                break;
            case R.id.rl_me_setting:
                openSetting();
                break;
            case R.id.tv_tech_card_change:
                openCardManager();
                break;
            case R.id.btn_retry_login:
                openLogin();
                break;
            case R.id.rl_me_card_manager:
                openCaseManager();

                break;
            default:
                break;
        }
    }

    private void openPersonInfo() {
        Intent intent = null;
        // Default accounts are sent to login instead of the profile screen.
        if (AccountUtils.isDefault(userType)) {
            intent = new Intent(getActivity(), LoginActivity.class);
        } else {
            intent = new Intent(getActivity(), PersonInfoActivity.class);
        }
        startActivity(intent);
    }

    private void openCollection() {
        // Only "TechnicalSide" opens the collection list; for any other type the tap does nothing.
        switch (userType) {
            case "TechnicalSide":
                Intent intent = new Intent(getActivity(), TechCollectionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void openSetting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    private void openCardManager() {
        Intent intent = new Intent(getActivity(), CardManagerActivity.class);
        startActivity(intent);
    }

    private void openCaseManager() {
        Intent intent = new Intent(getActivity(), TechDetailsActivity.class);
        // Company name and id come from the HApplication cache at click time, together with a
        // case_manager flag set to true.
        intent.putExtra("companyName", HApplication.getmContext().getCompany());
        intent.putExtra("companyId", HApplication.getmContext().getCompanyId());
        intent.putExtra("case_manager", true);
        getActivity().startActivity(intent);
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("FromDesc", true);
        startActivity(intent);
    }

    @Override
    protected void onInvisible() {
    }
}
