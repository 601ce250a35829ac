/*
 * Binds one league entry to a list row and sets what a tap does. Anonymous leagues show the public
 * label and public admin block. Other leagues show the private label, a category derived from the
 * score, and the owner's name and avatar. The row also shows a player count, optionally combined
 * with the round count, and a quick marker for position 1. The league type fixed at construction
 * picks, on tap, between opening the league through LeagueAccessHelper and showing a join dialog.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueInfo;

import app.quiz.league.core.navigation.league.access.LeagueAccessHelper;
import app.quiz.league.core.navigation.host.NavigationHost;
import app.quiz.league.core.ui.common.dialog.LeagueJoinDialog;
import app.quiz.league.core.ui.common.list.holder.RecyclerItemViewHolder;

public class LeagueViewHolder extends RecyclerItemViewHolder {

    public TextView nameTextView;

    public LinearLayout adminPubLinearLayout;

    public LinearLayout adminLinearLayout;

    public TextView adminNameTextView;

    public ImageView adminAvatarImageView;

    public TextView typeTextView;

    public TextView categoryTextView;

    public ImageView categoryImageView;

    public TextView playersTextView;

    public ImageView playersImageView;

    public LinearLayout quickLinearLayout;

    /**
     * Fixed per holder at construction; only 34 to 37 give a tap any effect.
     */
    public int leagueType;
    public long lastClickTime;

    public LeagueViewHolder(View itemView, int leagueType) {
        super(itemView);
        this.leagueType = leagueType;
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        LeagueInfo i = (LeagueInfo) item;
        Context context = getContext();

        nameTextView.setText(i.getDisplayName(context));

        if(i.isAnonymous()) {
            typeTextView.setText(context.getString(R.string.publeague));
            adminPubLinearLayout.setVisibility(View.VISIBLE);
            adminLinearLayout.setVisibility(View.GONE);
        }
        else {
            typeTextView.setText(context.getString(R.string.privLeague));
            adminPubLinearLayout.setVisibility(View.GONE);
            adminLinearLayout.setVisibility(View.VISIBLE);

            categoryImageView.setImageDrawable(z.g(context, i.getScore()));
            categoryTextView.setText(z.d(context, i.getScore()));

            adminNameTextView.setText(i.getOwner().getName());
            z.a(context, i.getOwner(), adminAvatarImageView, context);
        }

        // A player count of 0 hides both the count text and its icon.
        if(i.getPlayers() == 0) {
            playersTextView.setVisibility(View.GONE);
            playersImageView.setVisibility(View.GONE);
        }
        else {
            playersTextView.setVisibility(View.VISIBLE);
            playersImageView.setVisibility(View.VISIBLE);
            // Rounds 0 shows the bare count, and 1, 2 and 3 each use their own string with the
            // count. Any other value, such as 5 rounds and 12 players, formats rankTotalMore with
            // 5 and 12.
            if(i.getRounds() == 0)
                playersTextView.setText(String.valueOf(i.getPlayers()));
            else
                playersTextView.setText(i.getRounds() == 1 ? context.getString(R.string.rankTotalFirst, i.getPlayers())
                        : i.getRounds() == 2 ? context.getString(R.string.rankTotalSecond, i.getPlayers())
                        : i.getRounds() == 3 ? context.getString(R.string.rankTotalThird, i.getPlayers())
                        : context.getString(R.string.rankTotalMore, i.getRounds(), i.getPlayers())
                );
        }

        if(i.getPosition() == 1) {
            quickLinearLayout.setVisibility(View.VISIBLE);
        }
        else {
            quickLinearLayout.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(v -> {
            // Ignore taps that come within 300 ms of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 300)
                return;
            lastClickTime = SystemClock.elapsedRealtime();

            // Type 34 depends on the league: anonymous ones show the join dialog with 2, others
            // open directly. Types 35 and 37 always open, 36 always shows the join dialog with 3,
            // and any other type ignores the tap.
            switch (leagueType) {
                case 34:
                    if(i.isAnonymous()) {
                        new LeagueJoinDialog(getContext(), i, 2, navigationHost).show();
                    }
                    else {
                        new LeagueAccessHelper().openLeague(navigationHost, i, false);
                    }

                    break;
                case 35:
                case 37:
                    new LeagueAccessHelper().openLeague(navigationHost, i, false);
                    break;
                case 36:
                    new LeagueJoinDialog(getContext(), i, 3, navigationHost).show();
                    break;
            }
        });
    }
}
