/*
 * Changes the signed-in user's password. The three input fields are checked locally first, and
 * only then are the stored user's coin value, the new password and the current password sent to
 * the server. The screen closes only when the reply body equals "success", ignoring case. A
 * progress dialog is shown while the request is pending and removed on either callback. The
 * toolbar home button and the action_done item both act as back.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.privomex.sujataro.R;
import com.privomex.sujataro.model.UserServerNode;
import com.privomex.sujataro.util.BaseActivity;
import com.privomex.sujataro.util.SharedPrefs;
import com.privomex.sujataro.util.TransparentProgressDialog;
import com.privomex.sujataro.util.Utils;
import com.privomex.sujataro.webservices.ApiCaller;
import com.privomex.sujataro.webservices.ServiceCalls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePassword extends BaseActivity {
    TransparentProgressDialog dialog;
    TextInputEditText new_pass, input_password, rep_new_pass;
    Button submit;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Created once here and reused for every submission.
        dialog = new TransparentProgressDialog(ChangePassword.this, R.drawable.loader);
        findViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            // Each action-bar call has its own try, so an exception from one, such as a null
            // action bar, does not skip the calls after it.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>Change Password</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        input_password = findViewById(R.id.input_password);
        new_pass = findViewById(R.id.new_pass);
        rep_new_pass = findViewById(R.id.rep_new_pass);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent unless every field passes validation.
                if (ed_validated())
                    changePassword();
            }
        });
    }


    public void changePassword() {
        UserServerNode server = SharedPrefs.getServerObject(this, "");
        if (Utils.isNetworkAvailable(this)) {
            dialog.show();
            Retrofit retrofit = ApiCaller.getRetrofitInstance();
            ServiceCalls service = retrofit.create(ServiceCalls.class);
            // Argument order is coin, new password, current password, and both passwords are
            // trimmed before sending.
            Call<String> changePasswordCall = service.changePassword(server.getUsrcoin(),
                    new_pass.getText().toString().trim(),
                    input_password.getText().toString().trim());
            changePasswordCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("response", "" + response.body());
                    // The dialog is dismissed before the body is checked, so it closes after any
                    // response, including one with no body.
                    dialog.dismiss();
                    if (response != null && response.body() != null) {
                        // Any other body, for example "error", shows a generic message and keeps
                        // the screen open for another try.
                        if (response.body().equalsIgnoreCase("success")) {
                            Toast.makeText(ChangePassword.this, "Password Change Successfully", Toast.LENGTH_SHORT).show();
                            ChangePassword.this.finish();
                        } else {
                            Toast.makeText(ChangePassword.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // The dialog is hidden and the screen stays open, so the user can submit
                    // again.
                    dialog.hide();
                    Toast.makeText(ChangePassword.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            showToastMessage("Please check your Internet Connection");
        }
    }


    /**
     * Checks current, new, repeat and then equality, stopping at the first failure with an error
     * and focus on that field; for example, new "abc1" and repeat "abc2" pass the first three
     * checks and fail the match.
     */
    private boolean ed_validated() {
        if (TextUtils.isEmpty(input_password.getText().toString())) {
            input_password.setError("Please Enter valid current password");
            input_password.setFocusable(true);
            input_password.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(new_pass.getText().toString())) {

            new_pass.setError("Please Enter new Password");
            new_pass.setFocusable(true);
            new_pass.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(rep_new_pass.getText().toString())) {
            rep_new_pass.setError("Please Enter new Password Again");
            rep_new_pass.setFocusable(true);
            rep_new_pass.requestFocus();
            return false;
        }
        // The comparison is exact and case-sensitive on the untrimmed text, so "Abc" and "abc" do
        // not match.
        if (!new_pass.getText().toString().equals(rep_new_pass.getText().toString())) {
            rep_new_pass.setError("Password and Confirm Password Doesn't Match");
            rep_new_pass.setFocusable(true);
            rep_new_pass.requestFocus();
            return false;
        }
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the menu.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home falls through the break to the superclass handler's result, while action_done
            // returns true directly.
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_done:
                onBackPressed();
                return true;
        }


        return super.onOptionsItemSelected(item);
    }

}
