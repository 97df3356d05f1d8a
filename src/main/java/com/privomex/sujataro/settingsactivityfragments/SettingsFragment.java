/*
 * Shows the signed-in user's cached details on a settings screen and routes its buttons either to
 * other activities or to logout. onCreateView inflates the layout, stores the host activity in the
 * static context, loads the cached UserServerNode and calls findViews, which binds the views and
 * click handlers. onResume reloads that object and setData copies three of its values into text
 * views, so findViews must have run first. Both logout controls run the same sequence: clear
 * SharedPrefs, drop two FirebaseMessaging topic subscriptions, sign out of FirebaseAuth and open
 * LoginActivityWithEmail.
 */
package com.privomex.sujataro.settingsactivityfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.privomex.sujataro.R;
import com.privomex.sujataro.activity.ChangePassword;
import com.privomex.sujataro.activity.LoginActivityWithEmail;
import com.privomex.sujataro.activity.ProfileActivity;
import com.privomex.sujataro.activity.SettingsActivity;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;

public class SettingsFragment extends Fragment {
    View view;

    FirebaseAuth auth;
    TextView launch_website, aboutus,tc, feedbck, logout, share, tv_number, tv_name, tv_email, tv_area;
    ImageView edit_number, edit_name, edit_lname, edit_email, edit_area;
    CardView card_view_logout;

    UserServerNode node;
    /**
     * Because this field is static, every instance shares it, and it holds the host activity set
     * by the most recent onCreateView. findViews and the click handlers read it, so they rely on
     * onCreateView having set it first.
     */
    public static Context context;

    /**
     * A fragment needs a public no-argument constructor because the framework recreates it by
     * reflection; this one also fetches the FirebaseAuth instance through Utils.
     */
    public SettingsFragment() {
        // Required empty public constructor
        auth = Utils.getFirebaseAuth();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_settings_new, container, false);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The casts here and below assume the host is a SettingsActivity; any other host throws
        // ClassCastException.
        context = (SettingsActivity) getActivity();
        // If loading fails, the exception is only printed and node keeps its previous value, which
        // is null on first creation, so setData then leaves the text views untouched.
        try {
            node = SharedPrefs.getServerObject((SettingsActivity) getActivity(), SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Runs after context is assigned, because findViews reads SharedPrefs through it.
        findViews(view);

        //hide the keyboard if some view has focus
        View viewkeyvoard = ((SettingsActivity) context).getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and then there is no window token
        // to hide the keyboard from.
        if (viewkeyvoard != null) {
            InputMethodManager imm = (InputMethodManager) ((SettingsActivity) context).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewkeyvoard.getWindowToken(), 0);
        }

        return view;
    }

    public void findViews(View view) {

        // This card and the logout text view get identical handlers, so any change to the logout
        // steps must be made in both.
        card_view_logout =view.findViewById(R.id.card_view_logout);
        card_view_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //clear all stored data
                try {
                    // Each step has its own try block, so a failure while clearing storage does
                    // not stop the sign-out, and a failure in either step still leads to the login
                    // screen.
                    SharedPrefs.clear(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //logout from account
                try {
                    FirebaseAuth auth = Utils.getFirebaseAuth();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("All");
                    // The uid topic is dropped before signOut because getUid returns null once no
                    // user is signed in.
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(auth.getUid());
                    auth.signOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent loginscr = new Intent(getActivity(), LoginActivityWithEmail.class);
                startActivity(loginscr);

            }
        });

        tv_area = view.findViewById(R.id.tv_area);
        // When no area name is stored, tv_area keeps the text the layout gives it.
        if (SharedPrefs.getString(context, SharedPrefs.areaName) != null) {
            tv_area.setText(SharedPrefs.getString(context, SharedPrefs.areaName));
        }

        logout = view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //clear all stored data
                try {
                    SharedPrefs.clear(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //logout from account
                try {
                    FirebaseAuth auth = Utils.getFirebaseAuth();
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("All");
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(auth.getUid());
                    auth.signOut();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent loginscr = new Intent(getActivity(), LoginActivityWithEmail.class);
                startActivity(loginscr);

            }
        });


        tv_number = view.findViewById(R.id.tv_number);
        tv_name = view.findViewById(R.id.tv_name);
        tv_email = view.findViewById(R.id.tv_email);

        edit_area = view.findViewById(R.id.edit_area);
        // The edit_area icon opens ChangePassword, while the name, email and number icons all open
        // ProfileActivity.
        edit_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chagePass = new Intent(context, ChangePassword.class);
                startActivity(chagePass);

            }
        });

        edit_name = view.findViewById(R.id.edit_name);
        edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt = new Intent(context, ProfileActivity.class);
                startActivity(intnt);
            }
        });

        edit_email = view.findViewById(R.id.edit_email);
        edit_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt = new Intent(context, ProfileActivity.class);
                startActivity(intnt);
            }
        });


        edit_name = view.findViewById(R.id.edit_name);
        edit_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt = new Intent(context, ProfileActivity.class);
                startActivity(intnt);
            }
        });

        edit_number = view.findViewById(R.id.edit_number);
        edit_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt = new Intent(context, ProfileActivity.class);
                startActivity(intnt);
            }
        });


    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloaded on every resume, so the text views show whatever SharedPrefs holds each
            // time the user returns to this screen.
            node = SharedPrefs.getServerObject((SettingsActivity) getActivity(), SharedPrefs.currentUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets a fade-in and fade-out animation for the next activity transition, the same pair
        // used in onCreateView.
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Does nothing when node is null, so after a failed load the views keep their earlier or
     * layout text; only the mobile, name and email values are shown.
     */
    public void setData() {
        if (node != null) {
            tv_number.setText(node.getUsrmob());
            tv_name.setText(node.getUsrnam());
            tv_email.setText(node.getUsreml());
        }
    }


    /**
     * Builds an ACTION_SEND intent carrying a plain-text message and starts it directly, without a
     * chooser.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out Orchard Market at https://play.google.com/store/apps/details?id=com.example.orchardmarket");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }
}
