/*
 * The only activity: it stores itself and a main-looper handler in Config, starts Admob with frame
 * sizes and ad unit ids, and forwards each lifecycle event and the back key to Admob.
 */
package com.bratetro.utility;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bratetro.utility.ads.Admob;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any Admob call, because ConsentHandler and Helper read these through
        // Config.
        Config.activity = this;
        Config.handler = new Handler(Looper.getMainLooper());
        Admob.setSmartWidth(Admob.getFrameWidth(this));
        Admob.setSmartHeight(Admob.getFrameHeight(this));
        // Google's published sample ad unit ids.
        Admob.admobInit(this, "ca-app-pub-3940256099942544~3347511713", "ca-app-pub-3940256099942544/6300978111",
                "ca-app-pub-3940256099942544/1033173712", "ca-app-pub-3940256099942544/5224354917");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Admob.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Admob.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Admob.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Admob.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Admob is torn down before the activity's own onDestroy, unlike the other callbacks,
        // which call super first.
        Admob.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A true result means Admob consumed the key; otherwise the default action finishes the
        // activity.
        if(!Admob.onBackPressed()){
            super.onBackPressed();
        }
    }
}
