/*
 * Binds a friend list row. Avatar and name come from the entry's UserInfo, and the flag is an
 * image resource that z.b picks from the photo URL. When the row has an fb block, bind also fills
 * the fb name and the inactive label. Clicks work as in FriendSearchViewHolder: a 300 ms
 * repeat-tap guard, then a UserActionDialog with code 10 for inactive entries, or a code picked
 * from the host ActionFragment's "action" argument.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.client.app.core.data.friend.FriendEntry;
import quiz.client.app.core.logic.navigation.NavigationHost;
import quiz.client.app.core.ui.common.dialog.UserActionDialog;
import quiz.client.app.core.ui.common.list.holder.RecyclerItemViewHolder;
import quiz.client.app.core.ui.fragment.ActionFragment;

import java.util.HashMap;
import java.util.Map;

public class FriendViewHolder extends RecyclerItemViewHolder {

    //==============================================================================================
    // UI
    //==============================================================================================
    public ImageView avatarImageView;
    public TextView nameTextView;
    public ImageView flagImageView;
    public LinearLayout fbLinearLayout;
    public TextView fbNameTextView;
    public TextView inactiveTextView;

    /**
     * Per-holder stamp of the last accepted tap, compared against elapsedRealtime; it survives
     * rebinding.
     */
    public long lastClickTime;

    //==============================================================================================
    // CREATOR
    //==============================================================================================

    public FriendViewHolder(View v) {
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
        // The resource id given to setImageResource is whatever z.b returns for the photo URL.
        flagImageView.setImageResource(z.b(context, userInfo.getPhotoUrl()));
        String fbName = friendInfo.getFacebookName();
        // Guards layouts without the fb block; inside it, the fb block shows only for a non-null
        // fb name.
        if (null != fbLinearLayout) {
            fbLinearLayout.setVisibility(null != fbName ? View.VISIBLE : View.GONE);
            if (null != fbName) {
                // Text is set only when the block is visible; a hidden block keeps old text that
                // is not shown.
                fbNameTextView.setText(fbName);
            }
            // Inside the same guard, so the inactive label is updated only when fbLinearLayout
            // exists; it shows when isActive is false.
            inactiveTextView.setVisibility(friendInfo.isActive() ? View.GONE : View.VISIBLE);
        }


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
                // The cast throws if the host is not an ActionFragment; a missing "action" reads
                // as 0 and takes the default branch.
                switch (((ActionFragment) navigationHost).getArguments().getInt("action")) {
                    case 1:
                        // Action 1 sends "actionValue" as "catId" with code 7; action 3 below
                        // sends it as "leagueId" with code 15.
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
                        // Any other action value opens code 3 without extra data.
                        new UserActionDialog(getContext(), friend, 3, navigationHost).show();
                        break;
                }
            }


        });


    }

}
