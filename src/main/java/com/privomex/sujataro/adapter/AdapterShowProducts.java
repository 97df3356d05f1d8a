/*
 * Binds Product records to list rows that show the title, description, MRP and price, a spinner of
 * inventory keys, an out-of-stock marker, an image and an add button. Each product remembers a
 * selected inventory index; getView reads the entry at that index, shows its prices and writes the
 * chosen key and prices back into the product. A spinner change goes through
 * logicofSpinnerSelection, which updates the product and calls notifyDataSetChanged so getView
 * redraws the row. Clickable views carry their row position as a string tag, which listeners parse
 * to find the product. Add taps go to the addProduct listener, and taps on text or image open a
 * dialog.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdapterShowProducts extends BaseAdapter {
	LayoutInflater inflater;
	private ArrayList<Product> products;
	private Context context;
	/**
	 * Shared across getView calls and reassigned on each call to the holder of the row being
	 * bound.
	 */
	ViewHolder holder = null;

	/**
	 * Stays null until setAddListener is called; add taps are ignored while it is null.
	 */
	addProduct addListener = null;

	public AdapterShowProducts(Context ctx, ArrayList<Product> products) {
		context = ctx;
		this.products = products;
		// The context is cast to Activity, so any other Context type throws ClassCastException.
		inflater = (LayoutInflater) ((Activity) context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
  		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_showproductswithspinner_new, null, false);
			holder.maintitle = convertView.findViewById(R.id.maintitle);
			holder.desc = convertView.findViewById(R.id.desc);
			holder.price = convertView.findViewById(R.id.price);
			holder.owner_name = convertView.findViewById(R.id.owner_name);
			holder.status = convertView.findViewById(R.id.status);
			holder.profile_image = convertView.findViewById(R.id.profile_image);
			holder.outstock = convertView.findViewById(R.id.outstock);
			holder.quantity = convertView.findViewById(R.id.spinner2);
			holder.add = convertView.findViewById(R.id.add);
			holder.mrp = convertView.findViewById(R.id.mrp);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Product myData = products.get(position);
		try {
			if (myData.getTitle() != null) {
				// Titles longer than 35 characters are cut; a 40-character title shows its first
				// 35 characters followed by "...".
				if (myData.getTitle().length() > 35) {
					holder.maintitle.setText("" + myData.getTitle().substring(0, 35) + "...");
				} else {
					holder.maintitle.setText("" + myData.getTitle());
				}
			} else {
				holder.maintitle.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The position is stored on the view rather than captured, because recycled rows get a
			// new tag on each bind and the listener reads it at click time.
			holder.maintitle.setTag("" + position);
			holder.maintitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					try {
						// The product is fetched again through getItem, so the dialog shows the
						// product now at that position.
						showdailogDesc(((Product) getItem(pos)).getTitle());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (myData.getDescr() != null) {
				// Uses the same 35-character cut as the title.
				if (myData.getDescr().length() > 35) {
					holder.desc.setText("" + myData.getDescr().substring(0, 35) + "...");
				} else {
					holder.desc.setText("" + myData.getDescr());
				}
			} else {
				holder.desc.setText("");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			holder.desc.setTag("" + position);
			holder.desc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					try {
						showdailogDesc(((Product) getItem(pos)).getDescr());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (myData.getInventory()!=null){
				if (myData.getInventory() != null) {
					int count1 = 0;
					// The entry is matched by its place in the map's iteration order: with
					// selectedPos 1, the second entry yields the key and prices.
					for (Map.Entry<String, String> entry : myData.getInventory().entrySet()) {
						count1++;
						String key = entry.getKey();
						String value = entry.getValue();
						// value is either "mrp,price" or a single price
						String parts[] = value.split(",");
						if (myData.getSelectedPos() == (count1 - 1)) {
							if (parts != null) {
								// With a value such as "120,99", the MRP shows as "Rs 120" struck
								// through and the price as "Rs 99". A single value sets the price
								// and leaves the MRP empty.
								if (parts.length > 1) {
									holder.mrp.setText("Rs " + parts[0]);
									holder.mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
									holder.price.setText("Rs " + parts[1]);
									myData.setSelectedMrpPrice(parts[0]);
									myData.setSelectedPrice(parts[1]);
								} else {
									holder.mrp.setText("");
									holder.price.setText("Rs " + value);
									myData.setSelectedPrice(value);
								}
							} else {
								holder.price.setText("Rs " + value);
								myData.setSelectedPrice(value);
							}
							// The key is recorded so the spinner listener can tell whether the
							// user picked a different entry.
							myData.setSelectedQuantity(key);
							break;
						}
					}
				}
				// The spinner items come from the same map iteration, so spinner index i matches
				// the i-th entry used above.
				List<String> categories = new ArrayList<String>();
				for (Map.Entry<String, String> entry : myData.getInventory().entrySet()) {
					String key = entry.getKey();
					categories.add(key);
				}
				products.set(position, myData);
				ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, categories);
				holder.quantity.setAdapter(dataAdapter);
				holder.quantity.setTag("" + position);
				// The stored index is applied before the listener is attached. The spinner can
				// still report this selection later, and the key check below ignores it.
				holder.quantity.setSelection(myData.getSelectedPos());
				holder.quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						//On selecting a spinner item
						int pos = Integer.parseInt(parent.getTag().toString());
						// Only a key that differs (ignoring case) from the recorded one triggers
						// an update, so re-selecting the stored entry on every bind does not loop
						// through notifyDataSetChanged.
						if (!products.get(pos).getSelectedQuantity().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
							Log.e("bjh" + pos, "vhv" + parent.getItemAtPosition(position).toString());
							logicofSpinnerSelection(pos, "" + parent.getItemAtPosition(position), position);
						}
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Only a stock of exactly 0 shows the out-of-stock image; any other value, including a
			// negative one, hides it.
			if (myData.getStock()==0){
				holder.outstock.setVisibility(View.VISIBLE);
			}else {
				holder.outstock.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The image URL is the shared base URL from Utils followed by the product's image
			// path.
			Glide.with(context).load(Utils.ImagebaseUrlForToBanner+myData.getImages()).into(holder.profile_image);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			holder.profile_image.setTag("" + position);
			holder.profile_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					try {
						showdailogImage(Utils.ImagebaseUrlForToBanner+((Product) getItem(pos)).getImages());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			holder.add.setTag("" + position);
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					if (addListener != null) {
						// The listener receives the row position, not the product, and looks the
						// product up itself.
						addListener.onClick(pos);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView desc;
		TextView add;
		TextView owner_name;
		ImageView outstock;
		ImageView profile_image;
		TextView price;
		TextView mrp;
		TextView status;
		TextView maintitle;
		Spinner quantity;
	}
	/**
	 * Decodes a Base64 string into a Bitmap; BitmapFactory returns null when the bytes do not form
	 * a decodable image.
	 */
	private Bitmap convertBase64ToBitmap(String b64){
		byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
	}

	/**
	 * Keeps the caller's list itself and redraws all rows from it.
	 */
	public void changeData(ArrayList<Product> products){
		this.products = products;
		notifyDataSetChanged();
	}

	/**
	 * Finds the inventory entry whose key equals the spinner text (ignoring case) and copies its
	 * prices, key and spinner index into the product. With a value "120,99" the MRP becomes "120"
	 * and the price "99". A single value clears the MRP to null and uses the whole value as the
	 * price.
	 */
	private void logicofSpinnerSelection(int pos, String selectedItem, int selectionPostion){
		Product myData = products.get(pos);
		if (myData.getInventory() != null) {
			for (Map.Entry<String, String> entry : myData.getInventory().entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				String parts[] = value.split(",");
				if (key.equalsIgnoreCase(selectedItem)) {
					if (parts != null) {
						if (parts.length > 1) {
							myData.setSelectedMrpPrice(parts[0]);
							myData.setSelectedPrice(parts[1]);
						} else {
							myData.setSelectedMrpPrice(null);
							myData.setSelectedPrice(value);
						}
					} else {
						myData.setSelectedPrice(value);
					}
					myData.setSelectedQuantity(key);
					myData.setSelectedPos(selectionPostion);
					products.set(pos, myData);
					break;
				}
			}
		}
		// Runs even when no key matched, so the list redraws in either case.
		notifyDataSetChanged();
	}

	/**
	 * Opens a dialog with no title that shows the image at url in a zoomable view. A Picasso
	 * failure is caught on its own, so the dialog still opens.
	 */
	public void showdailogImage(String url){
		try {
			Dialog dialog  = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dailog);
			ZoomableImageView imageView = dialog.findViewById(R.id.zoom_image);
			try {
				Picasso.get().load(url).into(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the given text in a dialog. It is used for the full title
	 * and the full description.
	 */
	public void showdailogDesc(String text){
		try {
			Dialog dialog  = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_dailog_desc);
			// This layout reuses the id zoom_image for a TextView.
			TextView textView = dialog.findViewById(R.id.zoom_image);
			try {
				textView.setText(text);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.show();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Callback for add-button taps; pos is the tapped row's position in the current list.
	 */
	public interface addProduct {
		public void onClick(int pos);
	}
	public void setAddListener(addProduct addListener) {
		this.addListener = addListener;
	}
}
