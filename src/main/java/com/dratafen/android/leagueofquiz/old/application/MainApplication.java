/*
 * Configures process-wide services once at startup, before any activity runs. Picasso gets an
 * OkHttp downloader and a memory cache sized from the device's memory class. Ad requests get a
 * test device list, the ad SDK metadata gets consent flags, and Mobile Ads is initialized. Older
 * devices get lifecycle and clipboard workarounds, and Android 8+ gets a notification channel
 * built from stored preferences. The reflective workaround and the channel setup swallow their
 * exceptions, so startup always continues past them.
 */
package com.dratafen.android.leagueofquiz.old.application;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import callbacks.SamsungLifecycleCallbacks;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.NotificationChannelConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.ump.ConsentDebugSettings;
import com.unity3d.ads.metadata.MetaData;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class MainApplication extends MultiDexApplication {

    /**
     * Assigned at the start of onCreate and null before that, so code that runs earlier must not
     * read it.
     */
    public static MainApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();

        instance = this;

        // CONFIGURE MEMORY SIZE IMAGE CACHE
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // One client is shared by both branches as Picasso's network downloader.
        OkHttpClient config = new OkHttpClient.Builder().build();
        // Without an ActivityManager the memory class can't be read, so Picasso keeps its default
        // memory cache.
        if (activityManager == null) {
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.downloader(new OkHttp3Downloader(config));
            Picasso.setSingletonInstance(builder.build());
        } else {
            // getLargeMemoryClass is in megabytes, so this converts to bytes; 256 MB gives
            // 268,435,456.
            int memoryClass = activityManager.getLargeMemoryClass() * 1024 * 1024;
            // API 22 and below get a fifteenth and later versions a tenth; with 256 MB that is
            // 17,895,697 or 26,843,545 bytes.
            int sizeImageCache = Build.VERSION.SDK_INT <= 22 ? (memoryClass / 15) : (memoryClass / 10);
            Picasso.Builder builder = new Picasso.Builder(this);
            builder.downloader(new OkHttp3Downloader(config));
            builder.memoryCache(new LruCache(sizeImageCache));
            // Picasso accepts a singleton only once and only before Picasso.with is first used, so
            // this must run before any view loads an image.
            Picasso.setSingletonInstance(builder.build());
        }

        // Admob Test Device Id
        List<String> testDeviceId = Collections.singletonList("5935CE0862CA17BC9F17ADC52A03851C");
        RequestConfiguration.Builder requestBuilder = new RequestConfiguration.Builder();
        requestBuilder.setTestDeviceIds(testDeviceId);
        // The configuration covers requests made after this call, which is why it comes before
        // initialization.
        MobileAds.setRequestConfiguration(requestBuilder.build());

        // Test Device Id
        ConsentDebugSettings.Builder facebookBuilder = new ConsentDebugSettings.Builder(this);
        facebookBuilder.addTestDeviceHashedId("5935CE0862CA17BC9F17ADC52A03851C");

        // Unity privacy consent
        MetaData unityMetaData = new MetaData(this);
        unityMetaData.set("privacy.consent", true);
        unityMetaData.commit();

        // Unity GDPR consent
        MetaData verifyMetaData = new MetaData(this);
        verifyMetaData.set("gdpr.consent", true);
        verifyMetaData.commit();

        // INIT ADS
        MobileAds.initialize(getApplicationContext(), initializationStatus -> { });

        // Config for ClipboardUIManager
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT <= 24) {
            registerActivityLifecycleCallbacks(new SamsungLifecycleCallbacks(this));
        }

        // Create Samsung's ClipboardUIManager with the application context
        if (Build.VERSION.SDK_INT <= 24) {
            try {
                // Where the class doesn't exist, forName throws and the catch skips the step.
                // invoke takes null as its receiver because getInstance is static.
                Method m = Class.forName("android.sec.clipboard.ClipboardUIManager").getDeclaredMethod("getInstance", Context.class);
                m.setAccessible(true);
                m.invoke(null, this);
            } catch (Exception ignore) {
                // ignored exception
            }
        }

        // Init channel notification for Oreo functionality
        try {
            // Notification channels exist only from API 26; on lower versions the whole block is
            // skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppPreferences instance = AppPreferences.getInstance();
                final NotificationChannelConfig channelConfig = new NotificationChannelConfig();
                // Each channel flag is read from stored preferences, and importance follows
                // isInitialized.
                channelConfig.important = instance.isInitialized();
                channelConfig.vibrate = instance.isVibrateEnabled();
                channelConfig.sound = instance.isSoundEnabled();
                channelConfig.lights = instance.isLightsEnabled();
                NotificationChannel channel = channelConfig.createChannel();
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // getSystemService may return null, and in that case no channel is created.
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        } catch (Exception ignore) {
            // ignore exception
        }
    }
}
