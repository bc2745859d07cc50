/*
 * Feeds picked images to a RecyclerView. While fewer than maxImgCount images are held, it appends
 * one empty ImageItem as a "+" slot at the end. setImages builds the working list and decides on
 * the slot, and getImages strips the slot again. Each holder binds by position and reports taps
 * through the listener, with -1 standing for the "+" slot. Images are drawn through the
 * ImagePicker singleton's loader.
 */
package com.jalriza.main.dowater.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalriza.main.dowater.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageViewHolder> {
	/**
	 * Default row layout, which the four-argument constructor replaces.
	 */
	private int layoutResId = R.layout.list_item_image;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private Context context;
	private LayoutInflater inflater;
	private OnItemClickListener itemClickListener;
	private int maxImgCount;
	private List<ImageItem> images;
	private boolean showAddButton;

	public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImgCount) {
		this.context = context;
		this.maxImgCount = maxImgCount;
		inflater = LayoutInflater.from(context);
		setImages(images);
	}

	public ImagePickerAdapter(Context context, List<ImageItem> images, int maxImgCount, int resId) {
		this.context = context;
		this.maxImgCount = maxImgCount;
		inflater = LayoutInflater.from(context);
		this.layoutResId = resId;
		setImages(images);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	//刷新数据
	public void setImages(List<ImageItem> images) {
		// Copies the input, then compares its size to the limit; getItemCount reads this copy.
		// With maxImgCount 9 and 3 images the list holds 4 items, the last being the "+" slot.
		// With 9 images there is no slot.
		this.images = new ArrayList<>(images);
		if (getItemCount() < maxImgCount) {
			this.images.add(new ImageItem());  //增加一个“+”号按钮
			showAddButton = true;
		} else {
			showAddButton = false;
		}
		notifyDataSetChanged();
	}

	public List<ImageItem> getImages() {
		// With a "+" slot present, returns a new list without it. With no slot, it returns the
		// internal list itself.
		if (showAddButton)
			return new ArrayList<>(images.subList(0, images.size() - 1));
		return images;
	}

	public void setMaxImgCount(int maxImgCount) {
		// Takes effect only at the next setImages call, since that is where the "+" slot is
		// decided.
		this.maxImgCount = maxImgCount;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImageViewHolder(inflater.inflate(layoutResId, parent, false));
	}

	@Override
	public void onBindViewHolder(final ImageViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public int getItemCount() {
		return images.size();
	}

	class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView imageView; //图片
		private int position;

		ImageViewHolder(View view) {
			super(view);
			imageView = (ImageView) view.findViewById(R.id.iv_img);
		}

		public void bind(int position) {
			itemView.setOnClickListener(this);
			ImageItem imageItem = images.get(position);
			// The "+" slot exists only when showAddButton is true, and it is then always the last
			// item.
			if (showAddButton && position == getItemCount() - 1) {
				// Clears any Glide request still tied to this recycled ImageView, so a late load
				// cannot replace the plus icon.
				Glide.clear(imageView);
				imageView.setImageResource(R.drawable.add_card_jia);
				// -1 tells the click listener that the "+" slot was tapped rather than an image.
				this.position = -1;
			} else {
				// Uses the thumbnail when one is set and the full path otherwise. The cast below
				// requires the constructor's context to be an Activity.
				if (TextUtils.isEmpty(imageItem.thumb)) {
					ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.path, imageView, 0, 0);
				} else {
					ImagePicker.getInstance().getImageLoader().displayImage((Activity) context, imageItem.thumb, imageView, 0, 0);
				}
				this.position = position;
			}
		}

		@Override
		public void onClick(View v) {
			if (itemClickListener != null) {
				itemClickListener.onItemClick(v, position);
			}
		}
	}
}
