/*
 * Drives the catalogue screens through Robolectric against the local shop server. The home screen
 * is covered with its category grid, banners, search and Paper cache, along with the category
 * product list and its option spinner. Cart building, product deep links and how long an affiliate
 * lasts are covered too. Several tests point ApiCaller.serverUrl at a path under "gone/" so that
 * requests fail, then restore it. This shows that the local cart only changes when the server
 * accepts a change. Helpers at the top open a category through the home grid and reach its product
 * rows.
 */
package com.privomex.sujataro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.privomex.sujataro.activity.CartActivity;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.LoginActivityWithEmail;
import com.privomex.sujataro.activity.ProductDetailsActivity;
import com.privomex.sujataro.homeactivityfragments.ProductScreenFragment;
import com.privomex.sujataro.model.CategoryHomeModel;
import com.privomex.sujataro.model.Product;
import com.privomex.sujataro.model.ZoomableImageView;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.paperdb.Paper;
import me.relex.circleindicator.CircleIndicator;

public class CatalogueTest extends ShopTestBase {

    /**
     * Returns the category grid only once its adapter holds items, so callers can index rows
     * straight away.
     */
    private static RecyclerView grid(DiscoverActivity home) {
        RecyclerView grid = home.findViewById(R.id.ListView_Category);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    /** Taps the category; its products are still on their way. */
    private static ProductScreenFragment tapCategory(DiscoverActivity home, int position) {
        RecyclerView grid = grid(home);
        // Gives the grid time to lay out, so that a view holder exists at the tapped position.
        idleFor(100);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the fragment swap now, so findFragmentById returns the product screen rather than
        // the home content.
        home.getSupportFragmentManager().executePendingTransactions();
        return (ProductScreenFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_discover);
    }

    private static ProductScreenFragment openCategory(DiscoverActivity home, int position) {
        ProductScreenFragment fragment = tapCategory(home, position);
        // Product rows arrive from the server after the fragment opens, so the adapter is awaited
        // before rows are read.
        waitUntil(() -> products(fragment).getAdapter() != null);
        idleFor(200);
        return fragment;
    }

    private static ListView products(Fragment fragment) {
        return fragment.getView().findViewById(R.id.ListView_Category);
    }

    /**
     * Builds a new row view from the adapter each time, so each call reflects the row's current
     * state.
     */
    private static View row(ProductScreenFragment fragment, int position) {
        ListView list = products(fragment);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void launcherShowsTheHomeScreenFromTheServerAndCachesIt() {
        DiscoverActivity home = start(DiscoverActivity.class);
        ViewPager banners = home.findViewById(R.id.view_pager);
        RecyclerView grid = grid(home);
        // The server's three categories fill the grid.
        assertEquals(3, grid.getAdapter().getItemCount());
        idleFor(100);
        assertTrue(grid.getHeight() > 0);
        Rect firstRow = new Rect(), indicator = new Rect();
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.getGlobalVisibleRect(firstRow));
        home.findViewById(R.id.indicator).getGlobalVisibleRect(indicator);
        // The first row must sit below the banner indicator and end inside the window, so the grid
        // is not pushed off screen.
        assertTrue(firstRow.top >= indicator.bottom && firstRow.bottom <= home.getWindow().getDecorView().getHeight());
        waitUntil(() -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getCount());
        assertNotNull((CircleIndicator) home.findViewById(R.id.indicator));
        assertNotNull((EditText) home.findViewById(R.id.searchview));
        assertNotNull((TextView) home.findViewById(R.id.cartlbl));
        assertEquals("Product Catalog", text(home, R.id.TextViewHome));
        // Both home lists are written to the Paper cache under these keys once the server answers.
        assertEquals(3, Paper.book().<List<?>>read("Categories").size());
        assertEquals(2, Paper.book().<List<?>>read("TopImages").size());
    }

    @Test
    public void aSecondStartShowsTheCacheThenRefreshesIt() throws Exception {
        // Seeds the cache with a single category and banner, so the home screen can only show one
        // item if it reads the cache.
        CategoryHomeModel cached = new Gson().fromJson("{\"id\":9,\"name\":\"Old\"}", CategoryHomeModel.class);
        Paper.book().write("Categories", new ArrayList<>(List.of(cached)));
        Paper.book().write("TopImages", new ArrayList<>(List.of(cached)));
        server.stop();
        // With the server stopped, the screen shows the cached single item.
        RecyclerView offline = start(DiscoverActivity.class).findViewById(R.id.ListView_Category);
        idleFor(1000);
        assertEquals(1, offline.getAdapter().getItemCount());

        server.start(0);
        // Requests now fail while the server is up; the cached item must survive the failed answer
        // rather than be cleared.
        ApiCaller.serverUrl = server.url() + "gone/";
        RecyclerView failing = start(DiscoverActivity.class).findViewById(R.id.ListView_Category);
        settle();
        assertEquals(1, failing.getAdapter().getItemCount());

        ApiCaller.serverUrl = server.url();
        DiscoverActivity home = start(DiscoverActivity.class);
        RecyclerView grid = home.findViewById(R.id.ListView_Category);
        // With the right address the grid and the cache both become the server's three categories.
        waitUntil(() -> grid.getAdapter().getItemCount() == 3);
        waitUntil(() -> Paper.book().<List<?>>read("Categories").size() == 3);
        ViewPager banners = home.findViewById(R.id.view_pager);
        waitUntil(() -> banners.getAdapter().getCount() == 2);
        // The two banners advance every 3 seconds and wrap: item 1 after 3000 ms, then back to
        // item 0.
        idleFor(3000);
        assertEquals(1, banners.getCurrentItem());
        idleFor(3000);
        assertEquals(0, banners.getCurrentItem());
    }

    @Test
    public void offlineTheHomeScreenSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes Utils.isNetworkAvailable false, and home then shows a dialog
        // with an OK button.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(DiscoverActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ButtonOk));
    }

    @Test
    public void homeSearchNarrowsTheGridInAnyCase() {
        DiscoverActivity home = start(DiscoverActivity.class);
        RecyclerView grid = grid(home);
        EditText search = home.findViewById(R.id.searchview);
        // Matching ignores case: "VEG" finds one category.
        search.setText("VEG");
        assertEquals(1, grid.getAdapter().getItemCount());
        search.setText("r");
        assertEquals(2, grid.getAdapter().getItemCount());
        search.setText("ru");
        assertEquals(1, grid.getAdapter().getItemCount());
        // Going back from "ru" to "r" returns to two matches, so each search filters the full list
        // rather than the last result.
        search.setText("r");
        assertEquals(2, grid.getAdapter().getItemCount());
        search.setText("");
        assertEquals(3, grid.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryOpensItsProductsAndTheStripSwitchesCategory() {
        DiscoverActivity home = start(DiscoverActivity.class);
        ProductScreenFragment fragment = openCategory(home, 0);
        assertEquals("Fruits", text(home, R.id.TextViewHome));
        assertEquals(3, products(fragment).getAdapter().getCount());
        assertEquals("Apple", text(row(fragment, 0), R.id.maintitle));

        RecyclerView strip = fragment.getView().findViewById(R.id.timeslot_recyclerview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) strip.getAdapter();
        // Strip items are bound by hand at positions 0 (Fruits) and 2 (Dairy) to check which one
        // is marked selected.
        RecyclerView.ViewHolder fruits = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(fruits, 0);
        RecyclerView.ViewHolder dairy = adapter.createViewHolder(strip, 0);
        adapter.bindViewHolder(dairy, 2);
        assertTrue(fruits.itemView.isSelected());
        assertFalse(dairy.itemView.isSelected());

        // Tapping Dairy reloads the products for that category and moves the selection off Fruits.
        dairy.itemView.performClick();
        waitUntil(() -> products(fragment).getAdapter().getCount() == 1);
        assertEquals("Milk", text(row(fragment, 0), R.id.maintitle));
        adapter.bindViewHolder(fruits, 0);
        assertFalse(fruits.itemView.isSelected());
    }

    @Test
    public void productSearchAndOptionChoice() {
        DiscoverActivity home = start(DiscoverActivity.class);
        ProductScreenFragment fragment = tapCategory(home, 0);
        EditText search = fragment.getView().findViewById(R.id.searchview);
        // Typing and clearing before the products arrive must not break the list once it loads.
        search.setText("b");
        search.setText("");
        waitUntil(() -> products(fragment).getAdapter() != null);
        search.setText("an");
        assertEquals(2, products(fragment).getAdapter().getCount());
        search.setText("ban");
        assertEquals(1, products(fragment).getAdapter().getCount());
        search.setText("an");
        assertEquals(2, products(fragment).getAdapter().getCount());
        search.setText("");
        assertEquals(3, products(fragment).getAdapter().getCount());

        // A row built at position 0 is reused for position 1, so a product with no MRP must blank
        // the leftover "Rs 120".
        ListView list = products(fragment);
        View recycled = list.getAdapter().getView(0, null, list);
        assertEquals("Rs 120", text(recycled, R.id.mrp));
        assertEquals("", text(list.getAdapter().getView(1, recycled, list), R.id.mrp));

        View apple = row(fragment, 0);
        assertEquals("Rs 100", text(apple, R.id.price));
        Spinner options = apple.findViewById(R.id.spinner2);
        assertEquals(2, options.getAdapter().getCount());
        // Choosing the second option reprices the row: price goes from Rs 100 to Rs 190, and the
        // MRP Rs 220 is shown struck through.
        options.getOnItemSelectedListener().onItemSelected(options, null, 1, 1);
        apple = row(fragment, 0);
        assertEquals("Rs 190", text(apple, R.id.price));
        TextView mrp = apple.findViewById(R.id.mrp);
        assertEquals("Rs 220", mrp.getText().toString());
        assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void addingFromTheListBuildsTheServerCart() {
        signIn("9876543210", "secret1");
        DiscoverActivity home = start(DiscoverActivity.class);
        ProductScreenFragment fragment = openCategory(home, 0);
        TextView label = home.findViewById(R.id.cartlbl);

        // Each add sends the line to the server, and the label follows the cart the server
        // returns.
        row(fragment, 0).findViewById(R.id.add).performClick();
        idleFor(500);
        waitUntil(() -> label.getText().toString().equals("Checkout (1 item in cart)"));
        assertEquals(1, Utils.cartItems.get(0).getQuantity());

        row(fragment, 0).findViewById(R.id.add).performClick();
        idleFor(500);
        // A second add of the same product and option raises the quantity to 2 instead of adding a
        // line.
        waitUntil(() -> Utils.cartItems.size() == 1 && Utils.cartItems.get(0).getQuantity() == 2);
        settle();

        // With requests failing, an add leaves the local quantity at 2.
        ApiCaller.serverUrl = server.url() + "gone/";
        row(fragment, 0).findViewById(R.id.add).performClick();
        settle();
        assertEquals(2, Utils.cartItems.get(0).getQuantity());
        ApiCaller.serverUrl = server.url();
        idleFor(500);
        settle();

        View apple = row(fragment, 0);
        Spinner options = apple.findViewById(R.id.spinner2);
        options.getOnItemSelectedListener().onItemSelected(options, null, 1, 1);
        // The same product with another option is a separate cart line, making two items.
        row(fragment, 0).findViewById(R.id.add).performClick();
        idleFor(500);
        waitUntil(() -> label.getText().toString().equals("Checkout (2 items in cart)"));

        // The third product is out of stock: the tap shows this message and no line is added.
        row(fragment, 2).findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This item is out of Stock", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        idleFor(500);
        assertEquals(2, Utils.cartItems.size());
    }

    private static ProductDetailsActivity openLinkUnanswered(String query) {
        // Opens the product screen from a deep link without waiting for the product to load.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sujataro://product/details?" + query));
        return Robolectric.buildActivity(ProductDetailsActivity.class, link).setup().get();
    }

    private static ProductDetailsActivity openLink(String query) {
        ProductDetailsActivity page = openLinkUnanswered(query);
        waitUntil(() -> !text(page, R.id.productname).isEmpty());
        return page;
    }

    @Test
    public void aProductLinkShowsTheProductAndAddsItWithTheAffiliate() {
        signIn("9876543210", "secret1");
        // The link carries product id 101 and affiliate 12.
        ProductDetailsActivity page = openLink("id=101&afl=12");
        assertEquals("Apple", text(page, R.id.productname));
        assertEquals("Fresh red apples from the hills", text(page, R.id.TextViewDec));
        assertEquals(2, ((Spinner) page.findViewById(R.id.spinnersize)).getAdapter().getCount());
        assertEquals("Rs 100", text(page, R.id.price));
        assertEquals("Rs 120", text(page, R.id.mrp));

        click(page, R.id.ZoomImage);
        assertNotNull((ZoomableImageView) ShadowDialog.getLatestDialog().findViewById(R.id.zoom_image));

        click(page, R.id.addtocart);
        startFrom(page, CartActivity.class);
        // The server's first cart line records the product, its default option "500 g" and the
        // affiliate taken from the link.
        Map<String, String> line = server.cartLines().get(0);
        assertEquals("101", line.get("proid"));
        assertEquals("500 g", line.get("unitname"));
        assertEquals("12", line.get("affiliatedid"));

        Product inCart = Utils.cartItems.get(0);
        // Opening the link again replaces the cart list's entry with a fresh object, which shows
        // the screen reloads the cart from the server.
        ProductDetailsActivity again = openLink("id=101&afl=12");
        waitUntil(() -> Utils.cartItems.size() == 1 && Utils.cartItems.get(0) != inCart);
        ApiCaller.serverUrl = server.url() + "gone/";
        // Adding while requests fail keeps the quantity at 1.
        click(again, R.id.addtocart);
        settle();
        assertEquals(1, Utils.cartItems.get(0).getQuantity());
    }

    @Test
    public void aLinkWithOnlyAQueryShowsItsProductAndAnUnknownIdShowsNone() {
        // A link with no path, only a query, still resolves its product.
        Intent bare = new Intent(Intent.ACTION_VIEW, Uri.parse("sujataro://product?id=102&afl=12"));
        ProductDetailsActivity page = Robolectric.buildActivity(ProductDetailsActivity.class, bare).setup().get();
        waitUntil(() -> text(page, R.id.productname).equals("Banana"));

        // An unknown id leaves the product name blank.
        ProductDetailsActivity unknown = openLinkUnanswered("id=999&afl=12");
        settle();
        assertEquals("", text(unknown, R.id.productname));
    }

    @Test
    public void leavingTheHomeScreenBeforeTheServerAnswers() {
        // The server answers under its own lock, so holding it keeps the answers back until the
        // screen has gone.
        synchronized (server) {
            Robolectric.buildActivity(DiscoverActivity.class).setup().pause().stop().destroy();
            idleFor(10);
        }
        settle();

        // The same check on a category that has been tapped while its products are still pending.
        // The test has no assertions and passes as long as the late answers reaching destroyed
        // screens throw nothing.
        ActivityController<DiscoverActivity> home = Robolectric.buildActivity(DiscoverActivity.class).setup();
        grid(home.get());
        synchronized (server) {
            tapCategory(home.get(), 0);
            home.pause().stop().destroy();
            idleFor(10);
        }
        settle();
    }

    @Test
    public void addToCartWithoutSigningInOpensLogin() {
        // Product 202 loads without a signed-in user, but adding it sends the user to login.
        ProductDetailsActivity page = openLink("id=202&afl=12");
        assertEquals("Rs 35", text(page, R.id.price));
        click(page, R.id.addtocart);
        startFrom(page, LoginActivityWithEmail.class);
    }

    @Test
    public void theAffiliateHoldsForAnHour() {
        SharedPrefs.saveAfflaite("12");
        assertEquals("12", SharedPrefs.getAfflaite());
        // Setting the save time 61 minutes back (3,660,000 ms) is past the one-hour limit, so the
        // affiliate reads as "-".
        Paper.book().write("affTime", System.currentTimeMillis() - 61 * 60 * 1000L);
        assertEquals("-", SharedPrefs.getAfflaite());
    }
}
