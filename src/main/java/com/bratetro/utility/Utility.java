/*
 * Static device queries: total RAM through Config's activity, and the running SDK level.
 */
package com.bratetro.utility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public class Utility {
    /**
     * Total RAM in KB, or 0 without an activity.
     */
    public static int GetTotalMemory(){
        Activity activity = Config.getActivity();
        if(activity == null){
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes, so 2147483648 bytes gives 2097152 KB; the int cast holds totals up
        // to about 2 TB.
        return (int) (info.totalMem / 1024);
    }

    public static int getAndroidVersion(){
        return Build.VERSION.SDK_INT;
    }
}
