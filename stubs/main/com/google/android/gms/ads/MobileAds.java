// Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the request configuration, answers
// initialization on the main looper and hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    static RequestConfiguration configuration = new RequestConfiguration();

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        AdRequest.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /**
     * Each call makes a new ad here; the SDK hands back one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
