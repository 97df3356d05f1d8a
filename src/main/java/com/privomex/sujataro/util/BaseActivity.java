/*
 * Gives the app's activities shared helpers: one lazily created progress dialog, short toasts, an
 * OK-only message dialog, and a header binding. Subclasses call these helpers directly. The
 * progress dialog is held in a field, so show and hide calls from one activity act on the same
 * dialog instance.
 */
package com.privomex.sujataro.util;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.privomex.sujataro.R;

/**
 * The app's screens: a progress dialog, toasts, a message dialog, and the header of the screens
 * that include layout/header_back.
 */
public class BaseActivity extends AppCompatActivity {
    private TransparentProgressDialog progressDialog;

    /**
     * Only valid after setContentView with a layout that has both TextViewHome and ImageBack;
     * otherwise findViewById returns null and this throws. The back image behaves like the system
     * back button.
     */
    protected void setHeader(String title) {
        ((TextView) findViewById(R.id.TextViewHome)).setText(title);
        findViewById(R.id.ImageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showProgressDialog() {
        // Created once and reused, so repeated shows do not stack new dialogs.
        if (progressDialog == null) {
            progressDialog = new TransparentProgressDialog(this, R.drawable.loader);
        }
        // Skipped while the activity is finishing, because its window may already be going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        // Safe to call before any show or after a dismiss, because both guards return without
        // acting.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToastMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
