/*
 * Fills one league row from a LeagueInfo: its display name and a public or private label. For
 * private leagues it also shows the owner's name and avatar, plus a category icon and label
 * derived from the round count. It then shows a position line built from getPosition and getRank,
 * hidden when the position is 0, and a quick marker shown only when the question count is 1. Each
 * bind installs a new ChallengeClickListener, passing it this holder, the league, the activity and
 * the code 3.
 */
package com.dratafen.android.leagueofquiz.old.ui.common.viewholder;

import app.settings.listeners.ChallengeClickListener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;

import app.util2.QuizHelpers;

import app.click2.AppUtils;

import holder.BaseViewHolder;

import base.BaseActivity;

public class LeagueViewHolder extends BaseViewHolder {
    
    public static final int VIEW_TYPE_DEFAULT = 0;
    
    /**
     * Stored from the constructor; bind never reads it.
     */
    public final int viewType;
    
    public long lastClickTime;
    
    @BindView(R.id.row_league_name_textview)
    TextView nameTextView;
    
    @BindView(R.id.row_league_adminpub_linearlayout)
    LinearLayout adminPubLinearLayout;
    
    @BindView(R.id.row_league_admin_linearlayout)
    LinearLayout adminLinearLayout;
    @BindView(R.id.row_league_adminname_textview)
    TextView adminNameTextView;
    @BindView(R.id.row_league_adminavatar_imageview)
    ImageView adminAvatarImageView;
    
    @BindView(R.id.row_league_type_textview)
    TextView typeTextView;
    
    @BindView(R.id.row_league_cat_textview)
    TextView categoryTextView;
    @BindView(R.id.row_league_cat_imageview)
    ImageView categoryImageView;
    
    @BindView(R.id.row_league_players_textview)
    TextView playersTextView;
    @BindView(R.id.row_league_players_imageview)
    ImageView playersImageView;
    
    @BindView(R.id.row_league_quick_linearlayout)
    LinearLayout quickLinearLayout;
    
    public LeagueViewHolder(final View itemView, final int viewType) {
        super(itemView);
        this.viewType = viewType;
    }
    
    @Override
    public final void bind(final Object item, final BaseActivity activity) {
        
        final LeagueInfo leagueInfo = (LeagueInfo) item;
        final Context context = getContext();

        nameTextView.setText(leagueInfo.getDisplayName(context));
        // Public rows show the adminpub block and leave the owner and category views unset; only
        // the private branch fills them.
        if (leagueInfo.isPublicLeague()) {
            typeTextView.setText(context.getString(R.string.publeague));
            adminPubLinearLayout.setVisibility(View.VISIBLE);
            adminLinearLayout.setVisibility(View.GONE);
        } else {
            typeTextView.setText(context.getString(R.string.privLeague));
            adminPubLinearLayout.setVisibility(View.GONE);
            adminLinearLayout.setVisibility(View.VISIBLE);
            categoryImageView
                    .setImageDrawable(QuizHelpers.getCategoryIconDrawable(leagueInfo.getRoundCount(), context));
            categoryTextView.setText(QuizHelpers.getCategoryLabel(leagueInfo.getRoundCount(), context));
            // getOwner must be non-null for private leagues; it is dereferenced here and again for
            // the avatar.
            adminNameTextView.setText(leagueInfo.getOwner()
                    .getName());
            AppUtils.loadUserAvatar(context, leagueInfo.getOwner(), adminAvatarImageView, context);
        }
        
        // Position 0 hides both players views; the else branch shows them again, so a reused
        // holder is reset either way.
        if (leagueInfo.getPosition() == 0) {
            playersTextView.setVisibility(View.GONE);
            playersImageView.setVisibility(View.GONE);
        } else {
            playersTextView.setVisibility(View.VISIBLE);
            playersImageView.setVisibility(View.VISIBLE);
            // Rank 0 shows the bare position; ranks 1 to 3 each have their own string taking the
            // position; any other rank uses rankTotalMore with the rank, then the position.
            // Example: rank 5 and position 40 format rankTotalMore with 5 and 40.
            if (leagueInfo.getRank() == 0) {
                playersTextView.setText(String.valueOf(leagueInfo.getPosition()));
            } else {
                playersTextView.setText(leagueInfo.getRank() == 1
                        ? context.getString(R.string.rankTotalFirst, leagueInfo.getPosition())
                        : leagueInfo.getRank() == 2
                        ? context.getString(R.string.rankTotalSecond, leagueInfo.getPosition())
                        : leagueInfo.getRank() == 3
                                ? context.getString(R.string.rankTotalThird, leagueInfo.getPosition())
                                : context.getString(R.string.rankTotalMore, leagueInfo.getRank(),
                                        leagueInfo.getPosition()));
            }
        }
        
        // Both branches set the visibility, so a reused holder never keeps the previous league's
        // marker.
        if (leagueInfo.getQuestionCount() == 1) {
            quickLinearLayout.setVisibility(View.VISIBLE);
        } else {
            quickLinearLayout.setVisibility(View.GONE);
        }
        
        ChallengeClickListener clickListener = new ChallengeClickListener(this,
                leagueInfo, activity, 3);
        itemView.setOnClickListener(clickListener);
    }
}
