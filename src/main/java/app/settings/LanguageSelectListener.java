package app.settings;

import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

/**
 * Tells LanguageDialog which settings screen receives the chosen language.
 */
public final class LanguageSelectListener {
  public final SettingsActivity owner;

  public LanguageSelectListener(SettingsActivity owner) {
    this.owner = owner;
  }
}
