package io.openinstall.demo;

import android.app.Application;

/**
 * The application; gives code without a Context of its own, such as the interceptor, the app
 * context.
 */
public class App extends Application {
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
