/*
 * Compares the build's channel, as the Umeng analytics SDK reports it, with fixed channel names.
 */
package top.ixmero.decide.ads;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;

/**
 * The distribution channel, the UMENG_CHANNEL meta-data of the manifest.
 */
public class ChannelUtils {

    public static boolean isChannel(Context context, String channel) {
        // Calling equals on the argument means a null channel from the SDK gives false instead of
        // throwing.
        return channel.equals(AnalyticsConfig.getChannel(context));
    }

    public static boolean isHuawei(Context context) {
        return isChannel(context, "huawei");
    }

    public static boolean isGooglePlay(Context context) {
        return isChannel(context, "google_play");
    }
}
