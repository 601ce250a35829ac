/*
 * Shows one public tournament row: name, category, player count and, for list type 27, a playing
 * marker. A tap then opens a dialog or the tournament screen. The list type is fixed per holder in
 * the constructor and read both in bind and in the click lambda, which captures the
 * PubTournamentInfo given to bind. Taps within 300 ms of the last accepted one are ignored through
 * lastClickTime.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.PubTournamentActivity;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubTournamentInfo;

import com.quizgame.android.core.net.navigation.NavigationHost;
import com.quizgame.android.core.ui.common.dialog.TournamentActionDialog;
import com.quizgame.android.core.ui.common.adapter.holder.RecyclerItemViewHolder;

public class PubTournamentViewHolder extends RecyclerItemViewHolder {

    public TextView nameTextView;
    public ImageView categoryImageView;
    public TextView categoryTextView;
    public TextView playersTextView;
    public TextView playingTextView;

    public long lastClickTime;

    /**
     * The list type supplied at construction. The click handler acts only on 26, 27 and 29; any
     * other value makes taps do nothing beyond recording the time.
     */
    public int tournamentType;

    public PubTournamentViewHolder(View itemView, int pubTournamentType) {
        super(itemView);
        tournamentType = pubTournamentType;
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        PubTournamentInfo pubTournamentInfo = (PubTournamentInfo) item;
        Context context = getContext();

        nameTextView.setText(pubTournamentInfo.getName());
        // Categoria
        categoryImageView.setImageDrawable(z.g(context, pubTournamentInfo.getCapacity()));
        categoryTextView.setText(z.d(context, pubTournamentInfo.getCapacity()));
        // Num Jugadores
        int maxPlayers = pubTournamentInfo.getMaxPlayers();
        // A full tournament shows only the maximum, for example 8. Otherwise the playerMaxPlayer
        // format receives both the count and the maximum, for example 5 and 8.
        if (pubTournamentInfo.getPlayerCount() == maxPlayers) {
            playersTextView.setText(String.valueOf(maxPlayers));
        } else {
            playersTextView.setText(context.getString(R.string.playerMaxPlayer, pubTournamentInfo.getPlayerCount(), pubTournamentInfo.getMaxPlayers()));
        }
        // Mostrar si está jugándose o no el torneo
        if (tournamentType == 27 && pubTournamentInfo.getStatus() == 0) {
            playingTextView.setVisibility(View.VISIBLE);
        } else {
            playingTextView.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(view -> {
            // Prevent double click
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();
            // 26: diálogo del torneo; 27 y 29: pantalla del torneo
            switch (tournamentType) {
                case 26:
                    TournamentActionDialog tournamentActionDialog = new TournamentActionDialog(getContext(),
                            pubTournamentInfo, 1, navigationHost);
                    tournamentActionDialog.show();
                    break;
                case 27:
                    PubTournamentActivity.start(navigationHost.getActivity(), pubTournamentInfo);
                    break;
                case 29:
                    PubTournamentActivity.start(navigationHost.getActivity(), pubTournamentInfo);
                    break;
            }

        });
    }

}
