// Stand-in for the Umeng Xiaomi push channel: the vendor service is not reachable here, so it only logs.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
        Log.i("MiPushRegistar", "register appId=" + appId + ": Xiaomi push not reachable");
    }
}
