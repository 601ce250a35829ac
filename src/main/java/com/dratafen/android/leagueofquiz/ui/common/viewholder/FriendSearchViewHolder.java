/*
 * Binds a friend-search result row and decides what tapping it does. bind fills the avatar, name,
 * flag and an "ID: n" label from the entry's UserInfo. It then sets a click listener that, after a
 * 300 ms repeat-tap guard, opens a UserActionDialog. An inactive entry gets code 10. An active one
 * reads the host's "action" argument, and the host must be an ActionFragment; that value picks the
 * dialog code and any extra data.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import d.a.a.a.a_2;
import quiz.client.app.core.data.friend.FriendEntry;
import quiz.client.app.core.logic.navigation.NavigationHost;
import quiz.client.app.core.ui.common.dialog.UserActionDialog;
import quiz.client.app.core.ui.common.list.holder.RecyclerItemViewHolder;
import quiz.client.app.core.ui.fragment.ActionFragment;

import java.util.HashMap;
import java.util.Map;

public class FriendSearchViewHolder extends RecyclerItemViewHolder {

    //==============================================================================================
    // UI
    //==============================================================================================
    public ImageView avatarImageView;
    public TextView idTextView;
    public TextView nameTextView;
    public ImageView flagImageView;


    /**
     * One stamp per holder, kept across rebinds, so a tap within 300 ms of an accepted tap is
     * ignored even if the row now shows another entry.
     */
    public long lastClickTime;

    //==============================================================================================
    // CREATOR
    //==============================================================================================

    public FriendSearchViewHolder(View v) {
        super(v);
    }


    //==============================================================================================
    // BIND
    //==============================================================================================

    @Override
    public void bind(Object info, NavigationHost navigationHost) {

        FriendEntry friendInfo = (FriendEntry) info;
        @SuppressWarnings("ConstantConditions")
        Context context = getContext();
        UserInfo userInfo = friendInfo.getUserInfo();
        z.a(context, userInfo, avatarImageView, context);
        nameTextView.setText(userInfo.getName());
        a_2.a(userInfo, context, flagImageView);
        // The %d conversion needs an integral id: user id 1234 shows as "ID: 1234".
        idTextView.setText(String.format("ID: %d", userInfo.getUserId()));


        // Set again on every bind, so the listener acts on the entry and host captured by the
        // latest bind.
        itemView.setOnClickListener(v -> {
            // Evitar el onclick doble
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();



            UserInfo friend = friendInfo.getUserInfo();
            if (!friendInfo.isActive()) {
                // Inactive entries open code 10 whatever the host's action argument says.
                new UserActionDialog(getContext(), friend, 10, navigationHost).show();
            } else {
                // The cast throws if the host is not an ActionFragment; getInt returns 0 when
                // "action" is absent, which lands in the default branch.
                switch (((ActionFragment) navigationHost).getArguments().getInt("action")) {
                    case 1:
                        // Action 1 passes the host's "actionValue" as "catId" to a code 7 dialog;
                        // action 3 below passes the same argument as "leagueId" to code 15.
                        int catId = ((ActionFragment) navigationHost).getArguments().getInt("actionValue");
                        Map<String, Object> catData = new HashMap<>();
                        catData.put("catId", catId);
                        new UserActionDialog(getContext(), friend, 7, navigationHost, catData).show();
                        break;
                    case 2:
                        new UserActionDialog(getContext(), friend, 5, navigationHost).show();
                        break;
                    case 3:
                        int leagueId = ((ActionFragment) navigationHost).getArguments().getInt("actionValue");
                        Map<String, Object> leagueData = new HashMap<>();
                        leagueData.put("leagueId", leagueId);
                        new UserActionDialog(getContext(), friend, 15, navigationHost, leagueData).show();
                        break;
                    default:
                        // Any other action, including 0 or a missing one, opens code 3 with no
                        // extra data.
                        new UserActionDialog(getContext(), friend, 3, navigationHost).show();
                        break;
                }
            }


        });


    }

}
