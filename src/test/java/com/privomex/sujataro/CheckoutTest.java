/*
 * Robolectric end-to-end tests of the cart, checkout, payment, area-choice and order-history
 * screens, run against the per-test ShopServer from ShopTestBase. Most tests sign in through the
 * login screen and seed the server cart through the app's own Retrofit ServiceCalls. They then
 * press buttons and follow each started intent to build the next screen. Results are checked on
 * screen, in server.orders() and cartLines(), and in the in-memory Firebase tree. The payment
 * gateways are never really run: their answers are fed back with receiveResult or by calling the
 * checkout's callbacks directly.
 */
package com.privomex.sujataro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.privomex.sujataro.activity.AboutActivity;
import com.privomex.sujataro.activity.CartActivity;
import com.privomex.sujataro.activity.ChangeArea;
import com.privomex.sujataro.activity.CheckOutActivity;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.UserOrderDetailsActivity;
import com.privomex.sujataro.model.PlaceOrder;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

public class CheckoutTest extends ShopTestBase {

    /**
     * Goes through the app's own Retrofit client and service interface, so seeded requests have
     * the same shape as the app's.
     */
    private static ServiceCalls service() {
        return ApiCaller.getRetrofitInstance().create(ServiceCalls.class);
    }

    private static void addToServerCart(String userid, String mobile, String proid, String unit, String mrp,
                                        String price, int quantity, String affiliate) throws Exception {
        // Unused fields are filled with "-"; the total is quantity times price, e.g. 2 x "100"
        // gives "200". The price must therefore be a whole-number string, while mrp may be null.
        // execute() is synchronous, so the line is on the server before the test goes on.
        service().addProductToCart("-", "-", "1", "0", "-", mrp, price, "-", proid, userid, mobile,
                quantity + "", unit, (quantity * Integer.parseInt(price)) + "", affiliate).execute();
    }

    /** Asha's cart: 2 x Apple 500 g at 100 and 1 x Banana 6 pcs at 40. */
    private void signInWithCart() throws Exception {
        signIn("9876543210", "secret1");
        // User "11" with 2 x 100 plus 1 x 40 gives the 240 that later checks expect as "240.00";
        // "11" is also the Firebase key read at Order/11.
        addToServerCart("11", "9876543210", "101", "500 g", "120", "100", 2, "-");
        addToServerCart("11", "9876543210", "102", "6 pcs", null, "40", 1, "-");
    }

    private static ListView cartList(CartActivity cart) {
        ListView list = cart.findViewById(R.id.ListView_ShoppingBeg);
        // The adapter is not there right after start, so rows can only be read once it is set.
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate and bind a fresh row, so rows can be read
        // and clicked without the ListView laying them out.
        return list.getAdapter().getView(position, null, list);
    }

    private CheckOutActivity openCheckout() throws Exception {
        signInWithCart();
        CartActivity cart = start(CartActivity.class);
        ListView list = cartList(cart);
        // Binds the last row, the one that carries the subtotal, as the screen would show it
        // before checkout is pressed.
        row(list, list.getAdapter().getCount() - 1);
        click(cart, R.id.addtocart);
        return startFrom(cart, CheckOutActivity.class);
    }

    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static Map<String, Object> onlyOrder(ShopServer server) {
        // Exactly one order must arrive. The live fields map is returned, so callers can edit what
        // the server later sends back.
        waitUntil(() -> server.orders().size() == 1);
        return server.orders().get(0).fields;
    }

    @Test
    public void theCartListsChangesAndRemovesServerLines() throws Exception {
        signInWithCart();
        CartActivity cart = start(CartActivity.class);
        ListView list = cartList(cart);
        // Two server lines give two rows; only the last row shows the subtotal 2 x 100 + 40 = 240.
        assertEquals(2, list.getAdapter().getCount());
        View apple = row(list, 0);
        assertEquals("Apple", text(apple, R.id.productname));
        assertEquals("Size: 500 g", text(apple, R.id.productsize));
        assertEquals("Qty: 2", text(apple, R.id.productquantity));
        assertEquals("100", text(apple, R.id.productprice));
        View last = row(list, 1);
        assertEquals(View.VISIBLE, last.findViewById(R.id.subtotal).getVisibility());
        assertEquals("Rs 240.00", text(last, R.id.subtotalamount));
        assertEquals("240.00", Utils.getTotal(cart));

        apple.findViewById(R.id.plus).performClick();
        // The extra idle lets delayed work posted by the click run before the server quantity is
        // polled (2 becomes 3, then back to 2).
        idleFor(600);
        waitUntil(() -> "3".equals(server.cartLines().get(0).get("quantity")));

        apple.findViewById(R.id.minus).performClick();
        idleFor(600);
        waitUntil(() -> "2".equals(server.cartLines().get(0).get("quantity")));
        View banana = row(list, 1);
        // Banana is at quantity 1; pressing minus leaves it at 1 both in Utils.cartItems and on
        // the server.
        banana.findViewById(R.id.minus).performClick();
        idleFor(600);
        assertEquals(1, Utils.cartItems.get(1).getQuantity());
        assertEquals("1", server.cartLines().get(1).get("quantity"));

        // The check image removes the line from the list and the server; the empty view stays
        // hidden because one line remains.
        row(list, 1).findViewById(R.id.ImageView_Check).performClick();
        assertEquals(1, list.getAdapter().getCount());
        waitUntil(() -> server.cartLines().size() == 1);
        assertEquals(View.GONE, cart.findViewById(R.id.empty).getVisibility());

        // The base URL now ends in gone/, and pause and resume make the cart reload through it.
        // After those calls settle, checkout must still open from the list already shown.
        ApiCaller.serverUrl = server.url() + "gone/";
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cart);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cart);
        settle();
        click(cart, R.id.addtocart);
        startFrom(cart, CheckOutActivity.class);
    }

    @Test
    public void anEmptyCartSaysSo() {
        signIn("9876543210", "secret1");
        CartActivity cart = start(CartActivity.class);
        cartList(cart);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty).getVisibility());
        // Drains the intents fired while signing in and starting, so the assertNull after the
        // click sees only what the click starts.
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // the screens started before the cart
        }
        click(cart, R.id.addtocart);
        assertEquals("Please add items in cart..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void checkoutStartsFromTheUserAndChecksTheFields() throws Exception {
        CheckOutActivity checkout = openCheckout();
        // All fields are filled from the stored user returned at sign-in; the email lands in
        // EditText_Name's sibling EditText_LastName and the state in inst.
        assertEquals("Asha Rao", text(checkout, R.id.EditText_Name));
        assertEquals("12 Lake Road", text(checkout, R.id.EditText_Address1));
        assertEquals("Pune", text(checkout, R.id.EditText_City));
        assertEquals("411001", text(checkout, R.id.EditText_Zip));
        assertEquals("asha@example.com", text(checkout, R.id.EditText_LastName));
        assertEquals("MH", text(checkout, R.id.inst));
        assertEquals("240.00", text(checkout, R.id.amt));

        int[] fields = {R.id.EditText_Name, R.id.EditText_Address1, R.id.EditText_City, R.id.EditText_Zip};
        int[] buttons = {R.id.footer, R.id.pickup, R.id.footeronline, R.id.footeronline_razorpay};
        // Each required field is blanked in turn and every checkout button (COD, pickup,
        // PayUmoney, Razorpay) must flag it. The error is cleared before each click, so each
        // button proves its own check. The value is restored afterwards, so only one field is ever
        // empty.
        for (int field : fields) {
            String kept = text(checkout, field);
            type(checkout, field, "");
            for (int button : buttons) {
                ((EditText) checkout.findViewById(field)).setError(null);
                click(checkout, button);
                assertNotNull(((EditText) checkout.findViewById(field)).getError());
            }
            type(checkout, field, kept);
        }
        // Half a second of idling would let a wrongly sent order reach the server before the count
        // is checked.
        idleFor(500);
        assertEquals(0, server.orders().size());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndShowsIt() throws Exception {
        CheckOutActivity checkout = openCheckout();
        // The edited address and zip must reach both the order and the stored user; COD is
        // recorded in latLocation and the server cart is emptied.
        type(checkout, R.id.EditText_Address1, "7 New Street");
        type(checkout, R.id.EditText_Zip, "411002");
        click(checkout, R.id.footer);
        Map<String, Object> order = onlyOrder(server);
        assertEquals("COD", order.get("latLocation"));
        assertEquals("240.00", order.get("amountpaid"));
        assertEquals("7 New Street", order.get("address"));
        waitUntil(() -> server.cartLines().isEmpty());
        assertEquals("7 New Street", storedUser().getUsradd());
        assertEquals("411002", storedUser().getPinCode());

        // The positive button of the thank-you dialog leads to the order history screen.
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AboutActivity orders = startFrom(checkout, AboutActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        // The history row shows item count 2, the mobile, the amount, the name and "address,
        // city".
        assertEquals("Total Items:-2", text(row, R.id.maintitle));
        assertEquals("9876543210", text(row, R.id.desc));
        assertEquals("240.00", text(row, R.id.price));
        assertEquals("Asha Rao", text(row, R.id.owner_name));
        assertEquals("7 New Street, Pune", text(row, R.id.status));
    }

    @Test
    public void pickupPlacesAPickupOrder() throws Exception {
        CheckOutActivity checkout = openCheckout();
        click(checkout, R.id.pickup);
        // Pickup uses the same order call as COD, with latLocation "Pickup".
        assertEquals("Pickup", onlyOrder(server).get("latLocation"));
    }

    @Test
    public void payUmoneyAnswersUnpaidAndOnlyAPaidResultOrders() throws Exception {
        CheckOutActivity checkout = openCheckout();
        click(checkout, R.id.footeronline);
        Intent payment = startedFrom(checkout, PayUmoneyActivity.class);
        @SuppressWarnings("unchecked")
        HashMap<String, String> p = (HashMap<String, String>) payment.getSerializableExtra(PayUmoneyFlowManager.EXTRA_PARAMS);
        // The amount goes as a double string, so 240.00 becomes "240.0". The hash is recomputed
        // from key, txnid, amount, product info, name and email, followed by empty pipe-separated
        // fields.
        assertEquals("240.0", p.get("amount"));
        String hash = CheckOutActivity.hashCal(p.get("key") + "|" + p.get("txnid") + "|240.0|MyStore Order|Asha Rao|"
                + "asha@example.com|||||||||||");
        assertEquals(hash, payment.getStringExtra(PayUmoneyFlowManager.EXTRA_HASH));
        // A fixed digest of "abc" pins hashCal's algorithm and lowercase hex output.
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a2192992a274fc1a836ba3c23a3feebbd"
                + "454d4423643ce80e2a9ac94fa54ca49f", CheckOutActivity.hashCal("abc"));

        // The gateway activity built from the real intent finishes at once with RESULT_CANCELED;
        // that cancel is then handed to checkout and must place no order.
        PayUmoneyActivity gateway = Robolectric.buildActivity(PayUmoneyActivity.class, payment).setup().get();
        assertTrue(gateway.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gateway).getResultCode());
        shadowOf(checkout).receiveResult(payment, Activity.RESULT_CANCELED, null);

        Intent failed = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(TransactionResponse.TransactionStatus.FAILED, "{}", "declined"));
        // A FAILED transaction toasts "Failed" and places no order; only the SUCCESSFUL one below
        // yields a PREPAID order.
        shadowOf(checkout).receiveResult(payment, Activity.RESULT_OK, failed);
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(0, server.orders().size());

        Intent paid = new Intent().putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE,
                new TransactionResponse(TransactionResponse.TransactionStatus.SUCCESSFUL, "{}", "paid"));
        shadowOf(checkout).receiveResult(payment, Activity.RESULT_OK, paid);
        assertEquals("PREPAID", onlyOrder(server).get("latLocation"));
    }

    @Test
    public void razorpayOpensItsCheckoutAndOrdersOnlyOnSuccess() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The Razorpay key is written into the app's manifest metadata before openCheckout, so the
        // checkout activity sees it when it is created.
        shadowOf(pm).getInternalMutablePackageInfo("com.privomex.sujataro").applicationInfo.metaData
                .putString("com.razorpay.ApiKey", "rzp_test_robolectric");
        CheckOutActivity checkout = openCheckout();
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.footeronline_razorpay).getVisibility());
        click(checkout, R.id.footeronline_razorpay);
        Intent razorpay = startedFrom(checkout, com.razorpay.CheckoutActivity.class);
        // The amount appears in paise, 240.00 x 100 = 24000. The extras are the failure message.
        assertTrue(String.valueOf(razorpay.getExtras()), String.valueOf(razorpay.getExtras()).contains("24000"));

        // The error callback toasts its code and description and must place no order.
        checkout.onPaymentError(2, "Payment cancelled");
        assertEquals("Payment failed: 2 Payment cancelled", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(0, server.orders().size());

        checkout.onPaymentSuccess("pay_1");
        assertEquals("PREPAID", onlyOrder(server).get("latLocation"));
    }

    @Test
    public void theChosenAreaReachesCheckoutAndTheCatalogue() throws Exception {
        CheckOutActivity checkout = openCheckout();
        // Item 2 of the area list is "South", with id 3; the id is parsed as a double, so "3" and
        // "3.0" both pass.
        click(checkout, R.id.area);
        ChangeArea areas = startFrom(checkout, ChangeArea.class);
        ListView list = areas.findViewById(R.id.list);
        list.performItemClick(null, 2, 2);
        assertTrue(areas.isFinishing());
        assertEquals("South", SharedPrefs.getString(areas, SharedPrefs.areaName));
        assertEquals(3.0, Double.parseDouble(SharedPrefs.getString(areas, SharedPrefs.areaId)), 0);

        // Pause and resume make checkout read the area again; the catalogue screen shows the same
        // stored choice.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(checkout);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(checkout);
        assertEquals("South", text(checkout, R.id.area));
        assertEquals("South", text(start(DiscoverActivity.class), R.id.TextViewHome));
    }

    @Test
    public void orderHistoryShowsOwnAndReferredOrders() throws Exception {
        signIn("9876543210", "secret1");
        AboutActivity none = start(AboutActivity.class);
        waitUntil(() -> none.findViewById(R.id.noadsfound).getVisibility() == View.VISIBLE);
        assertEquals("Sorry!You didn't Ordered any Product", text(none, R.id.noadsfound));

        for (int i = 0; i < 2; i++) {
            // Runs twice as user 12 with affiliate "11": add a line, order it COD, delete it. This
            // leaves two referred orders, the second with id "2".
            addToServerCart("12", "9123456780", "201", "1 kg", "50", "45", 1, "11");
            service().placeOrderOnline("Ravi Kumar", "ravi@example.com", "9123456780", "570001", "Mysore",
                    "4 Hill Street", "12", "45.00", "KA", "COD").execute();
            service().deleteProduct("12", "9123456780", "1 kg", "201").execute();
        }
        // Marking the first order with status "1" lets the two tabs show different orders.
        server.orders().get(0).status = "1";

        AboutActivity orders = start(AboutActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        // tv_time1 lists one order by Ravi Kumar; tv_time2 lists the other, whose id is "2".
        click(orders, R.id.tv_time1);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && text(list.getAdapter().getView(0, null, list), R.id.owner_name).equals("Ravi Kumar"));
        assertEquals(View.GONE, orders.findViewById(R.id.noadsfound).getVisibility());
        click(orders, R.id.tv_time2);
        waitUntil(() -> ((PlaceOrder) list.getAdapter().getItem(0)).getId().equals("2"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void anOrderOpensItsDetailsAndSavesToFirebase() throws Exception {
        CheckOutActivity checkout = openCheckout();
        type(checkout, R.id.inst, "TN");
        click(checkout, R.id.footer);
        // These server fields change after ordering, so the details screen shown below must be
        // reading the server's copy: Flat 2, accepted status.
        onlyOrder(server).put("orderStatus", Utils.orderAccepted);
        server.orders().get(0).fields.put("address1", "Flat 2");
        AboutActivity orders = start(AboutActivity.class);
        ListView list = orders.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        UserOrderDetailsActivity details = startFrom(orders, UserOrderDetailsActivity.class);
        ListView products = details.findViewById(R.id.ListView_ShoppingBeg);
        waitUntil(() -> products.getAdapter() != null);
        assertEquals(2, products.getAdapter().getCount());
        assertEquals("Apple", text(products.getAdapter().getView(0, null, products), R.id.productname));
        assertEquals("Asha Rao", text(details, R.id.EditText_Name));
        assertEquals("12 Lake Road", text(details, R.id.EditText_Address1));
        assertEquals("Pune", text(details, R.id.EditText_City));
        assertEquals("411001", text(details, R.id.EditText_Zip));
        assertEquals("9876543210", text(details, R.id.et_phone));
        assertEquals("240.00", text(details, R.id.orderamount));
        // The placed date comes from the server's field; accepted and delivered show N/A here.
        assertEquals(server.orders().get(0).fields.get("date"), text(details, R.id.orderplaced));
        assertEquals("N/A", text(details, R.id.orderaccepted));
        assertEquals("N/A", text(details, R.id.orderdelivered));
        assertEquals("TN", ((Spinner) details.findViewById(R.id.spinnerState)).getSelectedItem());
        assertEquals("Flat 2", text(details, R.id.EditText_Address2));

        click(details, R.id.footer);
        // Saving from details finishes the screen and writes the order to Firebase under Order/11.
        assertTrue(details.isFinishing());
        PlaceOrder[] saved = new PlaceOrder[1];
        // The in-memory database calls the listener before this call returns, so saved[0] is
        // already set for the asserts.
        Utils.getFirebaseDatabaseInstance().child("Order/11").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                saved[0] = snapshot.getValue(PlaceOrder.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        assertEquals("1", saved[0].getId());
        assertEquals("TN", saved[0].getState());
        assertEquals(Utils.orderAccepted, saved[0].getOrderStatus());
        assertEquals("Flat 2", saved[0].getAddress1());
        assertFalse(saved[0].getFruitVegetable().isEmpty());
    }
}
