package com.solvefen.checker.software.update.junk.cleaner;

import android.app.Application;

import bot.box.appusage.handler.Monitor;

/**
 * Initialises the usage library with the app's context.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Monitor.init(this);
    }
}
