/*
 * Renders a tournament ranking in which each entry is either a separator or a player row showing
 * position, avatar, name, score and flag. The superclass is given no list. getCount, getView and
 * isEnabled all read the public rankings field, which starts null and must be assigned by the
 * caller. The current user's row is highlighted by matching its user id with the id stored in
 * AppPreferences. Entries with a negative user id are separators and cannot be clicked.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RankingInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import app.click2.AppUtils;
import app.click2.FlagResolver;
import androidx.core.content.ContextCompat;

public final class RankingAdapter extends ArrayAdapter<RankingInfo> {
    public ArrayList<RankingInfo> rankings = null;

    public RankingAdapter(Context context) {
        // The id fills the superclass's layout slot and is given a null list. The rows shown come
        // only from rankings.
        super(context, R.id.ranking_listview, (List) null);
    }

    public final int getCount() {
        // Zero rows until rankings is assigned.
        ArrayList<RankingInfo> arrayList = this.rankings;
        if (arrayList == null)
            return 0;
        return arrayList.size();
    }

    @SuppressLint("InflateParams")
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Context context = getContext();
        RankingInfo rankingInfo = this.rankings.get(i);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A negative user id marks a separator. A new separator row is inflated every time,
        // ignoring any recycled view, and tagged so the next check will not reuse it as a player
        // row.
        if (rankingInfo.getUser().getUserId() < 0) {
            view = layoutInflater.inflate(R.layout.row_ranking_separador, viewGroup, false);
            view.setTag("separator");
            return view;
        }
        // A recycled view is reused only if it is a player row. A null view, or one tagged
        // "separator", gets a fresh row_ranking_tournament.
        if (view == null || (view.getTag() != null && view.getTag().equals("separator")))
            view = layoutInflater.inflate(R.layout.row_ranking_tournament, null);
        // Both branches set the background because rows are recycled. Without the reset, the
        // highlight from the current user's row would carry over to other players.
        if (rankingInfo.getUser().getUserId() == AppPreferences.getInstance().getUserId()) {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.player_select));
        } else {
            view.setBackgroundResource(0);
        }

        TextView textPos = view.findViewById(R.id.row_ranking_tournament_pos_textview);
        ImageView imagePos = view.findViewById(R.id.row_ranking_tournament_pos_imageview);

        // getPoints acts as the position. Positions 1 to 3 swap the number for a cup image, and
        // any other value shows as text, so 12 gives "12" with the image hidden. Every branch sets
        // both visibilities so a recycled row shows only one of them.
        if (rankingInfo.getPoints() == 1) {
            textPos.setVisibility(View.GONE);
            imagePos.setVisibility(View.VISIBLE);
            imagePos.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_first));
        } else if (rankingInfo.getPoints() == 2) {
            textPos.setVisibility(View.GONE);
            imagePos.setVisibility(View.VISIBLE);
            imagePos.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_second));
        } else if (rankingInfo.getPoints() == 3) {
            textPos.setVisibility(View.GONE);
            imagePos.setVisibility(View.VISIBLE);
            imagePos.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_cup_third));
        } else {
            textPos.setVisibility(View.VISIBLE);
            imagePos.setVisibility(View.GONE);
            textPos.setText(String.valueOf(rankingInfo.getPoints()));
        }
        ImageView imageAvatar = view.findViewById(R.id.row_ranking_tournament_avatar_imageview);
        AppUtils.loadUserAvatar(context, rankingInfo.getUser(), imageAvatar, context);
        TextView textNombre = view.findViewById(R.id.row_ranking_tournament_name_textview);
        textNombre.setText(rankingInfo.getUser().getName());
        TextView textPuntos = view.findViewById(R.id.row_ranking_tournament_psr_textview);
        // The score column shows getScore, not getPoints, which is already shown as the position.
        textPuntos.setText(String.valueOf(rankingInfo.getScore()));
        ImageView imageFlag = view.findViewById(R.id.row_ranking_tournament_flag_imageview);
        imageFlag.setImageResource(FlagResolver.getFlagResource(context, rankingInfo.getUser().getCountryCode()));
        return view;
    }

    public final boolean isEnabled(int i) {
        ArrayList<RankingInfo> arrayList = this.rankings;
        // Only entries whose user id is above zero can be clicked, so separators and id 0 are
        // disabled. The position must be in range because get is called on it.
        return arrayList != null && arrayList.get(i) != null && this.rankings.get(i).getUser().getUserId() > 0;
    }
}
