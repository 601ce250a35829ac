/*
 * Runs when the app is opened from a notification: it clears all of the app's notifications,
 * reloads the stored session, and restarts the app through SplashActivity only when none of its
 * screens are running. Either way it finishes itself at once.
 */
package com.dratafen.android.leagueofquiz.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import b.a.k.n;

import com.dratafen.android.leagueofquiz.ui.splash.SplashActivity;

import quiz.shared.base.core.state.AppStateManager;
import quiz.shared.base.core.state.UserSession;

public class NotificationActivity extends n {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove all notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        // restore session data
        final UserSession userSession = UserSession.getInstance();
        userSession.restorePreferences();
        userSession.restoreUser();

        // If other activities of the app are still open, nothing is started and finishing returns
        // the user to them.
        if (this.isTaskRoot() || AppStateManager.getInstance().activityStack.isEmpty()) {
            // show splash activity
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // pass notification string
            intent.putExtra("action_notif", getIntent().getStringExtra("action_notif"));
            // CLEAR_TASK together with NEW_TASK removes any activities left in the task, so
            // SplashActivity becomes its only root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(intent);
        }

        finish();
    }

}
