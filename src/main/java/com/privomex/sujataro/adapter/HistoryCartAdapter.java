/*
 * Lists products from a past cart, showing the price, size, title, quantity and image in each row.
 * getView inflates adapter_history_cart only when no recycled row is offered, keeps its views in a
 * ViewHolder stored as the tag, and refills them from the product at that index. The constructor
 * opens the "MyPrefs" shared preferences and creates a progress dialog, keeping both in fields.
 * The price and size are set inside try blocks, but the title, quantity and image are not, so an
 * exception there leaves getView.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HistoryCartAdapter  extends BaseAdapter {
    /**
     * The pattern always prints two decimals and at least one integer digit: 5 gives "5.00" and
     * 0.5 gives "0.50".
     */
    DecimalFormat precision = new DecimalFormat("#0.00");
    ArrayList<Product> products;
    Activity activity;
    SharedPreferences sharedPreferences;
    TransparentProgressDialog dialog;

    public HistoryCartAdapter(Activity activity, ArrayList<Product> products) {
        this.activity = activity;
        // MODE_PRIVATE keeps the preferences file readable only by this app.
        sharedPreferences = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        dialog = new TransparentProgressDialog(activity,R.drawable.loader);
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder holder;
        View rowView;
        if(view == null)
        {
            holder = new ViewHolder();
            // Inflated with a null root, so the layout params declared on the row's root element
            // are not applied.
            rowView = inflater.inflate(R.layout.adapter_history_cart,null);
            holder.minus = rowView.findViewById(R.id.minus);
            holder.plus = rowView.findViewById(R.id.plus);
            holder.ImageView_Check = rowView.findViewById(R.id.ImageView_Check);
            holder.productimage = rowView.findViewById(R.id.productimage);
            holder.productprice = rowView.findViewById(R.id.productprice);
            holder.productname = rowView.findViewById(R.id.productname);
            holder.productquantity = rowView.findViewById(R.id.productquantity);
            holder.productquantitycount = rowView.findViewById(R.id.productquantitycount);
            holder.subtotalamount = rowView.findViewById(R.id.subtotalamount);
            holder.subtotal = rowView.findViewById(R.id.subtotal);
            holder.productsize = rowView.findViewById(R.id.productsize);
            rowView.setTag(holder);
        }
        else
        {
            holder=(ViewHolder)view.getTag();
            // A recycled row is reused as is; only its contents are replaced below.
            rowView = view;
        }
        final Product cart = products.get(i);
        try {
            holder.productprice.setText(cart.getSelectedPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A selected key of "1kg" shows as "Size: 1kg"; a null key shows as "Size: null".
            holder.productsize.setText("Size: " +cart.getSelectedQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.productname.setText(cart.getTitle());
        // The quantity appears twice: with a quantity of 2 one view shows "Qty: 2" and the other
        // "2".
        holder.productquantity.setText("Qty: " +cart.getQuantity());
        holder.productquantitycount.setText ( ""+ cart.getQuantity ());
        // The row index is stored as an Integer tag on the check image.
        holder.ImageView_Check.setTag (i);
        // The image URL is the shared base URL from Utils followed by the product's image path.
        Glide.with(activity).load(Utils.ImagebaseUrlForToBanner+cart.getImages()).into(holder.productimage);
        return rowView;
    }

    /**
     * The class is static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        public TextView productprice;
        public TextView productname;
        public TextView productquantity;
        public TextView productquantitycount;
        public TextView productsize;
        public ImageView productimage;
        public ImageView minus;
        public ImageView plus;
        public ImageView ImageView_Check;
        public TextView subtotalamount;
        View bottomline;
        RelativeLayout subtotal;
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
