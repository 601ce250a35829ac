/*
 * Binds a finished challenge from the history list into a row. It shows the opponent's avatar,
 * name, flag label and flag image, and the category icon. It shows the result as win, lost or draw
 * with a matching colour, and either the tournament name or the ELO league with a signed PSR
 * change. It sets the friendly badge. No click listener is set here, so tapping the row does
 * nothing from this code.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import shared.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.util.image.flag.UserFlagLoader;
import quiz.app.core.main.model.history.GameHistoryChallengeInfo;
import quiz.app.core.main.navigation.host.NavigationHost;
import quiz.app.core.main.ui.common.list.holder.RecyclerItemViewHolder;

public class GameHistoryChallengeViewHolder extends RecyclerItemViewHolder {
    public ImageView avatarImageView;
    public TextView nameTextView;
    public TextView flagTextView;
    public ImageView flagImageView;
    public TextView tournamentTextView;
    public ImageView categoryImageView;
    public TextView resultTextView;
    public TextView psrvarTextView;
    public TextView friendlyTextView;

    public GameHistoryChallengeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item, NavigationHost navigationHost) {
        // The item must be a GameHistoryChallengeInfo with a non-null user.
        final GameHistoryChallengeInfo gameHistoryChallengeInfo = (GameHistoryChallengeInfo) item;

        Context context = getContext();

        // Usuario
        UserInfo user = gameHistoryChallengeInfo.getUser();
        // Carga los valores
        ActivityHelper.loadAvatar(context, user, avatarImageView, context);
        // The flag label is taken from the user's photo URL, and the flag image from the whole
        // user.
        nameTextView.setText(user.getName());
        flagTextView.setText(ActivityHelper.getFlagLabel(context, user.getPhotoUrl()));
        UserFlagLoader.loadFlag(user, context, flagImageView);
        // Categoría
        categoryImageView.setImageDrawable(ActivityHelper.getCategoryDrawable(context, gameHistoryChallengeInfo.getCategory()));
        // Resultado
        resultTextView.setTextColor(ActivityHelper.getResultColor(context, gameHistoryChallengeInfo.getResult()));
        // Only the sign matters: e.g. 3 gives win, -3 gives lost, and 0 gives draw.
        if (gameHistoryChallengeInfo.getResult()>0){
            resultTextView.setText(context.getString(R.string.win_mayus));
        }else if (gameHistoryChallengeInfo.getResult()<0){
            resultTextView.setText(context.getString(R.string.lost_mayus));
        }else{
            resultTextView.setText(context.getString(R.string.draw_mayus));
        }
        // Torneo y PSR
        if(gameHistoryChallengeInfo.getTournamentType() > 0){
            // A tournament type above 0 shows the tournament name and hides PSR; any other value
            // shows the ELO league and its PSR change.
            tournamentTextView.setText(gameHistoryChallengeInfo.getTournamentName());
            psrvarTextView.setVisibility(View.GONE);
        }else{
            // Si es liga elo le asigna el valor PSR
            tournamentTextView.setText(context.getString(R.string.ligaELO));
            psrvarTextView.setVisibility(View.VISIBLE);
            // Only a positive value gets an added plus, e.g. 12 becomes "+12 PSR". The negative
            // and zero branches format alike, e.g. "-5 PSR" and "0 PSR".
            int psr = gameHistoryChallengeInfo.getPsr();
            if(psr>0) psrvarTextView.setText("+"+psr+" PSR");
            else if(psr<0) psrvarTextView.setText(psr+" PSR");
            else psrvarTextView.setText(psr+" PSR");
        }
        // Amistoso
        friendlyTextView.setVisibility(gameHistoryChallengeInfo.getFriendly()==1 ?View.VISIBLE :View.GONE);
    }

}
