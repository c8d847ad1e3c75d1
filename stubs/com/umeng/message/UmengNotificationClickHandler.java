// Stand-in for the Umeng push SDK: handles a tapped notification according to msg.after_open.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    private static final String TAG = "UmengClickHandler";

    public void handleMessage(Context context, UMessage msg) {
        String action = msg == null ? null : msg.after_open;
        if ("go_app".equals(action)) {
            launchApp(context, msg);
        } else if ("go_url".equals(action)) {
            openUrl(context, msg);
        } else if ("go_activity".equals(action)) {
            openActivity(context, msg);
        } else if ("go_custom".equals(action)) {
            dealWithCustomAction(context, msg);
        } else {
            Log.w(TAG, "unknown after_open " + action);
        }
    }

    public void launchApp(Context context, UMessage msg) {
        start(context, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public void openUrl(Context context, UMessage msg) {
        if (msg.url != null && !msg.url.isEmpty()) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(msg.url)));
        }
    }

    public void openActivity(Context context, UMessage msg) {
        if (msg.activity != null && !msg.activity.isEmpty()) {
            start(context, new Intent().setClassName(context, msg.activity));
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    private static void start(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.w(TAG, "cannot start " + intent, e);
        }
    }
}
