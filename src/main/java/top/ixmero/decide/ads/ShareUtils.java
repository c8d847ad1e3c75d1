package top.ixmero.decide.ads;

import android.app.Activity;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import top.ixmero.decide.R;
import top.ixmero.decide.wxapi.ShareConstants;

public class ShareUtils {

    /**
     * Offers the share text to any app that takes plain text; from names the screen for analytics.
     */
    public static void share(Activity activity, String from) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        shareIntent.putExtra(Intent.EXTRA_TEXT, ShareConstants.SHARE_TEXT);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share)));
        MobclickAgent.onEvent(activity, "share", from);
    }
}
