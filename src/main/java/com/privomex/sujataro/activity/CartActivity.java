/*
 * Keeps the cart screen in step with the server. It fetches the products for the stored user on
 * every resume, puts them in the static Utils.cartItems list and rebuilds the list adapter. It
 * also toggles an empty-state label from the new adapter's row count. The checkout button opens
 * CheckOutActivity only while that shared list is non-empty, and the bottom bar opens other
 * screens with reorder-to-front. currentUser is read once in onCreate, which Android runs before
 * onResume, so each fetch can use it.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.ShoppingCartAdapter;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the shared cart list in Utils.cartItems, which is refilled from the server each time the
 * screen resumes.
 */
public class CartActivity extends BaseActivity implements View.OnClickListener {
    Button addtocart;
    /**
     * Its coin and mobile values are the two arguments that identify the cart in every fetch.
     */
    UserServerNode currentUser;

    ImageView ImageBack;
    /**
     * Replaced by a new instance after each successful fetch; checkEmpty reads its count and is
     * only called right after setAdapter.
     */
    ShoppingCartAdapter adapter;
    ListView cartList;
    public final int MY_PERMISSIONS_REQUEST_LOCATION = 201;
    TextView empty;
    LinearLayout LinearLayout_Discover,LinearLayout_Shop,LinearLayout_Wishlist,LinearLayout_Settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_new);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        ImageBack = findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        empty = findViewById(R.id.empty);
        cartList = findViewById(R.id.ListView_ShoppingBeg);
        addtocart = findViewById(R.id.addtocart);
        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gate reads the shared list, so it reflects the last successful fetch rather
                // than what the adapter currently shows.
                if (Utils.cartItems.size() > 0) {
                    Intent in = new Intent(CartActivity.this,CheckOutActivity.class);
                    startActivity(in);
                } else {
                    showToastMessage("Please add items in cart..");
                }
            }
        });

        try {
            // Loaded before onResume so that getCartItems has a user to send; a read failure is
            // only printed.
            currentUser = SharedPrefs.getServerObject(this, SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LinearLayout_Discover = findViewById(R.id.LinearLayout_Discover);
        LinearLayout_Shop = findViewById(R.id.LinearLayout_Shop);
        LinearLayout_Wishlist = findViewById(R.id.LinearLayout_Wishlist);
        LinearLayout_Settings = findViewById(R.id.LinearLayout_Settings);

        LinearLayout_Discover.setOnClickListener(this);
        LinearLayout_Shop.setOnClickListener(this);
        LinearLayout_Wishlist.setOnClickListener(this);
        LinearLayout_Settings.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the cart each time the user comes back to
        // this screen, for example after checkout.
        getCartItems();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.LinearLayout_Settings:
                Intent intent3 = new Intent(CartActivity.this, SettingsActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target screen forward
                // instead of stacking a new copy.
                intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent3);
                break;
            case R.id.LinearLayout_Wishlist:

                break;
            case R.id.LinearLayout_Shop:
                Intent intent1 = new Intent(CartActivity.this, AboutActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent1);
                break;
            case R.id.LinearLayout_Discover:
                Intent intent = new Intent(CartActivity.this, DiscoverActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.ImageBack:
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent makes getIntent return the latest one when this screen is brought
        // forward again.
        setIntent(intent);
        try {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When offline it only shows a toast and the list stays as it was; otherwise the request runs
     * asynchronously and Retrofit delivers the callbacks on the main thread.
     */
    public void getCartItems() {
        if (Utils.isNetworkAvailable(CartActivity.this)) {
            Call<List<Product>> callback = ApiCaller.getRetrofitInstance()
                    .create(ServiceCalls.class)
                    .getProductsFromCart(currentUser.getUsrcoin(), currentUser.getUsrmob());
            callback.enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log.i("response", "" + response.body());
                    // A reply with no body, such as a non-2xx status, leaves the shared list and
                    // the adapter untouched.
                    if (response != null && response.body() != null) {
                        // Each response replaces the list, so none is appended to another.
                        Utils.cartItems.clear();
                        Utils.cartItems.addAll(response.body());
                        // The adapter is rebuilt only after the list is refilled, and checkEmpty
                        // then reads the new adapter's count.
                        setAdapter();
                        checkEmpty();
                    }

                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {
                    // On a failed call the shared list keeps whatever items the previous fetch
                    // left in it.
                    showToastMessage("Something went wrong...Please try later!");
                }
            });
        } else {
            showToastMessage("Please Check Internet Connection");
        }

    }

    public void setAdapter() {
        // A fresh adapter is built on each call instead of notifying the old one of changes.
        adapter = new ShoppingCartAdapter(CartActivity.this);
        cartList.setAdapter(adapter);
    }

    public void checkEmpty() {

        // For example, if the server returns an empty array, the list is cleared, the count is 0
        // and the label becomes visible.
        if (adapter.getCount() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }

    }
}
