/*
 * Binds projects into the shared latest-project row layout with a title, a date fragment and a
 * province label. The constructor copies the input into its own ArrayList, so refresh and loadMore
 * change only that copy. The label background marks status: orange for "Online", and the offline
 * drawable for any other value.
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
import com.jalriza.main.dowater.entity.projectlist.Project;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {
	private Context context;
	private List<Project> projects;
	private LayoutInflater inflater;

	public ProjectAdapter(Context context, List<Project> projects) {
		this.context = context;
		this.projects = new ArrayList<>();
		this.projects.addAll(projects);
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<Project> refreshProjects) {
		projects.clear();
		projects.addAll(refreshProjects);
		notifyDataSetChanged();
	}

	public void loadMore(List<Project> loadProjects) {
		projects.addAll(loadProjects);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return projects.size();
	}

	@Override
	public Project getItem(int position) {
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
		// Inflates and caches child views only when no recycled row is supplied.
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
		// Resets the row background on each bind, so a recycled view starts white.
		convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
		Project project = getItem(position);
		String title = project.getTitle();
		holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);

		String createTime = project.getCreateTime();
		// Takes the characters at indices 5 to 9, so "abcdefghijkl" gives "fghij".
		holder.timeView.setText(TextUtils.isEmpty(createTime) ? "" : createTime.substring(5, 10));
		String province = project.getProvince();
		holder.locationButton.setText(TextUtils.isEmpty(province) ? "" : province);
		String status = project.getStatus();
		// This match is case-sensitive, so null or any other status falls to the offline drawable.
		// Both branches set a background, so a recycled row does not keep the previous state.
		if ("Online".equals(status)) {
			holder.locationButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
		} else {
			holder.locationButton.setBackgroundResource(R.drawable.proj_offline);
		}
		return convertView;
	}

	static class ItemHolder {
		Button locationButton;  // 上线/下线
		TextView titleView; //标题
		TextView timeView;  //时间
	}
}
