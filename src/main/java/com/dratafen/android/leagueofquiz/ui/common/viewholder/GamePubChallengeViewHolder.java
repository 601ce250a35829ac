/*
 * Binds one pub challenge round to a list row. Like the league row, it shows the opponent, round,
 * tournament name, time left and category, and it also colours a run of result circles. bind casts
 * the item to PubChallengeRound and fills views that GamePubChallengeViewHolder_ViewBinding
 * assigns. It then walks getRoundIds over the children of timeleftLinearLayout from index 3 on,
 * showing one circle per id and hiding the rest. Clicks are debounced through lastClickTime with a
 * 300 ms window, and the constructor's mode chooses the dialog.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.v.z;

import butterknife.BindView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.CircularImageView;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.pubtournament.PubChallengeRound;

import app.shared.support.util.UserFlagLoader;
import app.quiz.client.core.navigation.host.NavigationHost;
import app.quiz.client.core.ui.common.dialog.UserActionDialog;
import app.quiz.client.core.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class GamePubChallengeViewHolder extends RecyclerItemViewHolder {


    /**
     * Fixed at construction; only 8 and 9 open a dialog on click.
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
    @BindView(R.id.row_pubchallenge_timeleft_linearlayout)
    public LinearLayout timeleftLinearLayout;




    /**
     * Time of the last accepted click in elapsedRealtime milliseconds. It starts at 0 and is kept
     * across binds.
     */
    public long lastClickTime;


    public GamePubChallengeViewHolder(View itemView, int mode) {
        super(itemView);

        this.mode = mode;
    }


    /**
     * The item must be a PubChallengeRound, or the cast throws. Its user must not be null, because
     * the name is read directly.
     */
    @Override
    public void bind(Object obj, final NavigationHost navigator) {

        final PubChallengeRound pubChallengeInfo = (PubChallengeRound) obj;
        Context ctx = getContext();

        final UserInfo opponentInfo = pubChallengeInfo.getUser();

        // Avatar
        z.a(ctx, opponentInfo, avatarImageView, ctx);

        // Name
        nameTextView.setText(opponentInfo.getName());

        // Flag
        UserFlagLoader.loadFlag(opponentInfo, ctx, flagImageView);
        flagTextView.setText(z.a(ctx, opponentInfo.getPhotoUrl()));

        // Round
        roundTextView.setText(z.a(ctx, pubChallengeInfo.getRoundNumber(), true));

        // League
        tournamentTextView.setText(pubChallengeInfo.getDisplayName(ctx));

        // TimeLeft
        timeLeftTextView.setText(z.b(ctx, pubChallengeInfo.getTimeLimit(), true));

        // Category
        categoryImageView.setImageDrawable(z.g(ctx, pubChallengeInfo.getChallengeNumber()));



        // Resultados
        int index = 3;
        // Children 0 to 2 of timeleftLinearLayout are never touched here. Each round id colours
        // the next child from index 3 on.
        for (Integer resultInt : pubChallengeInfo.getRoundIds()) {

            // The child at index must be a CircularImageView. getRoundIds must not yield more than
            // getChildCount() minus 3 ids, because getChildAt returns null past the end.
            CircularImageView circle = (CircularImageView) timeleftLinearLayout.getChildAt(index);
            // Set to VISIBLE again because a recycled row may have hidden this child on an earlier
            // bind with fewer results.
            circle.setVisibility(View.VISIBLE);
            circle.setCircleBackgroundColor(z.a(ctx, resultInt, 1));
            index++;
        }
        // Hides every child left over. Example: with 6 children and 2 ids, children 3 and 4 are
        // coloured, index ends at 5, and only child 5 is hidden.
        for (; index < timeleftLinearLayout.getChildCount(); index++) {
            timeleftLinearLayout.getChildAt(index).setVisibility(View.GONE);
        }



        // Click Listener
        itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {

                // Mal click
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 300){
                    // Drops a tap less than 300 ms after the last accepted click, without updating
                    // lastClickTime.
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                Map<String, Object> attrs;

                // Any other mode matches no case; the click is recorded but nothing opens.
                switch (mode) {

                    case 8:
                        // A new map carries this bind's round under gameInfo. The cases differ
                        // only in the int given to UserActionDialog (13 or 14).
                        attrs = new HashMap<>();
                        attrs.put("gameInfo", pubChallengeInfo);
                        new UserActionDialog(getContext(), pubChallengeInfo.getUser(), 13
                                , navigator, attrs).show();
                    break;

                    case 9:
                        attrs = new HashMap<>();
                        attrs.put("gameInfo", pubChallengeInfo);
                        new UserActionDialog(getContext(), pubChallengeInfo.getUser(), 14
                                , navigator, attrs).show();

                    break;
                }


            }
        });
    }
}
