/*
 * Shows one product that was opened through a link with an id query parameter, loads that product
 * from the server, and lets the user pick a size and add it to the cart. onCreate reads the link
 * and calls showDataForListViewCategories. Its response stores the first product in gridItem and
 * calls setDetails, which fills the views, builds the size spinner and refreshes the shared
 * Utils.cartItems list. Spinner changes go through logicofSpinnerSelection, which updates the
 * selected size and prices held in gridItem. The add-to-cart button goes through
 * sendMultipleItemsToCart, which merges the item with a matching cart entry before addToCart posts
 * it and, on success, opens the cart screen.
 */
package com.privomex.sujataro.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks on the add-to-cart and more-shopping buttons in onClick, while the back image,
 * zoom icon and product image get their own listeners.
 */
public class ProductDetailsActivity extends BaseActivity implements View.OnClickListener {
    Button addtocart, moreshopping;
    ImageView ImageBack, mImg, ZoomImage;
    TextView productprice, productname, mTextViewDec, TextViewHome, mrp, price;
    FirebaseAuth auth = Utils.getFirebaseAuth();
    /**
     * The stored user; usrcod 0 sends add-to-cart to login, and usrcoin and usrmob identify the
     * user in every cart request.
     */
    UserServerNode userNode;
    /**
     * The loaded product, set only by a server response; it also holds the current size, its
     * prices and the quantity that addToCart sends.
     */
    Product gridItem;
    Spinner quantity;
    LinearLayout selectSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        mImg = findViewById(R.id.ImageView_Details);
        userNode = SharedPrefs.getServerObject(ProductDetailsActivity.this, "");

        ImageBack = findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // REORDER_TO_FRONT brings an existing DiscoverActivity forward instead of stacking
                // a new one, and this screen stays open beneath it.
                Intent intent = new Intent(ProductDetailsActivity.this, DiscoverActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        });


        addtocart = findViewById(R.id.addtocart);
        addtocart.setOnClickListener(this);
        moreshopping = findViewById(R.id.moreshopping);
        moreshopping.setOnClickListener(this);
        mTextViewDec = findViewById(R.id.TextViewDec);
        productname = findViewById(R.id.productname);
        productprice = findViewById(R.id.productprice);
        TextViewHome = findViewById(R.id.TextViewHome);
        mrp = findViewById(R.id.mrp);
        price = findViewById(R.id.price);
        ZoomImage = findViewById(R.id.ZoomImage);
        quantity = findViewById(R.id.spinnersize);
        selectSize = findViewById(R.id.selectSize);


        ZoomImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailogImage();
            }
        });


        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdailogImage();
            }
        });


        // Only a launch with a data URI fetches a product; otherwise gridItem stays null and the
        // views stay empty.
        Intent i = getIntent();
        Uri data = i.getData();
        if (data != null) {
            String id = data.getQueryParameter("id");
            String afflaite = data.getQueryParameter("afl");
            // The afl value is stored so that addToCart can send it with each cart request through
            // SharedPrefs.getAfflaite.
            SharedPrefs.saveAfflaite(afflaite);
            Log.e("check paramas" + data.getLastPathSegment(), "");
            showDataForListViewCategories(id);
        }
    }


    /**
     * When the network is down, shows the no-internet dialog and makes no request.
     */
    public void showDataForListViewCategories(String id) {
        if (Utils.isNetworkAvailable(ProductDetailsActivity.this)) {
            showProgressDialog();

            Call<List<Product>> getProductsFromServer = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).
                    getProductDetails(id);
            getProductsFromServer.enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log.i("response", "" + response.body());
                    if (response.body() != null) {
                        try {
                            List<Product> list = response.body();
                            // An empty list makes get(0) throw, and the catch leaves gridItem as
                            // it was.
                            gridItem = list.get(0);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // setDetails runs once a product has been loaded, by this or an earlier
                    // response.
                    ProductDetailsActivity.this.hideProgressDialog();
                    if (gridItem != null) {
                        setDetails();
                    }
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    ProductDetailsActivity.this.hideProgressDialog();
                }
            });
        } else {
            openDialog();
        }
    }

    /**
     * Depends on gridItem being set; the image and texts are filled first, so they still show if
     * the inventory parsing below throws.
     */
    public void setDetails() {
        Glide.with(ProductDetailsActivity.this).load(Utils.ImagebaseUrlForToBanner + gridItem.getImages()).into(mImg);
        productname.setText(gridItem.getTitle());
        mTextViewDec.setText(gridItem.getDescr());
        try {
            if (gridItem.getInventory() != null) {
                int i = 0;
                if (gridItem.getInventory() != null) {
                    // The inventory maps a size label to either "mrp,price" or a single price, and
                    // the loop counts entries in map iteration order until it reaches
                    // getSelectedPos. For example, with selectedPos 1 and entries S->"500,450",
                    // M->"600,550", i reaches 1 at M.
                    Iterator iterator = gridItem.getInventory().entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry pair = (Map.Entry) iterator.next();
                        String key = (String) pair.getKey();
                        String value = (String) pair.getValue();
                        String[] array = value.split(",");
                        if (gridItem.getSelectedPos() == i) {
                            if (array != null) {
                                if (array.length > 1) {
                                    // Two parts mean the first is the MRP, shown struck through,
                                    // and the second is the selling price, e.g. "600,550" shows Rs
                                    // 600 struck out and Rs 550.
                                    mrp.setText("Rs " + array[0]);
                                    mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                    price.setText("Rs " + array[1]);
                                    gridItem.setSelectedMrpPrice(array[0]);
                                    gridItem.setSelectedPrice(array[1]);
                                } else {
                                    // With a single price the whole value is the price, and the
                                    // MRP view and stored MRP are left unchanged.
                                    price.setText("Rs " + value);
                                    gridItem.setSelectedPrice(value);
                                }

                            } else {
                                price.setText("Rs " + value);
                                gridItem.setSelectedPrice(value);
                            }

                            gridItem.setSelectedQuantity(key);
                            break;

                        }
                        i++;

                    }
                }

                // Keys are gathered in the same iteration order as the loop above, so a spinner
                // position matches the counter i and the stored selectedPos.
                List<String> spinnersize = new ArrayList<>();
                for (Object o : gridItem.getInventory().entrySet()) {
                    Map.Entry pair = (Map.Entry) o;
                    String key = (String) pair.getKey();
                    spinnersize.add(key);
                }

                ArrayAdapter dataAdapter1 = new ArrayAdapter(this, R.layout.spinner_item, spinnersize);
                quantity.setAdapter(dataAdapter1);
                // Spinners report the initial selection to the listener, so the check below skips
                // a call when the label equals the size already stored.
                quantity.setSelection(gridItem.getSelectedPos());
                quantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        if (!gridItem.getSelectedQuantity().equalsIgnoreCase(parent.getItemAtPosition(position).toString())) {
                            logicofSpinnerSelection(position, parent.getItemAtPosition(position) + "", position);
                        }


                    }

                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        } catch (Exception e) {
            // A parse error, such as a non-String map value, is printed, and the cart refresh
            // below still runs.
            e.printStackTrace();
        }
        // Refreshes the shared cart so that sendMultipleItemsToCart can find an entry this product
        // should be merged into.
        getCartItems();
    }

    /**
     * The position argument is not read; i is stored as selectedPos. The matching entry is found
     * by its key, compared with the chosen label ignoring case.
     */
    private void logicofSpinnerSelection(int position, String key, int i) {
        if (gridItem.getInventory() != null) {
            Iterator iterator = gridItem.getInventory().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                String key1 = (String) pair.getKey();
                String value = (String) pair.getValue();
                String[] array = value.split(",");
                if (key1.equalsIgnoreCase(key)) {
                    if (array != null) {
                        if (array.length > 1) {
                            // For example, M->"600,550" stores MRP 600 and price 550.
                            gridItem.setSelectedMrpPrice(array[0]);
                            gridItem.setSelectedPrice(array[1]);
                        } else {
                            // A single-price value has no MRP, so none is shown or sent to the cart.
                            gridItem.setSelectedMrpPrice(null);
                            gridItem.setSelectedPrice(value);
                        }
                    } else {
                        gridItem.setSelectedPrice(value);
                    }
                    gridItem.setSelectedQuantity(key1);
                    gridItem.setSelectedPos(i);
                    break;


                }

            }

        }
        // When no key matched, the previous selection stays in gridItem and is shown again. A null
        // MRP shows an empty text.
        mrp.setText(this.gridItem.getSelectedMrpPrice() == null ? "" : "Rs " + this.gridItem.getSelectedMrpPrice());
        mrp.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        price.setText("Rs " + this.gridItem.getSelectedPrice());
    }


    /**
     * Shown when product loading finds no network; the OK text only dismisses it.
     */
    public void openDialog() {
        final Dialog dialog = new Dialog(ProductDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_internet);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView t = dialog.findViewById(R.id.ButtonOk);
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.moreshopping:
                try {
                    Intent intent = new Intent(ProductDetailsActivity.this, DiscoverActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.addtocart:
                // A usrcod of 0 counts as not signed in: login opens as a new task with the old
                // one cleared, and finishAffinity closes this task's activities.
                if (userNode.getUsrcod() == 0) {
                    Intent intent = new Intent(ProductDetailsActivity.this, LoginActivityWithEmail.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    ActivityCompat.finishAffinity(this);
                    break;
                }
                if (Utils.isNetworkAvailable(ProductDetailsActivity.this)) {
                    sendMultipleItemsToCart(gridItem);
                } else {
                    showToastMessage("Please Check your Internet Connection!");
                }


                break;
        }
    }


    /**
     * Loads the same image URL as setDetails into a zoomable view in a title-less dialog.
     */
    public void showdailogImage() {
        final Dialog dialog = new Dialog(ProductDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dailog);
        ZoomableImageView imageView = dialog.findViewById(R.id.zoom_image);
        Glide.with(ProductDetailsActivity.this).load(Utils.ImagebaseUrlForToBanner + gridItem.getImages()).into(imageView);
        dialog.show();

    }

    /**
     * Finishing here means that going back from the cart does not return to this screen.
     */
    private void sendToCartActivity() {
        Intent i = new Intent(ProductDetailsActivity.this, CartActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        finish();
    }

    private void sendMultipleItemsToCart(Product product) {

        if (Utils.isNetworkAvailable(ProductDetailsActivity.this)) {
            int index = -1;
            Product mProduct;
            // A cart entry matches when its selected size equals this one, ignoring case, and its
            // proid is the same, so each size of a product is a separate cart line.
            for (int i = 0; i < Utils.cartItems.size(); i++) {
                mProduct = Utils.cartItems.get(i);
                if (mProduct.getSelectedQuantity().equalsIgnoreCase(product.getSelectedQuantity()) && mProduct.getProid() == product.getProid()) {
                    // The shared cart entry's quantity is raised before the request is sent, and
                    // its index is passed so that a success replaces that entry and a failure
                    // lowers it again.
                    mProduct.setQuantity(mProduct.getQuantity() + 1);
                    index = i;
                    addToCart(mProduct, i);
                    break;
                }
            }


            // With no match, the product goes out with quantity 1 and index -1, so a success
            // appends it to the shared cart.
            if (index == -1) {
                product.setQuantity(1);
                addToCart(product, index);
            }
        } else {
            showToastMessage("Please Check your Internet Connection!");
        }


    }


    /**
     * The quantity in p is already final when this runs; for a merged entry it was raised by one
     * in the caller.
     */
    public void addToCart(final Product p, final int index) {
        showProgressDialog();

        // A null description or image path is sent as "-".
        String title = p.getDescr() == null ? "-" : p.getDescr();
        String imagePath = p.getImages() == null ? "-" : p.getImages();
        // The total sent is quantity times the selected price as an integer; for example, quantity
        // 3 and price "450" give "1350". parseInt throws if the price is not a whole number.
        Call<String> addProductToCart = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).
                addProductToCart(title, imagePath,
                        p.getCatid() + "", p.getSubcatid() + "", p.getTitle(), p.getSelectedMrpPrice(), p.getSelectedPrice(), p.getProductcode(), p.getProid() + "", userNode.getUsrcoin(), userNode.getUsrmob(), p.getQuantity() + "", p.getSelectedQuantity(), (p.getQuantity() * Integer.parseInt(p.getSelectedPrice()) + ""), SharedPrefs.getAfflaite());
        addProductToCart.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("response", "" + response.body());
                try {

                    // The shared cart is changed only when the body equals "success", ignoring
                    // case. Any other body, or none, is a failed add.
                    if ("success".equalsIgnoreCase(response.body())) {
                        // For a merged entry, p is the object already at index, so set leaves the
                        // list in the same order.
                        if (index != -1) {
                            Utils.cartItems.set(index, p);
                        } else {
                            Utils.cartItems.add(p);
                        }
                    } else {
                        // Calls the handler with a null Throwable to hide the progress dialog,
                        // undo the quantity raise and show the toast, and return keeps the cart
                        // screen from opening.
                        onFailure(call, null);
                        return;
                    }
                } catch (Exception e) {

                }
                // An exception while updating the list is ignored, and the cart screen still
                // opens.
                ProductDetailsActivity.this.hideProgressDialog();
                // The cart screen opens once the server has added the item.
                sendToCartActivity();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ProductDetailsActivity.this.hideProgressDialog();
                // Only merged entries were raised before sending; a new product was never added to
                // the list, so there is nothing to undo.
                if (index != -1) {
                    p.setQuantity(p.getQuantity() - 1);
                }
                showToastMessage("Something went wrong...Please try later!");
            }
        });
    }

    /**
     * The shared cart list is replaced when the response arrives. Until then, or if the request
     * fails, a cart search sees the list as it was.
     */
    public void getCartItems() {
        // Uses the same coin and mobile values that addToCart sends, so the list holds this user's
        // cart.
        if (Utils.isNetworkAvailable(ProductDetailsActivity.this)) {
            Call<List<Product>> getProductsFromCart = ApiCaller.getRetrofitInstance().create(ServiceCalls.class).
                    getProductsFromCart(userNode.getUsrcoin(), userNode.getUsrmob());
            getProductsFromCart.enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log.i("response", "" + response.body());
                    if (response != null) {
                        if (response.body() != null) {
                            // Clearing and refilling changes the list in place, so every holder of
                            // Utils.cartItems sees the server's cart. An empty body keeps the old
                            // contents.
                            Utils.cartItems.clear();
                            Utils.cartItems.addAll(response.body());
                        }
                    }


                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                }
            });
        } else {
            // When offline, only the toast appears, and the shared cart keeps its earlier contents
            // for the merge search.
            showToastMessage("Please Check Internet Connection");
        }
    }
}
