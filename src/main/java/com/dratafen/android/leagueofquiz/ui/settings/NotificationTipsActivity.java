/*
 * Shows a notification tips screen whose toolbar Up button closes it with a slide-right animation,
 * and whose restore button re-registers the device for push messages. Pressing restore removes the
 * stored "gToken" preference and subscribes to the "all" topic. It then asks Firebase for a token
 * asynchronously and, for a positive user id, stores the new token under the same key and hands it
 * to TokenSync. Presses less than 300 ms after the last accepted one are ignored.
 */
package com.dratafen.android.leagueofquiz.ui.settings;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.base.LoadingDialogActivity;
import sync.TokenSync;

public class NotificationTipsActivity extends LoadingDialogActivity {
    /**
     * Holds the elapsedRealtime of the last accepted click, so the first press passes once the
     * device has been up longer than 300 ms.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notificationinfo);
        // Must follow setContentView, because setupToolbar looks up the toolbar and the restore
        // button in that layout.
        this.setupToolbar();
    }

    /**
     * Prepare toolbar
     */
    public void setupToolbar() {
        /* construct toolbar */
        Toolbar t = (Toolbar)findViewById(R.id.toolbar);
        t.setTitle("");
        setSupportActionBar(t);
        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /* setup click */
        findViewById(R.id.notification_info_restore_button).setOnClickListener(this::onClickView);
    }

    /**
     * Overriding finish applies the reverse animation to every exit path, including the Up button
     * handled below.
     */
    @Override
    public void finish() {
        super.finish();

        // custom anim back
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* *****************************************************************************************************************
     * ON CLICK / TOUCH functions
     * *****************************************************************************************************************/

    /**
     * On click view event
     */
    public void onClickView(View v) {
        // Ignored presses do not update lastClickTime, so the gap is measured from the last
        // accepted press: presses at 1000, 1200 and 1350 ms run, are skipped and run.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300)
            return; /* debounce click event */
        lastClickTime = SystemClock.elapsedRealtime();

        /* switch control ID */
        switch (v.getId()) {
            case R.id.notification_info_restore_button:
                /* null the notification token stored */
                AppPreferences.getInstance().prefs.edit().remove("gToken").commit();
                // The commit above is synchronous, so if the callback fails or the user id is not
                // positive, no token stays stored.
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                // Get updated token.
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
                    // Any exception in the callback leaves the token unregistered and is reported
                    // to the user.
                    try {
                        // getResult throws when the task failed, which sends control to the catch
                        // and shows the connection error toast.
                        String token = task.getResult();
                        // send the token to the backend only for a known user
                        if (AppPreferences.getInstance().getUserId() > 0 && token != null) {
                            AppPreferences.getInstance().prefs.edit().putString("gToken", token).commit();
                            TokenSync.onTokenRefresh(token);
                        }
                    } catch(Exception e) {
                        Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }
}
