/*
 * Renders one league round as a list row: a heading with the round number, then one inflated child
 * row per game, appended to a container. bind first strips every container child after the first,
 * so binding the same holder again does not stack rows from an earlier round. A game whose two
 * players have the same user id gets a one-player layout. Any other game gets a two-player layout
 * with names, flags, country names, avatars and a score area, whose visibility and colours depend
 * on the winner id and the two score fields. Only games with a winner id of zero or more get a
 * click listener, which also receives the league name read from the hosting LeagueActivity.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueActivity;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGame;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;

import app.click.LeagueRoundClickListener;
import app.click2.AppUtils;
import app.click2.FlagResolver;

import androidx.core.content.ContextCompat;

import holder.BaseViewHolder;

import base.BaseActivity;

/**
 * Holder for a round row whose game rows are built in code on each bind rather than bound from
 * fixed views.
 */
public class LeagueHistoryRoundViewHolder extends BaseViewHolder {
    
    public static final int VIEW_TYPE_DEFAULT = 0;
    
    /**
     * The child at index 0 is kept on every bind; game rows are appended after it and removed
     * again at the start of the next bind.
     */
    @BindView(R.id.row_league_history_container_linearlayout)
    LinearLayout containerLinearLayout;
    @BindView(R.id.row_league_history_round_textview)
    TextView roundTextView;
    
    public LeagueHistoryRoundViewHolder(View v) {
        super(v);
        // Takes the holder out of RecyclerView reuse, so its hand-built child rows are not carried
        // over to another item; bind still clears them in case it is called again on the same
        // holder.
        setIsRecyclable(false);
    }
    
    @Override
    public final void bind(final Object item, final BaseActivity activity) {
        
        // Throws ClassCastException when the adapter passes anything other than a
        // LeagueResultGameRound.
        final LeagueResultGameRound result = (LeagueResultGameRound) item;
        final Context context = getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // The name stays empty when the holder sits in any other activity; it is only used by the
        // click listener attached to finished games.
        String leagueName = "";
        if (context instanceof LeagueActivity) {
            final LeagueActivity leagueActivity = (LeagueActivity) context;
            leagueName = leagueActivity.leagueInfo.getDisplayName(leagueActivity);
        }
        
        // Formats the round number into the jornadaN string resource.
        roundTextView.setText(context.getString(R.string.jornadaN, result.getRound()));
        
        // Elimino las filas que no correspondan
        final int numFilas = containerLinearLayout.getChildCount();
        // Keeps only the first child: with 4 children, removeViews(1, 3) drops the three game rows
        // from the previous bind; with 0 or 1 children nothing is removed.
        if (numFilas > 1) {
            containerLinearLayout.removeViews(1, numFilas - 1);
        }
        
        // Game rows are added in the order the round's list returns them.
        for (LeagueResultGame game : result.getGames()) {
            
            final UserInfo pl1 = game.player1;
            final UserInfo pl2 = game.player2;
            
            // Equal user ids select the one-player layout, which shows only player1 and has no
            // score area or click listener.
            if (pl1.getUserId() == pl2.getUserId()) {
                // BREAK
                
                RelativeLayout row = (RelativeLayout) inflater
                        .inflate(R.layout.row_league_history_game_break, containerLinearLayout, false);
                
                TextView myName = (TextView) row.findViewById(R.id.row_league_history_my_name_textview);
                myName.setText(pl1.getName());
                
                ImageView myFlag = (ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview);
                myFlag.setImageResource(FlagResolver.getFlagResource(context, pl1.getCountryCode()));
                
                // Pais
                TextView myFlagText = (TextView) row.findViewById(R.id.row_league_history_my_flag_textview);
                myFlagText.setText(FlagResolver.getCountryName(context, pl1.getCountryCode()));
                
                // Avatar
                
                ImageView myAvatar = (ImageView) row.findViewById(R.id.row_league_history_my_avatar_imageview);
                AppUtils.loadUserAvatar(context, pl1, myAvatar, context);
                ImageView myFlagIcon = (ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview);
                myFlagIcon.setImageResource(FlagResolver.getFlagResource(context, pl1.getCountryCode()));
                
                // Appended after the kept first child and after any rows added earlier in this
                // loop.
                containerLinearLayout.addView(row);
                
            } else {
                // NORMAL
                
                RelativeLayout row = (RelativeLayout) inflater
                        .inflate(R.layout.row_league_history_game, containerLinearLayout, false);
                
                TextView myName = (TextView) row.findViewById(R.id.row_league_history_my_name_textview);
                myName.setText(pl1.getName());
                
                TextView vsName = (TextView) row.findViewById(R.id.row_league_history_vs_name_textview);
                vsName.setText(pl2.getName());
                
                ImageView myFlag = (ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview);
                myFlag.setImageResource(FlagResolver.getFlagResource(context, pl1.getCountryCode()));
                
                ImageView vsFlag = (ImageView) row.findViewById(R.id.row_league_history_vs_flag_imageview);
                vsFlag.setImageResource(FlagResolver.getFlagResource(context, pl2.getCountryCode()));
                
                // Pais
                TextView myFlagText = (TextView) row.findViewById(R.id.row_league_history_my_flag_textview);
                myFlagText.setText(FlagResolver.getCountryName(context, pl1.getCountryCode()));
                
                TextView vsFlagText = (TextView) row.findViewById(R.id.row_league_history_vs_flag_textview);
                vsFlagText.setText(FlagResolver.getCountryName(context, pl2.getCountryCode()));
                
                // Avatar
                ImageView myAvatar = (ImageView) row.findViewById(R.id.row_league_history_my_avatar_imageview);
                AppUtils.loadUserAvatar(context, pl1, myAvatar, context);
                
                ImageView vsAvatar = (ImageView) row.findViewById(R.id.row_league_history_vs_avatar_imageview);
                AppUtils.loadUserAvatar(context, pl2, vsAvatar, context);
                
                ImageView myFlagIcon = (ImageView) row.findViewById(R.id.row_league_history_my_flag_imageview);
                myFlagIcon.setImageResource(FlagResolver.getFlagResource(context, pl1.getCountryCode()));
                
                ImageView vsFlagIcon = (ImageView) row.findViewById(R.id.row_league_history_vs_flag_imageview);
                vsFlagIcon.setImageResource(FlagResolver.getFlagResource(context, pl2.getCountryCode()));
                
                // The score is the text before the first slash of this field: "7/10" gives "7",
                // and "-1/10" gives "-1", which is then shown as a dash. A string with no slash is
                // used whole.
                String myScore = game.getPlayer1Name().split("/")[0];
                if (myScore.equals("-1")) {
                    myScore = "-";
                }
                String vsScore = game.getPlayer2Name().split("/")[0];
                if (vsScore.equals("-1")) {
                    vsScore = "-";
                }
                
                // True only when both sides came in as -1; this takes colour priority over the
                // winner id below.
                boolean draw = (myScore.equals("-") && vsScore.equals("-"));
                
                // A winner id of zero or more marks the game as finished: both score texts are
                // shown, both status icons hidden, the scores coloured and the row made clickable.
                if (game.getWinnerId() >= 0) {
                    
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                    
                    ((TextView) row.findViewById(R.id.row_league_history_my_score_textview)).setText(myScore);
                    ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview)).setText(vsScore);
                    
                    // When both scores are dashes, both texts turn redDark whatever the winner id
                    // is.
                    if (draw) {
                        ((TextView) row.findViewById(R.id.row_league_history_my_score_textview))
                                .setTextColor(ContextCompat.getColor(context, R.color.redDark));
                        ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview))
                                .setTextColor(ContextCompat.getColor(context, R.color.redDark));
                    } else {
                        // Winner id 0 colours both scores yellow_crown; player1's id makes player1
                        // greenDark and player2 redDark; any other id gives the reverse. Example:
                        // winner id 42 with player1 id 42 shows the left score in greenDark.
                        if (game.getWinnerId() == 0) {
                            // Tablas
                            ((TextView) row.findViewById(R.id.row_league_history_my_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.yellow_crown));
                            ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.yellow_crown));
                        } else if (game.getWinnerId() == pl1.getUserId()) {
                            // Yo gano
                            ((TextView) row.findViewById(R.id.row_league_history_my_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.greenDark));
                            ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.redDark));
                        } else {
                            // Ronda perdida
                            ((TextView) row.findViewById(R.id.row_league_history_my_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.redDark));
                            ((TextView) row.findViewById(R.id.row_league_history_vs_score_textview))
                                    .setTextColor(ContextCompat.getColor(context, R.color.greenDark));
                        }
                    }
                    
                    // Only finished games get a listener; since each row is freshly inflated, rows
                    // in the other branches carry none.
                    row.setOnClickListener(
                            new LeagueRoundClickListener(activity, game, leagueName, result));
                } else if (game
                        .getScore1() == 2) {
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                } else if (game
                        .getScore2() == 2) {
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.VISIBLE);
                } else {
                    row.findViewById(R.id.row_league_history_my_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_vs_score_textview).setVisibility(View.VISIBLE);
                    row.findViewById(R.id.row_league_history_my_status_imageview).setVisibility(View.GONE);
                    row.findViewById(R.id.row_league_history_vs_status_imageview).setVisibility(View.GONE);
                }
                
                // Added whichever branch was taken for the score area.
                containerLinearLayout.addView(row);
            }
        }
    }
}
