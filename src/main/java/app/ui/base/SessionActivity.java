/*
 * Base activity that enforces a session. On every resume it reads the token held by
 * GameListManager; when the token is null or empty, it starts SplashActivity and finishes itself.
 * On destroy it cancels Picasso requests tagged with this activity.
 */
package app.ui.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;

import com.squareup.picasso.Picasso;

public abstract class SessionActivity extends AppCompatActivity {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Picasso.with(this).cancelTag(this) runs after the superclass teardown.
        Picasso.with(this).cancelTag(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        String str = GameListManager.getInstance().token;
        // SplashActivity and SelectImageProfileActivity are exempt, so they stay open without a
        // token.
        boolean z = (this instanceof SplashActivity) || (this instanceof SelectImageProfileActivity);
        if (z || (str != null && !str.isEmpty())) {
            return;
        }
        // No session token: restart from the splash screen
        Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
        // For example, a token of "" fails the isEmpty check, so the splash screen starts with
        // these flags and the LAUNCHER category and this activity finishes.
        intent.addFlags(268468224);
        intent.addCategory("android.intent.category.LAUNCHER");
        startActivity(intent);
        finish();
    }
}
