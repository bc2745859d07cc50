/*
 * Hosts two tabs, each a child fragment, in a view pager linked to a tab strip, and builds them
 * lazily the first time the fragment becomes visible. It has no presenter of its own.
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

public class CallLogFragment extends MvpFragment  {

    private final String tag = "aaa "+CallLogFragment.class.getSimpleName();
    @Bind(R.id.viewpager_project)
    ViewPager noScrollViewPager;
    @Bind(R.id.smart_tab)
    SmartTabLayout smartTabLayout;
    /**
     * Null until the first onVisible, so it doubles as the flag that the pager was built; later
     * visibility changes reuse it.
     */
    FragmentStatePagerItemAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_call_log_father, container, false);
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void onVisible() {
        if (null == pagerAdapter) {
            initViewPager();
        }
    }

    private void initViewPager() {
        // The tab strip is made visible only once the pager is built.
        smartTabLayout.setVisibility(View.VISIBLE);
        // Uses the child fragment manager so the tab fragments belong to this fragment; the first
        // tab is CallLogChlidStrictFragment and the second is CallLogChlidGeneralFragment.
        pagerAdapter = new FragmentStatePagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                .add("严选订单记录", CallLogChlidStrictFragment.class)
                .add("普通订单记录", CallLogChlidGeneralFragment.class)
                .create());
        noScrollViewPager.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set
        // first.
        smartTabLayout.setViewPager(noScrollViewPager);
        smartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });


    }
}
