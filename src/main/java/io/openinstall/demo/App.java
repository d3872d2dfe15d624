package io.openinstall.demo;

import android.app.Application;

/** Gives code without a Context, such as the interceptor, the app context. */
public class App extends Application {
    /**
     * Null until the application's onCreate has run.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
