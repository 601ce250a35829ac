/*
 * Fills one list row from a PubChallengeRound. It shows the opponent's avatar, name, flag and
 * country name, the round and tournament labels, the formatted time limit and a category icon. It
 * then shows one coloured circular marker per entry of getIds() inside timeleftLinearLayout. Last,
 * it sets a click listener that carries the round. The view fields are filled by the _ViewBinding
 * class, which must run before bind.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;

import app.util2.QuizHelpers;

import listeners.RowClickListener;

import app.click2.AppUtils;
import app.click2.FlagResolver;

import holder.BaseViewHolder;

import base.BaseActivity;

public class GamePubChallengeViewHolder extends BaseViewHolder {

    /**
     * Always 0; the per-instance viewType below comes from the constructor argument and need not
     * match it.
     */
    public static final int VIEW_TYPE = 0;


    public long rowId;
    public final int viewType;

    @BindView(R.id.row_pubchallenge_avatar_imageview)
    ImageView avatarImageView;
    @BindView(R.id.row_pubchallenge_name_textview)
    TextView nameTextView;
    @BindView(R.id.row_pubchallenge_flag_imageview)
    ImageView flagImageView;
    @BindView(R.id.row_pubchallenge_flag_textview)
    TextView flagTextView;
    @BindView(R.id.row_pubchallenge_round_textview)
    TextView roundTextView;
    @BindView(R.id.row_pubchallenge_tournament_textview)
    TextView tournamentTextView;
    @BindView(R.id.row_pubchallenge_timeleft_textview)
    TextView timeLeftTextView;
    @BindView(R.id.row_pubchallenge_cat_imageview)
    ImageView categoryImageView;
    @BindView(R.id.row_pubchallenge_timeleft_linearlayout)
    LinearLayout timeleftLinearLayout;

    public GamePubChallengeViewHolder(View view, int viewType) {
        super(view);
        this.viewType = viewType;
    }

    @Override
    public final void bind(Object data, BaseActivity baseActivity) {
        // A data object of another type throws ClassCastException here, and getUser() must return
        // non-null because its name and country code are read unconditionally.
        final PubChallengeRound pubChallengeRound = (PubChallengeRound) data;
        final Context context = getContext();

        UserInfo user = pubChallengeRound.getUser();

        AppUtils.loadUserAvatar(context, user, avatarImageView, context);
        nameTextView.setText(user.getName());

        // The flag image and the country name both come from the same country code, so they stay
        // consistent.
        flagImageView.setImageResource(FlagResolver.getFlagResource(context, user.getCountryCode()));
        flagTextView.setText(FlagResolver.getCountryName(context, user.getCountryCode()));

        // recoger info de ronda y torneo
        roundTextView.setText(QuizHelpers.getRoundLabel(context, pubChallengeRound.getRound(), true));
        tournamentTextView.setText(pubChallengeRound.labelFor(context));

        timeLeftTextView.setText(AppUtils.formatSecondsDuration(context, pubChallengeRound.getTimeLimit(), true));
        categoryImageView.setImageDrawable(QuizHelpers.getCategoryIconDrawable(pubChallengeRound.getCount(), context));

        // marcas
        int idx = 3;
        // Children before index 3 are left alone. Every child from index 3 on is hidden first, so
        // markers from an earlier, longer bind of this recycled row do not stay visible.
        for (int i = idx; i < timeleftLinearLayout.getChildCount(); i++) {
            timeleftLinearLayout.getChildAt(i).setVisibility(View.GONE);
        }
        // Each id re-shows the next child in order: 4 ids make children 3 to 6 visible and leave 7
        // onward hidden. The layout therefore needs at least 3 plus the id count children, each a
        // CircularImageView from index 3.
        for (Integer result : pubChallengeRound.getIds()) {
            CircularImageView ellipse = (CircularImageView) timeleftLinearLayout.getChildAt(idx);
            ellipse.setVisibility(View.VISIBLE);
            int color = AppUtils.getRoundStatusColor(context, result, 1);
            ellipse.setCircleBackgroundColor(color);
            idx++;
        }

        // Acciones de row
        RowClickListener clickListener = new RowClickListener(this, pubChallengeRound, baseActivity, 1);
        // A new listener is set on every bind and replaces the one from the row's earlier data.
        itemView.setOnClickListener(clickListener);
    }
}
