/*
 * Renders one finished board game in a history list and opens its details on click. bind casts the
 * item to BoardHistoryItem, writes the result, the PSR change, the time, the friendly marker and
 * the mode, and then fills up to four player slots through bindPlayer. The first slot is the local
 * user and the others come from getPlayers in order. bind hides slots 2 and 3 first, and
 * bindPlayer shows again only the slots it fills. On a click that passes the 300 ms debounce, the
 * row's data is rebuilt into a GameBoardInfo, with the session user first, and shown in a
 * BoardDetailDialog.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import b.v.z;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import app.shared.support.util.UserFlagLoader;
import app.quiz.client.core.model.history.BoardHistoryItem;
import app.quiz.client.core.model.history.BoardPlayerEntry;
import app.quiz.client.core.session.UserSession;
import app.quiz.client.core.navigation.host.NavigationHost;
import app.quiz.client.core.ui.common.dialog.BoardDetailDialog;
import app.quiz.client.core.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.ArrayList;

public class HistoryBoardViewHolder extends RecyclerItemViewHolder {


    @BindView(R.id.row_history_result_textview)
    public TextView resultTextView;
    @BindView(R.id.row_history_psrvar_textview)
    public TextView psrVarTextView;
    @BindView(R.id.row_history_friendly_textview)
    public TextView friendlyTextView;
    @BindView(R.id.row_history_friendly_imageview)
    public ImageView friendlyImageView;
    @BindView(R.id.row_history_time_textview)
    public TextView timeTextView;
    @BindView(R.id.row_history_mode_textview)
    public TextView modeTextView;
    @BindView(R.id.row_history_board_my_name_textview)
    public TextView myNameTextView;
    @BindView(R.id.row_history_board_my_wedge_linearlayout)
    public LinearLayout myWedgeLinearLayout;
    @BindView(R.id.row_history_board_vs1_name_textview)
    public TextView vs1NameTextView;
    @BindView(R.id.row_history_board_vs1_wedge_linearlayout)
    public LinearLayout vs1WedgeLinearLayout;
    @BindView(R.id.row_history_board_vs2_name_textview)
    public TextView vs2NameTextView;
    @BindView(R.id.row_history_board_vs2_wedge_linearlayout)
    public LinearLayout vs2WedgeLinearLayout;
    @BindView(R.id.row_history_board_vs3_name_textview)
    public TextView vs3NameTextView;
    @BindView(R.id.row_history_board_vs3_wedge_linearlayout)
    public LinearLayout vs3WedgeLinearLayout;




    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. It is kept across binds of
     * the reused holder.
     */
    public long lastClickTime;


    public HistoryBoardViewHolder(View itemView) {
        super(itemView);
    }


    /**
     * The item must be a BoardHistoryItem. getPlayers must hold at least one entry, because get(0)
     * is read without a size check.
     */
    @Override
    public void bind(Object obj, NavigationHost navigator) {

        final BoardHistoryItem boardInfo = (BoardHistoryItem) obj;
        Context ctx = getContext();

        // Ocultamos resultados de vs 2 y 3
        vs2NameTextView.setVisibility(View.GONE);
        // Hidden on every bind because the holder may be recycled from a row with more opponents.
        // A later bindPlayer call shows a slot again only when that opponent exists.
        vs2WedgeLinearLayout.setVisibility(View.GONE);
        vs3NameTextView.setVisibility(View.GONE);
        vs3WedgeLinearLayout.setVisibility(View.GONE);


        // rendering row ..
        // Resultado
        resultTextView.setText(
                boardInfo.getOutcome() > 0
                        ? ctx.getString(R.string.victoria)
                        : (boardInfo.getOutcome() < 0)
                        ? ctx.getString(R.string.derrota)
                        : ctx.getString(R.string.empate)

        );
        // Same three-way split as the text above it: an outcome above 0 is green, below 0 is red
        // dark, and exactly 0 is yellow.
        resultTextView.setTextColor(
                boardInfo.getOutcome() > 0
                        ? ContextCompat.getColor(ctx, R.color.greenLight)
                        : (boardInfo.getOutcome() < 0)
                        ? ContextCompat.getColor(ctx, R.color.redDark)
                        : ContextCompat.getColor(ctx, R.color.yellow_crown)

        );


        // Psr Var
        int psrVar = boardInfo.getPsrDelta();
        // Negative values and zero keep String.valueOf's text, for example -5 gives "-5". Only
        // values above 0 go through formatSigned with "+".
        String psrVarStr = String.valueOf(psrVar);

        if (psrVar > 0) {
            psrVarStr = UserFlagLoader.formatSigned("+", psrVar);
        }

        // The chosen string fills the format argument of the psr_psrvar resource.
        psrVarTextView.setText(ctx.getString(R.string.psr_psrvar, psrVarStr));

        // Time
        timeTextView.setText(z.e(ctx, boardInfo.getTimestamp()));

        // Friendly
        friendlyTextView.setVisibility(boardInfo.getFriendly()==1 ? View.VISIBLE : View.GONE);
        // Both friendly views show only when getFriendly is exactly 1; any other value hides them.
        friendlyImageView.setVisibility(boardInfo.getFriendly()==1 ? View.VISIBLE : View.GONE);

        // Mode
        String modeText = boardInfo.getGameMode() == 1
                ? ctx.getString(R.string.board_game_quick)
                : ctx.getString(R.string.board_game);

        // getGameMode 1 chooses board_game_quick; every other value chooses board_game.
        modeTextView.setText(modeText);

        // ME
        bindPlayer(ctx, myNameTextView, myWedgeLinearLayout, null, boardInfo.getMyWedge(), boardInfo.getMyResult());

        // Vs 1
        BoardPlayerEntry vs1Info = boardInfo.getPlayers().get(0);
        // The first opponent is always bound, so its user must not be null.
        bindPlayer(ctx, vs1NameTextView, vs1WedgeLinearLayout, vs1Info.getUser(), vs1Info.getWedge(), vs1Info.getResult());

        // Vs 2
        ArrayList<BoardPlayerEntry> players = boardInfo.getPlayers();
        // With only one opponent, slots 2 and 3 stay hidden from the top of bind. Slot 3 needs at
        // least three entries.
        if (players.size() > 1) {

            BoardPlayerEntry vs2Info = boardInfo.getPlayers().get(1);
            bindPlayer(ctx, vs2NameTextView, vs2WedgeLinearLayout, vs2Info.getUser(), vs2Info.getWedge(), vs2Info.getResult());
        }

        // Vs 3
        if (players.size() > 2) {
            BoardPlayerEntry vs3Info = boardInfo.getPlayers().get(2);
            bindPlayer(ctx, vs3NameTextView, vs3WedgeLinearLayout, vs3Info.getUser(), vs3Info.getWedge(), vs3Info.getResult());
        }



        // Click Listener
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {

                // Mal click
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 300){
                    return;
                }
                // Taps within 300 ms of the last accepted click return above without changing this
                // value.
                lastClickTime = SystemClock.elapsedRealtime();

                // Creamos el game board info
                GameBoardInfo board = new GameBoardInfo();
                // The detail model is built fresh on each click from the item captured by this
                // bind.
                board.setBoardId(boardInfo.getBoardId());
                board.setFriendly(boardInfo.getFriendly());
                board.setMode(boardInfo.getGameMode());

                // Players
                UserInfo sessionUser = z.d();

                BoardPlayerInfo playerInfo = new BoardPlayerInfo();
                playerInfo.setUser(sessionUser);
                playerInfo.setWedge(boardInfo.getMyWedge());
                playerInfo.setResult(boardInfo.getMyResult());
                // The user from z.d() comes first, with this row's own wedge and result. It must
                // not be null, because getUserId is read from it.
                playerInfo.setUserId(sessionUser.getUserId());

                ArrayList<BoardPlayerInfo> boardPlayers = new ArrayList<>();
                boardPlayers.add(playerInfo);
                // Each opponent is added after the session user in getPlayers order, so the list
                // holds getPlayers().size() + 1 entries. Each opponent's user must not be null.
                for (BoardPlayerEntry boardPlayer : boardInfo.getPlayers()) {

                    playerInfo = new BoardPlayerInfo();
                    playerInfo.setUser(boardPlayer.getUser());
                    playerInfo.setWedge(boardPlayer.getWedge());
                    playerInfo.setResult(boardPlayer.getResult());
                    playerInfo.setUserId(boardPlayer.getUser().getUserId());

                    boardPlayers.add(playerInfo);
                }
                board.setPlayers(boardPlayers);

                // Mostramos el dialogo con el detalle del tablero
                new BoardDetailDialog(getContext(), board, 5, navigator).show();
            }
        });
    }





    /**
     * Shows a name and wedge pair and fills it. A null userInfo means the local slot, whose name
     * is taken from UserSession. The name turns red dark when result is -1 or -2 and dark grey for
     * any other value. The wedge value and layout are handed to z.a.
     */
    public final void bindPlayer(Context ctx, TextView nameTextView, LinearLayout wedgeLayout, UserInfo userInfo, int wedge, int result) {

        String playerName;
        boolean doraido;

        // Lo mostramos
        nameTextView.setVisibility(View.VISIBLE);
        // Needed because bind hides slots 2 and 3 before filling them.
        wedgeLayout.setVisibility(View.VISIBLE);

        // Nombre
        if (userInfo == null) {
            playerName = UserSession.getInstance().getName();
        }
        else {
            playerName = userInfo.getName();
        }
        nameTextView.setText(playerName);

        // Color del nombre
        doraido = result == -1 || result == -2;
        // Example: result -2 matches the test and gives red dark; result 0 or 1 gives dark grey.
        if (doraido) {
            nameTextView.setTextColor(ContextCompat.getColor(ctx, R.color.redDark));
        }
        else {
            nameTextView.setTextColor(ContextCompat.getColor(ctx, R.color.dark_grey));
        }

        // Wedge

        z.a(ctx, wedge, wedgeLayout);

    }
}
