// Stand-in for the Chartboost SDK: keeps the data restriction and the last lifecycle call. It
// shows no ads here, so a back press is never taken.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;

public class b_2 {
    public enum c_2 { NO_BEHAVIORAL }

    public static c_2 restriction;
    public static String lifecycle;

    public static void a(Context context, c_2 dataUse) {
        restriction = dataUse;
    }

    public static boolean b() {
        return false;
    }

    public static void b(Activity activity) {
        lifecycle = "onDestroy";
    }

    public static void c(Activity activity) {
        lifecycle = "onPause";
    }

    public static void d(Activity activity) {
        lifecycle = "onResume";
    }

    public static void e(Activity activity) {
        lifecycle = "onStart";
    }

    public static void f(Activity activity) {
        lifecycle = "onStop";
    }
}
