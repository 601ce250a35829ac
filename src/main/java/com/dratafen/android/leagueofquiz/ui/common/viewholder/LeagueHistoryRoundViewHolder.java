/*
 * Binds one league round into a history list row. It sets the round title, then rebuilds one child
 * row per game inside a container layout. When both sides of a game are the same user it uses a
 * single-player layout, otherwise a head-to-head layout. Head-to-head rows get names, flags and
 * avatars, and the winner and score fields decide between coloured score texts and status icons.
 * Only rows with a non-negative winner get a tap handler, which opens the round result screen for
 * that game through the navigation host's activity.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.LeagueActivity;
import com.dratafen.android.leagueofquiz.activity.ResultLeagueRoundActivity;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueResultGame;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueResultGameRound;

import app.shared.ui.flag.UserFlagLoader;
import app.quiz.league.core.navigation.host.NavigationHost;
import app.quiz.league.core.ui.common.list.holder.RecyclerItemViewHolder;

public class LeagueHistoryRoundViewHolder extends RecyclerItemViewHolder {

    /**
     * Title text, set to the formatted round number on each bind.
     */
    public TextView roundTextView;

    /**
     * Holds the per-game rows; its first child is kept across binds and every later child is
     * replaced.
     */
    public LinearLayout containerLinearLayout;

    public LeagueHistoryRoundViewHolder(View itemView) {
        super(itemView);
        // Opts this holder out of RecyclerView recycling, so each instance stays with one view;
        // bind still clears old game rows before adding new ones.
        setIsRecyclable(false);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        LeagueResultGameRound r = (LeagueResultGameRound) item;
        Context context = getContext();
        LayoutInflater li = LayoutInflater.from(context);
        // League name passed to the result screen; it is empty when the hosting context is not a
        // LeagueActivity.
        String tName = context instanceof LeagueActivity ? ((LeagueActivity) context).getLeagueName() : "";

        roundTextView.setText(context.getString(R.string.jornadaN, r.getRound()));

        // Removes every child after index 0 so a repeated bind does not stack game rows; for
        // example, 4 children gives removeViews(1, 3), while 0 or 1 child removes nothing.
        int k = containerLinearLayout.getChildCount();
        if(k > 1)
            containerLinearLayout.removeViews(1, k - 1);

        // Each game appends exactly one row, in the order the round returns them.
        for(LeagueResultGame game : r.getGames()) {
            RelativeLayout row;

            UserInfo mine = game.getFirstPlayer();
            UserInfo vs = game.getSecondPlayer();
            // Equal user ids mark a game with no opponent, shown with the break layout and only
            // the first player's name, flag and avatar.
            if(mine.getUserId() == vs.getUserId()) {
                row = (RelativeLayout) li.inflate(R.layout.row_league_history_game_break, containerLinearLayout, false);
                ((TextView) row.findViewById(R.id.row_league_history_my_name_textview)).setText(mine.getName());
                ((ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview)).setImageResource(
                        z.b(context, mine.getPhotoUrl()));
                ((TextView) row.findViewById(R.id.row_league_history_my_flag_textview)).setText(
                        z.a(context, mine.getPhotoUrl()));

                ImageView avatar_my = row.findViewById(R.id.row_league_history_my_avatar_imageview);

                z.a(context, mine.getAge(), mine.getAvatarUrl(), avatar_my, context);

                ImageView userIv = row.findViewById(R.id.row_league_history_my_flag_imageview);
                UserFlagLoader.loadFlag(mine, context, userIv);

                containerLinearLayout.addView(row);
            }
            else {
                // Head-to-head layout: both players get name, flag image, flag text and avatar, in
                // matching my/vs views.
                row = (RelativeLayout) li.inflate(R.layout.row_league_history_game, containerLinearLayout, false);
                ((TextView) row.findViewById(R.id.row_league_history_my_name_textview)).setText(mine.getName());
                ((TextView) row.findViewById(R.id.row_league_history_vs_name_textview)).setText(vs.getName());
                ((ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview)).setImageResource(
                        z.b(context, mine.getPhotoUrl()));
                ((ImageView) row.findViewById(R.id.row_league_history_vs_flag_imageview)).setImageResource(
                        z.b(context, vs.getPhotoUrl()));
                ((TextView) row.findViewById(R.id.row_league_history_my_flag_textview)).setText(
                        z.a(context, mine.getPhotoUrl()));
                ((TextView) row.findViewById(R.id.row_league_history_vs_flag_textview)).setText(
                        z.a(context, vs.getPhotoUrl()));

                ImageView avatar_my = row.findViewById(R.id.row_league_history_my_avatar_imageview);
                ImageView avatar_vs = row.findViewById(R.id.row_league_history_vs_avatar_imageview);

                z.a(context, mine.getAge(), mine.getAvatarUrl(), avatar_my, context);
                z.a(context, vs.getAge(), vs.getAvatarUrl(), avatar_vs, context);

                ((ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview)).setImageResource(
                        z.b(context, mine.getPhotoUrl()));
                ((ImageView) row.findViewById(R.id.row_league_history_vs_flag_imageview)).setImageResource(
                        z.b(context, vs.getPhotoUrl()));

                // A missing score ("-1") is shown as "-"
                String n1 = game.getFirstName().split("/")[0];
                if(n1.equals("-1"))
                    n1 = "-";
                // Only the text before the first "/" is used as each side's score: "3/5" shows "3"
                // and "-1/2" shows "-"; a string without "/" is used whole.
                String n2 = game.getSecondName().split("/")[0];
                if(n2.equals("-1"))
                    n2 = "-";

                // True only when neither side has a score after the "-1" mapping.
                boolean unknown = false;
                if(n1.equals("-") && n2.equals("-"))
                    unknown = true;

                // A winner value of 0 or more means the game has a result: both score texts are
                // shown, the status icons are hidden, and the row becomes tappable.
                if(game.getWinner() >= 0) {
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                    ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setText(n1);
                    ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setText(n2);
                    // When both sides lack a score, both texts turn red whatever the winner value
                    // is.
                    if(unknown) {
                        ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setTextColor(ContextCompat.getColor(
                                context, R.color.redDark));
                        ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setTextColor(ContextCompat.getColor(
                                context, R.color.redDark));
                    }
                    else if(game.getWinner() != 0) {
                        // The winner field holds a user id here. A match with the first player
                        // colours that side green and the other red, and any other non-zero id
                        // does the reverse; a winner of 0 skips this and colours both scores
                        // yellow.
                        if(game.getWinner() == mine.getUserId()) {
                            ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setTextColor(
                                    ContextCompat.getColor(context, R.color.greenDark));
                            ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setTextColor(
                                    ContextCompat.getColor(context, R.color.redDark));
                        }
                        else {
                            ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setTextColor(ContextCompat.getColor(
                                    context, R.color.redDark));
                            ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setTextColor(ContextCompat.getColor(
                                    context, R.color.greenDark));
                        }
                    }
                    else {
                        ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setTextColor(ContextCompat.getColor(
                                context, R.color.yellow_crown));
                        ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setTextColor(ContextCompat.getColor(
                                context, R.color.yellow_crown));
                    }

                    // The listener captures this game, round and league name, and reads the
                    // activity from the navigation host only when tapped.
                    row.setOnClickListener(v -> {
                        Activity activity = navigationHost.getActivity();
                        // The result screen receives the whole game under "r", the league name
                        // under "tName", the winner value and the round number.
                        final Intent intent = new Intent(activity, ResultLeagueRoundActivity.class)
                                .putExtra("r", game)
                                .putExtra("tName", tName)
                                .putExtra("winner", game.getWinner())
                                .putExtra("round", r.getRound());
                        activity.startActivity(intent);
                        // Applied right after startActivity so the slide animation is used for
                        // this transition.
                        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    });
                }
                else if(game.getFirstScore() == 2) {
                    // Reached with a negative winner: a first score of 2 swaps the first player's
                    // score text for a status icon. This check comes first, so when both scores
                    // are 2 only the first side shows the icon.
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                }
                else if(game.getSecondScore() == 2) {
                    // Mirror case: a second score of 2 shows the icon on the opponent's side
                    // instead.
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.VISIBLE);
                }
                else {
                    // No result and neither score is 2: both score texts stay visible with the
                    // text they were inflated with, since these branches set no score text, and no
                    // tap handler is attached.
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                }

                // Appended after the child kept at index 0, so game rows follow the container's
                // existing first view.
                containerLinearLayout.addView(row);
            }
        }
    }
}
