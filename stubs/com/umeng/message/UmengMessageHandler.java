// Stand-in for the Umeng push SDK: receives delivered messages; custom ones go to dealWithCustomMessage.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void handleMessage(Context context, UMessage msg) {
        if (msg != null && "custom".equals(msg.display_type)) {
            dealWithCustomMessage(context, msg);
        } else {
            Log.i("UmengMessageHandler", "notification message received");
        }
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
