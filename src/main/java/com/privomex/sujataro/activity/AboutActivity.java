/*
 * Hosts the order-history list inside the shared container layout, under the "My Orders" header.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;

import com.privomex.sujataro.R;
import com.privomex.sujataro.aboutactivityfragments.OrderHistoryFragment;
import com.privomex.sujataro.util.BaseActivity;

/**
 * The orders screen: OrderHistoryFragment.
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        setHeader("My Orders");
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the one it already holds. Adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OrderHistoryFragment()).commit();
        }
    }
}
