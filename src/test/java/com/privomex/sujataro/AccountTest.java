/*
 * Drives the account screens through Robolectric against the local shop server. The screens
 * covered are login, settings and logout, password change, profile edit, and notifications. The
 * tests check field errors, toasts, the signed-in user stored in SharedPrefs, and whether a screen
 * finishes. Several tests sign in again after a change to prove the server, not just the device,
 * kept it.
 */
package com.privomex.sujataro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.privomex.sujataro.activity.ChangePassword;
import com.privomex.sujataro.activity.DiscoverActivity;
import com.privomex.sujataro.activity.LoginActivityWithEmail;
import com.privomex.sujataro.activity.ProfileActivity;
import com.privomex.sujataro.activity.SettingsActivity;
import com.privomex.sujataro.activity.ShowNotificationActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ShopTestBase {

    /**
     * Fills an EditText found anywhere under the given view.
     */
    private static void type(View parent, int id, String value) {
        ((EditText) parent.findViewById(id)).setText(value);
    }

    /**
     * Roots searches at the window's decor view so that any view on the screen can be found.
     */
    private static View root(android.app.Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void loginChecksItsFieldsAndTheServer() throws Exception {
        LoginActivityWithEmail login = start(LoginActivityWithEmail.class);
        type(root(login), R.id.password, "secret1");
        click(login, R.id.login);
        // With the mobile field left empty, submitting marks that field with an error.
        assertNotNull(((EditText) login.findViewById(R.id.mobile)).getError());

        type(root(login), R.id.mobile, "9876543210");
        type(root(login), R.id.password, "wrong");
        click(login, R.id.login);
        // A wrong password must produce this toast and leave no user stored, where usrcod 0 means
        // signed out.
        waitUntil(() -> "Invalid mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, storedUser().getUsrcod());

        // Puts one line into this user's server cart before signing in, with quantity 1 at price
        // 100 giving total "100". The checkout label checked at the end can only show "1 item" if
        // login loads the cart from the server.
        ApiCaller.getRetrofitInstance().create(ServiceCalls.class).addProductToCart("-", "-", "1", "0", "Apple",
                "120", "100", "FR-APL", "101", "11", "9876543210", "1", "500 g", "100", "-").execute();
        type(root(login), R.id.password, "secret1");
        click(login, R.id.login);
        waitUntil(() -> storedUser().getUsrcod() != 0);
        assertEquals("Asha Rao", storedUser().getUsrnam());
        // usrcoin "11" is the id that the cart and notification calls use for this user.
        assertEquals("11", storedUser().getUsrcoin());
        DiscoverActivity home = startFrom(login, DiscoverActivity.class);
        waitUntil(() -> text(home, R.id.cartlbl).equals("Checkout (1 item in cart)"));
    }

    @Test
    public void settingsShowTheUserAndBothLogoutsSignOut() {
        signIn("9876543210", "secret1");
        // The area is stored before settings opens, so tv_area must show it on the first draw.
        SharedPrefs.setStringData(RuntimeEnvironment.getApplication(), SharedPrefs.areaName, "North");
        DiscoverActivity home = start(DiscoverActivity.class);
        click(home, R.id.LinearLayout_Settings);
        SettingsActivity settings = startFrom(home, SettingsActivity.class);
        assertEquals("9876543210", text(settings, R.id.tv_number));
        assertEquals("Asha Rao", text(settings, R.id.tv_name));
        assertEquals("asha@example.com", text(settings, R.id.tv_email));
        assertEquals("North", text(settings, R.id.tv_area));

        // Each pass signs in again because the previous logout cleared everything. Both controls
        // must clear the stored user, the saved area and the Firebase user, and then open login.
        for (int logout : new int[]{R.id.logout, R.id.card_view_logout}) {
            signIn("9876543210", "secret1");
            click(settings, logout);
            assertEquals(0, storedUser().getUsrcod());
            assertNull(SharedPrefs.getString(settings, SharedPrefs.areaName));
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
            startFrom(settings, LoginActivityWithEmail.class);
        }
    }

    /**
     * The password screen is opened from settings through the edit_area control.
     */
    private static ChangePassword openChangePassword() {
        SettingsActivity settings = start(SettingsActivity.class);
        click(settings, R.id.edit_area);
        return startFrom(settings, ChangePassword.class);
    }

    @Test
    public void changePasswordChecksItsFields() {
        signIn("9876543210", "secret1");
        ChangePassword screen = openChangePassword();
        click(screen, R.id.submit);
        // Submitting all fields empty flags the current password field first.
        assertNotNull(((EditText) screen.findViewById(R.id.input_password)).getError());

        type(root(screen), R.id.input_password, "secret1");
        type(root(screen), R.id.new_pass, "newpass");
        type(root(screen), R.id.rep_new_pass, "other");
        click(screen, R.id.submit);
        assertEquals("Password and Confirm Password Doesn't Match",
                ((EditText) screen.findViewById(R.id.rep_new_pass)).getError().toString());
        // Giving the screen 500 ms without any toast appearing shows that a mismatch stops before
        // any server call.
        idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordOnTheServer() {
        signIn("9876543210", "secret1");
        ChangePassword screen = openChangePassword();
        type(root(screen), R.id.input_password, "wrong");
        type(root(screen), R.id.new_pass, "newpass");
        type(root(screen), R.id.rep_new_pass, "newpass");
        click(screen, R.id.submit);
        // A wrong current password makes the server refuse the change; the screen shows the
        // failure toast and stays open.
        waitUntil(() -> "Something went wrong...Please try later!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        type(root(screen), R.id.input_password, "secret1");
        click(screen, R.id.submit);
        waitUntil(() -> "Password Change Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());

        // Clearing local data and signing in with the new password proves the server stored it.
        SharedPrefs.clear(screen);
        signIn("9876543210", "newpass");
    }

    @Test
    public void profileEditsTheUserAndSettingsShowIt() {
        signIn("9876543210", "secret1");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        // All three edit controls are clicked, and the profile screen must then be the one started
        // from settings.
        for (int edit : new int[]{R.id.edit_number, R.id.edit_email, R.id.edit_name}) {
            click(settings.get(), edit);
        }
        ProfileActivity profile = startFrom(settings.get(), ProfileActivity.class);
        assertEquals("Asha Rao", text(profile, R.id.profile_name));
        assertEquals("Pune", text(profile, R.id.profile_city));
        assertEquals("12 Lake Road", text(profile, R.id.profile_address));

        type(root(profile), R.id.profile_name, "");
        // An empty name is rejected on the field itself and the screen stays open.
        click(profile, R.id.profile_save);
        assertNotNull(((EditText) profile.findViewById(R.id.profile_name)).getError());
        assertFalse(profile.isFinishing());

        type(root(profile), R.id.profile_name, "Asha R");
        type(root(profile), R.id.profile_email, "asha.r@example.com");
        type(root(profile), R.id.profile_city, "Mumbai");
        click(profile, R.id.profile_save);
        waitUntil(profile::isFinishing);
        assertEquals("Mumbai", storedUser().getCity());
        // Pausing and resuming settings must refresh its labels, so the screen reads the user
        // again on resume.
        settings.pause().resume();
        assertEquals("Asha R", text(settings.get(), R.id.tv_name));
        assertEquals("asha.r@example.com", text(settings.get(), R.id.tv_email));

        SharedPrefs.clear(profile);
        // Signing in again loads the user from the server, so the city must have been saved there.
        signIn("9876543210", "secret1");
        assertEquals("Mumbai", storedUser().getCity());
    }

    @Test
    public void theBellListsTheUsersNotifications() {
        // Notifications are keyed by usrcoin; this user's is "11", so only the first entry belongs
        // to them.
        Utils.pushNotificationInFirebase("11", "Offer", "20% off on fruits");
        Utils.pushNotificationInFirebase("99", "Other", "not for this user");
        signIn("9876543210", "secret1");
        DiscoverActivity home = start(DiscoverActivity.class);
        click(home, R.id.noti);
        ShowNotificationActivity list = startFrom(home, ShowNotificationActivity.class);
        ListView rows = list.findViewById(R.id.list);
        // Exactly one row shows, so the entry for "99" is filtered out.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Offer", text(row, android.R.id.text1));
        assertEquals("20% off on fruits", text(row, android.R.id.text2));
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        SharedPrefs.clear(list);
        // A second user with no notifications gets an empty list and a visible empty-state text.
        signIn("9123456780", "secret2");
        ShowNotificationActivity none = start(ShowNotificationActivity.class);
        assertEquals(0, ((ListView) none.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
        assertEquals("There are no notifications", text(none, R.id.empty));
    }
}
