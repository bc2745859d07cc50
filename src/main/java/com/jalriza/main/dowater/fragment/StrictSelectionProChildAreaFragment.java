/*
 * Shows a province list and opens the project category screen for the province that is tapped. On
 * onVisible with no list held, it shows the locally stored provinces first, then asks
 * ProvincePresenter for a fresh list. success replaces the stored rows and the list shown, adding
 * a "不限" row at index 0. Taps save the position in a SharedPreferences file per account, and
 * onResume restores that selection. The provinces list, the adapter and the loading flag are
 * shared by these paths.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ProjectCategoryActivity;
import com.jalriza.main.dowater.activity.search.MainSearchActivity;
import com.jalriza.main.dowater.adapter.ProvinceAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.impl.ProvincePresenter;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.db.ProvinceDao;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.util.LogUtils;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;

import java.util.List;

public class StrictSelectionProChildAreaFragment extends MvpFragment implements MvpView {
    private final String tag = "aaa " + StrictSelectionProChildAreaFragment.class.getSimpleName();
    @Bind(R.id.lv_sewage_area_provice)
    ListView pListView;

    @Bind(R.id.view_area_head)
    View head;
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.tv_search)
    TextView tvSearch;

    /**
     * Shared by the database load, the network result and the adapter; showProvinces inserts its
     * placeholder row into this same list.
     */
    List<Province> provinces;
    private ProvinceAdapter adapter;
    private ProvincePresenter presenter;
    private ProvinceDao provinceDao;
    /**
     * True while a province request is running. It is set before loadProvicesList and cleared by
     * success, fail and networkError, so onVisible does not start a second request in the
     * meantime.
     */
    private boolean loading = false;
    private String selectedProvinceName;
    /**
     * Restored from the saved position in onResume; index 0 is the placeholder row when the list
     * went through showProvinces.
     */
    private int selectedPosition = 0;

    /**
     * The file is named after the cached phone number, so each account keeps its own saved
     * province position.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sewage_area, container, false);
        prefs = getActivity().getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);

        prefsEditor = prefs.edit();
        // Local store for the province list, read in onVisible and rewritten in success.
        provinceDao = DbManager.getInstance().getSession().getProvinceDao();
        return view;
    }

    @OnClick(R.id.rl_search)
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), MainSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        head.setVisibility(View.GONE);
        tvSearch.setText(getString(R.string.proj_name));
        setupListListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds only when provinces is already held; on the first resume it is still null and
        // onVisible fills it. A new adapter is attached, then the saved position is selected
        // again, with 0 as the default.
        if (provinces != null && !provinces.isEmpty()) {

            selectedPosition = prefs.getInt("see_pro_area_province_position", 0);
            adapter = new ProvinceAdapter(provinces, getActivity());
            pListView.setAdapter(adapter);
            adapter.select(selectedPosition); //恢复上次选中的省份

        }
    }

    private void setupListListener() {
        pListView.setOnItemClickListener(new ProvinceItemClickListener());
    }

    @Override
    public void success(Object result) {
        loading = false;
        // result is expected to be the presenter's province list.
        provinces = (List<Province>) result;
        if (provinces != null && !provinces.isEmpty()) {
            // Stored rows are replaced, not merged: deleteAll, then one transactional
            // insertOrReplace. This runs before showProvinces adds the placeholder, so the null-id
            // row is never written to the database.
            provinceDao.deleteAll();
            provinceDao.insertOrReplaceInTx(provinces);
            showProvinces();
        } else {
            // provinces now holds the null or empty result, so the next onVisible reloads from the
            // database and starts a new request.
            toastShow(getString(R.string.get_failed_by_province_list));
        }
    }

    private void showProvinces() {
        // Placeholder row with a null id; the item listener treats an empty id as the nationwide
        // choice.
        provinces.add(0, new Province(null, "", "不限"));
        // The first call creates and attaches the adapter; later calls give the existing adapter
        // the new list.
        if (adapter == null) {
            LogUtils.i("aaa StrictSelectionProChildAreaFragment", "proviceAdapter == null");

            LogUtils.i("aaa StrictSelectionProChildAreaFragment", "provinces == " + provinces.toString());
            adapter = new ProvinceAdapter(provinces, getActivity());
            pListView.setAdapter(adapter);
        } else {
            LogUtils.i("aaa StrictSelectionProChildAreaFragment", "proviceAdapter != null  刷新操作");
            adapter.refresh(provinces);
        }
    }

    @Override
    public void fail(String code, String message) {
        super.fail(code, message);
        loading = false;
    }

    @Override
    public void networkError(String info) {
        super.networkError(info);
        loading = false;
    }

    @Override
    protected void onInvisible() {
        LogUtils.i("aaa seeProChildAreaFragment", "onInvisible()");
    }

    @Override
    public void onDestroyView() {
        LogUtils.i("aaa seeProChildAreaFragment", "onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.i("aaa seeProChildAreaFragment", "onDestroy()");
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        LogUtils.i("aaa seeProChildAreaFragment", "initData()" + provinces);
        // Loads only when no request is running and no list is held. A stored copy with more than
        // one row is shown at once, and the network request still follows. For example, a first
        // visit with stored rows shows them plus the placeholder, then success swaps in the server
        // list.
        if (!loading && (provinces == null || provinces.isEmpty())) {
            provinces = provinceDao.loadAll();
            if (provinces != null && provinces.size() > 1) {
                showProvinces();
            }
            loading = true;
            presenter.loadProvicesList();
        } else {
            // Otherwise the held list is shown again, reusing the adapter when one exists.
            if (adapter == null) {
                LogUtils.i(tag, "proviceAdapter == null");

                LogUtils.i(tag, "provinces == " + provinces.toString());
                adapter = new ProvinceAdapter(provinces, getActivity());
                pListView.setAdapter(adapter);
            } else {
                LogUtils.i(tag, "proviceAdapter != null  刷新操作");
                adapter.refresh(provinces);

            }
        }
    }

    /**
     * The presenter is kept in a field so that onVisible can call loadProvicesList on it;
     * createPresenter delegates here.
     */
    protected ProvincePresenter newPresenter() {
        presenter = new ProvincePresenter(this);
        return presenter;
    }

    /**
     * 省级项目列表点击事件
     */
    private class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            // Taps that arrive before an adapter is attached are ignored.
            if (adapter == null) {
                return;
            }
            adapter.select(position);
            // commit writes synchronously, so the position is already saved when onResume reads it
            // back.
            prefsEditor.putInt("see_pro_area_province_position", position).commit();
            LogUtils.i("aaa StrictSelectionProChildAreaFragment", "点击省级列表 position = " + position);
            Province province = adapter.getItem(position);
            if (province == null) {
                return;
            }

            String provinceName = province.getName();
            // An empty or null id marks the placeholder row, which sends the localized national
            // label as the province. Tapping row 0 after showProvinces gives city "" and the
            // national label; any other row sends its own name with an empty city.
            if (TextUtils.isEmpty(province.getId())) {
                selectedProvinceName = getString(R.string.national);
                Intent intent = new Intent(getActivity(), ProjectCategoryActivity.class);
                intent.putExtra("city", "");
                intent.putExtra("province", selectedProvinceName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ProjectCategoryActivity.class);
                intent.putExtra("city", "");
                intent.putExtra("province", provinceName);

                startActivity(intent);
            }
        }
    }

}
