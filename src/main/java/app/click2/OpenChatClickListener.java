/*
 * Handles a dialog button that opens the game's group chat in ChatConverActivity for a result,
 * then closes the dialog. It maps each BoardPlayerInfo in players to its user. The intent carries
 * that user list, a chat id built from "b" plus the game id, and the raw game id. The activity
 * starts with request code 120 and a left-slide transition.
 */
package app.click2;

import android.content.Intent;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.ui.chat.ChatConverActivity;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;

import java.util.ArrayList;

public final class OpenChatClickListener implements View.OnClickListener {
    public final GameBoardActivity activity;
    public final int gameId;
    /**
     * Raw list: onClick casts it to ArrayList<BoardPlayerInfo>, so an element of another type
     * throws ClassCastException in the loop.
     */
    public final ArrayList players;
    public final int requestCode;
    public final androidx.appcompat.app.AlertDialog dialog;

    public OpenChatClickListener(GameBoardActivity activity, int gameId, ArrayList players, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.gameId = gameId;
        this.players = players;
        // Fixed here rather than passed in; it is used as the startActivityForResult request code.
        this.requestCode = 120;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ArrayList playerList = new ArrayList();
        for (BoardPlayerInfo boardp : (ArrayList<BoardPlayerInfo>) players) {
            playerList.add(boardp.getUser());
        }
        GameBoardActivity activity = this.activity;
        Intent intent = new Intent(activity, ChatConverActivity.class);
        int gameId = this.gameId;
        // For game id 57 the chat id is "b57".
        intent.putExtra("chatID", "b" + gameId);
        intent.putExtra("userList", playerList);
        intent.putExtra("gameID", gameId);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        dialog.dismiss();
    }
}
