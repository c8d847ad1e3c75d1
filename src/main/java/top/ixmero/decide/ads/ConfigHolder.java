/*
 * Keeps one DecideBean in a process-wide singleton, so two screens can pass it along without
 * arguments.
 */
package top.ixmero.decide.ads;

import top.ixmero.decide.model.DecideBean;

/**
 * Hands the decision tapped in the list to the wheel.
 */
public class ConfigHolder {
    private static ConfigHolder instance;
    private DecideBean config;

    public static ConfigHolder getInstance() {
        // Created lazily. config stays null until the first setConfig.
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public DecideBean getConfig() {
        return config;
    }

    public void setConfig(DecideBean config) {
        this.config = config;
    }
}
