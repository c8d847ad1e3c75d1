// Stand-in for the Umeng push SDK: a delivered push message.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public String url;
    public String after_open;
    public String display_type;
    public String activity;
    public Map<String, String> extra = new HashMap<>();

    public UMessage() {
    }
}
