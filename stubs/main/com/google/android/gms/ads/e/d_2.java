// Stand-in for the Google Mobile Ads SDK's RewardedVideoAdListener.
package com.google.android.gms.ads.e;

public interface d_2 {
    void onRewardedVideoAdClosed();

    void onRewarded(b_2 rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoStarted();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();
}
