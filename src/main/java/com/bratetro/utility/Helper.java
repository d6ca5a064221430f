/*
 * Posts a runnable to Config's main-thread handler, so it runs later on that thread, never inline.
 */
package com.bratetro.utility;

public class Helper {
    /**
     * The app has no GL thread of its own, so the runnable is posted to the main thread's handler.
     */
    public static void runOnGLThread(Runnable runnable){
        Config.getHandler().post(runnable);
    }
}
