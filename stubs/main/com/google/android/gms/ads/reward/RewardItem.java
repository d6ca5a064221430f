// Stand-in for the Google Mobile Ads SDK's RewardItem.
package com.google.android.gms.ads.reward;

/**
 * The SDK's RewardItem is an interface that also gives the reward type.
 */
public class RewardItem {
    final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
