/*
 * Fills a history row for a finished board game. It first tints a header wedge graphic from the
 * game's start-time value. It then builds one inflated sub-row per participant, showing name,
 * avatar, rotated wedges and a status icon. After that it sets the result word and colour, either
 * the game's title or the rating-league label with a PSR change, and two markers. The participant
 * container is cleared at the start of every bind, so its children reflect only the current item.
 * A tap passes the holder, the game, the activity and code 0 to a PlayerActionClickListener.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import butterknife.BindView;

import app.click.PlayerActionClickListener;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.PlayerScore;

import holder.BaseViewHolder;

import app.click2.AppUtils;
import app.click2.WedgeUtils;

public class GameHistoryBoardViewHolder extends BaseViewHolder {
    public static final int defaultViewType = 0;
    @BindView(R.id.row_history_board_myscore_relativelayout) RelativeLayout playerScoreRelativeLayout;
    @BindView(R.id.row_history_board_tournament_textview) TextView       tournamentTextView;
    @BindView(R.id.row_history_board_result_textview) TextView       resultTextView;
    @BindView(R.id.row_history_board_psrvar_textview) TextView       psrvarTextView;
    @BindView(R.id.row_history_board_friendly_textview) TextView       friendlyTextView;
    @BindView(R.id.row_history_board_quick_linearlayout) LinearLayout   quickLinearLayout;
    @BindView(R.id.row_history_board_playercontainer_linearlayout) LinearLayout   playerInfoLinearLayout;
    public long              itemId;

    public GameHistoryBoardViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object item, BaseActivity baseActivity) {
        // The cast requires a GameDetails item; anything else throws ClassCastException.
        GameDetails game = (GameDetails) item;
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Clearing first is what keeps a second bind of the same holder from appending its rows
        // after the previous item's rows.
        playerInfoLinearLayout.removeAllViews();

        // The header wedges are tinted from the value of getStartTime() and drawn into the top
        // RelativeLayout, separately from each participant's own wedges below.
        WedgeUtils.tintWedges(context, game.getStartTime(), playerScoreRelativeLayout);

        // One row per participant
        if (game.getParticipants() != null) {
            // A null participant list skips the loop entirely, leaving the container empty after
            // the clear above; an empty list ends the same way.
            Resources res = context.getResources();
            FrameLayout fl;
            // i counts the sub-rows already added and only serves to tell the first one from the
            // rest.
            int i = 0;
            for (PlayerScore score : game.getParticipants()) {
                // Inflating with a null root means the root FrameLayout's layout_ attributes are
                // not turned into layout params, so addView below gives it the container's default
                // params.
                fl = (FrameLayout) inflater.inflate(R.layout.container_board_playerinfo, null, false);

                TextView playerName = fl.findViewById(R.id.container_board_playerinfo_name_textview);
                // Each participant's getUser() must be non-null, since name and avatar read it
                // directly.
                playerName.setText(score.getUser().getName());

                ImageView playerAvatar = fl.findViewById(R.id.container_board_playerinfo_avatar_imageview);
                AppUtils.loadUserAvatar(context, score.getUser(), playerAvatar, context);

                LinearLayout wedgesLinearLayout = fl.findViewById(R.id.wedge_container_linearlayout);
                // The wedges in each sub-row come from that participant's own score and use the
                // rotated tinting variant, not the header one.
                WedgeUtils.tintWedgesRotated(context, score.getScore(), wedgesLinearLayout);

                ImageView status = fl.findViewById(R.id.container_board_playerinfo_status_imageview);
                // Error values 3 and 4 hide the icon with INVISIBLE, which keeps its space; any
                // other value, 0 included, goes to setStatusIcon. No branch sets VISIBLE, and none
                // needs to, because each sub-row is freshly inflated.
                if (score.getErrors() == 3 || score.getErrors() == 4) {
                    status.setVisibility(View.INVISIBLE);
                } else {
                    WedgeUtils.setStatusIcon(score.getErrors(), context, status);
                }

                // Padding superior del segundo elemento en adelante
                if (i > 0) {
                    // From the second sub-row on, this dimension becomes top padding; the other
                    // three sides are set to 0, replacing any padding the layout gave the root.
                    // getDimension returns pixels as a float and the cast truncates, so 10.5
                    // becomes 10.
                    fl.setPadding(0, (int) res.getDimension(R.dimen.row_game_info_marginTop), 0, 0);
                }
                // Sub-rows are appended in the order of the participant list, so the list order
                // decides the on-screen order.
                playerInfoLinearLayout.addView(fl);
                i++;
            }
        }

        // Game result
        resultTextView.setTextColor(AppUtils.getScoreColor(game.getRound(), context));
        // The same getRound() value chooses the colour above and the word here: 2 gives the win
        // string, -1 the lost string, and 0 the draw string.
        if (game.getRound() > 0) {
            resultTextView.setText(context.getString(R.string.win_mayus));
        } else if (game.getRound() < 0) {
            resultTextView.setText(context.getString(R.string.lost_mayus));
        } else {
            resultTextView.setText(context.getString(R.string.draw_mayus));
        }

        // Game type
        if (game.getTime() > 0) {
            // LEAGUE CHALLENGE
            tournamentTextView.setText(game.getTitle());
            // A positive getTime() means the game's own title is shown and the PSR field is
            // hidden. Zero or a negative value takes the rating-league branch.
            psrvarTextView.setVisibility(View.GONE);
        } else {
            // LIGA ELO
            tournamentTextView.setText(context.getString(R.string.ligaELO));
            psrvarTextView.setVisibility(View.VISIBLE);
            // A positive change gets an explicit plus, so 15 becomes "+15 PSR". A negative one
            // keeps the minus from the int, so -7 becomes "-7 PSR", and 0 shows "0 PSR".
            int varPsr = game.getPoints();
            if (varPsr > 0) {
                psrvarTextView.setText("+" + varPsr + " PSR");
            } else {
                psrvarTextView.setText(varPsr + " PSR");
            }
        }

        // Game friendly
        if (game.getFinished() == 1) {
            // The friendly text is shown only when getFinished() returns exactly 1. It is set both
            // ways so a rebound holder drops the previous state.
            friendlyTextView.setVisibility(View.VISIBLE);
        } else {
            friendlyTextView.setVisibility(View.GONE);
        }
        // Game quick
        if (game.getMaxPlayers() == 1) {
            // The quick marker shows only when getMaxPlayers() is exactly 1; any other count, 0
            // included, hides it.
            quickLinearLayout.setVisibility(View.VISIBLE);
        } else {
            quickLinearLayout.setVisibility(View.GONE);
        }

        // Click listener
        itemView.setOnClickListener(new PlayerActionClickListener(this, game, baseActivity, 0));

    }
}
