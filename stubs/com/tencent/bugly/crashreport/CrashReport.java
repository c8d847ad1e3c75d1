// Stand-in for the Bugly crash report SDK: no report server is reachable here, so it only logs.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
        Log.i("CrashReport", "setIsDevelopmentDevice " + isDevelopmentDevice);
    }
}
