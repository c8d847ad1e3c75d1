/*
 * Wraps the app's default SharedPreferences in a lazily built singleton, with one getter and
 * setter pair per key and apply() for asynchronous writes. Beside plain settings it keeps ad
 * counters and flags that depend on each other. incrementCloseAdTimes reads hasClickAd,
 * updateLastCloseAdTime resets three values once a week has passed since recordCloseAdTime, and
 * getClickSplashAdTimes clears its own counter once it reaches getAdTimesMax. Several ad getters
 * replace small stored values with fixed defaults.
 */
package top.ixmero.decide.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

public class AppSettings {

    /**
     * Static and set only in the constructor, so it is populated once the first getInstance call
     * has built the singleton.
     */
    private static SharedPreferences prefs;

    private static AppSettings instance;
    private Context context;

    private AppSettings(Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Only the context from the first call is kept, and the arguments of later calls are ignored.
     */
    public static AppSettings getInstance(Context context){
        if(instance == null){
            instance = new AppSettings(context);
        }
        return instance;
    }


    public void setLastSelectDecideName(String decide){
        prefs.edit().putString("pref_last_select_decide_name",decide).apply();
    }

    public String getLastSelectDecideName(){
        return prefs.getString("pref_last_select_decide_name","");
    }

    public void setOpenSetting(boolean isOpenSetting){
        prefs.edit().putBoolean("pref_open_setting", isOpenSetting).apply();
    }

    public boolean isOpenSetting() {
        return prefs.getBoolean("pref_open_setting", false);
    }

    public void setPlaySound(boolean play){
        prefs.edit().putBoolean("pref_play_sound", play).apply();
    }

    public boolean isPlaySound(){
        return prefs.getBoolean("pref_play_sound",false);
    }

    public boolean isVibrate(){
        return prefs.getBoolean("pref_vibrate",true);
    }

    public void setVibrate(boolean isVibrate){
        prefs.edit().putBoolean("pref_vibrate",isVibrate).apply();
    }

    public void setVibrationStrength(int level){
        prefs.edit().putInt("pref_vibration_strength",level).apply();
    }

    public int getVibrationStrength(){
        return prefs.getInt("pref_vibration_strength",2);
    }

    public void setTextOri(int ori){
        prefs.edit().putInt("pref_text_ori",ori).apply();
    }

    public int getTextOri(){
        return prefs.getInt("pref_text_ori",0);
    }

    public void setStopSpeed(int speed){
        prefs.edit().putInt("pref_stop_speed",speed).apply();
    }

    public int getStopSpeed(){
        return prefs.getInt("pref_stop_speed",2);
    }

    public void setCircleTime(int times){
        prefs.edit().putInt("pref_circle_time",times).apply();
    }

    public int getCircleTime(){
        return prefs.getInt("pref_circle_time",2);
    }

    public void setOpenRecommend(boolean open){
        prefs.edit().putBoolean("pref_open_recommend",open).apply();
    }

    public boolean isOpenRecommend(){
        return prefs.getBoolean("pref_open_recommend",false);
    }

    /**
     * Stores the current time, which updateLastCloseAdTime later measures against.
     */
    public void recordCloseAdTime() {
        prefs.edit().putLong("pref_close_ad_time",System.currentTimeMillis()).apply();
    }

    /**
     * Measures the time since recordCloseAdTime, and Math.abs keeps a clock set backwards from
     * giving a negative span. If no close time was ever stored, the default 0 makes the span the
     * whole epoch time, so the reset below runs. For example, a close six days ago keeps the
     * settings, while eight days ago clears the splash config, recommend and click flags.
     */
    public void updateLastCloseAdTime(){
        long currentTime = System.currentTimeMillis();
        long closeAdTime = prefs.getLong("pref_close_ad_time", 0);
        prefs.edit().putLong("pref_last_close_ad_time", currentTime).apply();
        long duration = Math.abs(currentTime - closeAdTime);
        if(duration >= DateUtils.WEEK_IN_MILLIS){//超过一周
            setSplashAdConfig(0);
            setOpenRecommend(false);
            setHasClickAd(false);
        }
    }

    public void setSplashAdConfig(int config){
        prefs.edit().putInt("pref_splash_ad_config",config).apply();
    }

    /**
     * True both when the key is missing and when 0 was stored explicitly.
     */
    public boolean isSplashAdConfigDefault(){
        return prefs.getInt("pref_splash_ad_config",0) == 0;
    }

    public int getSplashAdConfig(){
        return prefs.getInt("pref_splash_ad_config",0);
    }

    public void incrementWechatShareTimes(){
        int wechatShareTimes = prefs.getInt("pref_wechat_share_times", 0) + 1;
        prefs.edit().putInt("pref_wechat_share_times", wechatShareTimes).apply();
    }

    /**
     * Three shares are allowed in total: after 1 share it returns 2, and after 5 it returns 0
     * instead of -2.
     */
    public int getRemainingWechatShareTimes(){
        return Math.max(3 - prefs.getInt("pref_wechat_share_times", 0),0);
    }


    public void setLastTimeHasClickAd(boolean hasClickAd){
        prefs.edit().putBoolean("pref_last_time_has_click_ad",hasClickAd).apply();
    }

    public boolean isLastTimeHasClickAd(){
        return prefs.getBoolean("pref_last_time_has_click_ad",false);
    }

    public void setHasClickAd(boolean hasClickAd){
        prefs.edit().putBoolean("pref_has_click_ad",hasClickAd).apply();
    }

    public boolean hasClickAd(){
        return prefs.getBoolean("pref_has_click_ad",false);
    }

    public void incrementFirstUseTimes(){
        int times = prefs.getInt("pref_user_first_use_times", 0) + 1;
        prefs.edit().putInt("pref_user_first_use_times",times).apply();
    }

    /**
     * The comparison is inclusive, so a fresh install with a count of 0 passes for any times of 0
     * or more.
     */
    public boolean isFirstUseTimesAtMost(int times){
        return prefs.getInt("pref_user_first_use_times",0) <= times;
    }

    public void setCanShowAd(boolean canShowAd){
        prefs.edit().putBoolean("pref_can_show_ad",canShowAd).apply();
    }

    /**
     * Reaching 4 alone is not enough, because the reset also needs hasClickAd. Without a click the
     * count keeps growing, for example to 6. The next call after a click then makes it 7, grants
     * canCloseAd and stores 0.
     */
    public void incrementCloseAdTimes(){
        int times = prefs.getInt("pref_close_ad_times", 0) + 1;
        if(times >= 4 && hasClickAd()){
            setCanCloseAd(true);
            times = 0;
        }
        prefs.edit().putInt("pref_close_ad_times",times).apply();
    }

    public void setCanCloseAd(boolean canCloseAd){
        prefs.edit().putBoolean("pref_can_close_ad",canCloseAd).apply();
    }

    public boolean canCloseAd(){
        return prefs.getBoolean("pref_can_close_ad",false);
    }

    /**
     * A click adds one to the counter, and no click resets it to 0.
     */
    public void updateClickSplashAdTimes(boolean hasClick) {
        int times;
        if(hasClick){
            times = prefs.getInt("pref_click_splash_ad_times", 0) +1;
            prefs.edit().putInt("pref_click_splash_ad_times", times ).apply();
        }else{
            prefs.edit().putInt("pref_click_splash_ad_times", 0 ).apply();
        }
    }

    /**
     * Values of 1 or less count as invalid, so storing 0 or 1 reads back as 7.
     */
    public int getAdTimesBase() {
        int adTimesBase = prefs.getInt("pref_ad_times_base", 7);
        if(adTimesBase <= 1){
            adTimesBase = 7;
        }
        return adTimesBase;
    }

    public void setAdTimesBase(int adTimesBase){
        prefs.edit().putInt("pref_ad_times_base", adTimesBase).apply();
    }

    /**
     * Anything of 3 or less falls back to 9, so a stored 3 reads as 9 while 4 is returned as is.
     */
    public int getAdTimesMax() {
        int times = prefs.getInt("pref_ad_times_max", 9);
        if(times <= 3){
            times = 9;
        }
        return times;
    }

    public void setAdTimesMax(int adTimesMax){
        prefs.edit().putInt("pref_ad_times_max", adTimesMax).apply();
    }

    /**
     * Unlike its siblings this has no lower bound, so a stored 0 or negative value is returned
     * unchanged.
     */
    public int getAdTimesMulti() {
        return prefs.getInt("pref_ad_times_multi", 1);
    }

    public void setAdTimesMulti(int adTimesMulti){
        prefs.edit().putInt("pref_ad_times_multi", adTimesMulti).apply();
    }

    /**
     * 开屏广告点击次数，达到上限后清零
     */
    public int getClickSplashAdTimes() {
        // Reading has a side effect: with a count of 9 and the default maximum of 9, the stored
        // counter is rewritten to 0 and 0 is returned.
        int adTimes = prefs.getInt("pref_click_splash_ad_times", 0);
        if(adTimes >= getAdTimesMax()){
            updateClickSplashAdTimes(false);
            adTimes = 0;
        }
        return adTimes;
    }

    public void setShowAdIntervalWeekDay(int showIntervalWeekDay){
        prefs.edit().putInt("pref_show_ad_interval_week_day", showIntervalWeekDay).apply();
    }

    /**
     * Falls back to 10 for stored values of 1 or less, the same threshold as the weekend getter
     * but with a different default.
     */
    public int getShowAdIntervalWeekDay(){
        int showIntervalWeekDay = prefs.getInt("pref_show_ad_interval_week_day", 10);
        if(showIntervalWeekDay <= 1){
            showIntervalWeekDay = 10;
        }
        return showIntervalWeekDay;
    }

    public void setShowAdIntervalWeekend(int showIntervalWeekend){
        prefs.edit().putInt("pref_show_ad_interval_weekend", showIntervalWeekend).apply();
    }

    /**
     * Falls back to 5 when the stored value is 1 or less.
     */
    public int getShowAdIntervalWeekend(){
        int showIntervalWeekend = prefs.getInt("pref_show_ad_interval_weekend", 5);
        if(showIntervalWeekend <= 1){
            showIntervalWeekend = 5;
        }
        return showIntervalWeekend;
    }

    public void setAccelerateMode(int mode){
        prefs.edit().putInt("pref_accelerate_mode",mode).apply();
    }

    public int getAccelerateMode(){
        return prefs.getInt("pref_accelerate_mode",2);
    }
}
