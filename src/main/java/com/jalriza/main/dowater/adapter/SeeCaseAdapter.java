/*
 * Binds a list of SeeCase entries to single-line rows, each showing the entry's name in one
 * TextView from a shared item layout. Rows are recycled through a holder stored as the view's tag,
 * so inflating and looking up the child view happen once per row view.
 */
package com.jalriza.main.dowater.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.entity.techdetails.SeeCase;

import java.util.List;

public class SeeCaseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SeeCase> seeCases;

    public SeeCaseAdapter(Context context, List<SeeCase> seeCases) {
        this.seeCases = seeCases;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return seeCases.size();
    }

    @Override
    public SeeCase getItem(final int i) {
        return seeCases.get(i);
    }

    @Override
    public long getItemId(final int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SeeCaseViewHolder holder;
        View view;
        // A null convertView means no recycled row is available. Otherwise the holder saved by
        // setTag is reused.
        if (convertView == null) {
            holder = new SeeCaseViewHolder();
            view = inflater.inflate(R.layout.item_chat_popupwindow, parent, false);
            holder.nameText = (TextView) view.findViewById(R.id.tv_item_chat_popupwindow);
            view.setTag(holder);
        } else {
            holder = (SeeCaseViewHolder) convertView.getTag();
            view = convertView;
        }

        SeeCase seeCase = getItem(position);
        // A null entry or an empty name gets blank text, so a recycled row never keeps the
        // previous row's name.
        if (seeCase != null) {
            String name = seeCase.getName();
            holder.nameText.setText(!TextUtils.isEmpty(name) ? name : "");
        } else {
            holder.nameText.setText("");
        }

        return view;
    }

    class SeeCaseViewHolder {
        TextView nameText;
    }
}
