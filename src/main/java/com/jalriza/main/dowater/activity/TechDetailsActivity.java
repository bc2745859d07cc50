/*
 * Shows one company's service details as a single list: a greeting row, a card row, then each case
 * group followed by its cases. onResume loads the data through the presenter, and only while
 * nothing has loaded yet. A successful load builds items and seeCases; seeCases records where each
 * group starts, and the see-case popup and scrollTo use those positions. Tapping a case opens
 * CaseDetailsActivity. Collecting goes through collect(), and the CollectionView callbacks store
 * the outcome in the "collect" preferences keyed by company id. A successful cancel also deletes
 * the local Collection row.
 */
package com.jalriza.main.dowater.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.adapter.TechDetailsAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.tech.TechDetailsPresenter;
import com.jalriza.main.dowater.db.CollectionDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.jalriza.main.dowater.entity.techdetails.Case;
import com.jalriza.main.dowater.entity.techdetails.CaseGroup;
import com.jalriza.main.dowater.entity.techdetails.SeeCase;
import com.jalriza.main.dowater.entity.techdetails.TechDetails;
import com.jalriza.main.dowater.util.AccountUtils;
import com.jalriza.main.dowater.util.FastActionGuard;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.ui.CollectPopup;
import com.jalriza.main.dowater.ui.ChatPopupWindow;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.CollectionView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程服务概况页面。只有需求方才有收藏功能，标题栏的收藏按钮默认不显示。
 */
public class TechDetailsActivity extends MvpActivity implements AdapterView.OnItemClickListener, CollectionView {
  @Bind(R.id.iv_back)
  ImageView ivLeft;

  @Bind(R.id.tv_left)
  TextView tvTitle;

  @Bind(R.id.ll_right)
  LinearLayout llRight;

  @Bind(R.id.iv_right)
  ImageView ivRight;
  @Bind(R.id.lv_tech_details)
  ListView lv;
  @Bind(R.id.tv_tech_details_company_about)
  TextView tvAbout;
  @Bind(R.id.tv_tech_details_see_case)
  TextView tvSee;
  @Bind(R.id.tv_tech_details_chat)
  TextView tvChat;
  private TechDetails techDetails;
  /**
   * Rows of the list: index 0 is the greeting, 1 the card, then each CaseGroup followed by its
   * Case objects. It stays null until the first successful load, and onResume uses that to decide
   * whether to load.
   */
  private List<Object> items;
  TechDetailsPresenter techDetailsPresenter;
  private String companyId;
  private String companyName;
  private TechDetailsAdapter adapter;
  /**
   * One entry per case group, holding the list position of its group row. It is cleared and
   * rebuilt on each populateDetails.
   */
  private List<SeeCase> seeCases;
  private String about;
  /**
   * The "collect" preferences keep one boolean per company id, recording whether that company is
   * collected.
   */
  private SharedPreferences preferences;
  private SharedPreferences.Editor preferencesEditor;
  private CollectionDao collectionDao;
  CollectPopup collectPopup;
  private boolean caseManager = false;//案例管理 来源


  @Override
  protected BasePresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_tech_details);
    preferences = getSharedPreferences("collect", Context.MODE_PRIVATE);
    preferencesEditor = preferences.edit();
    // The collect button is hidden by default.
    llRight.setVisibility(View.GONE);
    collectionDao = DbManager.getInstance().getSession().getCollectionDao();
    Intent intent = getIntent();
    if (intent == null) {
      finish();
      return;
    }

    companyId = intent.getStringExtra("companyId");
    // Without a company id there is nothing to load, so the screen closes before any other setup.
    if (TextUtils.isEmpty(companyId)) {
      finish();
      return;
    }

    companyName = intent.getStringExtra("companyName");

    // When true, both collect and cancelCollect stop with the demand-side-only message.
    caseManager = intent.getBooleanExtra("case_manager", false);

    LogUtils.info("aaa TechDetailsActivity", "接收到的名称 = " + companyName + ", id = " + companyId);

    if (!TextUtils.isEmpty(companyName)) {
      tvTitle.setText(companyName);
    } else {
      tvTitle.setText(R.string.no_title);
    }

    lv.setOnItemClickListener(this);
    lv.setSelected(true);


    seeCases = new ArrayList<>();

    // The default account type gets the chief-engineer chat label, and every other type gets the
    // connect label. Each label has its own left padding.
    if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
      tvChat.setText(R.string.chat_to_chief_engineer);
      tvChat.setPadding(55, 0, 0, 0);
    } else {
      tvChat.setText(R.string.connect);
      tvChat.setPadding(99, 0, 0, 0);
    }

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  protected TechDetailsPresenter newPresenter() {
    techDetailsPresenter = new TechDetailsPresenter(this);
    return techDetailsPresenter;
  }

  @Override
  public void fail(String msg, String code) {
    // Both failure paths hide the loading indicator before the base class handles the error.
    hideLoading();
    super.fail(msg, code);
  }

  @Override
  public void networkError(String msg) {
    hideLoading();
    super.networkError(msg);
  }

  @OnClick({R.id.iv_back, R.id.tv_tech_details_company_about, R.id.tv_tech_details_see_case
          , R.id.tv_tech_details_chat, R.id.ll_right})
  public void onClick(View view) {
    // 防止快速重复点击
    if (FastActionGuard.isFastClick()) {
      return;
    }

    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.tv_tech_details_company_about:
        // Row 1 is the card row built in populateDetails.
        lv.smoothScrollToPosition(1);

        break;
      case R.id.tv_tech_details_see_case:

        // The list is empty before a successful load, and also when the company has no case
        // groups.
        if (seeCases == null || seeCases.isEmpty()) {
          toastShow(getString(R.string.this_tech_no_case_added));
          return;
        }
        ChatPopupWindow w = new ChatPopupWindow(this, seeCases);
        w.showPopupWindow(tvSee);
        break;
      case R.id.ll_right:
        // The popup and its listener are created on the first tap and reused afterwards. Only
        // collecting is wired; the cancel callback does nothing.
        if (collectPopup == null) {
          collectPopup = new CollectPopup(TechDetailsActivity.this);

          collectPopup.setOnCollectionListener(new CollectPopup.CollectListener() {
            @Override
            public void collect() {
              TechDetailsActivity.this.collect();
            }

            @Override
            public void cancelCollect() {
              // 此处不处理取消收藏
            }
          });
        }

        collectPopup.showPopupWindow(llRight);

        break;

    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // 已请求过一次后复用原有请求回来的数据
    if (items == null) {
      // A failed load leaves items null, so the next resume tries again.
      techDetailsPresenter.loadTechDetailsById(companyId);
    }

  }

  @Override
  public void success(Object obj) {
    techDetails = (TechDetails) obj;
    populateDetails(techDetails);
    // On each success the adapter is rebuilt from the new items, the about text and the logo.
    adapter = new TechDetailsAdapter(this, items, about, techDetails.getLogo());
    lv.setAdapter(adapter);
  }

  private void populateDetails(TechDetails techDetails) {
    seeCases.clear();
    about = techDetails.getAbout();
    items = new ArrayList<>();
    items.add(techDetails.getGreeting());
    items.add(techDetails.getCard());
    List<CaseGroup> caseGroups = techDetails.getCaseGroups();
    // Starts at 2 because rows 0 and 1 are the greeting and the card. Each group records the
    // current position, then moves ahead by its case count plus one for its own row. For example,
    // groups with 3 and 2 cases get positions 2 and 6. scrollTo never reads the value after the
    // last group.
    int position = 2;
    for (int i = 0; i < caseGroups.size(); i++) {
      items.add(caseGroups.get(i));
      String sewageType = caseGroups.get(i).getSewageType();
      SeeCase sc = new SeeCase(position, sewageType);
      LogUtils.info("aaa TechDetailsActivity", "position + size = " + position);
      seeCases.add(sc);
      List<Case> cases = caseGroups.get(i).getCases();
      int size = cases.size();

      if (i == caseGroups.size() - 1) {
        position = position + size + size;
      } else {
        position = position + size + 1;
      }
      for (int j = 0; j < cases.size(); j++) {
        items.add(cases.get(j));
      }
    }
  }

  @Override
  public void onAddCollectionSuccess() {
    // commit writes synchronously, so the flag is stored before the toast shows.
    preferencesEditor.putBoolean(companyId, true).commit();
    toastShow(getString(R.string.collect_success));
  }

  @Override
  public void onAddCollectionFail(String msg, String code) {
    toastShow(getString(R.string.collect_failed));

    super.fail(msg, code);
  }

  @Override
  public void onCancelCollectSuccess(String msg) {
    preferencesEditor.putBoolean(companyId, false).commit();
    // Looks up the local Collection row for this company and deletes it if present; unique()
    // expects at most one match.
    Collection unique = collectionDao.queryBuilder()
            .where(CollectionDao.Properties.targetId.eq(companyId))
            .unique();
    if (unique != null) {
      collectionDao.delete(unique);
    }

    toastShow(getString(R.string.cancelled_collection));

  }

  @Override
  public void onCancelCollectFail(String msg, String code) {
    toastShow(getString(R.string.cancel_collection_failed));

    super.fail(msg, code);
  }


  public void cancelCollect() {

    // A user who is not logged in is sent to LoginActivity with FromDesc. Otherwise the presenter
    // cancels, unless the screen was opened from case management.
    if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
      toastShow(getString(R.string.need_logined));
      Intent intent = new Intent(TechDetailsActivity.this, LoginActivity.class);
      intent.putExtra("FromDesc", true);
      startActivity(intent);
    } else {
      if (caseManager) {
        toastShow(getString(R.string.this_feature_is_only_on_demand_side_open));
        return;
      }

      techDetailsPresenter.cancelCollection(companyId);
    }
  }

  public void collect() {
    if (AccountUtils.isDefault(HApplication.getmContext().getType())) {
      toastShow(getString(R.string.need_logined));
      Intent intent = new Intent(TechDetailsActivity.this, LoginActivity.class);
      intent.putExtra("FromDesc", true);
      startActivity(intent);
    } else {
      // 只有需求方才有收藏功能
      if (caseManager || "TechnicalSide".equalsIgnoreCase(HApplication.getmContext().getType())) {
        toastShow(getString(R.string.this_feature_is_only_on_demand_side_open));
        return;
      }

      // The collected id comes from the loaded details, not from the intent's companyId. A missing
      // card or an empty id stops the request before the presenter is called.
      String id = techDetails.getId();
      if (techDetails.getCard() == null) {
        toastShow(getString(R.string.cannot_collect_by_this_company_not_setting_card));
        return;
      }
      if (TextUtils.isEmpty(id)) {
        toastShow(getString(R.string.cannot_collect_by_card_info_error));
        return;
      }

      techDetailsPresenter.addCollectCard(id);
    }

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows 0 and 1 are the greeting and the card. After them, only Case rows open a screen, so
    // taps on group rows do nothing.
    if (position == 0 || position == 1) {
      return;
    }

    Object object = items.get(position);
    if (object instanceof Case) {
      Case cas = (Case) object;
      Intent intent = new Intent(TechDetailsActivity.this, CaseDetailsActivity.class);
      intent.putExtra("CaseId", cas.getId());
      intent.putExtra("companyId", companyId);
      intent.putExtra("companyName", companyName);
      // The case screen is always opened with case_manager false, whatever this screen received.
      intent.putExtra("case_manager", false);
      intent.putExtra("FromTech", 1);
      startActivity(intent);
    }
  }

  // 滚动到第 i 个案例分组的位置，最后一组滚动到列表末尾
  public void scrollTo(int i) {
    // i is an index into seeCases. For example, with groups of 3 and 2 cases, i = 0 scrolls to row
    // 2.
    if (i == seeCases.size() - 1) {
      lv.smoothScrollToPosition(items.size() - 1);
    } else {
      int realPosition = seeCases.get(i).getPosition();
      LogUtils.info("aaa TechDetailsActivity", "realPosition" + realPosition);
      lv.smoothScrollToPosition(realPosition);
    }
  }
}
