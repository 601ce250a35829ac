/*
 * Loads a list of questions from ManageQuestionsService and shows it in a ViewFlipper that
 * switches among loading, error, list and empty pages. onCreate calls setupViews, which calls
 * loadReports, and the response arrives later in onServiceResult, which picks the page by result
 * code. Tapping or long-pressing a list row opens a QuestionReportsDialog for that question. Code
 * 56 shows a thank-you toast and reloads the list, and every result closes any open dialog.
 */
package com.dratafen.android.leagueofquiz.ui.managequestions;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;

import quiz.app.core.common.adapter.QuestionAdapter;
import quiz.app.core.common.network.model.ApiResponse;
import quiz.app.core.common.network.model.RequestParams;
import quiz.app.core.common.screens.base.activity.BaseActivity;
import quiz.app.core.common.service.remote.questions.ManageQuestionsService;
import quiz.app.core.common.ui.dialog.QuestionReportsDialog;

import java.util.List;
import java.util.Map;

public class ManageQuestionMyPendingReportsActivity extends BaseActivity {

    /**
     * Time of the last accepted retry click, used to drop clicks that come less than 300 ms apart.
     */
    public long lastClickTime = 0;
    /**
     * These are child indices passed to setDisplayedChild, so they must match the order of the
     * ViewFlipper's children in the layout.
     */
    public int stateLoading=0, stateError=1, stateList=2, stateEmpty=3;
    public ViewFlipper viewFlipper;

    //region Overriden Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managequestion_mypendingreports);

        setupViews();
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    //endregion

    //region Navigation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //endregion

    //region Views
    public void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);

        viewFlipper = (ViewFlipper) findViewById(R.id.manageq_myreports_viewflipper);

        findViewById(R.id.retry_button).setOnClickListener(this::onClickView);

        loadReports();
    }
    //endregion

    //region Button Click
    public void onClickView(View view) {
        // For example, a click at 1000 ms followed by one at 1200 ms gives a gap of 200 ms, which
        // is below 300, so the second click is ignored.
        if(SystemClock.elapsedRealtime() - lastClickTime < 300){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        if(view.getId() == R.id.retry_button){
            loadReports();
        }
    }
    //endregion

    //region Load
    public void loadReports() {
        // The loading page is shown first because the response arrives only later, through
        // onServiceResult, with this activity passed to sendRequest.
        viewFlipper.setDisplayedChild(stateLoading);
        ManageQuestionsService c=new ManageQuestionsService();
        c.sendRequest(new RequestParams(47),this, null);
    }

    public void showErrorState(){
        viewFlipper.setDisplayedChild(stateError);
    }

    public void showQuestions(List<Question> questions) {
        // A null or empty list shows the empty page instead of an empty ListView.
        if(questions==null || questions.size()==0){
            viewFlipper.setDisplayedChild(stateEmpty);
        }else {
            ListView listView = (ListView) findViewById(R.id.manageq_mypendingreports_listview);
            // Each successful load builds a new adapter, so a reload replaces the old rows and
            // does not add to them.
            final QuestionAdapter adapter = new QuestionAdapter(this, R.id.manageq_mypendingreports_listview, questions);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener((parent, view, position, id) -> {
                Question item = adapter.getItem(position);
                showReportDialog(item);
            });

            // A long press does the same as a tap, and returning true consumes the event so no tap
            // follows it.
            listView.setOnItemLongClickListener((parent, view, position, id) -> {
                Question item = adapter.getItem(position);
                showReportDialog(item);
                return true;
            });

            viewFlipper.setDisplayedChild(stateList);
        }
    }
    //endregion

    //region Server Results
    @Override
    public void onServiceResult(ApiResponse result, Map<String, Object> params, int pendingOperation) {
        // Any exception while handling the response falls back to the error page.
        try{
            hideLoading();
            z.a(this, result, params, pendingOperation);
            switch (result.getCode()){
                case 57:
                    // Code 57 carries the questions under the key "l".
                    showQuestions(result.getList("l", Question.class));
                    break;
                case 0:
                case 2:
                    showErrorState();
                    break;
                case 56:
                    // After the thank-you toast the list is requested again, which puts the
                    // flipper back on the loading page.
                    Toast.makeText(this, getString(R.string.gracias), Toast.LENGTH_SHORT).show();
                    //Actualizar
                    loadReports();
                    break;
            }
        }catch (Exception e){
            showErrorState();
            e.printStackTrace();
        }finally {
            // The finally block closes the report dialog for every result code, and also when an
            // exception occurs.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
    //endregion

    public QuestionReportsDialog dialog;
    /**
     * Only one dialog reference is kept, so any dialog still showing is dismissed before the new
     * one replaces it.
     */
    public final void showReportDialog(final Question question){
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }

        dialog = new QuestionReportsDialog(this, question.getQuestionId());
        dialog.show();
    }
}
