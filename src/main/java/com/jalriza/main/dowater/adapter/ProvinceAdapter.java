/*
 * Shows provinces as a single-choice list of radio buttons, with the row at selectedPosition
 * checked. The caller moves the check with select, which only stores the index and rebinds;
 * nothing here reacts to taps. refresh replaces the copied list but keeps the selected index.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.region.Province;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	/**
	 * Starts at 0, so the first row is checked before any select call. An index outside the list
	 * checks no row.
	 */
	private int selectedPosition = 0;
	private List<Province> provinces = new ArrayList<>();
	private LayoutInflater inflater;

	public ProvinceAdapter(List<Province> provinces, Context context) {
		// Copies the input, so later changes to the caller's list are not shown until refresh is
		// called.
		this.provinces.addAll(provinces);
		inflater = LayoutInflater.from(context);
	}

	public void select(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	public void refresh(List<Province> provinces) {
		this.provinces.clear();
		this.provinces.addAll(provinces);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return provinces.size();
	}

	@Override
	public Province getItem(int position) {
		return provinces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceHolder holder;
		if (convertView == null) {
			holder = new ProvinceHolder();
			convertView = inflater.inflate(R.layout.item_provice, parent, false);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_province);
			convertView.setTag(holder);
		} else {
			holder = (ProvinceHolder) convertView.getTag();
		}
		holder.radioButton.setText(TextUtils.isEmpty(getItem(position).getName()) ? "" : getItem(position).getName());
		// Both states are set explicitly, because a recycled radio button still carries the
		// checked state of the row it showed before.
		if (selectedPosition == position) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}
		return convertView;
	}

	private class ProvinceHolder {
		RadioButton radioButton;
	}
}
