/*
 * Loads the stored current user, fills four fields from it, and on save sends the trimmed values
 * with the user's usrcoin through Retrofit. Only a reply body of "success", in any letter case,
 * updates the in-memory user and writes it back to SharedPrefs. Any other reply, or a failed call,
 * leaves both the stored user and the screen unchanged.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.privomex.sujataro.R;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the stored user's name, email, city and address on the server, then stores them.
 */
public class ProfileActivity extends BaseActivity {
    EditText name, email, city, address;
    /**
     * Read once in onCreate, and changed only after the server accepts a save.
     */
    UserServerNode user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setHeader("Profile");
        user = SharedPrefs.getServerObject(this, SharedPrefs.currentUser);
        name = findViewById(R.id.profile_name);
        email = findViewById(R.id.profile_email);
        city = findViewById(R.id.profile_city);
        address = findViewById(R.id.profile_address);
        name.setText(user.getUsrnam());
        email.setText(user.getUsreml());
        city.setText(user.getCity());
        address.setText(user.getUsradd());
        findViewById(R.id.profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Only the name is required; an empty email, city or address is sent as an empty string. The
     * values are captured as finals, so the callback stores exactly what was sent even if the
     * fields are edited while the request runs.
     */
    private void save() {
        final String newName = name.getText().toString().trim();
        final String newEmail = email.getText().toString().trim();
        final String newCity = city.getText().toString().trim();
        final String newAddress = address.getText().toString().trim();
        if (newName.isEmpty()) {
            name.setError("Enter your name");
            name.requestFocus();
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check your Internet Connection");
            return;
        }
        showProgressDialog();
        ApiCaller.getRetrofitInstance().create(ServiceCalls.class)
                .changeProfile(user.getUsrcoin(), newEmail, newName, newCity, newAddress)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        hideProgressDialog();
                        // Calling equalsIgnoreCase on the constant tolerates a null body, which
                        // falls through to the error toast. "SUCCESS" passes; null or "failed" do
                        // not.
                        if ("success".equalsIgnoreCase(response.body())) {
                            user.setUsrnam(newName);
                            user.setUsreml(newEmail);
                            user.setCity(newCity);
                            user.setUsradd(newAddress);
                            // Saving after the setters lets the next getServerObject call see the
                            // new values, for example the next time this screen opens.
                            SharedPrefs.setObjectData(ProfileActivity.this, SharedPrefs.currentUser, user);
                            showToastMessage("Profile updated");
                            finish();
                        } else {
                            showToastMessage("Something went wrong...Please try later!");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        hideProgressDialog();
                        showToastMessage("Something went wrong...Please try later!");
                    }
                });
    }
}
