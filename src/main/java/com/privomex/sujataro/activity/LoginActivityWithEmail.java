/*
 * Validates the two fields, checks connectivity, then sends the credentials through the Retrofit
 * service and handles the reply asynchronously. A non-null user with a nonzero usrcod counts as
 * success: it is saved under SharedPrefs.currentUser and the catalogue replaces the whole task.
 * Every other outcome leaves this screen open and shows a toast.
 */
package com.privomex.sujataro.activity;

import android.content.Intent;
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
 * Sign-in with a mobile number and a password. The server's user is stored as the current user,
 * then the catalogue opens.
 */
public class LoginActivityWithEmail extends BaseActivity {
    /**
     * Bound in onCreate and read by login on each tap.
     */
    EditText mobile, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_email);
        mobile = findViewById(R.id.mobile);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Checks run in order and the first failure stops the method: empty mobile, then empty
     * password, then no network. The progress dialog is shown only after all checks pass, so both
     * callback paths must hide it.
     */
    private void login() {
        String number = mobile.getText().toString().trim();
        String pass = password.getText().toString().trim();
        if (number.isEmpty()) {
            mobile.setError("Enter your mobile number");
            mobile.requestFocus();
            return;
        }
        if (pass.isEmpty()) {
            password.setError("Enter your password");
            password.requestFocus();
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToastMessage("Please Check your Internet Connection");
            return;
        }
        showProgressDialog();
        ApiCaller.getRetrofitInstance().create(ServiceCalls.class).loginUser(number, pass)
                .enqueue(new Callback<UserServerNode>() {
                    @Override
                    public void onResponse(Call<UserServerNode> call, Response<UserServerNode> response) {
                        hideProgressDialog();
                        UserServerNode user = response.body();
                        // Retrofit's body() is null for an unsuccessful status or an unreadable
                        // reply. A body whose usrcod is 0 is also treated as rejected credentials.
                        if (user == null || user.getUsrcod() == 0) {
                            showToastMessage("Invalid mobile number or password");
                            return;
                        }
                        SharedPrefs.setObjectData(LoginActivityWithEmail.this, SharedPrefs.currentUser, user);
                        Intent intent = new Intent(LoginActivityWithEmail.this, DiscoverActivity.class);
                        // Clearing the task removes this screen and everything beneath it, so Back
                        // from the catalogue cannot return to sign-in.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(Call<UserServerNode> call, Throwable t) {
                        hideProgressDialog();
                        showToastMessage("Something went wrong...Please try later!");
                    }
                });
    }
}
