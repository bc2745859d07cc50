/*
 * Lists sewage types, each row showing the type's value in full and its first character on a
 * button at the left. The constructor copies the input into its own list. refresh replaces those
 * contents and deleteAll empties them, each followed by a rebind.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;

import java.util.ArrayList;
import java.util.List;

public class SewageTypeAdapter extends BaseAdapter {

	private List<SewageType> sewageTypes = new ArrayList<>();
	private LayoutInflater inflater;

	public SewageTypeAdapter(Context context, List<SewageType> sewageTypes) {
		this.sewageTypes.addAll(sewageTypes);
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<SewageType> sewageTypes) {
		this.sewageTypes.clear();
		this.sewageTypes.addAll(sewageTypes);
		notifyDataSetChanged();
	}

	public void deleteAll() {
		sewageTypes.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sewageTypes.size();
	}

	@Override
	public SewageType getItem(int i) {
		return sewageTypes.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Ids are positions within the current list.
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SewageTypeHolder holder;
		// Inflates and caches the row's views only when no recycled row is supplied.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sewage_type, parent, false);
			holder = new SewageTypeHolder();
			holder.leftButton = (Button) convertView.findViewById(R.id.btn_sewage_type_left);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_sewage_type);
			convertView.setTag(holder);
		} else {
			holder = (SewageTypeHolder) convertView.getTag();
		}
		// An empty or null value leaves both the text and the button blank.
		holder.typeView.setText(TextUtils.isEmpty(getItem(position).getValue()) ? "" : getItem(position).getValue());
		String value = getItem(position).getValue();
		// The button shows only the first character, so "abc" gives "a".
		holder.leftButton.setText(TextUtils.isEmpty(value) ? "" : value.substring(0, 1));
		return convertView;
	}

	class SewageTypeHolder {
		Button leftButton;
		TextView typeView;
	}
}
