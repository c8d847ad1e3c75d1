/*
 * Sets up the app's process-wide services once at startup: multidex first, then the ad manager,
 * crash reporting with self-update checks, push and analytics, the Realm database and the utility
 * library. A static context is kept for code that has no Context of its own. Custom push messages
 * carry JSON that becomes ad display settings, which are stored in AppSettings and copied into
 * HomeActivity's static intervals. Notification taps open either a web page or the splash screen,
 * depending on the message.
 */
package top.ixmero.decide.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

import top.ixmero.decide.activity.HomeActivity;
import top.ixmero.decide.activity.SplashActivity;
import top.ixmero.decide.activity.WebviewActivity;
import top.ixmero.decide.ads.AdManager;
import top.ixmero.decide.ads.ChannelUtils;
import top.ixmero.decide.bean.UmengPushBean;
import top.ixmero.decide.prefs.AppSettings;

public class AppApplication extends Application {
    /**
     * Assigned at the start of onCreate and null before that, so getAppContext must not be called
     * before the Application is created.
     */
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files here, before onCreate, because classes outside the main
        // dex cannot be loaded until this runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code reached from the init calls below can already
        // use getAppContext.
        appContext = getApplicationContext();
        AdManager.getInstance().init(this);
        //Bugly
        initBugly();
        //友盟
        initUmeng();
        //Realm
        initRealm();
        //UtilCode
        Utils.init(this);
        LogUtils.getConfig().setLogSwitch(false);
    }

    private void initBugly() {
        // Builds identified as the Google Play channel skip crash reporting and self-update checks
        // entirely.
        if (ChannelUtils.isGooglePlay(this)) {
            return;
        }
        // These Beta options are set before Bugly.init so they are in place when it starts. The
        // first upgrade check waits 5000 ms, and packages download automatically only on Wi-Fi.
        Beta.initDelay = 5000L;
        Beta.autoCheckUpgrade = true;
        Beta.autoDownloadOnWifi = true;
        Beta.canShowApkInfo = true;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
    }

    private void initRealm() {
        Realm.init(getApplicationContext());
        // A database at an older schema version is passed to AppMigration, which upgrades versions
        // 1 and 2 to 3. Raising this number needs a matching step there.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(3)
                .migration(new AppMigration())
                .build();
        Realm.setDefaultConfiguration(config);
    }

    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , AnalyticsConfig.getChannel(this), 1
                , "YOUR_UMENG_MESSAGE_SECRET");

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //获取消息推送代理示例
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务 每次调用register方法都会回调该接口
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken deviceToken是推送消息的唯一标志
                Log.e("AppApplication", "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e("AppApplication", "注册失败：-------->  " + "s:" + s + "," + "s1:" + s1);
            }
        });
        //自定义消息内容为JSON，解析后更新广告展示设置
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Messages with no custom payload are ignored. The payload is parsed as JSON into
                // UmengPushBean.
                if (msg != null && !TextUtils.isEmpty(msg.custom)) {
                    try {
                        Gson gson = new Gson();
                        UmengPushBean bean = gson.fromJson(msg.custom, UmengPushBean.class);
                        // Gson returns null for a whitespace-only body, and malformed JSON throws
                        // and is swallowed below. Either way the ad settings stay unchanged.
                        if (bean == null) {
                            return;
                        }
                        //广告时间区间
                        int showAdIntervalWeekDay = bean.getShowAdIntervalWeekDay();
                        int showAdIntervalWeekend = bean.getShowAdIntervalWeekend();
                        AppSettings.getInstance(getApplicationContext()).setShowAdIntervalWeekDay(showAdIntervalWeekDay);
                        AppSettings.getInstance(getApplicationContext()).setShowAdIntervalWeekend(showAdIntervalWeekend);
                        // The stored intervals are read back and multiplied by 60 * 1000 in int
                        // arithmetic, so 30 becomes 1,800,000, which is minutes turned into
                        // milliseconds. An int holds this product only up to a setting of 35,791
                        // before wrapping.
                        HomeActivity.intervalWeekday = AppSettings.getInstance(getApplicationContext()).getShowAdIntervalWeekDay() * 60 * 1000;
                        HomeActivity.intervalWeekend = AppSettings.getInstance(getApplicationContext()).getShowAdIntervalWeekend() * 60 * 1000;
                        AppSettings.getInstance(getApplicationContext()).setAdTimesBase(bean.getAdTimesBase());
                        AppSettings.getInstance(getApplicationContext()).setAdTimesMulti(bean.getAdTimesMulti());
                        //最大展示次数
                        AppSettings.getInstance(getApplicationContext()).setAdTimesMax(bean.getAdTimesMax());
                    } catch (Exception ignore) {

                    }
                }
            }
        };
        mPushAgent.setMessageHandler(umengMessageHandler);
        //UmengNotificationClickHandler是在BroadcastReceiver中被调用，故
        //如果需启动Activity，需添加Intent.FLAG_ACTIVITY_NEW_TASK
        UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Log.e("AppApplication", "dealWithCustomAction");
            }

            @Override
            public void launchApp(Context context, UMessage msg) {
                Log.e("AppApplication", "launchApp");
                try {
                    // Every extra is logged before routing. If msg.extra is null, the exception is
                    // caught below and nothing opens.
                    for (Map.Entry<String, String> stringStringEntry : msg.extra.entrySet()) {
                        Log.e("AppApplication", "key:" + stringStringEntry.getKey() + ";value:" + stringStringEntry.getValue());
                    }
                    // A url extra opens that page in WebviewActivity, and a message without the
                    // key starts SplashActivity. An empty url under the key opens nothing at all,
                    // not even the splash screen.
                    if (msg.extra.containsKey("url")) {
                        String url = msg.extra.get("url");
                        Log.e("AppApplication", "url:" + url);
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                        intent.putExtra("url", url);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                } catch (Exception ignore) {

                }
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                Log.e("AppApplication", "openActivity");
                super.openActivity(context, msg);
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                Log.e("AppApplication", "openUrl");
                // A notification with an empty url is dropped after logging. Otherwise the page
                // opens in WebviewActivity, as in launchApp.
                if (!TextUtils.isEmpty(msg.url)) {
                    Log.e("AppApplication", "openUrl:" + msg.url);
                    Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
                    intent.putExtra("url", msg.url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        };
        //使用自定义的NotificationHandler，来结合友盟统计处理消息通知
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
        //注册小米推送服务
        MiPushRegistar.register(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        //注册华为推送服务
        HuaWeiRegister.register(this);
    }
}
