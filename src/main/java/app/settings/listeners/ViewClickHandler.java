/*
 * One click listener class whose behaviour is chosen by an int type, with target cast to the class
 * that type expects. Values 0 to 4 reload a pub tournament, open the profile image selector,
 * launch a game from a button with a tap debounce, or forward the click to onClickView. Any other
 * value sends the edited question, language and region to the server.
 */
package app.settings.listeners;

import android.os.SystemClock;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.old.custom.view.button.MainGameButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.Question;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardStatsMovesActivity;
import com.dratafen.android.leagueofquiz.old.ui.managequestions.ManageQuestionEditorActivity;

import app.data.payload.Payload;
import app.ui.dialog.ProfileSettingsDialog;
import base.BaseActivity;
import launcher.GameLauncher;
import network.HttpClient;
import ranking.MovesStatsView;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * type selects the branch in onClick, and target must be an instance of that branch's class or
     * the cast throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public ViewClickHandler(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PubTournamentActivity activity = (PubTournamentActivity) target;
                activity.loadTournament();
                break;

            case 1:
                ProfileSettingsDialog dialog = (ProfileSettingsDialog) target;
                dialog.openImageSelector();
                break;

            case 2:
                MainGameButton button = (MainGameButton) target;
                // Ignore taps within 300 ms of the previous one
                if (SystemClock.elapsedRealtime() - button.lastClickTime < 300)
                    break;
                // The timestamp is updated only for accepted taps: with the last accepted tap at
                // 10000 ms, a tap at 10250 ms is ignored and a tap at 10320 ms is accepted.
                // elapsedRealtime is unaffected by wall-clock changes.
                button.lastClickTime = SystemClock.elapsedRealtime();
                // The button's context must be a BaseActivity for this cast to succeed.
                GameLauncher.launch((BaseActivity) button.getContext(), button.categoryId, true);
                break;

            case 3:
                ((GameBoardStatsMovesActivity) target).onClickView(view);
                break;

            case 4:
                ((MovesStatsView) target).onClickView(view);
                break;

            default:
                // Every type outside 0 to 4 ends up here, not only 5.
                ManageQuestionEditorActivity manageQuestionEditorActivity = (ManageQuestionEditorActivity) target;
                Question question = manageQuestionEditorActivity.question;
                String language = manageQuestionEditorActivity.language;
                String region = manageQuestionEditorActivity.region;
                Payload payload = new Payload(43);
                payload.putMetadata(question, "q");
                payload.putMetadata(language, "l");
                payload.putMetadata(region, "r");
                // The loading dialog is shown before the request is handed to HttpClient.send.
                manageQuestionEditorActivity.showLoading(R.string.dialog_enviandoPregunta);
                HttpClient.send(payload, manageQuestionEditorActivity, null);
                break;
        }
    }
}
