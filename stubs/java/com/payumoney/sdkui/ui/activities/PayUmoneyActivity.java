/*
 * Stand-in for the PayUmoney SDK's payment screen; the SDK is not served by any registry here.
 * A billing stand-in: it takes no payment and answers unpaid (RESULT_CANCELED) at once.
 */
package com.payumoney.sdkui.ui.activities;

import android.app.Activity;
import android.os.Bundle;

public class PayUmoneyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
