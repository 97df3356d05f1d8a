package com.privomex.sujataro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privomex.sujataro.R;
import com.privomex.sujataro.settingsactivityfragments.SettingsFragment;
import com.privomex.sujataro.util.BaseActivity;

/**
 * The settings screen: SettingsFragment.
 */
public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ((TextView) findViewById(R.id.TextViewHome)).setText("Settings");
        findViewById(R.id.ImageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
        }
    }
}
