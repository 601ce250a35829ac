package app.settings.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.old.activity.RankingActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;

import app.ui.dialog.ProfileSettingsDialog;
import app.ui.friends.FriendsFragment;
import base.BaseActivity;

/**
 * Sends a click to one of four actions picked by caso: forwarding it to the instructions screen,
 * opening the profile dialog's image selector, opening the ranking for a category, or handing it
 * to the friends fragment. object1 is cast to the type its case needs, so that type must match
 * caso. Any caso outside 0 to 2 treats object1 as a FriendsFragment.
 */
public final class GameClickListener implements View.OnClickListener {
    /** caso instrucciones */
    static final int CASE_RUN_ANIMATION = 0;
    /** caso dialogo de perfil */
    static final int CASE_OPEN_GALLERY = 1;
    /** caso abrir ranking de la categoria */
    static final int CASE_GO_TO_RANK = 2;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final Object object1;

    public GameClickListener(Object object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_RUN_ANIMATION:
                ((InstruccionesActivity) object1).onClickView(view);
                break;
            case CASE_OPEN_GALLERY:
                ((ProfileSettingsDialog) object1).openImageSelector();
                break;
            case CASE_GO_TO_RANK: {
                MainGameButton button = (MainGameButton) object1;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - button.lastClickTime >= 300L) {
                    button.lastClickTime = SystemClock.elapsedRealtime();
                    // The button's context must be a BaseActivity. The Activity it returns starts
                    // the ranking screen and plays the transition.
                    Activity activity = ((BaseActivity) button.getContext()).getActivity();
                    int categoryId = button.categoryId;
                    Intent intent = new Intent(activity, RankingActivity.class);
                    // The category id goes to the ranking screen as an int extra. The slide
                    // animation is set right after startActivity so that it applies to this
                    // transition.
                    intent.putExtra("categoryID", categoryId);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                }
                break;
            }
            default:
                FriendsFragment.dispatchClick((FriendsFragment) object1, view);
                break;
        }
    }
}
