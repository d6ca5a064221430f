/*
 * True only when the recorded installer equals "com.amazon.venezia". Calling equals on the
 * constant makes a null installer give false.
 */
package com.bratetro.utility.ads;

import android.app.Activity;

public class AdsUtility {
    public static boolean IsAmazonMarketPlace(Activity activity){
        return "com.amazon.venezia".equals(activity.getPackageManager().getInstallerPackageName(activity.getPackageName()));
    }
}
