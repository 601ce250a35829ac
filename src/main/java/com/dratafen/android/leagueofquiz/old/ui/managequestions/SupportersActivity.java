/*
 * Shows a screen with a toolbar whose up arrow closes it, using the same slide-out exit as the
 * other screens; clicks are only debounced.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.ui.base.SessionActivity;

import com.dratafen.android.leagueofquiz.R;

public class SupportersActivity extends SessionActivity {

	public long lastClickTime = 0;

	// Activity lifecycle
	// ------------------


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supporters);

		init();
	}

	@Override
	public final void finish() {
		super.finish();
		// Runs after super.finish() so the screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public final void init(){
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	@SuppressWarnings("unused")
	public void onClickView(View v) {
		// Avoid multiple-clicks problems
		if (SystemClock.elapsedRealtime() - lastClickTime < 300){
			// Taps within 300 ms of the last accepted one are ignored; after that, no view id
			// triggers any action.
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// Check the id of the view responsible of the action
		int id = v.getId();

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar up arrow closes this screen instead of navigating to a parent screen.
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
