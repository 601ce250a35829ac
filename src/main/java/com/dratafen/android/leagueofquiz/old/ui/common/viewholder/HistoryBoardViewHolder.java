/*
 * Fills a board-game history row from GameDetails. The header shows victory, defeat or draw from
 * the sign of getRound(), the signed PSR change, a time-ago text, a friendly marker and the game
 * mode. bindPlayerRow then fills up to four player lines: the local player, whose name is the
 * stored alias, and the first three entries of getParticipants(). The vs2 and vs3 lines are hidden
 * first and shown again only when a matching participant exists.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameDetails;
import com.dratafen.android.leagueofquiz.old.data.databluzz.PlayerScore;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.click.ActionClickListener;
import app.click2.AppUtils;
import app.click2.WedgeUtils;

import androidx.core.content.ContextCompat;

import holder.BaseViewHolder;

import base.BaseActivity;

public class HistoryBoardViewHolder extends BaseViewHolder {

    public static final int VIEW_TYPE = 0;

    /**
     * Shared by all player lines. It makes the name and wedge views visible, so any hiding must
     * happen before it is called. It then picks the name, colours it by result and tints the
     * wedges from the wedges count.
     */
    public static void bindPlayerRow(Context context, TextView nameTextView, LinearLayout wedgeLinearLayout, UserInfo playerInfo, int wedges, int result) {

        nameTextView.setVisibility(View.VISIBLE);
        wedgeLinearLayout.setVisibility(View.VISIBLE);

        // A null playerInfo marks the local player, whose name comes from AppPreferences.
        if (playerInfo == null)
            nameTextView.setText(AppPreferences.getInstance().getAlias());
        else
            nameTextView.setText(playerInfo.getName());

        // Only -1 and -2 give the red name; for example, 0 or 1 leave it dark grey.
        if (result == -1 || result == -2)
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.redDark));
        else
            nameTextView.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));

        WedgeUtils.tintWedgesRotated(context, wedges, wedgeLinearLayout);

    }

    public long rowId;

    @BindView(R.id.row_history_result_textview)
    TextView resultTextView;
    @BindView(R.id.row_history_psrvar_textview)
    TextView psrVarTextView;
    @BindView(R.id.row_history_friendly_textview)
    TextView friendlyTextView;
    @BindView(R.id.row_history_friendly_imageview)
    ImageView friendlyImageView;
    @BindView(R.id.row_history_time_textview)
    TextView timeTextView;
    @BindView(R.id.row_history_mode_textview)
    TextView modeTextView;
    //Mi usuario
    @BindView(R.id.row_history_board_my_name_textview)
    TextView myNameTextView;
    @BindView(R.id.row_history_board_my_wedge_linearlayout)
    LinearLayout myWedgeLinearLayout;
    //vs1
    @BindView(R.id.row_history_board_vs1_name_textview)
    TextView vs1NameTextView;
    @BindView(R.id.row_history_board_vs1_wedge_linearlayout)
    LinearLayout vs1WedgeLinearLayout;
    //vs2
    @BindView(R.id.row_history_board_vs2_name_textview)
    TextView vs2NameTextView;
    @BindView(R.id.row_history_board_vs2_wedge_linearlayout)
    LinearLayout vs2WedgeLinearLayout;
    //vs3
    @BindView(R.id.row_history_board_vs3_name_textview)
    TextView vs3NameTextView;
    @BindView(R.id.row_history_board_vs3_wedge_linearlayout)
    LinearLayout vs3WedgeLinearLayout;

    public HistoryBoardViewHolder(View view) {
        super(view);
    }

    @Override
    public final void bind(Object data, BaseActivity baseActivity) {
        final GameDetails history = (GameDetails) data;
        final Context context = getContext();

        // These are reset first because a recycled row may still show lines from a game with more
        // players; vs1 is not reset because it is always bound.
        vs2NameTextView.setVisibility(View.GONE);
        vs2WedgeLinearLayout.setVisibility(View.GONE);
        vs3NameTextView.setVisibility(View.GONE);
        vs3WedgeLinearLayout.setVisibility(View.GONE);

        // A round of 3 gives victory in greenLight, -1 gives defeat in redDark, and 0 gives a draw
        // in yellow_crown.
        resultTextView.setText(history.getRound() > 0 ? context.getString(R.string.victoria) : history.getRound() < 0 ? context.getString(R.string.derrota) : context.getString(R.string.empate));
        resultTextView.setTextColor(history.getRound() > 0 ? ContextCompat.getColor(context, R.color.greenLight) : history.getRound() < 0 ? ContextCompat.getColor(context, R.color.redDark) : ContextCompat.getColor(context, R.color.yellow_crown));

        // Only positive values get a "+" prefix. Zero and negatives use
        // String.valueOf, so -5 gives "-5".
        int psrDiff = history.getPoints();
        psrVarTextView.setText(context.getString(R.string.psr_psrvar, (psrDiff > 0 ? "+" + psrDiff : String.valueOf(psrDiff))));

        timeTextView.setText(AppUtils.formatTimeAgo(context, history.getDescription()));

        // Both friendly views show only when getFinished() is exactly 1; any other value hides
        // them.
        friendlyTextView.setVisibility(history.getFinished() == 1 ? View.VISIBLE : View.GONE);
        friendlyImageView.setVisibility(history.getFinished() == 1 ? View.VISIBLE : View.GONE);

        // Only a maxPlayers of 1 selects the quick-game label; any other value shows the
        // board-game label.
        modeTextView.setText((history.getMaxPlayers() == 1 ? context.getString(R.string.board_game_quick) : context.getString(R.string.board_game)));

        // Jugadores
        bindPlayerRow(context, myNameTextView, myWedgeLinearLayout, null, history.getStartTime(), history.getEndTime());
        // getParticipants() needs at least one entry, as get(0) throws on an empty list. Each
        // participant's score is passed as wedges and its errors as result, so errors of -1 or -2
        // turn that name red.
        PlayerScore player1 = history.getParticipants().get(0);
        bindPlayerRow(context, vs1NameTextView, vs1WedgeLinearLayout, player1.getUser(), player1.getScore(), player1.getErrors());
        // Two participants also fill vs2, and three or more fill vs3 as well; entries past the
        // third are not shown.
        if (history.getParticipants().size() > 1) {
            PlayerScore player2 = history.getParticipants().get(1);
            bindPlayerRow(context, vs2NameTextView, vs2WedgeLinearLayout, player2.getUser(), player2.getScore(), player2.getErrors());
        }
        if (history.getParticipants().size() > 2) {
            PlayerScore player3 = history.getParticipants().get(2);
            bindPlayerRow(context, vs3NameTextView, vs3WedgeLinearLayout, player3.getUser(), player3.getScore(), player3.getErrors());
        }

        // Acciones de row
        ActionClickListener clickListener = new ActionClickListener(this, history, baseActivity, 1);
        // Set on every bind, replacing the listener from the row's earlier data.
        itemView.setOnClickListener(clickListener);
    }
}
