/*
 * Sets NetworkUtils.context first, then runs DelayedTask kind 0 on a new background thread, so
 * onCreate returns without waiting.
 */
package com.gartavio.tclremote;

import android.app.Application;

import app.net.task.DelayedTask;
import util.NetworkUtils;

/**
 * Starts the ads SDK off the main thread. AdsInitListener then hands the application context to
 * AdManager and starts loading the ads.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtils.context = this;
        new Thread(new DelayedTask(this, 0)).start();
    }
}
