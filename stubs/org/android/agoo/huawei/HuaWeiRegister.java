// Stand-in for the Umeng Huawei push channel: the vendor service is not reachable here, so it only logs.
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {
    public static void register(Application application) {
        Log.i("HuaWeiRegister", "register: Huawei push not reachable");
    }
}
