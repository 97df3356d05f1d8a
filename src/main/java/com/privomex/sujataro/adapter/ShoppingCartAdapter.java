/*
 * Binds the shared cart list in Utils.cartItems to list rows, one row per product, and lets the
 * user delete a product or change its quantity from the row. Every change edits Utils.cartItems in
 * place, recomputes the cart subtotal, stores it in the "MyPrefs" preferences under "subtotal",
 * refreshes the list and then tells the server through Utils. The host activity must be a
 * CartActivity, because the click handlers cast to it to show toasts and to re-check for an empty
 * cart.
 */
package com.privomex.sujataro.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.CartActivity;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;

import java.text.DecimalFormat;

public class ShoppingCartAdapter extends BaseAdapter {


    Activity activity;
    TransparentProgressDialog dialog;
    SharedPreferences sharedPreferences;

    /**
     * Always two decimals with at least one integer digit, so 5 becomes "5.00" and 0.5 becomes
     * "0.50".
     */
    DecimalFormat precision = new DecimalFormat("#0.00");


    public ShoppingCartAdapter(Activity activity) {
        super();
        this.activity = activity;
        // A private preferences file, which saveTotal writes the formatted subtotal into.
        sharedPreferences = activity.getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);

        dialog = new TransparentProgressDialog(activity, R.drawable.loader);

    }

    /**
     * Count and items come straight from Utils.cartItems, so any change to that list shows only
     * after notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return Utils.cartItems.size();
    }

    @Override
    public Object getItem(int i) {
        return Utils.cartItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();


        // A recycled row reuses the ViewHolder stored in its tag, so the findViewById lookups run
        // once per row view, not once per bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_shopping_cart_new, null);


            holder.minus = convertView.findViewById(R.id.minus);
            holder.plus = convertView.findViewById(R.id.plus);


            holder.ImageView_Check = convertView.findViewById(R.id.ImageView_Check);
            holder.productimage = convertView.findViewById(R.id.productimage);
            holder.productprice = convertView.findViewById(R.id.productprice);
            holder.productname = convertView.findViewById(R.id.productname);
            holder.productquantity = convertView.findViewById(R.id.productquantity);
            holder.productquantitycount = convertView.findViewById(R.id.productquantitycount);
            holder.subtotalamount = convertView.findViewById(R.id.subtotalamount);
            holder.subtotal = convertView.findViewById(R.id.subtotal);
            holder.productsize = convertView.findViewById(R.id.productsize);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Product product = Utils.cartItems.get(position);


        // Each lookup that can throw is wrapped on its own, so a bad price or size skips only that
        // field and the rest of the row still binds.
        try {
            holder.productprice.setText(product.getSelectedPrice());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.productsize.setText("Size: " + product.getSelectedQuantity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.productname.setText(product.getTitle());
        // Both labels show the same count, for example "Qty: 3" and "3".
        holder.productquantity.setText("Qty: " + product.getQuantity());
        holder.productquantitycount.setText("" + product.getQuantity());


        // only the last row shows the cart subtotal
        if (position == Utils.cartItems.size() - 1) {
            holder.subtotal.setVisibility(View.VISIBLE);
            holder.subtotalamount.setVisibility(View.VISIBLE);
            // setSubTotal also writes the total to preferences, so each bind of the last row keeps
            // the stored value current.
            holder.subtotalamount.setText("Rs " + setSubTotal());
        } else {
            holder.subtotal.setVisibility(View.GONE);
            holder.subtotalamount.setVisibility(View.GONE);
        }


        // The position is stored on the view and read back at click time, so removal uses the
        // index this recycled view was last bound to.
        holder.ImageView_Check.setTag(position);
        holder.ImageView_Check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (Utils.isNetworkAvailable(activity)) {


                    // The server call gets the product before it leaves the list; afterwards the
                    // list shrinks, the subtotal is recomputed and stored, and CartActivity checks
                    // whether the cart is now empty.
                    Utils.deleteCart(Utils.cartItems.get((int) view.getTag()), activity);
                    Log.e("particular ", "position" + ((int) view.getTag()));
                    Utils.cartItems.remove((int) view.getTag());

                    setSubTotal();
                    notifyDataSetChanged();
                    ((CartActivity) activity).checkEmpty();
                } else {
                    ((CartActivity) activity).showToastMessage("Please check your Internet Connection");
                }

            }
        });


        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(activity)) {
                    final Product product = Utils.cartItems.get(position);
                    int quantity = product.getQuantity();

                    // A quantity of 1 ignores the tap, so minus never takes a product below 1;
                    // only the check icon removes a product.
                    if (quantity > 1) {
                        quantity = quantity - 1;
                        product.setQuantity(quantity);
                        Utils.cartItems.set(position, product);
                        setSubTotal();
                        notifyDataSetChanged();

                        try {

                            // Each tap posts its own delayed runnable holding the product object
                            // itself, so each runnable sends whatever quantity the product has
                            // when it runs.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    // sync the new quantity with the server after a short delay
                                    Utils.updateCart(product, activity);
                                }
                            }, 500);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    ((CartActivity) activity).showToastMessage("Please check your Internet Connection");
                }
            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(activity)) {

                    final Product product = Utils.cartItems.get(position);
                    int quantity = product.getQuantity();
                    // There is no upper limit, so 3 becomes 4 on every tap.
                    quantity = quantity + 1;
                    product.setQuantity(quantity);
                    Utils.cartItems.set(position, product);
                    setSubTotal();

                    notifyDataSetChanged();

                    try {

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                // sync the new quantity with the server after a short delay
                                Utils.updateCart(product, activity);
                            }
                        }, 500);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    ((CartActivity) activity).showToastMessage("Please check your Internet Connection");
                }
            }
        });


        try {
            // The image URL is the banner base URL joined to the product's images value; an
            // exception thrown here is logged and the row is still returned.
            Glide.with(activity).load(Utils.ImagebaseUrlForToBanner + product.getImages()).into(holder.productimage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    /**
     * Sums price times quantity over every cart item, saves the two-decimal result and returns it;
     * a price that fails to parse counts as 0. Example: "120.50" x 2 plus "30" x 1 gives 241 + 30
     * = 271, saved and returned as "271.00", and an empty cart gives "0.00".
     */
    public String setSubTotal() {
        double total = 0;
        for (int i = 0; i < Utils.cartItems.size(); i++) {

            double price = 0;
            try {
                price = Double.parseDouble(Utils.cartItems.get(i).getSelectedPrice());
            } catch (Exception e) {
                e.printStackTrace();
            }

            int quantity = Utils.cartItems.get(i).getQuantity();
            total = total + (price * Double.parseDouble("" + quantity));
        }
        saveTotal(precision.format(total));
        return precision.format(total);
    }

    /**
     * Holds a row's child views; each row view keeps its holder as its tag.
     */
    public static class ViewHolder {

        public ImageView ImageView_Check;
        public ImageView productimage;
        public TextView productsize;
        public TextView productprice;
        public TextView productname;
        View bottomline;
        public TextView productquantity;
        public TextView productquantitycount;
        public TextView subtotalamount;
        RelativeLayout subtotal;
        public ImageView minus;
        public ImageView plus;

    }


    /**
     * commit writes to storage before returning, so the value is saved by the time setSubTotal
     * returns.
     */
    public void saveTotal(String subtotal) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("subtotal", subtotal);
        editor.commit();
    }


    /**
     * Decodes base64 text with the default flags into bytes, then into a Bitmap; BitmapFactory
     * returns null when the bytes are not an image.
     */
    private Bitmap convertBase64ToBitmap(String b64) {
        byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }


}
