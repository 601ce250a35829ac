/*
 * Shows a single-player result screen. onCreate reads the question count, category, player stats
 * and question time, either from the launching intent or from saved state. It then registers a
 * one-shot layout listener on the time progress bar, and that listener fills the views through
 * populateResults. The fill covers the category colour and background pattern, the category name,
 * the score, and the correct, wrong and time values with their progress bars. Two debounced
 * buttons either share the score, or open the ranking for the same category. onSaveInstanceState
 * writes the same keys that onCreate reads back.
 */
package com.dratafen.android.leagueofquiz.ui.game.oneplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.RankingActivity;
import com.dratafen.android.leagueofquiz.custom.view.roundcornerprogressbar.IconRoundCornerProgressBar;
import com.dratafen.android.leagueofquiz.data.databluzz.StatsPlayer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;

import app.quiz.core.common.screen.base.activity.LeagueBaseActivity;

public class ResultOnePlayerActivity extends LeagueBaseActivity {
	/**
	 * Time of the last accepted tap. onClickView drops taps that arrive within 300 ms of it.
	 */
	public long lastClickTime = 0;
	/**
	 * Selects the background colour, the pattern and the category name. -1 is the default when the
	 * intent has no category.
	 */
	public int categoryId;
	public int questionCount;
	/**
	 * Maximum for the time bar, which receives seconds multiplied by 1000.
	 */
	public int questionTime;
	public StatsPlayer statsPlayer;

	public void openRanking() {
		Intent intent = new Intent(this, RankingActivity.class);
		// The ranking screen receives the same category under the same key this screen reads.
		intent.putExtra("categoryID", categoryId);
		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	public void populateResults() {
		View backgroundFrameLayout = findViewById(R.id.oneplayer_result_background_framelayout);
		backgroundFrameLayout.setBackgroundColor(z.a((Context) this, categoryId, 0));

		ImageView backgroundImageView = findViewById(R.id.oneplayer_result_background_imageview);
		Drawable backgroundDrawable;
		// -1 and 0 through 6 each map to their own pattern, and every other value falls back to
		// the tournament pattern. For example, 3 gives the history pattern and 9 gives the
		// tournament pattern.
		switch (categoryId) {
			case -1:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_all);
				break;

			case 0:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_general);
				break;

			case 1:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_geografia);
				break;

			case 2:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_shows);
				break;

			case 3:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_history);
				break;

			case 4:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_artliterature);
				break;

			case 5:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_science);
				break;

			case 6:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_sport);
				break;

			default:
				backgroundDrawable = b.h.f.a_2.c(this, R.drawable.pattern_tournament);
				break;
		}
		backgroundImageView.setImageDrawable(backgroundDrawable);

		TextView categoryTextView = findViewById(R.id.oneplayer_result_category_textview);
		categoryTextView.setText(z.d(this, categoryId));

		TextView scoreTextView = findViewById(R.id.oneplayer_result_score_textview);
		scoreTextView.setText(statsPlayer.score + "");

		TextView correctTextView = findViewById(R.id.result_oneplayer_correct_textview);
		correctTextView.setText(statsPlayer.correct + "");

		IconRoundCornerProgressBar correctIconProgressBar = findViewById(R.id.result_oneplayer_correct_progressbar);
		// Correct and wrong bars are scaled against the question count. For example, 7 correct out
		// of 10 fills seven tenths of the bar.
		correctIconProgressBar.setMax(questionCount);
		correctIconProgressBar.setProgress(statsPlayer.correct);

		TextView wrongTextView = findViewById(R.id.result_oneplayer_wrong_textview);
		wrongTextView.setText(statsPlayer.wrong + "");

		IconRoundCornerProgressBar wrongIconProgressBar = findViewById(R.id.result_oneplayer_wrong_progressbar);
		wrongIconProgressBar.setMax(questionCount);
		wrongIconProgressBar.setProgress(statsPlayer.wrong);

		TextView timeTextView = findViewById(R.id.result_oneplayer_time_textview);
		timeTextView.setText(statsPlayer.getTimeText() + " s");

		IconRoundCornerProgressBar timeIconProgressBar = findViewById(R.id.result_oneplayer_time_progressbar);
		timeIconProgressBar.setMax(questionTime);
		// Seconds times 1000, so a time of 12 gives progress 12000 against questionTime.
		timeIconProgressBar.setProgress(statsPlayer.getTime() * 1000);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public void share() {
		// Sharing stops here when the check on the link content type fails, before any message is
		// built.
		if (!d.c.j0.d.b_2.a(ShareLinkContent.class)) {
			return;
		}

		// The category name is lowercased so it fits inside the share sentence, after the score.
		String categoryName = z.d(this, categoryId).toLowerCase();
		String shareMessage = getString(R.string.shareOnePlayer, statsPlayer.score, categoryName);

		ShareLinkContent.b_2 linkBuilder = new ShareLinkContent.b_2();
		linkBuilder.a = Uri.parse("https://play.google.com/store/apps/details?id=com.example.triviagame");
		linkBuilder.j = shareMessage;

		ShareHashtag.b_2 builder = new ShareHashtag.b_2();
		builder.a = getString(R.string.hashtag1);
		// The hashtag is built on its own and set on the link builder before the link content
		// itself is built.
		linkBuilder.f = builder.a();

		d.c.j0.d.b_2.a(this, linkBuilder.a());
	}

	public void onClickView(View view) {
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// Only the share and ranking buttons are handled. Taps on any other view are ignored after
		// the debounce.
		switch (view.getId()) {
			case R.id.oneplayer_result_share_button_linearlayout:
				share();
				break;

			case R.id.oneplayer_result_ranking_button_linearlayout:
				openRanking();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_oneplayer);

		// A null bundle means first launch, so the values come from the intent. The defaults are 0
		// for the counts and -1 for the category.
		if (savedInstanceState == null) {
			questionCount = getIntent().getIntExtra("numQ", 0);
			categoryId = getIntent().getIntExtra("categoryID", -1);
			statsPlayer = getIntent().getParcelableExtra("statsPlayer");
			questionTime = getIntent().getIntExtra("qt", 0);
		}
		else {
			questionCount = savedInstanceState.getInt("numQ");
			categoryId = savedInstanceState.getInt("categoryID");
			statsPlayer = savedInstanceState.getParcelable("statsPlayer");
			questionTime = savedInstanceState.getInt("qt");
		}

		final View progressView = findViewById(R.id.result_oneplayer_time_progressbar);
		ViewTreeObserver vto = progressView.getViewTreeObserver();

		// The views are filled only once the time bar has been laid out. The listener then removes
		// itself, so populateResults runs once per creation instead of on every layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				populateResults();
				ViewTreeObserver obs = progressView.getViewTreeObserver();

				// On Jelly Bean and later the non-deprecated removal method is used, and the older
				// name is used below that.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					obs.removeOnGlobalLayoutListener(this);
				} else {
					obs.removeGlobalOnLayoutListener(this);
				}
			}

		});
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys mirror the ones read in onCreate's restore branch. A mismatch would bring the
		// values back as 0 or null.
		savedInstanceState.putInt("numQ", questionCount);
		savedInstanceState.putInt("categoryID", categoryId);
		savedInstanceState.putParcelable("statsPlayer", statsPlayer);
		savedInstanceState.putInt("qt", questionTime);

		super.onSaveInstanceState(savedInstanceState);
	}
}
