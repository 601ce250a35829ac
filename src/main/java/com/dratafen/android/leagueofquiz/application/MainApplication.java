/*
 * Sets up process-wide services once when the application starts. onCreate publishes the instance
 * through the static appContext field, then configures the Picasso image loader, starts the two ad
 * SDKs, runs a reflective clipboard step and, on Android 8.0 and later, registers a notification
 * channel built from UserSession values. The clipboard and channel steps swallow their exceptions,
 * so a failure there leaves the app running without that setup, while errors from the loader or ad
 * steps propagate out of onCreate.
 */
package com.dratafen.android.leagueofquiz.application;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.helper.ClipboardHelper;
import com.dratafen.android.leagueofquiz.notification.ChannelBuilder;
import com.dratafen.android.leagueofquiz.notification.UserSession;
import com.google.android.gms.ads.MobileAds;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import okhttp3.OkHttpClient;

import java.lang.reflect.Method;

public class MainApplication extends MultiDexApplication {

    /**
     * Holds the application object once onCreate has run and is null before then.
     */
    public static Context appContext;

    /**
     * Starts the Google Mobile Ads SDK with a completion listener that does nothing, then the
     * MoPub SDK with the ad unit id from the mopub_ad_id string resource and no listener, so
     * neither SDK's initialization result is observed here.
     */
    public final void initAds() {
        /* AdMob initialize */
        MobileAds.initialize(getApplicationContext(), initializationStatus -> {});
        /* MoPub Adds */
        String AD_UNIT_ID = getString(R.string.mopub_ad_id);
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(AD_UNIT_ID)
                .build();
        MoPub.initializeSdk(getApplicationContext(), sdkConfiguration, null);
    }

    public final void initImageLoader() {
        // Picasso accepts a singleton only once, and only before any Picasso.with call has created
        // the default one, so this must run early and only once.
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // One OkHttp client backs the downloader in both branches; without the ActivityManager
        // service the loader keeps Picasso's default memory cache.
        OkHttpClient okClient = new OkHttpClient.Builder().build();
        if (actManager == null) {
           Picasso.setSingletonInstance(new Picasso.Builder(this)
            .downloader(new OkHttp3Downloader(okClient)).build());
        } else {
            // 1/15th of the large memory class up to API 22, 1/10th after
            final int memoryCacheSize = actManager.getLargeMemoryClass() * 1024 * 1024 / (Build.VERSION.SDK_INT <= 22 ? 15 : 10);
            // The cache size is in bytes: a 256 MB large memory class on API 23 gives 268435456 /
            // 10 = 26843545 bytes, and on API 22 it gives / 15 = 17895697 bytes.
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .downloader(new OkHttp3Downloader(okClient))
                    .memoryCache(new LruCache(memoryCacheSize))
                    .build());
        }
    }

    /**
     * ClipboardHelper.install runs on every API level, and the reflective step is limited to API
     * 21 through 24.
     */
    @SuppressLint("PrivateApi")
    public final void fixClipboard() {
        ClipboardHelper.install(this);
        // Samsung clipboard workaround
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            try {
                // On devices without this class Class.forName throws, and the catch ignores that
                // and any other reflection failure. When the class exists, its static getInstance
                // is invoked with a null receiver and the application as the Context argument.
                Class<?> clazz = Class.forName("android.sec.clipboard.ClipboardUIManager");
                Method m1 = clazz.getDeclaredMethod("getInstance", Context.class);
                m1.setAccessible(true);
                m1.invoke(null, this);
            } catch (Exception ignored) { }
        }
    }

    public final void createNotificationChannel() {

        // Any exception while building or registering the channel is discarded, so startup
        // continues without a channel.
        try {
            // Oreo notifications needs channels
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UserSession user = UserSession.getInstance();

                ChannelBuilder channelBuilder = new ChannelBuilder();
                channelBuilder.setId(user.getChannelId());
                channelBuilder.setName(user.getChannelName());
                channelBuilder.setDescription(user.getChannelDescription());
                channelBuilder.setImportance(user.getChannelImportance());
                NotificationChannel channel = channelBuilder.build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // getSystemService can return null, in which case no channel is registered.
                if (notificationManager != null)
                    notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the setup calls, so appContext is already non-null while they run.
        MainApplication.appContext = this;
        // Configs
        initImageLoader();
        // The image loader is configured first, so Picasso's singleton is in place before the
        // later steps run.
        initAds();
        fixClipboard();
        createNotificationChannel();
    }
}
