/*
 * Handles a dialog button that opens a one-to-one chat for a game through Screens.openChat, then
 * dismisses the dialog. The user's numeric id goes in as a string, with the name, avatar id, game
 * id and a request code.
 */
package app.click2;

import android.view.View;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;

public final class ChallengeInviteClickListener implements View.OnClickListener {
    public final GameBoardActivity activity;
    public final UserInfo user;
    public final int gameId;
    /**
     * Always 120: it is set in the constructor rather than taken as a parameter.
     */
    public final int requestCode;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ChallengeInviteClickListener(GameBoardActivity activity, UserInfo user, int gameId, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.user = user;
        this.gameId = gameId;
        this.requestCode = 120;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        GameBoardActivity activity = this.activity;
        int gameId = this.gameId;
        int requestCode = this.requestCode;
        UserInfo user = this.user;
        androidx.activity.Screens.openChat(activity, String.valueOf(user.getUserId()), user.getName(), user.getAvatarId(), gameId, requestCode);
        dialog.dismiss();
    }
}
