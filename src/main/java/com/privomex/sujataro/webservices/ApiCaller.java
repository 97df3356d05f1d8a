/*
 * Provides one Retrofit client for the shop server, built on first use. It is rebuilt whenever
 * serverUrl no longer matches the client's base address. Every service call takes its client from
 * getRetrofitInstance, which is synchronized so that concurrent callers build or swap it only
 * once.
 */
package com.privomex.sujataro.webservices;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit for the shop's REST server. Plain-text answers ("success") come as String,
 * lists and objects as JSON. Answers are handed to the main thread, whose views they update.
 */
public class ApiCaller {
    /** Setting: the shop server's address; this machine, where stubs/server serves it. */
    public static String serverUrl = "http://127.0.0.1:8080/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofitInstance() {
        // Comparing against the current serverUrl lets tests or settings point requests at another
        // address at run time without restarting.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(serverUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(serverUrl)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
