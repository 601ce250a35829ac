/*
 * Opens BoardActionDialog for a tapped game board row, choosing the dialog mode from the holder's
 * view type. Taps within 300 ms of the last accepted one are dropped, using the holder's
 * lastClickTime.
 */
package app.click;

import android.os.SystemClock;
import android.view.View;

import base.BaseActivity;
import app.dialog.player.BoardActionDialog;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardViewHolder;

public final class GameBoardClickListener implements View.OnClickListener {

    public final GameBoardViewHolder viewHolder;
    public final GameBoardInfo info;
    public final BaseActivity host;

    public GameBoardClickListener(GameBoardViewHolder vh, GameBoardInfo gi, BaseActivity act) {
        viewHolder = vh;
        info = gi;
        host = act;
    }

    @Override
    public void onClick(View view) {
        int DEFAULT_VIEW_TYPE = GameBoardViewHolder.DEFAULT_VIEW_TYPE;
        
        GameBoardViewHolder holder = viewHolder;

        // ignore clicks within 300 ms of the previous one
        if (SystemClock.elapsedRealtime() - holder.lastClickTime >= 300L) {
            // The stamp is set before the view type is checked, so a tap on a row whose type is
            // not mapped still restarts the 300 ms window.
            holder.lastClickTime = SystemClock.elapsedRealtime();
            GameBoardInfo info = this.info;
            BaseActivity activity = host;

            // View types 4, 5 and 7 map to dialog modes 2, 3 and 1. Any other view type opens
            // nothing.
            switch (holder.viewType) {
                case 4:
                    BoardActionDialog dialog = new BoardActionDialog(holder.getContext(), info, 2, activity);
                    dialog.show();
                    break;
                case 5:
                    dialog = new BoardActionDialog(holder.getContext(), info, 3, activity);
                    dialog.show();
                    break;
                case 7:
                    dialog = new BoardActionDialog(holder.getContext(), info, 1, activity);
                    dialog.show();
                    break;
            }
        }
    }
}
