/*
 * Lets the user pick one of ten language codes from two rows of buttons. When OK is pressed, it
 * writes the choice to the settings screen and shows the matching flag. Button clicks only change
 * selectedLanguage and move the highlight, so cancel closes the dialog without touching the
 * settings screen.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.click2.AppUtils;
import app.click2.FlagResolver;
import app.settings.LanguageSelectListener;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import java.util.ArrayList;

public final class LanguageDialog extends Dialog {

  public final LanguageSelectListener host;
  public String selectedLanguage;

  public LanguageDialog(
      Context context,
      String language,
      LanguageSelectListener listener) {
    super(context, R.style.alert_dialog_player);
    selectedLanguage = language;
    host = listener;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCancelable(true);
    setContentView(R.layout.dialog_lang);

    LinearLayout lang1LinearLayout;
    LinearLayout lang2LinearLayout;

    ArrayList<View> languageButtons = new ArrayList<>();

    View decorView = getWindow().getDecorView().findViewById(android.R.id.content);
    // Codes for the buttons of both rows, in order: first row, then second row.
    String[] languageCodes = new String[]{
        "esES","esMX","enEN","enUS",
        "deDE","itIT","frFR","frCA",
        "ptPT","ptBR"};

    lang1LinearLayout =  decorView.findViewById(R.id.lang1_linearlayout);
    lang2LinearLayout =  decorView.findViewById(R.id.lang2_linearlayout);

    TextView selectedTextView =  decorView.findViewById(R.id.dialog_lang_selected_textview);
    selectedTextView.setText(AppUtils.getLanguageName(getContext(), selectedLanguage));

    // The two rows together must hold at most ten children, one per code, or tagging a button
    // indexes past the end of the array.
    int index;
    for(index = 0; index < lang1LinearLayout.getChildCount(); ++index) {
      View button = lang1LinearLayout.getChildAt(index);
      button.setTag(languageCodes[index]);
      languageButtons.add(button);
      // Every listener holds the same list, so a click also resets buttons that are added after
      // this one.
      button.setOnClickListener(new MultiClickListener(this, languageButtons, selectedTextView, 0));
      // Only the button whose code equals the current language starts highlighted; if no code
      // matches, none is.
      if (button.getTag().equals(selectedLanguage)) {
        button.setBackgroundResource(R.drawable.shape_radiogroup_selected);
      }
    }

    for(index = 0; index < lang2LinearLayout.getChildCount(); ++index) {
      View button = lang2LinearLayout.getChildAt(index);
      // Second-row codes continue after the first row's: if the first row has four children, this
      // row's first button gets languageCodes[4].
      button.setTag(languageCodes[index + lang1LinearLayout.getChildCount()]);
      languageButtons.add(button);
      // ChatActionClickListener with kind 0 runs the same selection steps as MultiClickListener
      // with kind 0.
      button.setOnClickListener(new ChatActionClickListener(this, languageButtons, selectedTextView, 0));
      if (button.getTag().equals(selectedLanguage)) {
        button.setBackgroundResource(R.drawable.shape_radiogroup_selected);
      }
    }

    View btn =  decorView.findViewById(R.id.dialog_ok_button);
    btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        LanguageDialog dialog = LanguageDialog.this;
        LanguageSelectListener listener = dialog.host;
        String language = dialog.selectedLanguage;
        // The listener's owner is cast to SettingsActivity, so the OK button works only when the
        // dialog was opened from that screen.
        SettingsActivity settingsActivity = (SettingsActivity) listener.owner;
        settingsActivity.language = language;
        // The language code is mapped to a country code, which picks the flag drawable shown on
        // the settings screen.
        String flagKey = FlagResolver.getCountryCodeForLanguage(language);
        ((ImageView) settingsActivity.findViewById(R.id.settings_language_imageview))
            .setImageResource(FlagResolver.getFlagResource(settingsActivity, flagKey));
        dialog.dismiss();
      }
    });
    btn =  decorView.findViewById(R.id.dialog_cancel_button);
    btn.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        dismiss();
      }
    });
  }
}
