/*
 * Gives each Robolectric test a fresh ShopServer and fresh app state, plus helpers that drive
 * screens as a user would. Before every test the server starts, and ApiCaller and the image base
 * URL are pointed at it. The static cart, shared preferences and Paper store are also emptied;
 * after the test the server stops. Server answers arrive on OkHttp threads, so helpers pump the
 * main looper and poll rather than assert at once. waitUntil is the core: settle and signIn build
 * on it, and startedFrom follows an activity's fired intents so that startFrom can create the next
 * screen from them.
 */
package com.privomex.sujataro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.sujataro.activity.LoginActivityWithEmail;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.paperdb.Paper;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import shopserver.ShopServer;

/** Starts the stubs/ shop server for each test, points the app's settings at it and empties its stores. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    /**
     * Made anew for each test; subclasses read its orders and cart lines to check what the app
     * sent.
     */
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = new ShopServer("stubs/shop-data.json");
        server.start(0);
        ApiCaller.serverUrl = server.url();
        Utils.ImagebaseUrlForToBanner = server.url() + "images/";
        // Static and stored state outlive a single test in the same process. Without these resets
        // a test could start signed in, or with an earlier test's cart lines.
        Utils.cartItems.clear();
        SharedPrefs.clear(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds (server answers arrive on other threads). The
     * looper's clock moves on as it waits, so that delayed work posted meanwhile runs too.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // A ten-second ceiling: a condition that never holds ends in fail() instead of a hung run.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idles first so callbacks already posted to the main looper run before the check; the
            // sleep after a miss gives the network threads time to answer.
            idleFor(10);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Waits until the server calls in flight have answered, then runs their callbacks. */
    protected static void settle() {
        // The cast holds only while the app's Retrofit client uses OkHttp; another call factory
        // would throw ClassCastException here.
        Dispatcher calls = ((OkHttpClient) ApiCaller.getRetrofitInstance().callFactory()).dispatcher();
        waitUntil(() -> calls.runningCallsCount() == 0);
        // Answers that just arrived have posted their callbacks to the main looper; this short
        // idle runs them.
        idleFor(10);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Signs in through the login screen, as a user does. */
    protected static LoginActivityWithEmail signIn(String mobile, String password) {
        LoginActivityWithEmail login = start(LoginActivityWithEmail.class);
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login, R.id.login);
        // A nonzero user code means the login answer has been saved to preferences, which later
        // screens read.
        waitUntil(() -> storedUser().getUsrcod() != 0);
        return login;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist and can be clicked.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The next activity of that type that "from" starts (passing over Dexter's permission screen). */
    protected static Intent startedFrom(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Each poll drains the queue of started intents, and intents of other types are
            // discarded, so a later call cannot find one an earlier call passed over. Polling also
            // catches activities that are started only after a server answer.
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static <T extends Activity> T startFrom(Activity from, Class<T> type) {
        // Building from the found intent hands its extras to the new screen.
        return Robolectric.buildActivity(type, startedFrom(from, type)).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        // Searching from the decor view lets both overloads share one lookup.
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static UserServerNode storedUser() {
        return SharedPrefs.getServerObject(RuntimeEnvironment.getApplication(), SharedPrefs.currentUser);
    }
}
