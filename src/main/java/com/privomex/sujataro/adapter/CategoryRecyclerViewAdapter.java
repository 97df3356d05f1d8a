/*
 * Shows category tiles in a RecyclerView. onCreateViewHolder inflates a tile, and onBindViewHolder
 * hands the category at that position to the holder's setData. setData sets the name and loads the
 * image with rounded corners through Glide. A tap anywhere on the tile passes the category last
 * bound to that holder to the ItemListener, and changeData swaps in a new list and redraws.
 */
package com.privomex.sujataro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.util.Utils;

import java.util.ArrayList;

public class CategoryRecyclerViewAdapter extends RecyclerView.Adapter<CategoryRecyclerViewAdapter.ViewHolder> {

	ArrayList<CategoryHomeModel> mValues;
	protected ItemListener mListener;
	Context mContext;

	public CategoryRecyclerViewAdapter(Context context, ArrayList<CategoryHomeModel> values,
			ItemListener itemListener) {
		mValues = values;
		mContext = context;
		mListener = itemListener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The tile is inflated against the parent without being attached, so the parent's layout
		// params apply and RecyclerView adds the view itself.
		View v = LayoutInflater.from(mContext).inflate(R.layout.custom_category_adapter_home_new, parent, false);
		return new ViewHolder(v);

	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.setData(mValues.get(position));
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView mCategoryText;
		public ImageView mCategoryImage;
		CategoryHomeModel item;

		public ViewHolder(View itemView) {
			super(itemView);
			// The click listener is registered once per holder; because item is replaced on each
			// bind, a tap reports the category currently shown.
			itemView.setOnClickListener(this);
			mCategoryText = itemView.findViewById(R.id.TextView_CategoryHome);
			mCategoryImage = itemView.findViewById(R.id.ImageCategory);

		}

		public void setData(CategoryHomeModel item) {
			this.item = item;

			try {
				mCategoryText.setText(item.getName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// The URL is the shared base URL followed by the category's image path, with
				// corners rounded by a radius of 18 pixels.
				Glide.with(mContext).load(Utils.ImagebaseUrlForToBanner+item.getCatimage())
						.apply(RequestOptions.bitmapTransform(new RoundedCorners(18)))
						.into(mCategoryImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onClick(View view) {
			// Taps are ignored when no listener was supplied.
			if (mListener != null) {
				mListener.onItemClick(item);
			}

		}
	}

	/**
	 * Keeps the given list itself and rebinds every visible tile.
	 */
	public void changeData(ArrayList<CategoryHomeModel> values){
		mValues = values;
		notifyDataSetChanged();
	}

	public interface ItemListener {
		void onItemClick(CategoryHomeModel item);
	}

	/**
	 * Decodes a Base64 string into a Bitmap; BitmapFactory returns null when the bytes do not form
	 * a decodable image.
	 */
	private Bitmap convertBase64ToBitmap(String b64){
		byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	}

}
