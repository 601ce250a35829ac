/*
 * Builds the first-run intro pager from up to four slides: language, a recover slide only when a
 * referrer is stored, a notification-permission slide on Android 13 and later, then a Facebook
 * slide, with skip hidden and the back button ignored; Done closes it.
 */
package com.dratafen.android.leagueofquiz.old.ui.splash;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.intro.IntroFacebookFragment;
import app.intro.IntroLanguageFragment;
import app.intro.IntroNotificationFragment;
import app.intro.IntroRecoverFragment;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro
{
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addSlide(new IntroLanguageFragment());

        if (!AppPreferences.getInstance().getReferrer().equals(""))
            addSlide(new IntroRecoverFragment());

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            addSlide(new IntroNotificationFragment());
            // The slide count taken right after adding the notification slide ties the permission
            // request to that slide, for example 3 when the recover slide is present and 2 when it
            // is not.
            askForPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, getSlides().size());
        }

        addSlide(new IntroFacebookFragment());

        showSkipButton(false);

        pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The "showInit" flag is cleared as soon as the intro is built, before the user reaches
        // Done.
        AppPreferences.getInstance().disableFlag("showInit");
    }

    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);

    }

    @Override
    public final void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        finish();
    }
}
