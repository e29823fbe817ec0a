package com.torletia.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the app's foreground state: init(Application) starts following the activity
 * lifecycle (once), update(Activity) marks an activity as the current one.
 */
public class AppStateHelper implements Application.ActivityLifecycleCallbacks {

    private static final AppStateHelper instance = new AppStateHelper();

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static AppStateHelper getInstance() {
        return instance;
    }

    public synchronized void init(Application application) {
        if (this.application == null && application != null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void update(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        update(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
