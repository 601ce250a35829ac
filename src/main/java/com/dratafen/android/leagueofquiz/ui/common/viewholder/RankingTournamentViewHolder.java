/*
 * Draws one row of a tournament ranking: name, score, place with cups for the top three, a status
 * label, avatar and flag, and a highlight for the signed-in user. The current user id comes from
 * UserSession and is compared with the row's user in bind and again at tap time. A tap opens a
 * UserActionDialog for another player only when that row's answers value is 1. Taps within 300 ms
 * of the last accepted one are ignored.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.session.UserSession;
import com.quizgame.android.core.ui.common.dialog.UserActionDialog;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;

public class RankingTournamentViewHolder extends RecyclerItemViewHolder {

    public ImageView avatarImageView;
    public TextView nameTextView;
    public TextView psrTextView;
    public TextView posTextView;
    public ImageView cupImageView;
    public ImageView flagImageView;
    public TextView statusTextView;

    public long lastClickTime;

    public RankingTournamentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        Context context = getContext();
        int userId = UserSession.getInstance().getUserId();
        RankingInfo rankingInfo = (RankingInfo) item;
        UserInfo userInfo = rankingInfo.getUser();
        // Nombre, puntuación y posición
        nameTextView.setText(userInfo.getName());
        psrTextView.setText(String.valueOf(rankingInfo.getScore()));
        posTextView.setText(String.valueOf(rankingInfo.getPlace()));
        // Places 1 to 3 swap the number for a cup image. Any other place, including 0 or a
        // negative one, shows the number and hides the cup. Both views are set in every branch
        // because a recycled row may still carry its previous state.
        if (rankingInfo.getPlace() == 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.ic_cup_first));
        } else if (rankingInfo.getPlace() == 2) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.ic_cup_second));
        } else if (rankingInfo.getPlace() == 3) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.ic_cup_third));
        } else {
            posTextView.setVisibility(View.VISIBLE);
            cupImageView.setVisibility(View.GONE);
            posTextView.setText(String.valueOf(rankingInfo.getPlace()));
        }
        // Estado del jugador
        statusTextView.setVisibility(rankingInfo.getAnswers() == 0 ? View.VISIBLE : View.GONE);
        // On the signed-in user's row, the flag uses the country from UserSession, the avatar call
        // takes no UserInfo, and the row gets the player_select background and the tag "user".
        // Other rows take avatar and flag data from UserInfo and reset both background and tag, so
        // a recycled holder does not keep the highlight.
        if (userId == userInfo.getUserId()) {
            // Avatar y banderín
            z.a(context, avatarImageView, context);
            flagImageView.setImageResource(z.b(context, UserSession.getInstance().getCountry()));
            itemView.setBackgroundColor(b.h.f.a_2.a(context, R.color.player_select));
            itemView.setTag("user");
        } else {
            // Avatar y banderín
            z.a(context, userInfo.getAge(), userInfo.getAvatarUrl(), avatarImageView, context);
            d.a.a.a.a_2.a(userInfo, context, flagImageView);
            itemView.setBackgroundResource(R.drawable.selector_row);
            itemView.setTag(null);
        }

        // Abrir el diálogo del jugador
        itemView.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            int currentUserId = UserSession.getInstance().getUserId();
            UserInfo currentUserInfo = rankingInfo.getUser();
            // For example, answers 1 with a different user id opens the dialog. Answers 0 or 2, or
            // the signed-in user's own row, only record the tap time.
            if (rankingInfo.getAnswers() == 1 && currentUserInfo.getUserId() != currentUserId) {
                UserActionDialog playerInfoDialog = new UserActionDialog(getContext(),
                        currentUserInfo, 0, navigationHost);
                playerInfoDialog.show();
            }
        });
    }

}
