/*
 * Handles a tap on a friend search result. Taps within 300 ms of the last one are ignored;
 * otherwise a PlayerDialog opens for the tapped user. Its mode number depends on whether the entry
 * is ready and on the "action" argument of the hosting fragment. Actions 1 and 3 also pass
 * "actionValue" to the dialog in a data map, under a key that depends on the action.
 */
package app.click;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dratafen.android.leagueofquiz.old.data.databluzz.UserEntry;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.FriendSearchViewHolder;

import app.dialog.player.PlayerDialog;

import base.BaseActivity;

import java.util.HashMap;

/**
 * Tap on a search result: the player dialog for what the friends screen was opened for (fragment
 * arguments "action" and "actionValue").
 */
public final class FriendSearchClickListener implements View.OnClickListener {

    public final FriendSearchViewHolder holder;
    public final UserEntry friend;
    public final BaseActivity host;

    public FriendSearchClickListener(FriendSearchViewHolder holder, UserEntry friend, BaseActivity host) {
        this.holder = holder;
        this.friend = friend;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // evita dobles clicks en menos de 300 ms
        if (SystemClock.elapsedRealtime() - holder.lastClickTime < 300L) {
            return;
        }
        // The timestamp is kept on the row holder, so double taps are filtered per row.
        holder.lastClickTime = SystemClock.elapsedRealtime();
        UserInfo user = friend.getUser();
        // An entry that is not ready gets mode 10 whatever the screen's action is.
        if (!friend.ready) {
            new PlayerDialog(holder.getContext(), user, 10, host).show();
            return;
        }
        // host must be a Fragment as well as a BaseActivity. Null arguments make getInt throw, and
        // a missing "action" reads as 0, which falls to the default branch.
        Bundle args = ((Fragment) host).getArguments();
        HashMap<String, Object> data = new HashMap<>();
        switch (args.getInt("action")) {
            case 1:
                // For action 1, actionValue is passed on as the category id under "catId".
                data.put("catId", args.getInt("actionValue"));
                new PlayerDialog(holder.getContext(), user, 7, host, data).show();
                break;
            case 2:
                new PlayerDialog(holder.getContext(), user, 5, host).show();
                break;
            case 3:
                // For action 3 the same actionValue is read as a league id.
                data.put("leagueId", args.getInt("actionValue"));
                new PlayerDialog(holder.getContext(), user, 15, host, data).show();
                break;
            // Any other action, 0 included, opens the plain player dialog in mode 3.
            default:
                new PlayerDialog(holder.getContext(), user, 3, host).show();
        }
    }
}
