/*
 * Form for creating a new quiz question or editing an existing one: category, language, region,
 * question text and four answers. onCreate takes question, lang and region from the intent extras
 * on first launch, or from the bundle after recreation, then fills the spinners and picks new mode
 * or edit mode by the question id. collectFormData copies the widgets back into those three
 * fields, and both onSaveInstanceState and sendQuestion rely on it. sendQuestion validates the
 * form, asks for confirmation and sends request 43. onResponse handles the server status and may
 * set RESULT_OK before closing.
 */
package com.dratafen.android.leagueofquiz.ui.managequestions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;

import app.quiz.client.core.adapters.CategoryAdapter;
import app.quiz.client.core.adapters.SpinnerItemAdapter;
import app.quiz.client.core.data.api.ApiResponse;
import app.quiz.client.core.data.api.RequestParams;
import app.quiz.client.core.data.options.CategoryItem;
import app.quiz.client.core.data.options.SpinnerOption;
import app.quiz.client.core.dialogs.LeagueDialogs;
import app.quiz.client.core.requests.remote.RankingRequest;
import app.quiz.client.core.requests.remote.impl.RankingRequestImpl;
import app.quiz.client.core.session.UserSession;
import app.quiz.client.core.ui.common.activities.BaseActivity;
import app.quiz.client.core.ui.listeners.LanguageSelectedListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the question and its lang and region codes in fields, so the form, the saved state and the
 * network callback all work on the same values.
 */
public class ManageQuestionEditorActivity extends BaseActivity
{
    // region VARIABLES
    public long lastClickTime = 0;
    /**
     * Never null once onCreate has run; a positive question id means edit mode and also changes
     * the success path in onResponse.
     */
    public Question question;
    /**
     * In edit mode this comes from the extras and chooses the language and region spinner items;
     * collectFormData overwrites it with the spinner's current code.
     */
    public String lang;
    public String region;
    public boolean sending;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Asignación del layout
        // --------------------------------------------------
        setContentView(R.layout.activity_managequestion_create);
        // --------------------------------------------------

        if (savedInstanceState == null)
        {
            // startEditorForResult fills these three extras, while startEditor passes none, so all
            // three start as null.
            question = getIntent().getParcelableExtra("question");
            lang = getIntent().getStringExtra("lang");
            region = getIntent().getStringExtra("region");
        }
        else
        {
            // The bundle is written by onSaveInstanceState after collectFormData, so unsent edits
            // survive recreation.
            question = savedInstanceState.getParcelable("question");
            lang = savedInstanceState.getString("lang");
            region = savedInstanceState.getString("region");
        }

        // A missing question is replaced by an empty one, so the code below can call its getters
        // without null checks.
        if (question == null)
            question = new Question();


        // Toolbar configuration
        // --------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        // --------------------------------------------------

        // Asignación de eventos por codigo
        // --------------------------------------------------
        findViewById(R.id.managequestion_create_continue_textview).setOnClickListener(this::onClickView);
        findViewById(R.id.managequestion_create_send_textview).setOnClickListener(this::onClickView);
        // --------------------------------------------------

        Spinner sp = findViewById(R.id.createquestion_category_spinner);
        ArrayList<CategoryItem> categoriesList = new ArrayList<>();

        // Each category gets its array index as id, so category n is at index n in the list before
        // the placeholder is inserted.
        String[] names = z.e();
        for (int n = 0; n < names.length; n++)
            categoriesList.add(new CategoryItem(n, names[n], z.c(this, n), 0));

        // The placeholder with id -1 at position 0 shifts every category down one place. That is
        // why edit mode selects getType() + 1, for example type 3 goes to position 4, and why
        // validation rejects a type below 0.
        categoriesList.add(0, new CategoryItem(-1, getString(R.string.selectTheme), 0, 0));
        sp.setAdapter(new CategoryAdapter(this, categoriesList));

        ArrayList<SpinnerOption> languageList = new ArrayList<>();
        // Option codes are two-letter language codes, matched below against lang or the first two
        // characters of the session language.
        languageList.add(new SpinnerOption(getString(R.string.lang_es), "es", R.drawable.flag_es));
        languageList.add(new SpinnerOption(getString(R.string.lang_en), "en", R.drawable.flag_gb));
        languageList.add(new SpinnerOption(getString(R.string.lang_fr), "fr", R.drawable.flag_fr));
        languageList.add(new SpinnerOption(getString(R.string.lang_deDE), "de", R.drawable.flag_de));
        languageList.add(new SpinnerOption(getString(R.string.lang_itIT), "it", R.drawable.flag_it));
        languageList.add(new SpinnerOption(getString(R.string.lang_pt), "pt", R.drawable.flag_pt));

        Spinner langSpinner = findViewById(R.id.createquestion_language_spinner);
        langSpinner.setAdapter(new SpinnerItemAdapter(this, R.layout.row_spinner_language, languageList));
        langSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));

        ViewSwitcher switcher = findViewById(R.id.createquestion_viewswitcher);
        // An id of 0 or less is treated as a new question; any positive id opens edit mode.
        if (question.getQuestionId() <= 0)
        {
            // NUEVA PREGUNTA
            // --------------------------------------------------
            String language = savedInstanceState != null && lang != null ? lang
                    : UserSession.getInstance().getLanguage().substring(0, 2);
            // Seleccionamos el item que corresponde al language
            for (int i = 0; i < languageList.size(); i++)
            {
                SpinnerOption option = languageList.get(i);
                if (option.code.equals(language))
                {
                    langSpinner.setSelection(i);
                    break;
                }
            }

            Spinner regionSpinner = findViewById(R.id.createquestion_region_spinner);
            // The region choices depend on the language chosen just above, so this list is built
            // only after the language is known.
            List<SpinnerOption> regions = z.d(this, language);
            regionSpinner.setAdapter(new SpinnerItemAdapter(this, R.layout.row_spinner_text, regions));
            // --------------------------------------------------
        }
        else
        {
            // EDITAR PREGUNTA
            // --------------------------------------------------
            switcher.setDisplayedChild(1);
            ((TextView)findViewById(R.id.toolbar_title_textview)).setText(getString(R.string.editarPregunta));
            ((TextView)findViewById(R.id.managequestion_create_send_textview)).setText(getString(R.string.editarPregunta));

            if (question != null)
            {
                // Seleccionamos el item que corresponde con la categoria
                sp.setSelection(question.getType() + 1);

                // Idiomas y regiones
                Spinner lSpinner = findViewById(R.id.createquestion_language_spinner);
                for (int i = 0; i < lSpinner.getCount(); i++)
                {
                    SpinnerOption option = (SpinnerOption)lSpinner.getItemAtPosition(i);
                    // Matching is by code; if lang is null or unknown, the default first language
                    // stays selected.
                    if (option.code.equals(lang))
                    {
                        lSpinner.setSelection(i);
                        break;
                    }
                }

                Spinner rSpinner = findViewById(R.id.createquestion_region_spinner);
                // The regions are built for lang, and the saved region code is then selected among
                // them, the same way as the language.
                List<SpinnerOption> regions = z.d(this, lang);
                rSpinner.setAdapter(new SpinnerItemAdapter(this, R.layout.row_spinner_text, regions));

                for (int i = 0; i < rSpinner.getCount(); i++)
                {
                    SpinnerOption option = (SpinnerOption)rSpinner.getItemAtPosition(i);
                    if (option.code.equals(region))
                    {
                        rSpinner.setSelection(i);
                        break;
                    }
                }

                ((EditText)findViewById(R.id.managequestion_create_question_edittext)).setText(question.getText());
                ((EditText)findViewById(R.id.managequestion_create_answer1_edittext)).setText(question.getAnswer1());
                ((EditText)findViewById(R.id.managequestion_create_answer2_edittext)).setText(question.getAnswer2());
                ((EditText)findViewById(R.id.managequestion_create_answer3_edittext)).setText(question.getAnswer3());
                ((EditText)findViewById(R.id.managequestion_create_answer4_edittext)).setText(question.getAnswer4());
            }
            // --------------------------------------------------
        }

        // The animations are attached only after the initial child is chosen, so they apply to
        // later showNext calls from the continue button.
        switcher.setInAnimation(this, R.anim.viewflipper_game_fade_in);
        switcher.setOutAnimation(this, R.anim.viewflipper_game_fade_out);
    }

    /**
     * Reads the widgets before saving so that typed text and spinner choices are stored along with
     * the question.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Se recogen los datos del formulario
        // --------------------------------------------------
        collectFormData();
        // --------------------------------------------------

        outState.putParcelable("question", question);
        outState.putString("lang", lang);
        outState.putString("region", region);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Opens the editor with no extras, so it starts in new-question mode and no result is
     * expected.
     */
    public static void startEditor(Activity activity)
    {
        activity.startActivity(new Intent(activity, ManageQuestionEditorActivity.class));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Passes the question to edit with its lang and region; requestCode is handed back to the
     * caller's onActivityResult, and RESULT_OK is set only after a successful edit or status 58.
     */
    public static void startEditorForResult(Activity activity, Question question, String lang, String region, int requestCode)
    {
        Intent intent = new Intent(activity, ManageQuestionEditorActivity.class);
        intent.putExtra("question", question);
        intent.putExtra("lang", lang);
        intent.putExtra("region", region);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    // region BUTTON METHODS
    // ------------------------------------------------------------------------------------------------------------
    public void onClickView(View v)
    {
        // Comprobamos que no se pulse varias veces
        if (SystemClock.elapsedRealtime() - lastClickTime < 300)
            return;

        // Clicks less than 300 ms after the last accepted one are dropped; with an accepted click
        // at 1000 ms, one at 1200 ms is ignored and one at 1350 ms goes through.
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();
        switch (id)
        {
            // Send validates the form and sends it after the user confirms.
            case R.id.managequestion_create_send_textview:
                sendQuestion();
                break;
            // Continue moves the switcher to its next child, the second step of the form.
            case R.id.managequestion_create_continue_textview:
                ((ViewSwitcher)findViewById(R.id.createquestion_viewswitcher)).showNext();
                break;
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

    // region EVENTS M.R.
    // ------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home button closes the editor through finish, which also plays the
        // slide-out animation.
        int id = item.getItemId();
        switch (id)
        {
            // Boton "Up"
            // --------------------------------------------------
            case android.R.id.home:
                finish();
                break;
            // --------------------------------------------------

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Gestión de las respuestas por parte del servidor
     *
     * @param data {@link ApiResponse} Contiene el objeto con todos los datos que mandó el servidor.
     * @param sentData {@link Map}<String, Object> Contiene un mapa de parámetros con todos los datos que se enviaron al servidor.
     * @param tag Número identificador del tipo de operación.
     */
    @Override
    public void onResponse(ApiResponse data, Map<String, Object> sentData, int tag)
    {
        try
        {
            // Hidden first so the progress dialog opened by sendQuestion goes away whatever the
            // status turns out to be.
            hideProgress();

            // Tratamiento común de la respuesta
            z.a(this, data, sentData, tag);
            // En función del código recibido procesaremos la llamada de una forma u otra
            switch (data.getStatus())
            {
                case 1:
                    // On success an edit returns RESULT_OK, while a new question only shows a
                    // toast, so the caller keeps the default result; either way the editor closes.
                    if (question.getQuestionId() > 0)
                    {
                        Toast.makeText(this, getString(R.string.preguntaEditadaCorrectamente), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                    }
                    else
                    {
                        Toast.makeText(this, getString(R.string.preguntaEnviadaCorrectamente), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                // Statuses 0 and 2 only show the error toast and keep the form open for another
                // try.
                case 0:
                case 2:
                    showError();
                    break;

                // Status 58 shows the error but still returns RESULT_OK and closes, so a caller
                // that reloads on RESULT_OK refreshes its list.
                case 58:
                    showError();
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
        catch (Exception e)
        {
            // Any exception while handling the response, including in the shared handler, ends in
            // the same toast instead of a crash.
            showError();
            e.printStackTrace();
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

    public final void collectFormData()
    {
        // Reads every form widget into question, lang and region, trimming the texts so that input
        // of only spaces becomes empty.
        Spinner languageSpinner = findViewById(R.id.createquestion_language_spinner);
        Spinner regionSpinner = findViewById(R.id.createquestion_region_spinner);
        Spinner categorySpinner = findViewById(R.id.createquestion_category_spinner);
        // This is -1 while the placeholder item is still selected, which sendQuestion rejects.
        int categoryId = ((CategoryItem)categorySpinner.getSelectedItem()).id;
        lang = ((SpinnerOption)languageSpinner.getSelectedItem()).code;
        region = ((SpinnerOption)regionSpinner.getSelectedItem()).code;

        // Recogida de datos
        question.setType(categoryId);
        question.setText(((EditText)findViewById(R.id.managequestion_create_question_edittext)).getText().toString().trim());
        question.setAnswer1(((EditText)findViewById(R.id.managequestion_create_answer1_edittext)).getText().toString().trim());
        question.setAnswer2(((EditText)findViewById(R.id.managequestion_create_answer2_edittext)).getText().toString().trim());
        question.setAnswer3(((EditText)findViewById(R.id.managequestion_create_answer3_edittext)).getText().toString().trim());
        question.setAnswer4(((EditText)findViewById(R.id.managequestion_create_answer4_edittext)).getText().toString().trim());
        // The correct index is always set to 1, so the first answer field holds the correct
        // answer.
        question.setCorrectIndex(1);
    }

    // region VIEW METHODS
    // ------------------------------------------------------------------------------------------------------------
    public final void showError()
    {
        // Every failure path in this activity uses this one connection-error message.
        Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

    // region SUPPORT METHODS
    // ------------------------------------------------------------------------------------------------------------
    public void sendQuestion()
    {
        // Se recogen los datos del formulario
        collectFormData();


        // Validamos que todos los campos esten rellenados
        boolean isValid = (question.getType() >= 0 &&
                !question.getText().isEmpty() &&
                !question.getAnswer1().isEmpty() &&
                !question.getAnswer2().isEmpty() &&
                !question.getAnswer3().isEmpty() &&
                !question.getAnswer4().isEmpty());

        // A category must be chosen and all five texts must be non-empty after trimming; an
        // answer3 of "   " becomes "" and blocks sending.
        if (!isValid)
        {
            Toast.makeText(this, getString(R.string.errorCamposPreguntas), Toast.LENGTH_SHORT).show();
            return;
        }

        // Nothing is sent until the user confirms the grammar-check dialog; dismissing it leaves
        // the form as it is.
        LeagueDialogs.showConfirm(this,
                getString(R.string.checkGrammar),
                getString(R.string.checkGrammar_msg),
                getString(R.string.send_mayus), v ->
                {
                    final RankingRequest request = new RankingRequestImpl();
                    // These copies are read when the confirm action runs, so they hold the values
                    // from the collectFormData call above.
                    final Question localQuestion = question;
                    final String localLang = lang;
                    final String localRegion = region;

                    // Request 43 carries the question, language and region under the keys q, l and
                    // r; passing this routes the reply to onResponse.
                    final RequestParams params = new RequestParams(43);
                    params.put("q", localQuestion);
                    params.put("l", localLang);
                    params.put("r", localRegion);

                    // The progress dialog opened here is closed at the start of onResponse.
                    showProgress(R.string.dialog_enviandoPregunta);
                    request.send(params, this, null);
                });
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion
}
