/*
 * Binds one league challenge round to a list row: it shows the opponent's avatar, name and flag,
 * the round, the league name, the time left and a category image, and sets a click that opens a
 * user-action dialog. bind casts the item to LeagueChallengeRound, reads the opponent from it and
 * writes into views that GameLeagueChallengeViewHolder_ViewBinding assigns from the row layout.
 * Several values come from calls to z. The click handler keeps lastClickTime across taps on the
 * same holder to drop taps closer than 300 ms, and the mode given to the constructor chooses which
 * dialog opens.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueChallengeRound;

import app.shared.support.util.UserFlagLoader;
import app.quiz.client.core.navigation.host.NavigationHost;
import app.quiz.client.core.ui.common.dialog.UserActionDialog;
import app.quiz.client.core.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GameLeagueChallengeViewHolder extends RecyclerItemViewHolder {

    /**
     * Fixed at construction and read on every accepted click; only 40 and 41 open a dialog.
     */
    public int mode;

    @BindView(R.id.row_pubchallenge_avatar_imageview)
    public ImageView avatarImageView;
    @BindView(R.id.row_pubchallenge_name_textview)
    public TextView nameTextView;
    @BindView(R.id.row_pubchallenge_flag_imageview)
    public ImageView flagImageView;
    @BindView(R.id.row_pubchallenge_flag_textview)
    public TextView flagTextView;
    @BindView(R.id.row_pubchallenge_round_textview)
    public TextView roundTextView;
    @BindView(R.id.row_pubchallenge_tournament_textview)
    public TextView tournamentTextView;
    @BindView(R.id.row_pubchallenge_timeleft_textview)
    public TextView timeLeftTextView;
    @BindView(R.id.row_pubchallenge_cat_imageview)
    public ImageView categoryImageView;




    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds. It starts at 0
     * and is kept across binds, because the holder is reused for other rows.
     */
    public long lastClickTime;


    public GameLeagueChallengeViewHolder(View itemView, int mode) {
        super(itemView);

        this.mode = mode;
    }


    /**
     * The item must be a LeagueChallengeRound, or the cast throws ClassCastException. getUser must
     * return a user, because its name is read without a null check.
     */
    @Override
    public void bind(Object obj, final NavigationHost navigator) {

        final LeagueChallengeRound challengeInfo = (LeagueChallengeRound) obj;
        Context ctx = getContext();

        final UserInfo opponentInfo = challengeInfo.getUser();

        // Avatar
        z.a(ctx, opponentInfo, avatarImageView, ctx);

        // Name
        nameTextView.setText(opponentInfo.getName());

        // Flag
        UserFlagLoader.loadFlag(opponentInfo, ctx, flagImageView);
        flagTextView.setText(z.a(ctx, opponentInfo.getPhotoUrl()));

        // Round
        roundTextView.setText(z.a(ctx, challengeInfo.getRanking(), false));

        // League
        tournamentTextView.setText(challengeInfo.getDisplayName(ctx));

        // TimeLeft
        timeLeftTextView.setText(z.b(ctx, challengeInfo.getTimeLimit(), true));

        // Category
        categoryImageView.setImageDrawable(z.g(ctx, challengeInfo.getRoundIndex()));




        // Click Listener
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {

                // Mal click
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 300){
                    // Example: an accepted click at 10,000 ms followed by a tap at 10,200 ms gives
                    // 200 < 300, so the tap returns here and lastClickTime keeps 10,000.
                    return;
                }
                // This runs only after the check passes, so the 300 ms window counts from the last
                // accepted click, not from the last tap.
                lastClickTime = SystemClock.elapsedRealtime();

                Map<String, Object> attrs;

                // Any other mode matches no case, so the click is recorded but nothing opens.
                switch (mode) {

                    case 40:
                        // A new map on each click passes this bind's round under the key gameInfo.
                        // The two cases differ only in the int given to UserActionDialog (17 or
                        // 18).
                        attrs = new HashMap<>();
                        attrs.put("gameInfo", challengeInfo);
                        new UserActionDialog(getContext(), challengeInfo.getUser(), 17
                                , navigator, attrs).show();
                    break;

                    case 41:
                        attrs = new HashMap<>();
                        attrs.put("gameInfo", challengeInfo);
                        new UserActionDialog(getContext(), challengeInfo.getUser(), 18
                                , navigator, attrs).show();

                    break;
                }


            }
        });
    }
}
