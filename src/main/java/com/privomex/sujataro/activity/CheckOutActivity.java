/*
 * Collects delivery details for the cart, lets the user choose cash on delivery, pickup, or online
 * payment through PayUmoney or Razorpay, and submits the order to the server. Each button handler
 * copies the form, the cart and the optional custom fields into the shared order object. It then
 * checks name, address, city, zip and cart in that order, and either calls placeOrder directly or
 * opens a payment gateway whose success callback calls placeOrder. The payment mode reaches the
 * server through the order's lat location, set to "Pickup", "COD" or "PREPAID" just before
 * placeOrder. The logged-in user is read from shared preferences in onCreate and is read by every
 * path; a successful order saves it back, clears the cart and leaves the screen.
 */
package com.privomex.sujataro.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.AppSettings;
import com.privomex.sujataro.model.Area;
import com.privomex.sujataro.model.Coupan;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.AppEnvironment;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;
import com.payumoney.core.PayUmoneyConfig;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.payumoney.sdkui.ui.utils.ResultModel;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Razorpay reports its outcome through onPaymentSuccess and onPaymentError on this activity, while
 * PayUmoney results arrive through onActivityResult instead.
 */
public class CheckOutActivity extends BaseActivity implements PaymentResultListener // only for razorpay
{

    Button footer, pickup, selloc, apply;
    NestedScrollView scrollView;
    View viewForScroll;
    ImageView ImageBack;
    TextInputEditText EditText_Name, EditText_Address1, EditText_Address2, EditText_City, EditText_Zip;
    EditText EditText_State, EditText_LastName;
    ArrayAdapter<String> dataAdapter;
    Spinner spinnerState;
    TextView delcharges, delcharges1;
    EditText inst, coupan, amt, area, disamt;
    /**
     * Loaded once in onCreate; several handlers write form values into it, and placeOrder persists
     * it to shared preferences only after the server reports success.
     */
    UserServerNode currentUser;
    LinearLayout dislay;
    Button footeronline, footeronline_razorpay;
    boolean check = true;
    public final int MY_PERMISSIONS_REQUEST_LOCATION = 201;
    final int REQUEST_CODE = 1111;
    /**
     * One order instance is shared by all checkout paths and reused across attempts, so values set
     * by a failed or abandoned attempt stay on it until the next handler overwrites them; onResume
     * also writes the selected area into it.
     */
    PlaceOrder order = new PlaceOrder();
    String msgdetails = "";
    View fake;
    TextInputLayout lblfield1, lblfield2;
    TextInputEditText field1, field2;

    /**
     * Holds the PayUmoney parameters after the merchant hash is attached; rebuilt on every
     * launchPayUMoneyFlow call.
     */
    private PayUmoneySdkInitializer.PaymentParam mPaymentParams;
    int minOrder = 0;
    /**
     * Read at the end of onCreate and shown as the merchant name in the Razorpay checkout.
     */
    String appName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_new);
        try
        {
            // If no saved user can be read, the exception is only logged and currentUser stays
            // null; setDetails then leaves each field blank through its own catch blocks.
            currentUser = SharedPrefs.getServerObject(this, SharedPrefs.currentUser);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        footer = findViewById(R.id.footer);
        pickup = findViewById(R.id.pickup);
        selloc = findViewById(R.id.selloc);
        apply = findViewById(R.id.apply);
        // Resizing the window for the soft keyboard keeps the lower form fields reachable while
        // typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        scrollView = findViewById(R.id.mainscroll);
        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView.setEnabled(false);

        delcharges = findViewById(R.id.delcharges);
        delcharges1 = findViewById(R.id.delcharges1);

        // The main footer button places a cash-on-delivery order and pickup places a pickup order;
        // both run the full validation before any network call.
        footer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shippingValidation();
            }
        });

        pickup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shippingValidationPickup();
            }
        });

        // The two optional custom fields keep their layout state until setData sets their
        // visibility and hints.
        lblfield1 = findViewById(R.id.lblfield1);
        lblfield2 = findViewById(R.id.lblfield2);
        field1 = findViewById(R.id.field1);
        field2 = findViewById(R.id.field2);


        // findViewS must run after delcharges is looked up above, since it hides those views, and
        // before setDetails, which writes into the text fields findViewS looks up.
        findViewS();
        addItemsOnSpinnerDate();
        setDetails();

        // The permission check runs one second after creation; both listener callbacks are empty,
        // so checkout neither waits for nor reacts to the result.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Dexter.withActivity(CheckOutActivity.this)
                        .withPermissions(
                                Manifest.permission.INTERNET,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener()
                        {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report)
                            {
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                            {
                            }
                        }).check();

            }
        }, 1000);

        // Preloads Razorpay's checkout resources so startPayment can open its screen sooner later.
        Checkout.preload(getApplicationContext());



        appName = getString(R.string.app_name);
    }

    /**
     * Looks up the remaining views, shows the Razorpay button only when
     * Utils.isPaymentGatewayRequiredRazorPay is set, prefills the area and total, and wires the
     * online-payment buttons.
     */
    public void findViewS()
    {
        dislay = findViewById(R.id.dislay);
        footeronline = findViewById(R.id.footeronline);
        footeronline_razorpay = findViewById(R.id.footeronline_razorpay);
        if (Utils.isPaymentGatewayRequiredRazorPay)
            footeronline_razorpay.setVisibility(View.VISIBLE);
        else
            footeronline_razorpay.setVisibility(View.GONE);

        area = findViewById(R.id.area);
        // Tapping the area field opens ChangeArea; the chosen area is read again in onResume when
        // this screen comes back.
        area.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent in = new Intent(CheckOutActivity.this, ChangeArea.class);
                startActivity(in);
            }
        });
        // The saved area is only displayed here; the order receives its id and name in onResume,
        // which the lifecycle always runs after onCreate.
        if (SharedPrefs.getString(this, SharedPrefs.areaName) != null)
        {
            Area area = new Area();
            String str = SharedPrefs.getString(this, SharedPrefs.areaName);
            area.setAreaName(str);
            String str1 = SharedPrefs.getString(this, SharedPrefs.areaId);
            area.setAreaID(Double.parseDouble(str1));
            this.area.setText(str);
        }
        disamt = findViewById(R.id.disamt);
        coupan = findViewById(R.id.coupan);
        inst = findViewById(R.id.inst);
        // User Deatails
        EditText_Name = findViewById(R.id.EditText_Name);
        EditText_LastName = findViewById(R.id.EditText_LastName);
        EditText_Address1 = findViewById(R.id.EditText_Address1);
        EditText_Address2 = findViewById(R.id.EditText_Address2);
        EditText_City = findViewById(R.id.EditText_City);
        EditText_Zip = findViewById(R.id.EditText_Zip);
        footer = findViewById(R.id.footer);

        spinnerState = findViewById(R.id.spinnerState);

        ImageBack = findViewById(R.id.ImageBack);
        ImageBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        amt = findViewById(R.id.amt);
        // The total shown here is the value performCoupanCalculations later parses as the cart
        // amount.
        amt.setText(Utils.getTotal(this));

        delcharges.setVisibility(View.GONE);
        delcharges1.setVisibility(View.GONE);

        footeronline.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shippingValidationForOnlineOrder();
            }
        });

        footeronline_razorpay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                shippingValidationForOnlineOrderRazorPay();
            }
        });
    }

    /**
     * Each field is set in its own try, so a null user or missing value skips only that field; the
     * instructions box is filled from the user's state and the last-name box from usreml, matching
     * where shippingValidation writes them back.
     */
    public void setDetails()
    {
        try
        {
            EditText_Name.setText(currentUser.getUsrnam());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if (currentUser.getUsradd() != null)
                EditText_Address1.setText(currentUser.getUsradd());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            inst.setText(currentUser.getState());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            EditText_City.setText(currentUser.getCity());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            EditText_Zip.setText(currentUser.getPinCode());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            EditText_LastName.setText(currentUser.getUsreml());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fills the order, validates it and places a pickup order; unlike shippingValidation, it
     * copies no form values onto currentUser.
     */
    public void shippingValidationPickup()
    {

        order.setInstructions(inst.getText().toString().trim());
        order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
        try
        {
            // The second custom field is stored as its hint and text joined by a backtick, so hint
            // "Landmark" with text "Near park" gives "Landmark`Near park"; a null hint gives "".
            // Any exception is only logged and keeps the earlier afterDiscount value.
            order.setAfterDiscount(lblfield2.getHint()
                    == null ? "" : lblfield2.getHint() + "`"
                    + field2.getText().toString().trim());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        order.setCoupanCode(coupan.getText().toString().trim());
        // The first custom field uses the same hint`text format but goes into longLocation, with
        // "" when the hint is null.
        order.setLongLocation(lblfield1.getHint()
                != null ? lblfield1.getHint() + "`"
                + field1.getText().toString().trim() : "");
        String name = EditText_Name.getText().toString();
        order.setUserName(name);
        String add = EditText_Address1.getText().toString();
        order.setAddress(add);
        String add1 = EditText_Address2.getText().toString();
        order.setAddress1(add1);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        order.setFruitVegetable(Utils.cartItems);

        // Only the first failing check is reported, so a blank name hides errors in later fields;
        // the order values above are already set even when a check fails.
        if (name.length() == 0)
        {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        } else if (add.length() == 0)
        {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");
        } else if (city.length() == 0)
        {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        } else if (zip.length() == 0)
        {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        } else if (Utils.cartItems == null || Utils.cartItems.size() == 0)
        {
            Toast.makeText(this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        } else
        {
            // This value is sent by placeOrder as the last argument of placeOrderOnline, marking
            // the order as a pickup.
            order.setLatLocation("Pickup");
            placeOrder(order);
        }
    }

    /**
     * Cash-on-delivery path; besides filling the order it copies instructions, the last-name
     * field, address, city and zip onto currentUser, so a successful order saves them and
     * setDetails prefills them next time.
     */
    public void shippingValidation()
    {

        order.setInstructions(inst.getText().toString().trim());
        // The instructions text is stored as the user's state, mirroring setDetails, which reads
        // state back into the instructions box.
        currentUser.setState(inst.getText().toString().trim());
        order.setOrderStatus(Utils.orderPlaced);
        order.setTotalAmount(Utils.getTotal(this));
        try
        {
            order.setAfterDiscount(lblfield2.getHint()
                    == null ? "" : lblfield2.getHint() + "`"
                    + field2.getText().toString().trim());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        order.setCoupanCode(coupan.getText().toString().trim());
        order.setLongLocation(lblfield1.getHint()
                != null ? lblfield1.getHint() + "`"
                + field1.getText().toString().trim() : "");
        String name = EditText_Name.getText().toString();
        order.setUserName(name);
        String last = EditText_LastName.getText().toString();
        currentUser.setUsreml(last);
        String add = EditText_Address1.getText().toString();
        order.setAddress(add);
        String add1 = EditText_Address2.getText().toString();
        order.setAddress1(add1);
        currentUser.setUsradd(add);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        currentUser.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        currentUser.setPinCode(zip);
        order.setFruitVegetable(Utils.cartItems);

        if (name.length() == 0)
        {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        } else if (add.length() == 0)
        {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");
        } else if (city.length() == 0)
        {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        } else if (zip.length() == 0)
        {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        } else if (Utils.cartItems == null || Utils.cartItems.size() == 0)
        {
            Toast.makeText(this, "No Cart Items Found", Toast.LENGTH_LONG).show();
        } else
        {
            // "COD" marks this as cash on delivery in the value placeOrder sends.
            order.setLatLocation("COD");
            placeOrder(order);
        }
    }

    /**
     * Same fill-and-check steps for PayUmoney, but only the last-name field is copied onto
     * currentUser, and instead of placing the order it launches the payment flow; the order is
     * placed later from onActivityResult.
     */
    public void shippingValidationForOnlineOrder()
    {
        {
            order.setInstructions(inst.getText().toString().trim());
            order.setOrderStatus(Utils.orderPlaced);
            order.setTotalAmount(Utils.getTotal(this));
            try
            {
                order.setAfterDiscount(lblfield2.getHint()
                        == null ? "" : lblfield2.getHint() + "`"
                        + field2.getText().toString().trim());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            order.setCoupanCode(coupan.getText().toString().trim());
            order.setLongLocation(lblfield1.getHint()
                    != null ? lblfield1.getHint() + "`"
                    + field1.getText().toString().trim() : "");
            String name = EditText_Name.getText().toString();
            order.setUserName(name);
            String last = EditText_LastName.getText().toString();
            currentUser.setUsreml(last);
            String add = EditText_Address1.getText().toString();
            order.setAddress(add);
            String add1 = EditText_Address2.getText().toString();
            order.setAddress1(add1);
            String city = EditText_City.getText().toString();
            order.setCity(city);
            String zip = EditText_Zip.getText().toString();
            order.setZipCode(zip);
            order.setFruitVegetable(Utils.cartItems);

            if (name.length() == 0)
            {
                EditText_Name.requestFocus();
                EditText_Name.setError("Enter a First Name");
            } else if (add.length() == 0)
            {
                EditText_Address1.requestFocus();
                EditText_Address1.setError("Enter a valid Address");
            } else if (city.length() == 0)
            {
                EditText_City.requestFocus();
                EditText_City.setError("Enter a valid City");
            } else if (zip.length() == 0)
            {
                EditText_Zip.requestFocus();
                EditText_Zip.setError("Enter a valid Zip Code");
            } else if (Utils.cartItems == null || Utils.cartItems.size() == 0)
            {
                Toast.makeText(this, "No Cart Items Found", Toast.LENGTH_LONG).show();
            } else
            {
                {
                    // The order must keep these values until the PayUmoney result returns, because
                    // onActivityResult places this same instance.
                    launchPayUMoneyFlow();
                }
            }
        }
    }

    /**
     * Razorpay path; it makes the same updates to currentUser as shippingValidation, including
     * usreml, which startPayment then sends as the prefilled email.
     */
    public void shippingValidationForOnlineOrderRazorPay()
    {
        {
            order.setInstructions(inst.getText().toString().trim());
            currentUser.setState(inst.getText().toString().trim());
            order.setOrderStatus(Utils.orderPlaced);
            order.setTotalAmount(Utils.getTotal(this));
            try
            {
                order.setAfterDiscount(lblfield2.getHint()
                        == null ? "" : lblfield2.getHint() + "`"
                        + field2.getText().toString().trim());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            order.setCoupanCode(coupan.getText().toString().trim());
            order.setLongLocation(lblfield1.getHint()
                    != null ? lblfield1.getHint() + "`"
                    + field1.getText().toString().trim() : "");
            String name = EditText_Name.getText().toString();
            order.setUserName(name);
            String last = EditText_LastName.getText().toString();
            currentUser.setUsreml(last);
            String add = EditText_Address1.getText().toString();
            order.setAddress(add);
            String add1 = EditText_Address2.getText().toString();
            order.setAddress1(add1);
            currentUser.setUsradd(add);
            String city = EditText_City.getText().toString();
            order.setCity(city);
            currentUser.setCity(city);
            String zip = EditText_Zip.getText().toString();
            order.setZipCode(zip);
            currentUser.setPinCode(zip);
            order.setFruitVegetable(Utils.cartItems);

            if (name.length() == 0)
            {
                EditText_Name.requestFocus();
                EditText_Name.setError("Enter a First Name");
            } else if (add.length() == 0)
            {
                EditText_Address1.requestFocus();
                EditText_Address1.setError("Enter a valid Address");
            } else if (city.length() == 0)
            {
                EditText_City.requestFocus();
                EditText_City.setError("Enter a valid City");
            } else if (zip.length() == 0)
            {
                EditText_Zip.requestFocus();
                EditText_Zip.setError("Enter a valid Zip Code");
            } else if (Utils.cartItems == null || Utils.cartItems.size() == 0)
            {
                Toast.makeText(this, "No Cart Items Found", Toast.LENGTH_LONG).show();
            } else
            {
                {
                    startPayment();
                }
            }
        }
    }

    /**
     * Builds the Razorpay options from the app name, the order total and the user's email and
     * mobile, then opens Razorpay's checkout over this activity; the outcome returns through
     * onPaymentSuccess or onPaymentError.
     */
    public void startPayment()
    {
        /**
         * You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = this;

        final Checkout co = new Checkout();

        try
        {
            JSONObject options = new JSONObject();
            options.put("name", appName);
            options.put("description", "Our Online Store");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            // Currency is fixed to rupees; the amount added next is the order total times 100
            // built as a double, so a total of "250" becomes "25000.0", and a total that does not
            // parse throws into the catch below.
            options.put("currency", "INR");
            // amount in paise
            options.put("amount", "" + Double.parseDouble(order.getTotalAmount()) * 100);

            options.put("theme.color", "#30145D");
            JSONObject preFill = new JSONObject();
            // Concatenating with "" turns a null email or mobile into the text "null" instead of
            // leaving the key out.
            preFill.put("email", "" + currentUser.getUsreml());


            preFill.put("contact", "" + currentUser.getUsrmob());


            options.put("prefill", preFill);

            // Any exception from building the options or opening checkout is shown as a toast, and
            // no order is placed.
            co.open(activity, options);
        } catch (Exception e)
        {
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Sends the order only when the network is available, otherwise only shows a message. Most
     * arguments come straight from the form fields and currentUser rather than from orderFinal, so
     * the form must still hold the checked values when this runs.
     */
    public void placeOrder(final PlaceOrder orderFinal)
    {
        if (Utils.isNetworkAvailable(this))
        {
            showProgressDialog();
            // Both timestamps are set to the send time in milliseconds since the epoch; they are
            // stored on the object and not passed in the call below.
            orderFinal.setCreatedAt(System.currentTimeMillis());
            orderFinal.setOrderedAt(System.currentTimeMillis());
            ServiceCalls services = ApiCaller.getRetrofitInstance().create(ServiceCalls.class);
            // The last argument carries the mode set by the caller: "Pickup", "COD" or "PREPAID".
            Call<String> call = services.placeOrderOnline(
                    EditText_Name.getText().toString().trim(),
                    EditText_LastName.getText().toString().trim(),
                    currentUser.getUsrmob(),
                    EditText_Zip.getText().toString().trim(),
                    EditText_City.getText().toString().trim(),
                    EditText_Address1.getText().toString().trim(),
                    currentUser.getUsrcoin(),
                    orderFinal.getTotalAmount(),
                    inst.getText().toString().trim(),
                    orderFinal.getLatLocation());
            // Retrofit on Android delivers these callbacks on the main thread, which lets them
            // update views and show toasts directly.
            call.enqueue(new Callback<String>()
            {
                @Override
                public void onResponse(Call<String> call, Response<String> response)
                {

                    Log.i("response", "" + response.body());
                    try
                    {
                        // The progress dialog is hidden first so it closes even if a later step
                        // throws; any such exception is swallowed.
                        hideProgressDialog();
                        // Only a body equal to "success", ignoring case, counts as placed; a null
                        // body or any other text shows the generic error.
                        if ("success".equalsIgnoreCase(response.body()))
                        {
                            Utils.pushNotificationInFirebase("Admin", "New Order Recieved", "");
                            showToastMessage("Order Placed Successfully!");
                            // Saving currentUser here persists any details the calling path copied
                            // onto it, and the cart is then deleted for the user's usrcoin and
                            // mobile pair.
                            SharedPrefs.setObjectData(CheckOutActivity.this, SharedPrefs.currentUser, currentUser);
                            Utils.deleteFullCart(currentUser.getUsrcoin(), currentUser.getUsrmob());
                            showDialog();
                        } else
                        {
                            Toast.makeText(CheckOutActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e)
                    {

                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t)
                {
                    // A failed call shows the same message as an unexpected body and leaves the
                    // cart untouched.
                    Toast.makeText(CheckOutActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                    hideProgressDialog();
                }
            });
        } else
            showToastMessage("Please Check your Internet Connection");
    }


    /**
     * Handles only the PayUmoney result; other request codes, non-OK results and missing data get
     * only the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null)
        {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            ResultModel resultModel = data.getParcelableExtra("result");
            // Check which object is non-null
            if (transactionResponse != null && transactionResponse.getPayuResponse() != null)
            {
                // Only a SUCCESSFUL status places the order, marked "PREPAID"; any other status
                // shows "Failed" and leaves the cart and order as they were.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL))
                {
                    //Success Transaction
                    showToastMessage("Success");
                    order.setLatLocation("PREPAID");
                    placeOrder(order);
                } else
                {
                    //Failure Transaction
                    showToastMessage("Failed");
                }

                // Response from Payumoney
                String payuResponse = transactionResponse.getPayuResponse();

                // Response from SURl and FURL
                String merchantResponse = transactionResponse.getTransactionDetails();

                // Logs the gateway and merchant responses whichever way the transaction went.
                Log.d("" + payuResponse, "objects are null! " + merchantResponse);
            } else if (resultModel != null && resultModel.getError() != null)
            {
                // The result model is checked only when the transaction response is missing, and
                // its error is only logged.
                Log.d("", "Error response : " + resultModel.getError().getTransactionResponse());
            } else
            {
                Log.d("", "Both objects are null!");
            }
        }
    }

    /**
     * Runs after onCreate and on return from ChangeArea, so the latest saved area is shown and
     * copied into the order. A missing or non-numeric area id throws in parseDouble before the
     * order is touched, and is only logged.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        try
        {
            if (SharedPrefs.getString(this, SharedPrefs.areaName) != null)
            {
                Area area = new Area();
                String str = SharedPrefs.getString(this, SharedPrefs.areaName);
                area.setAreaName(str);
                String str1 = SharedPrefs.getString(this, SharedPrefs.areaId);
                area.setAreaID(Double.parseDouble(str1));
                this.area.setText(str);
                order.setAreaId(str1);
                order.setAreaName(str);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Builds the PayUmoney payment parameters from the order and the user, attaches the merchant
     * hash, and starts the PayUmoney screen, whose result comes back in onActivityResult.
     */
    private void launchPayUMoneyFlow()
    {
        PayUmoneyConfig payUmoneyConfig = PayUmoneyConfig.getInstance();

        //Use this to set your custom text on result screen button
        payUmoneyConfig.setDoneButtonText("Digitally");

        //Use this to set your custom title for the activity
        payUmoneyConfig.setPayUmoneyActivityTitle("Pay now");

        payUmoneyConfig.disableExitConfirmation(false);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();

        // If the total does not parse, amount stays 0 and the payment is built for "0.0";
        // String.valueOf on a double always adds a decimal, so "250" becomes "250.0".
        double amount = 0;
        try
        {
            amount = Double.parseDouble("" + order.getTotalAmount());
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // The current time in milliseconds serves as the transaction id, so each launch gets a new
        // one unless two happen within the same millisecond.
        String txnId = "" + System.currentTimeMillis();
        String phone = currentUser.getUsrmob();
        String productName = "MyStore Order";

        String firstName = order.getUserName();

        // The email sent to PayUmoney is the text of the last-name field, the same field that is
        // saved into usreml.
        String email = EditText_LastName.getText().toString();
        // The five user-defined fields are sent empty, and calculateMerchantHash places them in
        // the hash string in the same order.
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        // Every gateway setting here, including the debug flag, key and merchant id, comes from
        // AppEnvironment.PRODUCTION.
        builder.setAmount(String.valueOf(amount))                          // Payment amount
                .setTxnId(txnId)                                     // Transaction ID
                .setPhone(phone)                                   // User Phone number
                .setProductName(productName)                         // Product Name or description
                .setFirstName(firstName)                              // User First name
                .setEmail(email)                                        // User Email ID
                .setsUrl(AppEnvironment.PRODUCTION.surl())     //Success URL (surl)
                .setfUrl(AppEnvironment.PRODUCTION.furl())    //Failure URL (furl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setIsDebug(AppEnvironment.PRODUCTION.debug())
                // Integration environment - true (Debug)/ false(Production)
                .setKey(AppEnvironment.PRODUCTION.merchant_Key())                          // Merchant key
                .setMerchantId(AppEnvironment.PRODUCTION.merchant_ID());


        try
        {
            // build must run before the hash step, since calculateMerchantHash reads the built
            // params map; any exception from building, hashing or starting the flow is shown as a
            // toast.
            mPaymentParams = builder.build();

            // The merchant hash is computed on the device from the payment params and the salt
            mPaymentParams = calculateMerchantHash(mPaymentParams);
            PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, this, R.style.AppTheme_default, true);
        } catch (Exception e)
        {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Joins the built parameters with "|" in a fixed order (key, txnid, amount, productInfo,
     * firstName, email, then udf1 to udf5), adds extra separators after udf5, appends the
     * environment's salt, and stores the SHA-512 hex of that string on the same param object it
     * returns.
     */
    private PayUmoneySdkInitializer.PaymentParam calculateMerchantHash(final PayUmoneySdkInitializer.PaymentParam paymentParam)
    {

        // Reordering these pieces or changing a separator changes the resulting hash, so the
        // sequence must stay exactly as built here.
        String key = paymentParam.getParams().get("key") + "|";
        String txn_ID = paymentParam.getParams().get("txnid") + "|";
        String amt = paymentParam.getParams().get("amount") + "|";
        String pro_name = paymentParam.getParams().get("productInfo") + "|";
        String fname = paymentParam.getParams().get("firstName") + "|";
        String email = paymentParam.getParams().get("email") + "|";
        String ud1 = paymentParam.getParams().get("udf1") + "|";
        String ud2 = paymentParam.getParams().get("udf2") + "|";
        String ud3 = paymentParam.getParams().get("udf3") + "|";
        String ud4 = paymentParam.getParams().get("udf4") + "|";
        String ud5 = paymentParam.getParams().get("udf5") + "||||||";

        String hash = key + txn_ID + amt + pro_name + fname + email + ud1 + ud2 + ud3 + ud4 + ud5 + AppEnvironment.PRODUCTION.salt();

        String finalHash = hashCal(hash);

        paymentParam.setMerchantHash(finalHash);

        return paymentParam;
    }

    /**
     * Digests the string's bytes in the platform default charset with SHA-512 and returns
     * lowercase hex; if SHA-512 were unavailable the exception is ignored and "" is returned.
     */
    public static String hashCal(String str)
    {
        byte[] hashSequence = str.getBytes();
        StringBuilder hexString = new StringBuilder();
        try
        {
            MessageDigest algorithm = MessageDigest.getInstance("SHA-512");
            algorithm.reset();
            algorithm.update(hashSequence);
            byte[] messageDigest = algorithm.digest();

            for (byte aMessageDigest : messageDigest)
            {
                // Masking with 0xFF treats the byte as unsigned, and single digits get a leading
                // zero, so byte 0x0a gives "0a" and the 64-byte digest always gives 128
                // characters.
                String hex = Integer.toHexString(0xFF & aMessageDigest);
                if (hex.length() == 1) hexString.append("0");
                hexString.append(hex);
            }

        } catch (NoSuchAlgorithmException ignored)
        {
        }
        return hexString.toString();
    }

    /**
     * Razorpay success places the same order marked "PREPAID"; the string argument is not read
     * here.
     */
    @Override
    public void onPaymentSuccess(String s)
    {
        showToastMessage("Success");
        order.setLatLocation("PREPAID");
        placeOrder(order);
    }

    /**
     * Shows Razorpay's error code and description; no order is placed and the cart is kept.
     */
    @Override
    public void onPaymentError(int i, String s)
    {
        try
        {
            Toast.makeText(this, "Payment failed: " + i + " " + s, Toast.LENGTH_SHORT).show();
        } catch (Exception e)
        {
            Log.e("", "Exception in onPaymentError", e);
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must press Ok, which
     * starts AboutActivity in a new task with the old task cleared, removing this checkout screen
     * and everything beneath it from the back stack.
     */
    public void showDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Thanks For Shopping with us.\n Our Executive may call you to verify your order. ");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent in = new Intent(CheckOutActivity.this, AboutActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(in);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows each custom field only when its flag equals 1 and uses the configured name as its
     * hint, which the checkout handlers later use as the prefix of the stored value; it also
     * records the minimum order amount.
     */
    public void setData(AppSettings appSettings)
    {
        if (appSettings.getFirstLabel() == 1)
        {
            lblfield1.setVisibility(View.VISIBLE);
            field1.setVisibility(View.VISIBLE);
            lblfield1.setHint(appSettings.getFirstLabelName());
        } else
        {
            lblfield1.setVisibility(View.GONE);
            field1.setVisibility(View.GONE);
        }
        if (appSettings.getSecondLabel() == 1)
        {
            lblfield2.setVisibility(View.VISIBLE);
            field2.setVisibility(View.VISIBLE);
            lblfield2.setHint(appSettings.getSecondLabelName());
        } else
        {
            lblfield2.setVisibility(View.GONE);
            field2.setVisibility(View.GONE);
        }

        minOrder = appSettings.getMinDelivery();
    }

    /**
     * Applies only the first coupon in the list against the total in the amount field and shows
     * the discounted total; a null or empty list changes nothing.
     */
    public void performCoupanCalculations(ArrayList<Coupan> coupans)
    {
        if (coupans != null && coupans.size() > 0)
        {
            Coupan coupan = coupans.get(0);
            int minCartVal = 0;
            int coupanPerc = 0;
            int maxDiscount = 0;

            minCartVal = coupan.getMinOrderValue();
            coupanPerc = coupan.getCoupanPercentage();
            maxDiscount = coupan.getMaxDiscount();
            try
            {
                // A total that does not parse throws here, and the outer catch hides the discount
                // row.
                Double total = Double.parseDouble(amt.getText().toString().trim());
                if (total >= minCartVal)
                {
                    dislay.setVisibility(View.VISIBLE);
                    // Example: a total of 450 at 10 percent with a cap of 30 gives removeVal
                    // (int)(4500)/100 = 45, which is above 30, so 420.0 is shown; a total of 200
                    // gives 20 and shows 180.0.
                    int removeVal = ((int) (total * coupanPerc)) / 100;
                    try
                    {
                        if (removeVal > maxDiscount)
                        {
                            disamt.setText("" + (total - maxDiscount));
                        } else
                            disamt.setText("" + (total - removeVal));
                    } catch (Exception e)
                    {
                        dislay.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else
                {
                    // Below the coupon's minimum the discount row is hidden and the minimum is
                    // shown in a toast.
                    dislay.setVisibility(View.GONE);
                    showToastMessage("Coupan is valid only on orders above Rs" + minCartVal);
                }
            } catch (Exception e)
            {
                dislay.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when fine location is already granted; otherwise both branches make the
     * same request with MY_PERMISSIONS_REQUEST_LOCATION and return false at once, before the user
     * answers.
     */
    public boolean checkLocationPermission()
    {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION))
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else
        {
            return true;
        }
    }

    /**
     * Issues a Volley GET to the given URL with msgdetails appended, which starts empty, and only
     * logs the response or error; a new request queue is created on every call.
     */
    public void sendApiRequest(String url)
    {
        String requestURL = url + msgdetails;
        StringRequest jsonArrayReq = new StringRequest(Request.Method.GET,
                requestURL, new com.android.volley.Response.Listener<String>()
        {

            @Override
            public void onResponse(String response)
            {
                Log.e("vmg", "" + response);
            }
        }, new com.android.volley.Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e("vmg", "jhbjh");
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayReq);
    }

    public static boolean isValidEmail(String id)
    {
        // Returns false for null, otherwise whether the whole string matches Android's standard
        // email address pattern.
        return (id != null && Patterns.EMAIL_ADDRESS.matcher(id).matches());
    }

    public void addItemsOnSpinnerDate()
    {

    }

}
