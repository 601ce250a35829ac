/*
 * Binds a game board that is still waiting to start into a list row. For each board player it
 * inflates a status row with avatar, name and status label; when there are no players it shows the
 * searching text instead. It then sets the tournament text and the friendly and quick badges. The
 * same holder can be bound again for another item, so each bind clears the old player rows and
 * sets every visibility both ways. A row click opens a GameBoardDialog for the bound board, and
 * clicks closer than 300 ms to the last accepted one are dropped.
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
import android.widget.TextView;

import shared.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.GameBoardInfo;

import quiz.app.core.main.navigation.host.NavigationHost;
import quiz.app.core.main.ui.common.dialog.GameBoardDialog;
import quiz.app.core.main.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.ArrayList;

public class GameBoardWaitingViewHolder extends RecyclerItemViewHolder{
    /**
     * Elapsed-realtime milliseconds of the last accepted click. It starts at 0 and is kept across
     * rebinds, so the 300 ms window also spans items later bound to this holder.
     */
    public long lastClickTime;

    /**
     * These view fields are assigned by GameBoardWaitingViewHolder_ViewBinding; bind assumes all
     * of them are non-null.
     */
    public LinearLayout playersLinearLayout;
    public TextView searchingTextView;
    public TextView tournamentTextView;
    public LinearLayout friendlyLinearLayout;
    public LinearLayout quickLinearLayout;

    public GameBoardWaitingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        // The item must be a GameBoardInfo, otherwise the cast throws ClassCastException.
        final GameBoardInfo gameBoardInfo = (GameBoardInfo) item;

        Context context = getContext();

        ArrayList<BoardPlayerInfo> players = gameBoardInfo.getPlayers();
        // addView below only appends, so without this clear a second bind on the same holder would
        // keep the previous item's player rows.
        playersLinearLayout.removeAllViews();
        // A null list and an empty list are handled the same way: no rows are added and the
        // searching text is shown.
        if(players!=null && !players.isEmpty()){
            FrameLayout playerStatusFrameLayout;
            searchingTextView.setVisibility(View.GONE);
            // Muestra los diferentes jugadores que participan en la partida
            LayoutInflater li = LayoutInflater.from(context);
            Resources r = context.getResources();
            ImageView avatarImageView;
            TextView nameTextView;
            TextView playerstatusTextView;
            // Counts the rows added so far. Only rows after the first get top padding from
            // row_game_info_marginTop, so a single player gets none. getDimension returns pixels
            // as a float, and the int cast truncates it, e.g. 12.6 becomes 12.
            int i=0;
            for(BoardPlayerInfo playerInfo: players){
                // Infla la vista
                playerStatusFrameLayout = (FrameLayout) li.inflate(R.layout.container_board_waiting_playerstatus, playersLinearLayout, false);
                // Asigna los valores a las vistas
                avatarImageView = playerStatusFrameLayout.findViewById(R.id.row_board_waiting_avatar_imageview);
                // Each player must carry a non-null user, because getUser() is dereferenced here
                // and again for the name.
                ActivityHelper.loadAvatar(context, playerInfo.getUser(), avatarImageView, context);
                nameTextView = playerStatusFrameLayout.findViewById(R.id.row_board_waiting_name_textview);
                nameTextView.setText(playerInfo.getUser().getName());
                playerstatusTextView = playerStatusFrameLayout.findViewById(R.id.row_board_waiting_playerstatus_textview);
                String pStatus;
                // Codes -1 and -2 share one label, and so do 3 and 4. Any other code, for example
                // 5, falls to the default and shows "-".
                switch (playerInfo.getStatus()){
                    case -1:
                    case -2: pStatus = context.getString(R.string.statusLeft); break;
                    case 0: pStatus = context.getString(R.string.statusInvited); break;
                    case 1: pStatus = context.getString(R.string.statusJoined); break;
                    case 2: pStatus = context.getString(R.string.statusNoturn); break;
                    case 3:
                    case 4: pStatus = context.getString(R.string.statusTurn); break;
                    default: pStatus ="-"; break;
                }
                playerstatusTextView.setText(pStatus);
                // Añade la vista
                if(i>0) playerStatusFrameLayout.setPadding(0, (int) r.getDimension(R.dimen.row_game_info_marginTop), 0, 0);
                playersLinearLayout.addView(playerStatusFrameLayout);
                i++;
            }
        }else{
            // This must be set explicitly because an earlier bind with players may have hidden it.
            searchingTextView.setVisibility(View.VISIBLE);
        }

        tournamentTextView.setText(gameBoardInfo.getTournamentText(context));
        // Only the value 1 shows a badge; 0 or any other value hides it with GONE, which frees its
        // space.
        friendlyLinearLayout.setVisibility(gameBoardInfo.getFriendly()==1 ?View.VISIBLE :View.GONE);
        quickLinearLayout.setVisibility(gameBoardInfo.getQuick()==1 ?View.VISIBLE :View.GONE);

        // Asigna el listener
        itemView.setOnClickListener(v -> {
            // Evita que se cree el dialogo varias veces ante varios clics en un corto lapso de tiempo
            if (SystemClock.elapsedRealtime() - lastClickTime < 300){
                // Example: an accepted click at 1000 ms and another at 1200 ms differ by 200,
                // which is under 300, so the second click returns here without opening a dialog.
                return;
            }
            // The timestamp is updated only for accepted clicks, so the window is measured from
            // the last click that opened a dialog.
            lastClickTime = SystemClock.elapsedRealtime();

            // Muestra cuadro de diálogo al click
            GameBoardDialog dialog = new GameBoardDialog(getContext(), gameBoardInfo, 4, navigationHost);
            // The dialog gets the bound board, the constant 4 and the navigation host. The history
            // board row passes 5 to the same dialog.
            dialog.show();
        });
    }
}
