/*
 * Reports zero rows, so a ListView using this adapter shows only its header and footer views.
 */
package com.jalriza.main.dowater.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 没有数据时给列表的空适配器 (只显示列表头和列表尾)
 */
public class EmptyListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        // With a count of 0 the list never asks for a row, so getItem, getItemId and getView below
        // are not reached during normal layout.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns the recycled view unchanged, which may be null; this is only harmless because no
        // row is ever requested.
        return convertView;
    }
}
