/*
 * Shows one placed order in read-only fields and writes it back to the Firebase realtime database.
 * onCreate takes the PlaceOrder from the intent and binds the views. It then fills the state and
 * status spinners' adapters and asks the web service for the order's products. Whether that call
 * succeeds or fails, setDetails copies the order into the disabled fields. The footer runs
 * shippingValidation, which copies the fields and spinner choices back into the shared order,
 * checks four required fields, and hands the order to placeOrder. placeOrder saves it under
 * Order/uid and closes the screen on success.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.privomex.sujataro.R;
import com.privomex.sujataro.adapter.HistoryCartAdapter;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The progress dialog and toast helpers used below are inherited through BaseActivity.
 */
public class UserOrderDetailsActivity extends BaseActivity {
    /**
     * findViewS disables the name, address, city, zip, phone and instruction fields, so
     * shippingValidation reads back exactly the text setDetails put in them.
     */
    EditText EditText_Name, EditText_Address1, EditText_Address2, EditText_City, EditText_Zip, et_phone, inst,field1,field2;
    Spinner spinnerorder, spinnerState;
    /**
     * Backs spinnerState. setDetails and shippingValidation also call its getPosition to find the
     * order's state, which returns -1 for a code not in the list.
     */
    ArrayAdapter<String> dataAdapter;
    /**
     * Backs spinnerorder. setDetails looks up the order's status in it.
     */
    ArrayAdapter<String> orderStatus;
    /**
     * The order on screen. getOrderDetails replaces its product list, and shippingValidation
     * overwrites its address, state and status before placeOrder saves it.
     */
    PlaceOrder order;
    ListView cartList;
    ImageView done, ImageBack;
    View viewForScroll, fake;
    ScrollView scrollView;
    Button footer;
    TextView orderplaced, orderaccepted, orderdelivered, orderamount, orderitems,afterdiscount;
    TextView lblfield1,lblfield2;
    LinearLayout lbllay1,lbllay2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        try {
            // The extra must be a serialized PlaceOrder under the key selectedItem; every later
            // method reads this object.
            order = (PlaceOrder) getIntent().getSerializableExtra("selectedItem");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        cartList = findViewById(R.id.ListView_ShoppingBeg);

        lbllay1=findViewById(R.id.lbllay1);
        lbllay2=findViewById(R.id.lbllay2);

        lblfield1=findViewById(R.id.lblfield1);
        lblfield2=findViewById(R.id.lblfield2);
        field1=findViewById(R.id.field1);
        field2=findViewById(R.id.field2);

        // Long location is stored as "label`value"
        if(order.getLongLocation().equalsIgnoreCase("")){
            lbllay1.setVisibility(View.GONE);
        }
        else{
            lbllay1.setVisibility(View.VISIBLE);
            try {
                // For a long location of "Floor`3", the label shows "Floor".
                lblfield1.setText(order.getLongLocation().split("`")[0]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // A value with no backtick, such as "Floor", has no index 1. The exception is
                // caught and field1 keeps its layout text.
                field1.setText(order.getLongLocation().split("`")[1]);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        footer = findViewById(R.id.footer);
        //Resize layout when keyboard is shown
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        viewForScroll = findViewById(R.id.viewForScroll);
        scrollView = findViewById(R.id.mainscroll);

        scrollView.setEnabled(false);

        // The footer is the visible way to save, since the done icon is hidden in findViewS.
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shippingValidation();
            }
        });

        // This order matters: the two spinner methods set adapters on spinnerState and
        // spinnerorder found here. getOrderDetails' callbacks call setDetails, which needs both
        // adapters in place.
        findViewS();
        addItemsOnSpinnerDate();
        addItemsOnSpinnerOrderStatus();
        getOrderDetails();
    }

    /**
     * Binds every view setDetails and shippingValidation use, and makes the address and contact
     * fields read-only.
     */
    public void findViewS() {
        inst = findViewById(R.id.inst);
        inst.setEnabled(false);
        EditText_Name = findViewById(R.id.EditText_Name);
        EditText_Name.setEnabled(false);
        EditText_Address1 = findViewById(R.id.EditText_Address1);
        EditText_Address1.setEnabled(false);
        EditText_Address2 = findViewById(R.id.EditText_Address2);
        EditText_Address2.setEnabled(false);
        EditText_City = findViewById(R.id.EditText_City);
        EditText_City.setEnabled(false);
        EditText_Zip = findViewById(R.id.EditText_Zip);
        EditText_Zip.setEnabled(false);
        et_phone = findViewById(R.id.et_phone);
        et_phone.setEnabled(false);
        footer = findViewById(R.id.footer);
        spinnerState = findViewById(R.id.spinnerState);

        spinnerorder = findViewById(R.id.spinnerorder);
        orderamount = findViewById(R.id.orderamount);
        ImageBack = findViewById(R.id.ImageBack);

        ImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        done = findViewById(R.id.done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shippingValidation();
            }
        });
        // Hidden, so its click listener has no visible effect.
        done.setVisibility(View.GONE);
        orderitems = findViewById(R.id.orderitems);

        orderplaced = findViewById(R.id.orderplaced);
        orderaccepted = findViewById(R.id.orderaccepted);
        orderdelivered = findViewById(R.id.orderdelivered);
        afterdiscount = findViewById(R.id.afterdiscount);

    }

    /**
     * Loads the order's product list from the web service, then fills the screen through
     * setDetails. A progress dialog stays up until a callback arrives.
     */
    public void getOrderDetails() {
        SharedPrefs.getServerObject(this, "");
        showProgressDialog();
        Retrofit retrofit = ApiCaller.getRetrofitInstance();
        ServiceCalls serviceCalls = retrofit.create(ServiceCalls.class);
        // The request is looked up by order id and runs off the main thread. Retrofit delivers the
        // callbacks on the main thread on Android, so they can update views.
        Call<List<Product>> call = serviceCalls.getOrderDetail(order.getId());
        call.enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                Log.i("response", "" + response.body());
                if (response != null) {
                    if (response.body() != null) {
                        // A null body keeps the products from the intent. A non-null body, even an
                        // empty one, replaces them.
                        ArrayList<Product> productList = new ArrayList<>();
                        productList.addAll(response.body());
                        order.setFruitVegetable(productList);
                    }
                    // Runs for any response, including error status codes, with whatever products
                    // the order now holds.
                    setDetails();
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // On a network failure the details and products that came in the intent extra are
                // shown, with a message.
                hideProgressDialog();
                setDetails();
                showToastMessage("Something went wrong...Please try later!");
            }
        });
    }

    /**
     * Copies the order into the screen and disables both spinners. Each text field sits in its own
     * try, so one failing getter leaves the rest filled.
     */
    public void setDetails() {
        try {
            inst.setText(order.getInstructions());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            EditText_Name.setText(order.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            EditText_Address1.setText(order.getAddress());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            EditText_Address2.setText(order.getAddress1());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            EditText_City.setText(order.getCity());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            EditText_Zip.setText(order.getZipCode());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            et_phone.setText(order.getMobile());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // With coupon code "X" and an after-discount value of "450", afterdiscount shows 450.
            // With "0", empty or null it is left as laid out. A null coupon code throws here and
            // is caught, so nothing is shown.
            if (!order.getCoupanCode().equalsIgnoreCase("")
                    && order.getAfterDiscount() != null
                    && !order.getAfterDiscount().equalsIgnoreCase("")
                    && !order.getAfterDiscount().equalsIgnoreCase("0")){
                afterdiscount.setText(""+order.getAfterDiscount());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // getPosition matches the code exactly, case included, so a state that is not among
            // the 36 codes gives -1.
            if (order.getUser().getState() != null) {
                int position=dataAdapter.getPosition(order.getUser().getState());
                spinnerState.setSelection(position);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The status spinner shows the order's own status, or the first entry for one not in its
        // list.
        spinnerorder.setSelection(Math.max(0, orderStatus.getPosition(order.getOrderStatus())));

        // Both spinners are disabled, so their selections stay the ones set above, and
        // shippingValidation reads them back unchanged.
        spinnerState.setEnabled(false);
        spinnerorder.setEnabled(false);

        orderitems.setEnabled(false);
        orderamount.setText(order.getAmountpaid());
        orderamount.setEnabled(false);

        // The cart list shows the order's products: the fetched list if the request returned one,
        // otherwise the list from the intent.
        HistoryCartAdapter adapter = new HistoryCartAdapter(this, order.getFruitVegetable());
        cartList.setAdapter(adapter);

        //dates set
        try {
            orderplaced.setText(order.getDate());
        } catch (Exception e) {
            e.printStackTrace();
            orderplaced.setText("N/A");
        }

        try {
            // Accepted and delivered times are epoch milliseconds, with 0 meaning not reached yet.
            // Non-zero values are shown as month/day/year and 12-hour time with AM/PM, in the
            // device's default time zone and locale.
            if (order.getAcceptedAt() != 0) {
                Date d = new Date(order.getAcceptedAt());
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String strDate = formatter.format(d);
                orderaccepted.setText(strDate);
            } else {
                orderaccepted.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderaccepted.setText("N/A");
        }
        try {
            // Same rule as the accepted time: 0 or a failure shows N/A.
            if (order.getDeliveredAt() != 0) {
                Date d = new Date(order.getDeliveredAt());
                DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                String strDate = formatter.format(d);
                orderdelivered.setText(strDate);
            } else {
                orderdelivered.setText("N/A");
            }
        } catch (Exception e) {
            e.printStackTrace();
            orderdelivered.setText("N/A");
        }
    }

    /**
     * Copies the screen back into order, checks the required fields, and calls placeOrder only
     * when all of them are non-empty.
     */
    public void shippingValidation() {
        // Values are copied into order before any check, so a failed check still leaves them on
        // the object.
        String name = EditText_Name.getText().toString();
        order.setUserName(name);
        String address = EditText_Address1.getText().toString();
        order.setAddress(address);
        String address2 = EditText_Address2.getText().toString();
        order.setAddress1(address2);
        String city = EditText_City.getText().toString();
        order.setCity(city);
        String zip = EditText_Zip.getText().toString();
        order.setZipCode(zip);
        // The state spinner shows the order's state only when that state is in its list; otherwise the
        // order keeps its own.
        if (dataAdapter.getPosition(order.getUser().getState()) >= 0) {
            order.setState(spinnerState.getItemAtPosition(spinnerState.getSelectedItemPosition()).toString());
        }
        // setDetails selects the order's own status in this spinner.
        order.setOrderStatus(spinnerorder.getItemAtPosition(spinnerorder.getSelectedItemPosition()).toString());

        // Only the first empty field among name, address, city and zip gets focus and an error,
        // and nothing is saved. The second address line and the phone are not checked.
        if (name.length() == 0) {
            EditText_Name.requestFocus();
            EditText_Name.setError("Enter a First Name");
        } else if (address.length() == 0) {
            EditText_Address1.requestFocus();
            EditText_Address1.setError("Enter a valid Address");
        } else if (city.length() == 0) {
            EditText_City.requestFocus();
            EditText_City.setError("Enter a valid City");
        } else if (zip.length() == 0) {
            EditText_Zip.requestFocus();
            EditText_Zip.setError("Enter a valid Zip Code");
        } else {
            placeOrder(order);
        }
    }

    /**
     * Fills spinnerState with 36 two-letter codes, whose list order fixes each code's position.
     * Both listener methods are empty, so a selection matters only when shippingValidation reads
     * it.
     */
    public void addItemsOnSpinnerDate() {
        List<String> list = new ArrayList<String>();
        list.add("AP");
        list.add("AR");
        list.add("AS");
        list.add("AN");
        list.add("BR");
        list.add("CG");
        list.add("CH");
        list.add("DD");
        list.add("DL");
        list.add("DN");
        list.add("GA");
        list.add("GJ");
        list.add("HR");
        list.add("HP");
        list.add("JK");
        list.add("JH");
        list.add("KA");
        list.add("KL");
        list.add("LD");
        list.add("MP");
        list.add("MH");
        list.add("MN");
        list.add("ML");
        list.add("MZ");
        list.add("NL");
        list.add("OD");
        list.add("PB");
        list.add("PY");
        list.add("RJ");
        list.add("SK");
        list.add("TN");
        list.add("TS");
        list.add("TR");
        list.add("UP");
        list.add("UK");
        list.add("WB");

        // The dropdown layout is set separately from the closed spinner's item layout.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerState.setAdapter(dataAdapter);
        spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

    }

    /**
     * The list order fixes each status's position in the spinner. setDetails selects the order's
     * own status.
     */
    public void addItemsOnSpinnerOrderStatus() {
        // Each entry comes from a Utils constant. An order status must equal one of them exactly
        // to be selected; otherwise the first entry is shown.
        List<String> list = new ArrayList<String>();
        list.add(Utils.orderPlaced);
        list.add(Utils.orderAccepted);
        list.add(Utils.orderProcessed);
        list.add(Utils.orderDelivered);
        list.add(Utils.orderCancelled);

        orderStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        orderStatus.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerorder.setAdapter(orderStatus);
        // The listener methods are empty; the chosen status is read only in shippingValidation.
        spinnerorder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Saves the whole order to Firebase when a network is available. The screen stays open on
     * failure, so the user can tap the footer again.
     */
    public void placeOrder(PlaceOrder order) {
        if (Utils.isNetworkAvailable(this)) {
            showProgressDialog();
            // setValue replaces the node Order/<uid> with the order's fields. The listener runs
            // once, when the write succeeds or fails.
            Utils.getFirebaseDatabaseInstance().child("Order").child(order.getUid()).setValue(order, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError firebaseError, DatabaseReference firebase) {
                    // The dialog closes in both outcomes. Only a null error, meaning success,
                    // finishes the activity.
                    hideProgressDialog();
                    if (firebaseError == null) {
                        finish();
                    } else {
                        try {
                            showToastMessage("Error Occured!Try Again");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Without a connection nothing is written, no dialog is shown and the screen stays.
            showToastMessage("Please check your Internet Connection");
        }
    }

}
