// Stand-in for the Bugly SDK: no Bugly server is reachable here, so init is only logged.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "init appId=" + appId + " debug=" + debug);
    }
}
