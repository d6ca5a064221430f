/*
 * Static holder for the activity and main-thread handler that other classes read through the
 * getters; both stay null until MainActivity.onCreate assigns them.
 */
package com.bratetro.utility;

import android.app.Activity;
import android.os.Handler;

public class Config {
    // Set by the start (MainActivity.onCreate); the handler runs on the main thread.
    static Activity activity = null;
    static Handler handler = null;

    public static Activity getActivity(){
        return activity;
    }

    public static Handler getHandler(){
        return handler;
    }
}
