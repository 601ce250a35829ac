/*
 * Binds a challenge in which it is the local player's turn into a list row. It shows the
 * opponent's avatar, name, flag label and flag image, the tournament text, the time left, the
 * category icon and the friendly badge. A row click, unless it falls within 300 ms of the last
 * accepted click, opens a UserActionDialog for that opponent. The dialog gets the constant 8 and a
 * map holding the bound turn info under "gameInfo".
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import shared.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.util.image.flag.UserFlagLoader;
import quiz.app.core.main.navigation.host.NavigationHost;
import quiz.app.core.main.ui.common.dialog.UserActionDialog;
import quiz.app.core.main.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GameChallengeMyTurnViewHolder extends RecyclerItemViewHolder {
    /**
     * Time of the last accepted click from SystemClock.elapsedRealtime(). It is not reset on
     * rebind.
     */
    public long lastClickTime;

    public ImageView avatarImageView;
    public TextView nombreTextView;
    public TextView flagTextView;
    public ImageView flagImageView;
    public TextView tournamentTextView;
    public TextView timeLeftTextView;
    public ImageView categoryImageView;
    public LinearLayout friendlyLinearLayout;

    public GameChallengeMyTurnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        // The item must be a GameChallengeTurnInfo, and its user must be non-null, since every
        // user field below is read from it.
        final GameChallengeTurnInfo gameChallengeTurnInfo = (GameChallengeTurnInfo) item;

        Context context = getContext();

        UserInfo user = gameChallengeTurnInfo.getUser();
        // The avatar is loaded from the whole UserInfo, unlike the opponent-turn row, which passes
        // coins and avatar URL separately.
        ActivityHelper.loadAvatar(context, user, avatarImageView, context);
        nombreTextView.setText(user.getName());
        flagTextView.setText(ActivityHelper.getFlagLabel(context, user.getPhotoUrl()));
        UserFlagLoader.loadFlag(user, context, flagImageView);
        tournamentTextView.setText(gameChallengeTurnInfo.getTournamentText(context));
        timeLeftTextView.setText(ActivityHelper.formatTimeLeft(context, gameChallengeTurnInfo.getTimeLeft(), true));
        categoryImageView.setImageDrawable(ActivityHelper.getCategoryDrawable(context, gameChallengeTurnInfo.getCategory()));
        // The value 1 shows the friendly badge; anything else hides it.
        friendlyLinearLayout.setVisibility(gameChallengeTurnInfo.getFriendly()==1 ?View.VISIBLE :View.GONE);

        // Listener
        itemView.setOnClickListener(v -> {
            // Evita que se cree el dialogo varias veces ante varios clics en un corto lapso de tiempo
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            // Ignored clicks do not move this stamp, so only accepted clicks restart the 300 ms
            // window.
            lastClickTime = SystemClock.elapsedRealtime();

            // Muestra cuadro de diálogo al click
            Map<String, Object> data = new HashMap<>();
            // The dialog receives the bound turn info through this map key as well as the user.
            data.put("gameInfo", gameChallengeTurnInfo);
            UserActionDialog dialog = new UserActionDialog(getContext(), gameChallengeTurnInfo.getUser(), 8, navigationHost, data);
            dialog.show();
        });
    }

}
