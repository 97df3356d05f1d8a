/*
 * Binds a list of PlaceOrder records to the rows of a list view. getView inflates
 * adapter_order_his only when no recycled row is offered and keeps the row's views in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups. It then fills the row with the
 * product count, mobile number, amount paid, customer name and address with city. Each field is
 * set inside its own try block, so one failing value leaves the other fields filled.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.PlaceOrder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterOrderHistory extends BaseAdapter {
	/**
	 * Created once in the constructor and reused for every row that has to be inflated.
	 */
	LayoutInflater inflater;
	private ArrayList<PlaceOrder> orders;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each call to the holder of the row being
	 * bound.
	 */
	ViewHolder holder = null;

	public AdapterOrderHistory(Context ctx, ArrayList<PlaceOrder> orders) {
		context = ctx;
		this.orders = orders;
		// The context is cast to Activity, so passing any other Context type throws
		// ClassCastException here.
		inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list is reordered or items are
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
  		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the layout params declared on the row's root element
			// are not applied from the parent.
			convertView = inflater.inflate(R.layout.adapter_order_his, null, false);
			holder.maintitle = convertView.findViewById(R.id.maintitle);
			holder.desc = convertView.findViewById(R.id.desc);
			holder.price = convertView.findViewById(R.id.price);
			holder.owner_name = convertView.findViewById(R.id.owner_name);
			holder.status = convertView.findViewById(R.id.status);
			holder.profile_image = convertView.findViewById(R.id.profile_image);
			// The tag carries the holder to later calls that receive this row as convertView.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PlaceOrder myData = orders.get(position);
		try {
			// With three products the text reads "Total Items:-3".
			holder.maintitle.setText("Total Items:-" + myData.getNumberofproducts());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.desc.setText(myData.getMobile());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.price.setText(myData.getAmountpaid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.owner_name.setText(myData.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// String concatenation turns a null address or city into the text "null", for example
			// "null, City".
			holder.status.setText(myData.getAddress()+", "+myData.getCity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Caches the row's child views so getView looks them up only once per inflated row.
	 */
	public class ViewHolder {
		TextView desc;
		TextView owner_name;
		CircleImageView profile_image;
		TextView price;
		TextView status;
		TextView maintitle;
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
