/*
 * Binds one league ranking entry to a row: name, position, score and answer counts, a cup icon in
 * place of the number for top places, and an avatar, flag and background that differ for the
 * signed-in user. The user id from UserSession decides both the highlight and whether a tap does
 * anything. Taps are debounced through lastClickTime and, for other players' rows, open a user
 * action dialog.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.RankingLeagueInfo;

import app.shared.ui.flag.UserFlagLoader;
import app.quiz.league.core.session.UserSession;
import app.quiz.league.core.navigation.host.NavigationHost;
import app.quiz.league.core.ui.common.dialog.UserActionDialog;
import app.quiz.league.core.ui.common.list.holder.RecyclerItemViewHolder;

public class LeagueRankingViewHolder extends RecyclerItemViewHolder {

    public ImageView avatarImageView;

    public TextView nombreTextView;

    public TextView psrTextView;

    public TextView correctTextView;

    public TextView wrongTextView;

    public TextView posTextView;

    public ImageView cupImageView;

    public ImageView flagImageView;

    /**
     * Time of the last accepted tap from SystemClock.elapsedRealtime. It starts at 0 and is kept
     * per holder, so it carries over between the items this holder shows.
     */
    public long lastClickTime;

    public LeagueRankingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        RankingLeagueInfo i = (RankingLeagueInfo) item;
        Context context = getContext();
        int myUserId = UserSession.getInstance().getUserId();

        UserInfo ui = i.getUser();
        nombreTextView.setText(ui.getName());
        posTextView.setText(String.valueOf(i.getPosition()));
        psrTextView.setText(String.valueOf(i.getScore()));
        correctTextView.setText(String.valueOf(i.getCorrectAnswers()));
        wrongTextView.setText(String.valueOf(i.getWrongAnswers()));

        // Position 1 always gets a cup; positions 2 and 3 get one only when the entry's type
        // exceeds 1 or 2 respectively. For example, type 2 shows cups for places 1 and 2 but the
        // plain number 3.
        if(i.getPosition() == 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_first));
        }
        else if(i.getPosition() == 2 && i.getType() > 1) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_second));
        }
        else if(i.getPosition() == 3 && i.getType() > 2) {
            posTextView.setVisibility(View.GONE);
            cupImageView.setVisibility(View.VISIBLE);
            cupImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_third));
        }
        else {
            posTextView.setVisibility(View.VISIBLE);
            cupImageView.setVisibility(View.GONE);
            posTextView.setText(String.valueOf(i.getPosition()));
        }

        // Both branches set the background and tag, so a recycled holder never keeps the highlight
        // of the previous item; the signed-in user's row is tagged "user" and takes its flag from
        // the session's country.
        if(myUserId == ui.getUserId()) {
            z.a(context, avatarImageView, context);
            flagImageView.setImageResource(z.b(context, UserSession.getInstance().getCountry()));
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.player_select));
            itemView.setTag("user");
        }
        else {
            z.a(context, ui.getAge(), ui.getAvatarUrl(), avatarImageView, context);
            UserFlagLoader.loadFlag(ui, context, flagImageView);
            itemView.setBackgroundResource(R.drawable.selector_row);
            itemView.setTag(null);
        }

        itemView.setOnClickListener(v -> {
            // Ignore taps that come within 300 ms of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 300)
                return;
            // Reached only when at least 300 ms have passed since the last accepted tap; for
            // example, taps at 1000 and 1200 ms keep only the first.
            lastClickTime = SystemClock.elapsedRealtime();

            int iid = UserSession.getInstance().getUserId();
            UserInfo u = i.getUser();
            // Tapping your own row does nothing; the id is read again at tap time rather than
            // reused from bind.
            if (u.getUserId() != iid) {
                new UserActionDialog(getContext(), u, 16, navigationHost).show();
            }
        });
    }
}
