/*
 * Sets up process-wide state once, before any screen runs: Paper storage on the application
 * context, then one shared Picasso built from that context.
 */
package com.privomex.sujataro;

import android.app.Application;

import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

/**
 * The app's start: Paper's storage, and Picasso's context.
 */
public class ShopApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // a Picasso for this process exists already
        }
    }
}
