/*
 * Backs a list of saved favourites in the shared latest-project row layout. Each row shows a date
 * fragment, a title and province decoded from the item's JSON payload, and a button colour picked
 * from the item's type. The adapter keeps the list it is given, not a copy, so refresh, loadMore,
 * delete and deleteAll also change the caller's list. Each of them ends with notifyDataSetChanged
 * so the view rebinds.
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
import com.jalriza.main.dowater.entity.collect.CollectProject;
import com.jalriza.main.dowater.entity.collect.Collection;
import com.google.gson.Gson;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {

	private Context context;
	private List<Collection> collections;
	private LayoutInflater inflater;

	public CollectionAdapter(Context context, List<Collection> collections) {
		this.context = context;
		this.collections = collections;
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<Collection> refreshCollections) {
		// Clearing before adding means the list holds only the new page afterwards, not the old
		// rows plus the new ones.
		collections.clear();
		collections.addAll(refreshCollections);
		notifyDataSetChanged();
	}

	public void loadMore(List<Collection> loadCollections) {
		collections.addAll(loadCollections);
		notifyDataSetChanged();
	}

	public void delete(Collection collection) {
		// Removes the first element equal to the argument under Collection's equals. If none
		// matches, the list is unchanged, but the view is still notified.
		collections.remove(collection);
		notifyDataSetChanged();
	}

	public void deleteAll() {
		collections.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Collection getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are removed or the list is refreshed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CollectionHolder holder;
		// A null convertView means no recycled row is available, so the row is inflated and its
		// child views are cached in a holder on the tag. Later calls reuse that holder and skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_latest_project, parent, false);
			holder = new CollectionHolder();
			holder.typeButton = (Button) convertView.findViewById(R.id.btn_item_project_latest_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_item_project_latest_time);
			convertView.setTag(holder);
		} else {
			holder = (CollectionHolder) convertView.getTag();
		}
		Collection collection = getItem(position);
		String type = collection.getType();
		String creationDate = collection.getCreateTime();
		String favoriteData = collection.getFavoriteData();
		Gson gson = new Gson();
		// favoriteData is JSON text, decoded with a fresh Gson on every bind. The title and
		// province below come from this decoded object, not from the Collection fields.
		CollectProject collectProject = gson.fromJson(favoriteData, CollectProject.class);

		try {
			// Shows the characters at indices 5 through 9, so "abcdefghijkl" shows "fghij". A
			// value shorter than 10 characters throws, and the catch then shows the whole string,
			// so "abc" shows "abc".
			holder.timeView.setText(TextUtils.isEmpty(creationDate) ? "" : creationDate.substring(5, 10));
		} catch (StringIndexOutOfBoundsException e) {
			holder.timeView.setText(TextUtils.isEmpty(creationDate) ? "" : creationDate);
		}
		// The match ignores case, so "dispatchedproject" also selects green.
		if ("DemandSideProject".equalsIgnoreCase(type)) {
			holder.typeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_ff9e05));
		} else if ("DispatchedProject".equalsIgnoreCase(type)) {
			holder.typeButton.setBackgroundColor(ContextCompat.getColor(context, R.color.green_common));
		}

		String title = collectProject.getTitle();
		String province = collectProject.getProvince();
		holder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);
		holder.typeButton.setText(TextUtils.isEmpty(province) ? "" : province);
		return convertView;
	}

	private class CollectionHolder {
		Button typeButton;  // 收藏标签
		TextView titleView; //标题
		TextView timeView;  //时间
	}
}
