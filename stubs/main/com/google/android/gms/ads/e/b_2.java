// Stand-in for the Google Mobile Ads SDK's RewardItem.
package com.google.android.gms.ads.e;

public class b_2 {
    final int amount;

    b_2(int amount) {
        this.amount = amount;
    }

    public int q() {
        return amount;
    }
}
