/*
 * Hosts the settings fragment inside the shared container layout, under the "Settings" header.
 */
package com.privomex.sujataro.activity;

import android.os.Bundle;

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
        setHeader("Settings");
        // Skipped on recreation, when the fragment manager restores the fragment it already holds;
        // adding it again would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
        }
    }
}
