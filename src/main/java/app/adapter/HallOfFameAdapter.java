/*
 * Renders a ranking list in which each entry is either a separator or a player row showing
 * position, avatar, name, score and flag. The superclass is given no list. Every method reads the
 * public rankings field instead, which starts null and must be assigned by the caller before any
 * rows appear. The current user's row is highlighted by comparing each entry's user id with the id
 * stored in AppPreferences. Entries with a negative user id act as separators and cannot be
 * clicked.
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

public final class HallOfFameAdapter extends ArrayAdapter<RankingInfo> {
    // ArrayList de datos de los jugadores
    public ArrayList<RankingInfo> rankings = null;

    public HallOfFameAdapter(Context context, int i) {
        // The superclass gets a null list, and the int is used only as its layout id. The rows
        // shown come from rankings.
        super(context, i, (List) null);
    }

    public final int getCount() {
        // Until rankings is assigned, the list reports zero rows.
        ArrayList<RankingInfo> arrayList = this.rankings;
        if (arrayList == null)
            return 0;

        return arrayList.size();
    }

    @SuppressLint("InflateParams")
    public final View getView(int i, View view, ViewGroup viewGroup) {
        RankingInfo rankingInfo = this.rankings.get(i);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A negative user id marks a separator. A new separator row is inflated every time,
        // ignoring any recycled view, and tagged "separator" so the check below will not reuse it
        // as a player row.
        if (rankingInfo.getUser().getUserId() < 0) {
            view = layoutInflater.inflate(R.layout.row_ranking_separador, null);
            view.setTag("separator");
            return view;
        }
        // A recycled view can be reused only if it is a player row. A null view, or one tagged as
        // a separator, gets a fresh row_halloffame.
        if (view == null || (view.getTag() != null && view.getTag().equals("separator"))) {
            view = layoutInflater.inflate(R.layout.row_halloffame, null);
        }
        // The background is set in both branches because rows are recycled. Without the reset, a
        // highlighted row would keep its colour after being rebound to another player.
        if (rankingInfo.getUser().getUserId() == AppPreferences.getInstance().getUserId()) {
            view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.player_select));
        } else {
            view.setBackgroundResource(0);
        }
        TextView textPos = view.findViewById(R.id.row_hof_pos_textview);
        ImageView imageCup = view.findViewById(R.id.row_hof_cup_imageview);

        // getPoints is used as the position here. Values 1, 2 and 3 show a cup image, and any
        // other value shows the number, so 7 gives the text "7" with the cup hidden. Each branch
        // sets both visibilities so a recycled row never shows the cup and the number together.
        if (rankingInfo.getPoints() == 1) {
            textPos.setVisibility(View.GONE);
            imageCup.setVisibility(View.VISIBLE);
            imageCup.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cup_first));
        } else if (rankingInfo.getPoints() == 2) {
            textPos.setVisibility(View.GONE);
            imageCup.setVisibility(View.VISIBLE);
            imageCup.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cup_second));
        } else if (rankingInfo.getPoints() == 3) {
            textPos.setVisibility(View.GONE);
            imageCup.setVisibility(View.VISIBLE);
            imageCup.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cup_third));
        } else {
            textPos.setVisibility(View.VISIBLE);
            imageCup.setVisibility(View.GONE);
            textPos.setText(String.valueOf(rankingInfo.getPoints()));
        }

        // Populate the data into the template view using the data object
        ImageView imageAvatar = view.findViewById(R.id.row_hof_avatar_imageview);
        AppUtils.loadUserAvatar(getContext(), rankingInfo.getUser(), imageAvatar, getContext());
        TextView textNombre = view.findViewById(R.id.row_hof_name_textview);
        textNombre.setText(rankingInfo.getUser().getName());
        TextView textPuntos = view.findViewById(R.id.row_hof_psr_textview);
        // The score column shows getScore, not getPoints, which is already shown as the position.
        textPuntos.setText(String.valueOf(rankingInfo.getScore()));
        ImageView imageFlag = view.findViewById(R.id.row_hof_flag_imageview);
        imageFlag.setImageResource(FlagResolver.getFlagResource(getContext(), rankingInfo.getUser().getCountryCode()));
        return view;
    }

    public final boolean isEnabled(int i) {
        ArrayList<RankingInfo> arrayList = this.rankings;
        // Only entries whose user id is above zero are clickable. Separators, with negative ids,
        // and id 0 are disabled. The get call means the position must lie within rankings.
        return arrayList != null && arrayList.get(i) != null && this.rankings.get(i).getUser().getUserId() > 0;
    }
}
