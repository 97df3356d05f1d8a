/*
 * Stand-in for the PayUmoney SDK's payment screen launcher
 * (com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager); the SDK is not served by any registry here.
 * A billing stand-in: it opens PayUmoneyActivity for a result with the payment's fields and hash,
 * and that screen answers unpaid. Only a test's own call can deliver a paid result.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.sdkui.ui.activities.PayUmoneyActivity;

public class PayUmoneyFlowManager {
    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_HASH = "hash";

    /**
     * Ignores style and overrideResultScreen, which the SDK uses for the screen's theme and
     * whether it shows its own result screen.
     */
    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity,
                                          int style, boolean overrideResultScreen) {
        Intent intent = new Intent(activity, PayUmoneyActivity.class);
        intent.putExtra(EXTRA_PARAMS, paymentParam.getParams());
        intent.putExtra(EXTRA_HASH, paymentParam.getMerchantHash());
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
