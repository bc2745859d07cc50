/*
 * Hosts three tabbed child list fragments in a view pager. It builds the tabs and the pager
 * adapter the first time the fragment becomes visible, not when its view is created. The tab strip
 * is tied to the pager, so choosing a tab or swiping a page keeps both in step.
 */
package com.jalriza.main.dowater.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.MvpFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

/**
 * 精选项目
 */
public class StrictSelectionProFragment extends MvpFragment {

    private final String TAG = "aaa " + StrictSelectionProFragment.class.getSimpleName();

    /**
     * Stays null until the first onVisible, and its presence is what stops setupTabs from running
     * again.
     */
    FragmentStatePagerItemAdapter pagerAdapter;

    @Bind(R.id.smart_tab_strict)
    SmartTabLayout smartTabLayout;
    @Bind(R.id.nsviewpager_project)
    ViewPager noScrollViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_see_project, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupTabs() {
        smartTabLayout.setVisibility(View.VISIBLE);

        // The tabs, in order, are all projects, sewage type and province. Each is created through
        // the child fragment manager, so it is nested in this fragment.
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(),
                FragmentPagerItems.with(getActivity())
                        .add("全部", StrictSelectionProChildLatestFragment.class)
                        .add("污水类型", StrictSelectionProChildCategoryFragment.class)
                        .add("省份", StrictSelectionProChildAreaFragment.class)
                        .create());

        noScrollViewPager.setAdapter(pagerAdapter);

        smartTabLayout.setViewPager(noScrollViewPager);
        // All three page callbacks are empty, so page changes trigger nothing beyond the tab
        // strip's own tracking.
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

    }

    @Override
    protected void onVisible() {
        if (null == pagerAdapter) {
            setupTabs();
        }
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this fragment only arranges its child fragments.
        return null;
    }

}
