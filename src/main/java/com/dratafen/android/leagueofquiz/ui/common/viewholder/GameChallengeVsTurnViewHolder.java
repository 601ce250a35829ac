/*
 * Binds a challenge in which it is the opponent's turn into a list row. It shows the opponent's
 * name, avatar, flag, tournament text, time left, category icon and friendly badge, plus the
 * correct, wrong and answer-time values read from the item. A row click opens a UserActionDialog
 * for the opponent with the constant 9 and no extra data map. Clicks within 300 ms of the last
 * accepted one are ignored.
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

public class GameChallengeVsTurnViewHolder extends RecyclerItemViewHolder {
    /**
     * Elapsed-realtime milliseconds of the last accepted click, kept across rebinds of this
     * holder.
     */
    public long lastClickTime;

    public ImageView avatarImageView;
    public TextView nameTextView;
    public TextView flagTextView;
    public ImageView flagImageView;
    public TextView tournamentTextView;
    public TextView timeLeftTextView;
    public ImageView categoryImageView;
    public TextView correctTextView;
    public TextView wrongTextView;
    public TextView timeAnswerTextView;
    public LinearLayout friendlyLinearLayout;

    public GameChallengeVsTurnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        // The item must be a GameChallengeTurnInfo with a non-null user.
        final GameChallengeTurnInfo gameChallengeTurnInfo = (GameChallengeTurnInfo) item;

        Context context = getContext();

        UserInfo user = gameChallengeTurnInfo.getUser();
        nameTextView.setText(user.getName());
        // The avatar is built from the user's coins and avatar URL rather than from the UserInfo
        // object.
        ActivityHelper.loadAvatarUrl(context, user.getCoins(), user.getAvatarUrl(), avatarImageView, context);
        flagTextView.setText(ActivityHelper.getFlagLabel(context, user.getPhotoUrl()));
        UserFlagLoader.loadFlag(user, context, flagImageView);
        tournamentTextView.setText(gameChallengeTurnInfo.getTournamentText(context));
        timeLeftTextView.setText(ActivityHelper.formatTimeLeft(context, gameChallengeTurnInfo.getTimeLeft(), true));
        categoryImageView.setImageDrawable(ActivityHelper.getCategoryDrawable(context, gameChallengeTurnInfo.getCategory()));
        // The value 1 shows the friendly badge; any other value hides it.
        friendlyLinearLayout.setVisibility(gameChallengeTurnInfo.getFriendly()==1 ?View.VISIBLE :View.GONE);
        correctTextView.setText(gameChallengeTurnInfo.getCorrectCount());
        wrongTextView.setText(gameChallengeTurnInfo.getWrongCount());
        timeAnswerTextView.setText(gameChallengeTurnInfo.getTimeAnswer());

        // Listener
        itemView.setOnClickListener(v -> {
            // Evita que se cree el dialogo varias veces ante varios clics en un corto lapso de tiempo
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            // Only accepted clicks set this, so a rapid second click within 300 ms, e.g. 150 ms
            // after the first, is dropped.
            lastClickTime = SystemClock.elapsedRealtime();

            // Muestra cuadro de diálogo al click
            UserActionDialog dialog = new UserActionDialog(getContext(), gameChallengeTurnInfo.getUser(), 9, navigationHost);
            // Unlike the my-turn row, no data map is passed here; the dialog gets only the user,
            // the constant 9 and the navigation host.
            dialog.show();
        });
    }

}
