// Stand-in for the Bugly upgrade SDK: the upgrade server is not reachable here, so a check
// finds no upgrade and getUpgradeInfo stays null.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static long initDelay;
    public static boolean autoCheckUpgrade;
    public static boolean autoDownloadOnWifi;
    public static boolean canShowApkInfo;

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        Log.i("Beta", "checkUpgrade manual=" + isManual + ": upgrade server not reachable, no upgrade found");
    }

    /** Info of a found upgrade; none is ever found here. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }
}
