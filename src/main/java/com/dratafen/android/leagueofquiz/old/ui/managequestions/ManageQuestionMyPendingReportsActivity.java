/*
 * Lists the user's pending reports and refreshes them from the server. loadQuestions shows the
 * loading child and sends request 47. onServerResponse then switches on the reply's action code:
 * 57 reads the list and hands it to showReports, 56 shows a thank-you toast and reloads, and 0 or
 * 2 shows the result child. The ViewFlipper shows one of four children at a time, named by the
 * CHILD_ constants. showReportDialog opens a report dialog, which is dismissed once any response
 * has been handled.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.adapter.PendingReportAdapter;
import app.ui.base.LoadingDialogActivity;
import app.ui.dialog.ManageReportDialog;
import network.HttpClient;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import reports.ReportItemClickListener;
import reports.ReportItemLongClickListener;
import app.settings.listeners.SettingsClickListener;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;

import java.util.ArrayList;
import java.util.Map;

public class ManageQuestionMyPendingReportsActivity extends LoadingDialogActivity {

	/**
	 * Time, in elapsedRealtime milliseconds, of the last click onClickView accepted; starting at 0
	 * lets the first click through.
	 */
	public long lastClickTime = 0;

	/**
	 * Kept so that a second showReportDialog call can close the previous dialog first, and so
	 * onServerResponse can dismiss it after each reply.
	 */
	public ManageReportDialog progressDialog2;

	/**
	 * Positions of the ViewFlipper children, so they must match the child order in the layout;
	 * setDisplayedChild takes a position, not an id.
	 */
	public static final int CHILD_LOADING = 0, CHILD_RESULT = 1, CHILD_LIST = 2,
			CHILD_EMPTY = 3;
	public ViewFlipper viewFlipper;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_managequestion_mypendingreports);

		init();
	}

	@Override
	public final void finish() {
		super.finish();
		// Runs after super.finish() so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	public final void init() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		viewFlipper = findViewById(R.id.manageq_myreports_viewflipper);

		findViewById(R.id.retry_button).setOnClickListener(new SettingsClickListener(this, 5));

		loadQuestions();
	}
	@SuppressWarnings("unused")
	public void onClickView(View v) {
		// Avoid multiple-clicks problems
		if (SystemClock.elapsedRealtime() - lastClickTime < 300){
			// Clicks less than 300 ms after the last accepted one are dropped; taps at 1000 ms and
			// 1200 ms keep only the first.
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();

		// Check the id of the view responsible of the action
		int id = v.getId();

		if (id == R.id.retry_button){
			loadQuestions();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void loadQuestions(){
		// The loading child stays up until a reply switches to the list, empty or result child.
		viewFlipper.setDisplayedChild(CHILD_LOADING);

		// Payload
		Payload payload = new Payload(47);

		HttpClient.send(payload, this, null);
	}
	public final void showReports(ArrayList<Question> questions){
		// A null list and an empty list both lead to the empty child.
		if (questions != null && questions.size() != 0) {
			ListView reportsListView = findViewById(R.id.manageq_mypendingreports_listview);
			PendingReportAdapter adapter = new PendingReportAdapter(this, questions);
			reportsListView.setAdapter(adapter);
			// Both listeners and the ListView share one adapter instance.
			reportsListView.setOnItemClickListener(new ReportItemClickListener(this, adapter));
			reportsListView.setOnItemLongClickListener(new ReportItemLongClickListener(this, adapter));
			viewFlipper.setDisplayedChild(CHILD_LIST);
		}
		else{
			viewFlipper.setDisplayedChild(CHILD_EMPTY);
		}
	}
	public final void showReportDialog(Question question){
		// Closes a dialog that is still showing, so only one report dialog is open at a time.
		if (progressDialog2 != null && progressDialog2.isShowing()){
			progressDialog2.dismiss();
		}
		progressDialog2 = new ManageReportDialog(this, question.getIndex());
		progressDialog2.show();
	}

	// Implemented methods

	/**
	 * Receive the server responses.
	 *
	 * @param payloadR Payload
	 * @param requestId requestId Original request ID. See {@link network.HttpClient}
	 */
	@Override
	public final void onServerResponse(PayloadReader payloadR, Map<String, Object> aHeaders, int requestId) {
		try {
			super.onServerResponse(payloadR, aHeaders, requestId);

			// Action
			switch (payloadR.getAction()) {
				// Actions 0 and 2 use the same result child that the exception path shows.
				case 0:
				case 2:
					viewFlipper.setDisplayedChild(CHILD_RESULT);
					break;

				case 56:
					Toast.makeText(this, getString(R.string.gracias), Toast.LENGTH_SHORT).show();
					// Reloads after action 56 so the list reflects the change.
					loadQuestions();
					break;

				case 57:
					// The list comes from the "l" key; showReports handles a null or empty result.
					ArrayList<Question> l = payloadR.getList(Question.class, "l");
					showReports(l);
					break;
			}
		} catch (Exception ex) {
			// Any exception, including one from the superclass handler or from reading the list,
			// falls back to the result child.
			viewFlipper.setDisplayedChild(CHILD_RESULT);
			ex.printStackTrace();
		}
		finally {
			// Runs after every handled response, success or failure, so an open report dialog is
			// closed once the reply arrives.
			if (progressDialog2 != null){
				progressDialog2.dismiss();
			}
		}
	}

}
