// Stand-in for the Google Mobile Ads SDK's AdSize; g is the smart banner: full width, 32, 50 or
// 90 dp high for a screen at most 400, at most 720, or over 720 dp high.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class e_2 {
    public static final e_2 g = new e_2();

    /** Height in pixels. */
    public int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenDp = metrics.heightPixels / metrics.density;
        int dp = screenDp <= 400 ? 32 : screenDp <= 720 ? 50 : 90;
        return Math.round(dp * metrics.density);
    }

    /** Width in pixels. */
    public int b(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
