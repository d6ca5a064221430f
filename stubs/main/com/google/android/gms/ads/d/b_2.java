// Stand-in for the Google Mobile Ads SDK's InitializationStatus.
package com.google.android.gms.ads.d;

public class b_2 {
}
