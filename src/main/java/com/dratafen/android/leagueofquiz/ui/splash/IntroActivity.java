/*
 * Builds a one-way intro with the AppIntro library: a welcome slide, an optional user slide and a
 * final slide, with skip hidden and back disabled, so the user leaves only through done.
 */
package com.dratafen.android.leagueofquiz.ui.splash;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntro;

import app.quiz.core.common.intro.slides.WelcomeSlide;
import app.quiz.core.common.intro.slides.UserSlide;
import app.quiz.core.common.session.UserSession;
import app.quiz.core.common.intro.slides.FinalSlide;

public class IntroActivity extends AppIntro {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addSlide(new WelcomeSlide());
		// La diapositiva de usuario solo se muestra si hay cuenta guardada
		if (!UserSession.getInstance().getAccountName().equals("")) addSlide(new UserSlide());
		addSlide(new FinalSlide());
		showSkipButton(false);
		pager.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The showInit flag is cleared here, at creation, before any slide is seen, not when done
		// is pressed.
		UserSession.getInstance().setFlag(false, "showInit");
	}

	@Override
	public void onDonePressed(Fragment currentFragment) {
		super.onDonePressed(currentFragment);
		finish();
	}

	@Override
	public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
		super.onSlideChanged(oldFragment, newFragment);
	}

	/**
	 * The empty body swallows back presses instead of closing the intro.
	 */
	@Override
	public void onBackPressed() {
	}
}
