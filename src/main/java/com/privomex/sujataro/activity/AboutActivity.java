package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
        ((TextView) findViewById(R.id.TextViewHome)).setText("My Orders");
        findViewById(R.id.ImageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new OrderHistoryFragment()).commit();
        }
    }
}
