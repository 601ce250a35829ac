/*
 * Shows the profile settings dialog for a SettingsActivity, seeded with the current level,
 * nickname, flag name and background image id. onCreate inflates the layout, fills the flag
 * spinner from GameListManager's country list, loads the avatar and background preview, and
 * preselects the current flag. It then attaches click listeners that each receive this dialog,
 * giving them the public fields and the owning activity. openImageSelector starts the image picker
 * for a result, so the returned choice arrives in the activity, not in this dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import app.adapter.FlagSpinnerAdapter;
import app.click2.AppUtils;
import app.model.StringPair;
import app.settings.listeners.BoardClickListener;
import app.settings.listeners.SettingsClickListener;
import app.settings.listeners.ShareClickListener;
import app.settings.listeners.ViewClickHandler;

import java.util.ArrayList;
import java.util.Locale;

public final class ProfileSettingsDialog extends Dialog {

    public final SettingsActivity activity;

    public Spinner flagSpinner;
    public String nickname;
    public String flagName;
    public int imageId;
    public int level;
    public static final int defaultIndex = 0;


    public ProfileSettingsDialog(SettingsActivity activity, int level, String nickname, String flagName, int imageId) {

        super(activity, R.style.alert_dialog_player);
        this.activity = activity;
        this.level = level;
        this.nickname = nickname;
        this.flagName = flagName;
        this.imageId = imageId;
    }

    public final void openImageSelector() {
        int imageId = this.imageId;

        Intent intent = new Intent(this.activity, SelectImageProfileActivity.class);
        // Request code 101 is used both as the extra and in startActivityForResult, so the
        // activity must match 101 when it handles the result. The picker also receives the current
        // image id.
        intent.putExtra("requestCode", 101);
        intent.putExtra("imageSelectedId", imageId);
        this.activity.startActivityForResult(intent, 101);
        // overridePendingTransition is called right after the start call so that the slide
        // animations apply to this launch.
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_settings);
        View vg = getWindow().getDecorView().findViewById(android.R.id.content);

        ImageView avatarImageView = vg.findViewById(R.id.dialog_settings_avatar_imageview);
        BackgroundView previewBackgroundView = vg.findViewById(R.id.dialog_settings_preview_backgroundview);
        this.flagSpinner = vg.findViewById(R.id.dialog_settings_flag_spinner);

        // The country list fetched here and the one getFlagIndex fetches must share an order,
        // because the index found there selects a position in this adapter.
        ArrayList<StringPair> flags = GameListManager.getInstance().getCountries(this.activity);
        this.flagSpinner.setAdapter(new FlagSpinnerAdapter(this.activity, flags));
        AppUtils.loadAvatar(this.activity, this.level, this.nickname, avatarImageView, this.activity);
        previewBackgroundView.setImagesWithSize(this.imageId, R.dimen.dialog_settings_width, R.dimen.dialog_settings_backgroundview_height);

        // The adapter is set first because the selected index refers to positions in the flag
        // list.
        this.flagSpinner.setSelection(ProfileSettingsDialog.getFlagIndex(this.activity, this.flagName));

        avatarImageView.setOnClickListener(new ShareClickListener(this, 2));
        vg.findViewById(R.id.dialog_settings_avatar_button).setOnClickListener(new ClickListener(this, 0));
        previewBackgroundView.setOnClickListener(new ViewClickHandler(this, 1));
        vg.findViewById(R.id.dialog_settings_image_button).setOnClickListener(new ViewClickHandler(this, 1));
        vg.findViewById(R.id.dialog_ok_button).setOnClickListener(new BoardClickListener(this, 1));
        vg.findViewById(R.id.dialog_cancel_button).setOnClickListener(new SettingsClickListener(this, 1));
        setCancelable(true);
    }

    /**
     * Finds the position of the country whose lowercased key equals tag, or returns 0 when none
     * matches. Only the key is lowercased: with key "ES", tag "es" returns that index but tag "ES"
     * falls back to 0. A null tag also gives 0, since equals(null) is false.
     */
    private static int getFlagIndex(Context owner, String tag) {

        ArrayList<StringPair> itt = GameListManager.getInstance().getCountries(owner);
        for (StringPair tmp : itt) {

            if (tmp.key.toLowerCase(Locale.ROOT).equals(tag)) {
                return itt.indexOf(tmp);
            }
        }
        return 0;
    }
}
