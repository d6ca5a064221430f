// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener.
package com.google.android.gms.ads.d;

public interface c_2 {
    void onInitializationComplete(b_2 initializationStatus);
}
