/*
 * Hosts a stack of fragments in the fragment_discover container, starting with HomeFragment, under
 * a header and a bottom bar whose tabs open other activities or clear the stack back to the home
 * fragment. After each navigation step (back, or the Discover tab), checkCurrentFragment runs on a
 * short Handler delay and sets the header title and visibility from whichever fragment is now on
 * top, using the static title fields. The checkout label mirrors the shared Utils.cartItems list:
 * getCartItems refreshes it from the server, and updateCart redraws the label, including on every
 * resume. onCreate must run findViews before setOnClicks and setTitle, since both use the views
 * findViews looks up.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fujiyuu75.sequent.Animation;
import com.fujiyuu75.sequent.Sequent;
import com.google.firebase.auth.FirebaseAuth;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.homeactivityfragments.HomeFragment;
import com.privomex.sujataro.homeactivityfragments.ModelDetailFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenDetailsFragment;
import com.privomex.sujataro.homeactivityfragments.ProductScreenFragment;
import com.privomex.sujataro.homeactivityfragments.ShippingFragment;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverActivity extends BaseActivity implements View.OnClickListener {
    FirebaseAuth auth;
    LinearLayout LinearLayout_Discover
    , LinearLayout_Shop, LinearLayout_Wishlist, LinearTittle, LinearLayout_Settings;
    ImageView   ImageBack, Home   ,noti   , ImageView_Cart_shop, ImageView_Wishlist, ImageView_Settings;
    RelativeLayout header;
    TextView TextViewHome
            , TextView_Home, TetxViewCart, TextView_Wishlist, TittleName, TextView_Settings;
    public ArrayList<Fragment> arrayListFragment;
    RelativeLayout Relative_Header;
    /**
     * Static, so they are shared by every instance and outlive this one. checkCurrentFragment
     * reads the second and third when ProductScreenFragment or ProductScreenDetailsFragment is on
     * top; onCreate fills the first from the saved area name.
     */
    public static String firstFragmentTitle = "", secondFragmentTitle = "", thirdFragmentTitle = "";
    public  TextView cartcount, wishlistcount;
    public Context context;
    TextView cartlbl;
    public TransparentProgressDialog dialog;
    UserServerNode userNode;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        auth = Utils.getFirebaseAuth();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
            context = this;
        dialog = new TransparentProgressDialog(this, R.drawable.loader);
        cartcount = findViewById(R.id.cartcount);
        cartlbl = findViewById(R.id.cartlbl);
        cartlbl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With items in the list the tap opens the cart. With an empty list it only starts
                // a fetch, and the label redraws when the answer arrives, so a second tap is
                // needed to open the cart.
                if(Utils.cartItems.size()>0) {
                    Intent intent = new Intent(DiscoverActivity.this, CartActivity.class);
                    startActivity(intent);
                }else{
                    getCartItems();
                }
            }
        });
        arrayListFragment = new ArrayList<Fragment>();
        // findViews must come first: setOnClicks and the setTitle call below use the fields it
        // assigns. It also adds the first HomeFragment.
        findViews();
        setOnClicks();

        // Falls back to "Product Catalog" when no area name has been saved.
        if (SharedPrefs.getString(this, SharedPrefs.areaName) != null) {
            firstFragmentTitle = SharedPrefs.getString(this, SharedPrefs.areaName);
        } else {
            firstFragmentTitle = "Product Catalog";
        }
        setTitle(firstFragmentTitle);


        // If reading the saved user throws, the trace is printed and onCreate goes on with
        // userNode still unset.
        try {
            userNode = SharedPrefs.getServerObject(this, SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Asks for the permissions 500 ms after creation. Both listener methods are empty, so the
        // screen behaves the same whether they are granted or refused.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Dexter.withActivity(DiscoverActivity.this)
                        .withPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                        }).check();
            }
        }, 500);
getCartItems();
    }

    /**
     * Ends by calling callFirstFragment, so each call to findViews adds another HomeFragment to
     * the container.
     */
    public void findViews() {
        LinearLayout_Discover = findViewById(R.id.LinearLayout_Discover);
        LinearLayout_Shop = findViewById(R.id.LinearLayout_Shop);
        LinearLayout_Wishlist = findViewById(R.id.LinearLayout_Wishlist);
        LinearTittle = findViewById(R.id.LinearTittle);
        LinearLayout_Settings = findViewById(R.id.LinearLayout_Settings);
        Home = findViewById(R.id.Home);
        ImageView_Cart_shop = findViewById(R.id.ImageView_Cart_shop);
        ImageView_Wishlist =  findViewById(R.id.ImageView_Wishlist);
        TextView_Home =  findViewById(R.id.TextView_Home);
        TetxViewCart =  findViewById(R.id.TetxViewCart);
        TextView_Wishlist =  findViewById(R.id.TextView_Wishlist);
        TextViewHome =  findViewById(R.id.TextViewHome);
        TittleName =  findViewById(R.id.TittleName);
        TextView_Settings =  findViewById(R.id.TextView_Settings);
        noti =  findViewById(R.id.noti);
        // The notification icon has its own listener and is not routed through onClick.
        noti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiscoverActivity.this, ShowNotificationActivity.class);
                startActivity(intent);
            }
        });
        ImageBack =  findViewById(R.id.ImageBack);
        ImageView_Settings =  findViewById(R.id.ImageView_Settings);
        Relative_Header = findViewById(R.id.Relative_Header);
        header = findViewById(R.id.mainheader);

        callFirstFragment();
    }

    /**
     * The transaction goes on the back stack, so the stack starts with one entry. onBackPressed
     * (count > 1) and clearRestBackStack (loop from 1) treat that entry as the floor that is never
     * popped.
     */
    public void callFirstFragment() {
        HomeFragment homeFragment = new HomeFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.fragment_discover, homeFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * These six views are dispatched by onClick below; cartlbl and noti use their own listeners.
     */
    public void setOnClicks() {
        LinearLayout_Discover.setOnClickListener(this);
        LinearLayout_Shop.setOnClickListener(this);
        LinearLayout_Wishlist.setOnClickListener(this);
        LinearLayout_Settings.setOnClickListener(this);
        ImageBack.setOnClickListener(this);
        Relative_Header.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.LinearLayout_Discover:
                clearRestBackStack();

                // refresh the title once the back stack has been cleared
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkCurrentFragment();

                    }
                }, 10);

                break;
            case R.id.LinearLayout_Shop:
                Intent a = new Intent(this, AboutActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a new one. The header case below sets no flag, so each tap
                // there starts a fresh CartActivity.
                a.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(a);

                break;
            case R.id.LinearLayout_Wishlist:
                Intent b = new Intent(this, CartActivity.class);
                b.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(b);
                break;
            case R.id.LinearLayout_Settings:
                Intent c = new Intent(this, SettingsActivity.class);
                c.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(c);
                break;
            case R.id.Relative_Header:
                Intent cart = new Intent(this, CartActivity.class);
                startActivity(cart);
                break;
            case R.id.ImageBack:
                // Uses the same back rules as the system back button.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first created the activity.
        setIntent(intent);
        try {
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor during construction, so it posts to the main
     * thread's looper; all delayed title refreshes go through it.
     */
    Handler handler = new Handler();

    @Override
    public void onBackPressed() {
        FragmentManager fg = getSupportFragmentManager();
        // With more than one entry the top fragment is popped. With only the HomeFragment entry
        // left, finishAffinity closes this activity and the ones below it in the task.
        if (fg.getBackStackEntryCount() > 1) {

            fg.popBackStack();
        } else {
            try {
                ActivityCompat.finishAffinity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.onBackPressed();
        }
        // popBackStack is asynchronous, so the container still shows the old fragment right after
        // it. The 100 ms delay lets the pop run before the header is read. This also runs after
        // the finishing branch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkCurrentFragment();

            }
        }, 100);
    }

    /**
     * Each instanceof check stands alone and the title fields are only read, never reset. For a
     * fragment type not listed here, or an empty container, nothing changes. ModelDetailFragment
     * and ShippingFragment keep whatever title was shown before.
     */
    public void checkCurrentFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
        if (fragment instanceof HomeFragment) {

            if (SharedPrefs.getString(this, SharedPrefs.areaName) != null) {
                setTitle(SharedPrefs.getString(this, SharedPrefs.areaName));
            } else {
                setTitle("Product Catalog");
            }
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.GONE);
            Relative_Header.setVisibility(View.GONE);
        }

        if (fragment instanceof ProductScreenFragment) {
            setTitle(secondFragmentTitle);
            Relative_Header.setVisibility(View.GONE);

            LinearTittle.setVisibility(View.VISIBLE);
        }
        if (fragment instanceof ProductScreenDetailsFragment) {
            setTitle(thirdFragmentTitle);
            Relative_Header.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);
        }
        if (fragment instanceof ModelDetailFragment) {
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);
        }
        if (fragment instanceof ShippingFragment) {
            TextViewHome.setVisibility(View.VISIBLE);
            LinearTittle.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This is an overload taking String, so calls with a String argument resolve here and write to
     * TextViewHome rather than the window title. The + "" turns null into the text "null".
     */
    public void setTitle(String title) {
        Log.v("title", " maintitle " + title);
        TextViewHome.setText(title + "");
    }

    /**
     * Shows the count as text, so 3 becomes "3".
     */
    public void setCartNumber(int count) {
        cartcount.setText(count + "");

    }



    /**
     * popBackStack only queues a pop, so the entry count does not drop while the loop runs. With 4
     * entries, i takes 1, 2 and 3, queuing three pops and leaving the HomeFragment entry. With one
     * entry nothing is popped.
     */
    public void clearRestBackStack() {
        FragmentManager fg = getSupportFragmentManager();
        for (int i = 1; i < fg.getBackStackEntryCount(); i++) {
            fg.popBackStack();
        }

        try {

            // The try wraps only the posting of the refresh; exceptions thrown later inside run()
            // are not caught here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkCurrentFragment();

                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    private void showDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Please select your Area to get Started!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(DiscoverActivity.this, ChangeArea.class);
                        startActivity(intent);
                    }
                });
        androidx.appcompat.app.AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://When action bar back is clicked
                onBackPressed();
                return true;
            case R.id.action_done://when action done button is clicked
                startActivity(new Intent(DiscoverActivity.this, ShowNotificationActivity.class));
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    public void checkifUserCompleted() {
    }

    /**
     * Rotates the bottom-bar layout that opens CartActivity. The null check skips the animation
     * when it is called before findViews has run.
     */
    public void animateCart() {
        if (LinearLayout_Wishlist != null) {
            Sequent.origin(LinearLayout_Wishlist).anim(this, Animation.ROTATE_IN).start();
        }


    }

    /**
     * When no network is reported, it only shows a toast; no request is sent and the cart list is
     * left as is.
     */
    public void getCartItems() {
        if (Utils.isNetworkAvailable(DiscoverActivity.this)) {
            // Utils.cartItems is replaced when the answer comes. If the call fails or the body is
            // null, the list and the label stay as they were. This needs userNode, which onCreate
            // reads before its own call here.
            ApiCaller.getRetrofitInstance().create(ServiceCalls.class)
                    .getProductsFromCart(userNode.getUsrcoin(), userNode.getUsrmob()).enqueue(new Callback<List<Product>>() {
                @Override
                public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                    Log.i("response", response.body() + "");
                    // Retrofit returns a null body for non-2xx answers, so those are skipped like
                    // failures. On Android, Retrofit delivers this callback on the main thread,
                    // which lets updateCart touch views.
                    if (response != null && response.body() != null) {
                        // Clearing before addAll makes the shared list hold exactly the server's
                        // items. For example, two products returned give a size of 2 and the label
                        // "Checkout (2 items in cart)".
                        Utils.cartItems.clear();
                        Utils.cartItems.addAll(response.body());
                        updateCart();
                    }
                }

                @Override
                public void onFailure(Call<List<Product>> call, Throwable t) {

                }
            });
        } else {
            showToastMessage("Please Check Internet Connection");
        }

    }

    /**
     * Reads only the shared list and never calls the server. For a size of 1 it shows "Checkout (1
     * item in cart)", and for 0 it hides the label.
     */
    public void updateCart(){
        if(Utils.cartItems.size()>0){
            if(cartlbl.getVisibility()==View.GONE){
                cartlbl.setVisibility(View.VISIBLE);
            }
            if(Utils.cartItems.size()==1) {
                cartlbl.setText("Checkout (" + Utils.cartItems.size() + " item in cart)");
            }else{
                cartlbl.setText("Checkout (" + Utils.cartItems.size() + " items in cart)");
            }
        }else{
            cartlbl.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws from the shared list so changes other screens make to Utils.cartItems show on
     * return; it does not refetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateCart();
    }
}
