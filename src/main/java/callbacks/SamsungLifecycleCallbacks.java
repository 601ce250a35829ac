/*
 * On every activity creation, looks up a firmware class by name through reflection and calls its
 * static getInstance with the application context. The other lifecycle callbacks do nothing. The
 * Application passed to the constructor is the only state held.
 */
package callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Samsung clipboard workaround: each new activity leaves the application context, not itself, in
 * the firmware's ClipboardUIManager, so no activity is held after it ends.
 */
public class SamsungLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Application application;

    public SamsungLifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // On devices without this class, Class.forName throws ClassNotFoundException. The
            // catch below swallows that and any other reflection failure, so activity creation
            // carries on unaffected.
            Method m = Class.forName("android.sec.clipboard.ClipboardUIManager").getDeclaredMethod("getInstance", Context.class);
            m.setAccessible(true);
            // The null receiver makes this a static call, and the argument passed is the stored
            // application, never the activity.
            m.invoke(null, application);
        } catch (Exception ignore) {
            // ignored exception
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
    }
}
