/*
 * Carries five ad-tuning integers as a Serializable object, so it can travel in a Bundle or Intent
 * extra. Its getter and setter names match those in AppSettings, so a caller can copy each value
 * across one by one. Fields that are never set stay 0.
 */
package top.ixmero.decide.bean;

import java.io.Serializable;

public class UmengPushBean implements Serializable{
    /**
     * A 0 left here and passed to AppSettings.setAdTimesBase reads back as 7, because that getter
     * replaces any value of 1 or less.
     */
    private int adTimesBase;
    private int adTimesMax;
    private int adTimesMulti;
    private int showAdIntervalWeekDay;
    private int showAdIntervalWeekend;

    public int getAdTimesBase() {
        return adTimesBase;
    }

    public void setAdTimesBase(int adTimesBase) {
        this.adTimesBase = adTimesBase;
    }

    public int getAdTimesMax() {
        return adTimesMax;
    }

    public void setAdTimesMax(int adTimesMax) {
        this.adTimesMax = adTimesMax;
    }

    public int getAdTimesMulti() {
        return adTimesMulti;
    }

    public void setAdTimesMulti(int adTimesMulti) {
        this.adTimesMulti = adTimesMulti;
    }

    public int getShowAdIntervalWeekDay() {
        return showAdIntervalWeekDay;
    }

    public void setShowAdIntervalWeekDay(int showAdIntervalWeekDay) {
        this.showAdIntervalWeekDay = showAdIntervalWeekDay;
    }

    public int getShowAdIntervalWeekend() {
        return showAdIntervalWeekend;
    }

    public void setShowAdIntervalWeekend(int showAdIntervalWeekend) {
        this.showAdIntervalWeekend = showAdIntervalWeekend;
    }
}
