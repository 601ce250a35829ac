/*
 * A form for writing a new question or changing an existing one, chosen by the index of the
 * Question it holds: 0 or below means create, anything higher means edit. onCreate takes the
 * question, language and region from the launching Intent or from saved state. init then builds
 * the category, language and region spinners and, when editing, fills them and the text fields
 * from the question. saveFields copies the current spinner and text values back into the question
 * and into the language and region fields; onSaveInstanceState and the send button both call it,
 * so the saved state and the checked question match the screen. A successful reply (action 1)
 * shows a toast and closes the screen, setting RESULT_OK only for an edit.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;

import app.adapter.LanguageSpinnerAdapter;
import app.adapter.ThemeSpinnerAdapter;
import app.click2.AppUtils;
import app.click2.DialogHelper;
import app.data.payload.PayloadReader;
import app.model.LabeledItem;
import app.model.NamedValue;
import app.settings.listeners.ShareClickListener;
import app.settings.listeners.ViewClickHandler;
import app.ui.base.LoadingDialogActivity;
import app.ui.dialog.ClickListener;
import app.util2.QuizHelpers;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import java.util.ArrayList;
import java.util.Map;

public class ManageQuestionEditorActivity extends LoadingDialogActivity {

    /**
     * Highest question index that still counts as create mode.
     */
    public static final int DEFAULT_VALUE = 0;
    public long lastClickTime = 0;

    /**
     * Never null after onCreate, because a blank Question is created when none was passed.
     */
    public Question question;
    /**
     * Language code taken from the chosen language entry, e.g. "es"; in edit mode it picks the
     * language entry and the region list.
     */
    public String language;
    /**
     * Code of the chosen region entry, matched against the region entries in edit mode.
     */
    public String region;
    /**
     * False until the language spinner's first selection callback, which is skipped so that the
     * region list built in init is kept; later selections rebuild that list.
     */
    public boolean initialSelectionDone;
    /**
     * True when onCreate restored from a Bundle, so create mode reuses the saved language instead
     * of the app setting.
     */
    private boolean stateRestored;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_managequestion_create);

        if(savedInstanceState == null) {
            // Any of these may be missing from the Intent: question is replaced below if so, while
            // language and region stay null.
            question = getIntent().getParcelableExtra("question");
            language = getIntent().getStringExtra("lang");
            region = getIntent().getStringExtra("region");

        } else {
            question = savedInstanceState.getParcelable("question");
            language = savedInstanceState.getString("lang");
            region = savedInstanceState.getString("region");
            stateRestored = true;
        }

        if(question == null)
            question = new Question();

        // init runs last because it reads question, language, region and stateRestored.
        init();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // saveFields runs first so the Bundle gets the values now on screen rather than those
        // given at launch.
        saveFields();
        outState.putParcelable("question", question);
        outState.putString("lang", language);
        outState.putString("region", region);
        super.onSaveInstanceState(outState);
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

        findViewById(R.id.managequestion_create_continue_textview).setOnClickListener(new ShareClickListener(this, 5));
        findViewById(R.id.managequestion_create_send_textview).setOnClickListener(new ClickListener(this, 2));

        // Spinner Category
        Spinner categorySpinner = findViewById(R.id.createquestion_category_spinner);
        ArrayList<LabeledItem> spinnerList = new ArrayList<>();

        String[] map = QuizHelpers.getLocalizedNameTable();
        // Entry i gets key i, and inserting the header at position 0 shifts each entry to spinner
        // position key + 1; for example, key 3 sits at position 4.
        for (int i = 0; i < map.length; i++) {
            String item = map[i];
            int color = QuizHelpers.getCategoryColor(QuizHelpers.roundToStageIndex(i), this, R.color.dark_grey);
            // Each entry's color comes from QuizHelpers, using the stage index derived from i.
            spinnerList.add(new LabeledItem(i, color, item, 0));
        }
        String selectTheme = getString(R.string.selectTheme);
        // The header has key -1, which the send check rejects, so a real category must be picked.
        spinnerList.add(0, new LabeledItem(-1, 0, selectTheme, 0));

        categorySpinner.setAdapter(new ThemeSpinnerAdapter(this, spinnerList));
        // ----------------

        // Spinner language
        Spinner languageSpinner = findViewById(R.id.createquestion_language_spinner);
        ArrayList<NamedValue> spinnerListLanguage = new ArrayList<>();
        String text = getString(R.string.lang_es);
        // The third value of each entry becomes numberText, the code compared with language and
        // passed to AppUtils.buildRegionFilters.
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_es, text, "es"));
        text = getString(R.string.lang_en);
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_gb, text, "en"));
        text = getString(R.string.lang_fr);
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_fr, text, "fr"));
        text = getString(R.string.lang_deDE);
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_de, text, "de"));
        text = getString(R.string.lang_itIT);
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_it, text, "it"));
        text = getString(R.string.lang_pt);
        spinnerListLanguage.add(new NamedValue(R.drawable.flag_pt, text, "pt"));

        languageSpinner.setAdapter(new LanguageSpinnerAdapter(this, R.layout.row_spinner_language, spinnerListLanguage));
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On any later change, the region spinner gets a new list for the chosen language
                // code, and the earlier region choice is lost.
                if(initialSelectionDone) {
                    NamedValue item = (NamedValue) parent.getItemAtPosition(position);
                    ArrayList<NamedValue> regionItems = AppUtils.buildRegionFilters(ManageQuestionEditorActivity.this,
                            item.numberText);
                    ((Spinner) findViewById(R.id.createquestion_region_spinner)).setAdapter(new LanguageSpinnerAdapter(
                            ManageQuestionEditorActivity.this, R.layout.row_spinner_text, regionItems));
                } else {
                    // Spinner reports its setup selection once; skipping that call keeps the
                    // region list and any region selection set up in init.
                    initialSelectionDone = true;
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {}
        });

        ViewSwitcher flipper = findViewById(R.id.createquestion_viewswitcher);
        // Create mode: the language spinner starts on the app language's two-letter prefix, or on
        // the restored language after recreation. If no entry matches, it stays on the first entry.
        if (question.getIndex() <= DEFAULT_VALUE) {
            // After recreation with a null saved language, the prefix of the app language is used
            // instead.
            String languageSelected = stateRestored && language != null ? language
                    : AppPreferences.getInstance().getLanguage().substring(0, 2);

            int languagePos = 0;
            for (NamedValue lang : spinnerListLanguage) {
                if (lang.numberText.equals(languageSelected)) {
                    languageSpinner.setSelection(languagePos);
                    break;
                }
                languagePos++;
            }

            // The region list follows languageSelected even when no language entry matched it.
            Spinner regionSpinner = findViewById(R.id.createquestion_region_spinner);
            ArrayList<NamedValue> regionItems = AppUtils.buildRegionFilters(this, languageSelected);
            regionSpinner.setAdapter(new LanguageSpinnerAdapter(this, R.layout.row_spinner_text, regionItems));

        } else {
            // Edit mode opens on the switcher's second child, skipping the continue step, and
            // retitles the toolbar and the send button.
            flipper.setDisplayedChild(1);

            ((TextView) findViewById(R.id.toolbar_title_textview)).setText(getString(R.string.editarPregunta));
            ((TextView) findViewById(R.id.managequestion_create_send_textview)).setText(getString(R.string.editarPregunta));

            // The category is selected at getTotal() + 1 because the header occupies position 0.
            if (question != null) {
                ((Spinner) findViewById(R.id.createquestion_category_spinner)).setSelection(question.getTotal() + 1);

                // If no entry's code equals language, including when language is null, the spinner
                // keeps its first entry.
                Spinner languageSpinnerEdition = findViewById(R.id.createquestion_language_spinner);
                int position;
                NamedValue cItem;
                for (position = 0; position < languageSpinnerEdition.getCount(); position++) {
                    cItem = (NamedValue) languageSpinnerEdition.getItemAtPosition(position);
                    if (cItem.numberText.equals(language)) {
                        languageSpinnerEdition.setSelection(position);
                        break;
                    }
                }

                Spinner regionSpinner = findViewById(R.id.createquestion_region_spinner);
                ArrayList<NamedValue> regionItems = AppUtils.buildRegionFilters(this, language);
                regionSpinner.setAdapter(new LanguageSpinnerAdapter(this, R.layout.row_spinner_text, regionItems));

                // An unmatched or null region leaves the first region entry selected.
                for (position = 0; position < regionSpinner.getCount(); position++) {
                    cItem = (NamedValue) regionSpinner.getItemAtPosition(position);
                    if (cItem.numberText.equals(region)) {
                        regionSpinner.setSelection(position);
                        break;
                    }
                }

                ((EditText) findViewById(R.id.managequestion_create_question_edittext)).setText(question.getQuestionText());
                ((EditText) findViewById(R.id.managequestion_create_answer1_edittext)).setText(question.getAnswer1());
                ((EditText) findViewById(R.id.managequestion_create_answer2_edittext)).setText(question.getAnswer2());
                ((EditText) findViewById(R.id.managequestion_create_answer3_edittext)).setText(question.getAnswer3());
                ((EditText) findViewById(R.id.managequestion_create_answer4_edittext)).setText(question.getAnswer4());

            }
        }
        // The animations are attached after the first child is set, so the edit-mode jump above is
        // not animated.
        flipper.setInAnimation(this, R.anim.viewflipper_game_fade_in);
        flipper.setOutAnimation(this, R.anim.viewflipper_game_fade_out);
    }

    public void onClickView(View v) {
        // Taps within 300 ms of the last accepted one are ignored.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();

        if (id == R.id.managequestion_create_continue_textview) {
            ViewSwitcher flipper = findViewById(R.id.createquestion_viewswitcher);
            // Moves from the switcher's current child to the next one.
            flipper.showNext();


        } else if (id == R.id.managequestion_create_send_textview) {
            // Reads the form into question before checking it, so the check sees the trimmed texts
            // and the current category key.
            saveFields();

            // A category must be chosen and every text field filled in
            if (question.getTotal() >= 0 && !question.getQuestionText().isEmpty() && !question.getAnswer1().isEmpty()
                    && !question.getAnswer2().isEmpty() && !question.getAnswer3().isEmpty()
                    && !question.getAnswer4().isEmpty()) {
                // Only a complete form reaches the confirmation dialog; text made only of
                // whitespace counts as empty, because saveFields trims it.
                DialogHelper.showConfirmDialog(this, getString(R.string.checkGrammar), getString(R.string.checkGrammar_msg), getString(R.string.send_mayus), new ViewClickHandler(this, 5));
            } else {
                Toast.makeText(this, getString(R.string.errorCamposPreguntas), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void saveFields() {
        Spinner languageSpinner = findViewById(R.id.createquestion_language_spinner);
        Spinner regionSpinner = findViewById(R.id.createquestion_region_spinner);

        Spinner categorySpinner = findViewById(R.id.createquestion_category_spinner);
        LabeledItem categoryItem = (LabeledItem) categorySpinner.getSelectedItem();
        // key holds the category index, or -1 while the header is still selected.
        int selectedCategoryIndex = categoryItem.key;

        // language and region take numberText from the selected entries, which is what
        // onSaveInstanceState stores.
        language = ((NamedValue) languageSpinner.getSelectedItem()).numberText;
        region = ((NamedValue) regionSpinner.getSelectedItem()).numberText;

        question.setTotal(selectedCategoryIndex);
        question.setQuestionText(((EditText) findViewById(R.id.managequestion_create_question_edittext)).getText().toString().trim());
        question.setAnswer1(((EditText) findViewById(R.id.managequestion_create_answer1_edittext)).getText().toString().trim());
        question.setAnswer2(((EditText) findViewById(R.id.managequestion_create_answer2_edittext)).getText().toString().trim());
        question.setAnswer3(((EditText) findViewById(R.id.managequestion_create_answer3_edittext)).getText().toString().trim());
        question.setAnswer4(((EditText) findViewById(R.id.managequestion_create_answer4_edittext)).getText().toString().trim());
        question.markCorrect();
    }

    // RESPONSE
    @Override
    public final void onServerResponse(PayloadReader payload, Map<String, Object> params, int requestPayloadCode) {
        try {
            super.onServerResponse(payload, params, requestPayloadCode);

            switch (payload.getAction()) {
                case 1: {
                    // An index above 0 means an existing question was edited; only then is
                    // RESULT_OK set before finishing.
                    if (question.getIndex() > 0) {
                        // Se edita
                        Toast.makeText(this, getString(R.string.preguntaEditadaCorrectamente), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                    } else {
                        // Se crea
                        Toast.makeText(this, getString(R.string.preguntaEnviadaCorrectamente), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                }

                case 58: {
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    // Action 58 shows the connection error, yet it also sets RESULT_OK and closes
                    // the screen.
                    setResult(RESULT_OK);
                    finish();
                    break;
                }

                case 0:
                case 2:
                    // Actions 0 and 2 only show a toast, and the form stays open with its input.
                    Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                    break;
            }
        } catch (Exception e) {
            // An exception while handling the reply is reported the same way, and the screen stays
            // open.
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
