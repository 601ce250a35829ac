/*
 * Binds a finished board game from the history list into a row. It draws the local player's
 * wedges, then inflates one info row per other player with name, avatar, wedges and a status icon.
 * It then sets the result word and colour, the tournament name or the ELO league with a signed PSR
 * change, and the friendly and quick badges. On a click outside the 300 ms guard, it rebuilds a
 * GameBoardInfo from the history data, with the current user placed first in the player list, and
 * opens a GameBoardDialog with the constant 5.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.app.core.main.model.history.GameHistoryBoardInfo;
import quiz.app.core.main.model.history.HistoryPlayerInfo;
import quiz.app.core.main.navigation.host.NavigationHost;
import quiz.app.core.main.ui.common.dialog.GameBoardDialog;
import quiz.app.core.main.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GameHistoryBoardViewHolder extends RecyclerItemViewHolder {
    /**
     * Elapsed-realtime milliseconds of the last accepted click; it persists across rebinds of this
     * holder.
     */
    public long lastClickTime;

    public RelativeLayout playerScoreRelativeLayout;
    public TextView tournamentTextView;
    public TextView resultTextView;
    public TextView psrvarTextView;
    public TextView friendlyTextView;
    public LinearLayout quickLinearLayout;
    public LinearLayout playerInfoLinearLayout;

    public GameHistoryBoardViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        // The item must be a GameHistoryBoardInfo, otherwise the cast throws.
        final GameHistoryBoardInfo gameHistoryBoardInfo = (GameHistoryBoardInfo) item;

        Context context = getContext();
        LayoutInflater li = LayoutInflater.from(context);

        // Rows are only appended further down, so clearing here stops a rebind from keeping the
        // previous game's players.
        playerInfoLinearLayout.removeAllViews();

        // Mis sectores
        ActivityHelper.loadWedges(context, gameHistoryBoardInfo.getWedges(), playerScoreRelativeLayout);

        // Recorre los jugadores
        if(gameHistoryBoardInfo.getPlayers()!=null){
            // Declara variables
            int i=0;
            // Rows are inflated with a null root, so the layout parameters come from addView on
            // the container, not from the row layout's own root attributes.
            FrameLayout playerInfoFrameLayout;
            LinearLayout wedgeContainerLinearLayout;
            // Only rows after the first get top padding from row_game_info_marginTop; the first
            // sits flush, and the float pixel size is truncated by the int cast.
            Resources r = context.getResources();

            // Muestra los diferentes jugadores que participan en la partida
            for(HistoryPlayerInfo playerInfo : gameHistoryBoardInfo.getPlayers()){
                // Infla la vista con el layout conveniente
                playerInfoFrameLayout = (FrameLayout) li.inflate(R.layout.container_board_playerinfo, null, false);
                // Asigna los datos del usuario
                TextView nameTextView = playerInfoFrameLayout.findViewById(R.id.container_board_playerinfo_name_textview);
                nameTextView.setText(playerInfo.getUser().getName());
                // Asigna el avatar
                ImageView avatarImageView = playerInfoFrameLayout.findViewById(R.id.container_board_playerinfo_avatar_imageview);
                // Each history player needs a non-null user here and for the name above.
                ActivityHelper.loadAvatar(context, playerInfo.getUser(), avatarImageView, context);
                // Dibuja los sectores
                wedgeContainerLinearLayout = playerInfoFrameLayout.findViewById(R.id.wedge_container_linearlayout);
                // Each player row draws that player's own wedges into its wedge container.
                ActivityHelper.loadWedges(context, playerInfo.getWedges(), wedgeContainerLinearLayout);
                // Carga el icono del estado del jugador, salvo en los estados 3 y 4
                ImageView playerStatusImageView = playerInfoFrameLayout.findViewById(R.id.container_board_playerinfo_status_imageview);
                // Status 3 or 4 hides the icon with INVISIBLE, which keeps its space so rows line
                // up. Every other status loads an icon. The row is freshly inflated, so no earlier
                // state needs to be undone.
                if(playerInfo.getStatus() == 3 || playerInfo.getStatus() == 4) {
                    playerStatusImageView.setVisibility(View.INVISIBLE);
                }else{
                    ActivityHelper.loadStatusIcon(context, playerInfo.getStatus(), playerStatusImageView);
                }
                // Añade la vista
                if(i>0) playerInfoFrameLayout.setPadding(0, (int) r.getDimension(R.dimen.row_game_info_marginTop), 0 ,0);
                // Appends in list order, so the rows follow the order of getPlayers().
                playerInfoLinearLayout.addView(playerInfoFrameLayout);

                // Siguiente jugador
                i++;
            }
        }

        // Resultado
        resultTextView.setTextColor(ActivityHelper.getResultColor(context, gameHistoryBoardInfo.getResult()));
        // The sign alone picks the word: e.g. 2 gives win, -1 gives lost, and 0 gives draw. The
        // colour is chosen separately above from the same value.
        if (gameHistoryBoardInfo.getResult()>0){
            resultTextView.setText(context.getString(R.string.win_mayus));
        }else if (gameHistoryBoardInfo.getResult()<0){
            resultTextView.setText(context.getString(R.string.lost_mayus));
        }else{
            resultTextView.setText(context.getString(R.string.draw_mayus));
        }

        // Torneo
        if(gameHistoryBoardInfo.getTournamentType() > 0){
            // A tournament type above 0 shows the tournament name and hides the PSR change; 0 or
            // below is treated as the ELO league.
            tournamentTextView.setText(gameHistoryBoardInfo.getTournamentName());
            psrvarTextView.setVisibility(View.GONE);
        }else{
            // Si es liga elo le asigna el valor PSR
            tournamentTextView.setText(context.getString(R.string.ligaELO));
            psrvarTextView.setVisibility(View.VISIBLE);
            // A positive value gets an explicit plus, e.g. 15 becomes "+15 PSR". A negative int
            // already carries its minus, e.g. -8 becomes "-8 PSR", and 0 becomes "0 PSR".
            int psr = gameHistoryBoardInfo.getPsr();
            if(psr>0) psrvarTextView.setText("+"+psr+" PSR");
            else psrvarTextView.setText(psr+" PSR");
        }

        // Asigna amistoso y/o rapido
        friendlyTextView.setVisibility(gameHistoryBoardInfo.getFriendly()==1 ?View.VISIBLE :View.GONE);
        // The value 1 shows the quick badge; any other value hides it, and friendly follows the
        // same rule.
        quickLinearLayout.setVisibility(gameHistoryBoardInfo.getQuick()==1 ?View.VISIBLE :View.GONE);

        // Asigna el listener
        itemView.setOnClickListener(view -> {
            // Evita que se cree el dialogo varias veces ante varios clics en un corto lapso de tiempo
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                return;
            }
            // The stamp moves only when the click is accepted.
            lastClickTime = SystemClock.elapsedRealtime();

            // Crea el objeto GameBoardInfo
            Context context1 = getContext();
            // Only the id, friendly and quick flags are copied onto the new board; its other
            // fields keep their defaults.
            GameBoardInfo gameBoardInfo = new GameBoardInfo();
            gameBoardInfo.setId(gameHistoryBoardInfo.getId());
            gameBoardInfo.setFriendly(gameHistoryBoardInfo.getFriendly());
            gameBoardInfo.setQuick(gameHistoryBoardInfo.getQuick());

            // Datos del jugador actual
            UserInfo userInfo = ActivityHelper.getCurrentUser();
            // The current user comes first, with the history item's own wedges and status.
            // getCurrentUser() must be non-null, since its user id is read below.
            BoardPlayerInfo boardPlayerInfo = new BoardPlayerInfo();
            boardPlayerInfo.setUser(userInfo);
            boardPlayerInfo.setWedges(gameHistoryBoardInfo.getWedges());
            boardPlayerInfo.setStatus(gameHistoryBoardInfo.getStatus());
            boardPlayerInfo.setUserId(userInfo.getUserId());

            // Crea la lista de jugadores
            List<HistoryPlayerInfo> historyPlayerInfoList = gameHistoryBoardInfo.getPlayers();
            ArrayList<BoardPlayerInfo> arrayList = new ArrayList<>();
            // The current user is added before the loop, so the dialog always receives at least
            // one player, even when the history has no players list.
            arrayList.add(boardPlayerInfo);
            // A null players list is skipped, leaving only the current user.
            if(historyPlayerInfoList != null)
            for(HistoryPlayerInfo historyPlayerInfo: historyPlayerInfoList){
                BoardPlayerInfo boardPlayerInfo1 = new BoardPlayerInfo();
                boardPlayerInfo1.setUser(historyPlayerInfo.getUser());
                boardPlayerInfo1.setWedges(historyPlayerInfo.getWedges());
                boardPlayerInfo1.setStatus(historyPlayerInfo.getStatus());
                // The user id is copied from the history user, which must therefore be non-null.
                boardPlayerInfo1.setUserId(historyPlayerInfo.getUser().getUserId());

                arrayList.add(boardPlayerInfo1);

            }

            // Order is the current user followed by the history players in their original order.
            gameBoardInfo.setPlayers(arrayList);

            // Se muestra el diálogo
            GameBoardDialog dialog = new GameBoardDialog(context1, gameBoardInfo, 5, navigationHost);
            // The dialog gets the constant 5, where the waiting-board row passes 4.
            dialog.show();
        });
    }

}
