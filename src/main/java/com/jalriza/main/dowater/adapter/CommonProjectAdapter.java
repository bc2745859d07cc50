/*
 * Binds common projects into the same latest-project row layout as the other project lists,
 * showing title, a date fragment and a province-and-city label. The constructor copies the input
 * into its own ArrayList, so refresh and loadMore touch only that copy. The label's background
 * marks status: the offline drawable for "Disabled", and orange otherwise.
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
import com.jalriza.main.dowater.entity.projectlist.CommonProject;

import java.util.ArrayList;
import java.util.List;

public class CommonProjectAdapter extends BaseAdapter {

	private Context context;
	private List<CommonProject> projects;
	private LayoutInflater inflater;

	public CommonProjectAdapter(Context context, List<CommonProject> projects) {
		this.context = context;
		// Because of this copy, later changes to the caller's list are not seen until refresh is
		// called with it.
		this.projects = new ArrayList<>();
		this.projects.addAll(projects);
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<CommonProject> refreshProjects) {
		projects.clear();
		projects.addAll(refreshProjects);
		notifyDataSetChanged();
	}

	public void loadMore(List<CommonProject> loadProjects) {
		projects.addAll(loadProjects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public CommonProject getItem(int position) {
		return projects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change after a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Inflates and caches child views only when no recycled row is given. Otherwise it reuses
		// the holder stored on the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_latest_project, parent, false);
			holder = new ItemHolder();
			holder.locationButton = (Button) convertView.findViewById(R.id.btn_item_project_latest_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_time);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		CommonProject project = getItem(position);
		String title = project.getTitle();
		holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);

		String creationTime = project.getCreationTime();
		// Takes the five characters at indices 5 to 9, so "abcdefghijkl" gives "fghij".
		holder.timeView.setText(TextUtils.isEmpty(creationTime) ? "" : creationTime.substring(5, 10));

		String provinceAndCity = project.getProvinceAndCity();
		holder.locationButton.setText(TextUtils.isEmpty(provinceAndCity) ? "" : provinceAndCity);
		String status = project.getStatus();
		// This is an exact, case-sensitive match, and any other value, null included, gets orange.
		// Both branches set a background, so a recycled row never keeps the previous row's look.
		if ("Disabled".equals(status)) {
			holder.locationButton.setBackgroundResource(R.drawable.proj_offline);
		} else {
			holder.locationButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
		}
		return convertView;
	}

	class ItemHolder {
		Button locationButton;  // 上线/下线
		TextView titleView; //标题
		TextView timeView;  //时间
	}
}
