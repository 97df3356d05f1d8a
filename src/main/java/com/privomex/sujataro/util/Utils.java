/*
 * Holds app-wide static state and helpers that screens call without an instance. The cart list
 * mirrors the server cart. The cart helpers send Retrofit calls through service(), which picks up
 * the current server address each time, and they only log the answers. The notification helper
 * writes into the Firebase realtime database. Because cartItems is a public static list, every
 * screen reads and changes the same copy.
 */
package com.privomex.sujataro.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared state and calls: the cart as the server last gave it, the server cart's updates, the
 * image address, the order states and the Firebase handles.
 */
public class Utils {
    /** The signed-in user's server cart, one Product a line. */
    public static ArrayList<Product> cartItems = new ArrayList<>();
    /** Setting: prefixed to every image path; the shop server's image folder. */
    public static String ImagebaseUrlForToBanner = ApiCaller.serverUrl + "images/";
    public static boolean isPaymentGatewayRequiredRazorPay = true;
    public static boolean isAffliationRequired = true;

    public static String orderPlaced = "Order Placed";
    public static String orderAccepted = "Order Accepted";
    public static String orderProcessed = "Order Processed";
    public static String orderDelivered = "Order Delivered";
    public static String orderCancelled = "Order Cancelled";

    /**
     * Returns false when the service is missing, when there is no active network, or when the
     * network is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The cart subtotal that ShoppingCartAdapter saved, as text. */
    public static String getTotal(Context context) {
        // Returns "0.00" until a subtotal has been saved under "MyPrefs".
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("subtotal", "0.00");
    }

    /** Sends the line's new quantity to the server cart. */
    public static void updateCart(Product p, Activity activity) {
        UserServerNode user = SharedPrefs.getServerObject(activity, SharedPrefs.currentUser);
        // Throws NumberFormatException if the selected price is not numeric, and no call is sent
        // in that case.
        double price = Double.parseDouble(p.getSelectedPrice());
        // Sends the whole line rather than a change in amount, and replaces a missing description
        // or image with "-". The line total is quantity times price as a double, so quantity 2 at
        // price "100" sends "200.0". The affiliate value is whatever SharedPrefs currently
        // returns, which is "-" once the saved affiliate has expired.
        service().addProductToCart(p.getDescr() == null ? "-" : p.getDescr(),
                p.getImages() == null ? "-" : p.getImages(), p.getCatid() + "", p.getSubcatid() + "",
                p.getTitle(), p.getSelectedMrpPrice(), p.getSelectedPrice(), p.getProductcode(),
                p.getProid() + "", user.getUsrcoin(), user.getUsrmob(), p.getQuantity() + "",
                p.getSelectedQuantity(), (p.getQuantity() * price) + "", SharedPrefs.getAfflaite())
                .enqueue(logOnly());
    }

    /** Removes one line from the server cart. */
    public static void deleteCart(Product p, Activity activity) {
        UserServerNode user = SharedPrefs.getServerObject(activity, SharedPrefs.currentUser);
        deleteLine(user.getUsrcoin(), user.getUsrmob(), p);
    }

    /** Empties the user's server cart, and the local copy. */
    public static void deleteFullCart(final String userid, final String mobile) {
        // The local list is emptied straight away, before the server has answered. If the fetch
        // fails, the local cart is left empty while the server lines remain, and the failure is
        // only logged.
        cartItems.clear();
        service().getProductsFromCart(userid, mobile).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                // Each line the server returns gets its own delete call. An empty or missing body
                // sends none.
                if (response.body() != null) {
                    for (Product p : response.body()) {
                        deleteLine(userid, mobile, p);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                Log.e("deleteFullCart", "" + t);
            }
        });
    }

    /**
     * A line is identified by product id together with its selected option, so removing one option
     * of a product leaves its other options in the cart.
     */
    private static void deleteLine(String userid, String mobile, Product p) {
        service().deleteProduct(userid, mobile, p.getSelectedQuantity(), p.getProid() + "").enqueue(logOnly());
    }

    /**
     * Builds a new service proxy on each call from ApiCaller's current Retrofit, so a change to
     * ApiCaller.serverUrl applies to the next request.
     */
    private static ServiceCalls service() {
        return ApiCaller.getRetrofitInstance().create(ServiceCalls.class);
    }

    /**
     * Answers are logged and nothing else happens, so callers cannot tell success from failure.
     */
    private static Callback<String> logOnly() {
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("response", "" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("response", "" + t);
            }
        };
    }

    public static FirebaseAuth getFirebaseAuth() {
        return FirebaseAuth.getInstance();
    }

    public static DatabaseReference getFirebaseDatabaseInstance() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /** Writes a notification for "to" under Notifications/<to>, where ShowNotificationActivity reads it. */
    public static void pushNotificationInFirebase(String to, String title, String message) {
        Map<String, Object> notification = new HashMap<>();
        notification.put("title", title);
        notification.put("message", message);
        notification.put("time", System.currentTimeMillis());
        // push() adds a new child with its own key, so notifications for the same recipient build
        // up rather than overwrite each other. The time field holds milliseconds since the epoch.
        getFirebaseDatabaseInstance().child("Notifications").child(to).push().setValue(notification);
    }
}
