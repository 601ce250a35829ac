package com.dratafen.android.leagueofquiz.old.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

/**
 * Clase de apoyo para la gestión de las notificaciones.
 */

public class NotificationActivity extends AppCompatActivity {

    /**
     * Opened from a notification: clears all notifications and the "t" and "nc" preferences, then
     * finishes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager notMgr = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notMgr.cancelAll();
        AppPreferences prefs = AppPreferences.getInstance();
        // Each removal is committed synchronously through its own editor.
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.remove("t");
        editor.commit();
        SharedPreferences.Editor editor2 = prefs.prefs.edit();
        editor2.remove("nc");
        editor2.commit();

        // When nothing sits beneath it or the session is not restored, the splash restarts in a fresh task
        // carrying "action_notif". Otherwise finishing returns to the existing screen.
        if (isTaskRoot() || GameListManager.getInstance().token == null) {
            Intent splash = new Intent(getApplicationContext(), SplashActivity.class);
            splash.putExtra("action_notif", getIntent().getStringExtra("action_notif"));
            splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            splash.addCategory(Intent.CATEGORY_LAUNCHER);

            startActivity(
                    splash
            );
        }
        finish();
    }
}
