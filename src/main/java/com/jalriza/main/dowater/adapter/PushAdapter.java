/*
 * Lists push messages, each row showing a title and a label button whose text and colour come from
 * the message type. The adapter keeps the caller's list rather than a copy, so refresh, loadMore
 * and deleteAll change that list too. Each of them ends by notifying the view so rows rebind.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.push.PushBean;

import java.util.List;

public class PushAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	private List<PushBean> pushes;

	public PushAdapter(Context context, List<PushBean> pushes) {
		this.context = context;
		this.pushes = pushes;
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<PushBean> refreshPushes) {
		pushes.clear();
		pushes.addAll(refreshPushes);
		notifyDataSetChanged();
	}

	public void loadMore(List<PushBean> loadPushes) {
		pushes.addAll(loadPushes);
		notifyDataSetChanged();
	}

	public void deleteAll() {
		pushes.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return pushes.size();
	}

	@Override
	public PushBean getItem(int position) {
		return pushes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift after refresh or deleteAll.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PushHolder holder;
		// Inflates and caches the title and button only when no recycled row is supplied.
		if (convertView == null) {
			holder = new PushHolder();
			convertView = inflater.inflate(R.layout.item_push_system, parent, false);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_push_title);
			holder.actionButton = (Button) convertView.findViewById(R.id.btn_item_push);
			convertView.setTag(holder);
		} else {
			holder = (PushHolder) convertView.getTag();
		}
		PushBean push = getItem(position);
		// A null entry shows the error string and an empty label instead of message data.
		if (push != null) {
			holder.titleView.setText(TextUtils.isEmpty(push.getTitle()) ? "" : push.getTitle());
			// The switch compares strings exactly, with case. "System" and "DemandSideProject" are
			// both orange, while "DispatchedProject" is green.
			switch (push.getType()) {
				case "System":
					holder.actionButton.setText(R.string.system);
					holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
					break;
				case "DemandSideProject":
					holder.actionButton.setText("严选");
					holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
					break;
				case "DispatchedProject":
					holder.actionButton.setText("普通");
					holder.actionButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green_common));
					break;
				// Any other type blanks the label text.
				default:
					holder.actionButton.setText("");
					break;
			}
		} else {
			holder.titleView.setText(R.string.message_error);
			holder.actionButton.setText("");
		}
		return convertView;
	}

	private class PushHolder {
		TextView titleView;
		Button actionButton;
	}
}
