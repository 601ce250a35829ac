/*
 * A menu screen whose tiles each open a question-management screen; the vote tile first fetches a
 * list of questions to rate. Tapping the vote tile shows a loading dialog and sends action 41 with
 * the app language. onServerResponse then opens ManageQuestionRateActivity with the returned
 * questions under "q", or shows a toast when that list is null or empty. Each other tile starts
 * its screen directly with a slide-left transition.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.ui.base.LoadingDialogActivity;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

import network.HttpClient;

public class ManageQuestionMenuActivity extends LoadingDialogActivity {
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime.
     */
    public long lastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_managequestion_menu);
        init();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void onClickView(View v) {
        // Taps within 300 ms of the last accepted one are ignored, which also stops a quick double
        // tap on a tile from opening two screens or sending two requests.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.manageq_menu_add_relativelayout:
                startActivity(new Intent(ManageQuestionMenuActivity.this, ManageQuestionEditorActivity.class));
                // Forward navigation slides left, and finish slides right to reverse it.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.manageq_menu_mylist_relativelayout:
                startActivity(new Intent(ManageQuestionMenuActivity.this, ManageMyQuestionsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.manageq_menu_myreports_relativelayout:
                startActivity(new Intent(ManageQuestionMenuActivity.this, ManageQuestionMyPendingReportsActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.manageq_menu_vote_relativelayout: {
                // Request for question list
                Payload payload = new Payload(41);
                // The full language setting goes under key "l"; the editor screen uses only its
                // first two letters.
                payload.putMetadata(AppPreferences.getInstance().getLanguage(), "l");
                showLoading(R.string.dialog_obteniendoPreguntas);
                HttpClient.send(payload, ManageQuestionMenuActivity.this, null);
                break;
            }
            case R.id.manageq_menu_supporters_relativelayout:
                startActivity(new Intent(ManageQuestionMenuActivity.this, SupportersActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
        }
    }

    // RESPONSE
    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> params, int requestPayloadCode) {
        try {
            super.onServerResponse(payload, params, requestPayloadCode);

            switch (payload.getAction()) {
                case 51: {
                    ArrayList<Question> questions = payload.getList(Question.class, "q");
                    // A null or empty list shows a toast and stays on this screen instead of
                    // opening an empty rating screen.
                    if (questions == null || questions.size() == 0) {
                        Toast.makeText(ManageQuestionMenuActivity.this, getString(R.string.noQuestionEvaluateList), Toast.LENGTH_SHORT).show();

                    } else {
                        Intent launchIntent = new Intent(ManageQuestionMenuActivity.this, ManageQuestionRateActivity.class);
                        // The whole question list travels in the Intent under "q".
                        launchIntent.putExtra("q", questions);
                        startActivity(launchIntent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;
                }
                case 0x00:
                case 0x02:
                    // Actions 0 and 2 are handled as connection failures.
                    Toast.makeText(ManageQuestionMenuActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading the reply gets the same error toast.
            Toast.makeText(ManageQuestionMenuActivity.this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
