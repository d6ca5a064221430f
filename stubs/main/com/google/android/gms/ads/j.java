// Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the request configuration, answers
// initialization on the main looper and hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
    static m configuration = new m();

    public static m a() {
        return configuration;
    }

    public static void a(m requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static void a(Context context, com.google.android.gms.ads.d.c_2 listener) {
        d_2.post(() -> listener.onInitializationComplete(new com.google.android.gms.ads.d.b_2()));
    }

    public static com.google.android.gms.ads.e.c_2 a(Context context) {
        return new com.google.android.gms.ads.e.c_2();
    }
}
