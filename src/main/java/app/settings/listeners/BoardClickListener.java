/*
 * Sends a click to one of five handlers, chosen by the final caso, and treats object1 as the type
 * that handler expects. The handlers are the instructions screen, the profile edit dialog, a
 * random-challenge button, the friends list and, for any other value, the challenge screen. Two
 * handlers do their work here. The profile handler copies the dialog's choices into the settings
 * activity and redraws its header. The random-challenge handler sends a challenge with no chosen
 * rival.
 */
package app.settings.listeners;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.BackgroundView;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import app.click2.AppUtils;
import app.click2.FlagResolver;
import app.model.StringPair;
import app.ui.challenge.ChallengeFragment;
import app.ui.dialog.ProfileSettingsDialog;
import app.ui.friends.FriendsFragment;
import app.util2.ChallengeHelper;

/**
 * caso selects the action, and object1 must have the type that case casts it to.
 */
public final class BoardClickListener implements View.OnClickListener {

    /** caso instrucciones */
    static final int CASE_INSTRUCTIONS = 0;
    /** caso aceptar edicion de perfil */
    static final int CASE_PROFILE_OK = 1;
    /** caso reto aleatorio */
    static final int CASE_RANDOM_CHALLENGE = 2;
    /** caso amigos */
    static final int CASE_FRIENDS = 3;

    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final Object object1;

    /**
     * Arguments come in the order object1, caso, the reverse of the field order; a mismatched pair
     * fails with a ClassCastException on the first click.
     */
    public BoardClickListener(Object object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_INSTRUCTIONS:
                ((InstruccionesActivity) object1).onClickView(view);
                break;
            case CASE_PROFILE_OK: {
                // Los valores del dialogo pasan a la pantalla de ajustes, que los guarda al salir
                ProfileSettingsDialog dialog = (ProfileSettingsDialog) object1;
                // Dialog fields map to activity fields with other names: level becomes avatarId,
                // nickname becomes playerName, the selected StringPair's key becomes countryCode
                // and imageId becomes patternId.
                SettingsActivity activity = dialog.activity;
                activity.avatarId = dialog.level;
                activity.playerName = dialog.nickname;
                activity.countryCode = ((StringPair) dialog.flagSpinner.getSelectedItem()).key;
                activity.patternId = dialog.imageId;
                // The header is redrawn from the activity fields just set, so these steps must
                // come after the assignments above.
                AppUtils.loadAvatar(activity, activity.avatarId, activity.playerName, (ImageView) activity.findViewById(R.id.settings_avatar_imageview), activity);
                ((ImageView) activity.findViewById(R.id.settings_flag_imageview)).setImageResource(FlagResolver.getFlagResource(activity, activity.countryCode));
                ((TextView) activity.findViewById(R.id.settings_flag_textview)).setText(FlagResolver.getCountryName(activity, activity.countryCode));
                ((BackgroundView) activity.findViewById(R.id.settings_personal_pattern_backgroundview)).setImagesWithHeight(activity.patternId, R.dimen.settings_header_height);
                dialog.dismiss();
                break;
            }
            case CASE_RANDOM_CHALLENGE: {
                MainGameButton button = (MainGameButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    // Rival -1: el servidor elige uno al azar
                    UserInfo guest = new UserInfo();
                    guest.setUserId(-1);
                    // The button's context is cast to Activity here and to BaseActivity inside
                    // ChallengeHelper, so the button must sit in a BaseActivity.
                    ChallengeHelper.challengeUser(button.categoryId, guest, (Activity) button.getContext());
                }
                break;
            }
            case CASE_FRIENDS:
                FriendsFragment.dispatchClick((FriendsFragment) object1, view);
                break;
            // Any caso outside 0 to 3 lands here.
            default:
                ((ChallengeFragment) object1).onClickView(view);
        }
    }
}
