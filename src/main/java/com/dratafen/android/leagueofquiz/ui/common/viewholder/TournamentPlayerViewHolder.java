/*
 * Binds one tournament-player row from a TournamentPlayerInfo. It fills the name, avatar and flag,
 * shows the admin label only when the answers value is exactly 1, and picks a status icon from the
 * score. A click on the row is throttled through mLastClickTime and opens a UserActionDialog for
 * any player other than the session user. When the host is a LeagueWaitingActivity, the dialog
 * type and league id are taken from it. bind dereferences the public view fields, so
 * TournamentPlayerViewHolder_ViewBinding must have set them first.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.activity.LeagueWaitingActivity;
import com.dratafen.android.leagueofquiz.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import quiz.league.app.core.session.UserSession;
import quiz.league.app.core.logic.nav.NavigationHost;
import quiz.league.app.core.ui.common.dialog.UserActionDialog;
import quiz.league.app.core.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.HashMap;
import java.util.Map;

public class TournamentPlayerViewHolder extends RecyclerItemViewHolder {
	public ImageView avatarImageView;
    public TextView nameTextView;
	public TextView adminTextView;
	public ImageView flagImageView;
	public ImageView statusImageView;
    /**
     * Elapsed-realtime stamp of the last accepted click, kept per holder, so a recycled holder
     * carries it over to its next row.
     */
    public long mLastClickTime;

    public TournamentPlayerViewHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(Object data, NavigationHost nav) {
        final TournamentPlayerInfo info = (TournamentPlayerInfo) data;
		Context context = getContext();


		final UserInfo user = info.getUser();
        z.a(context,user,avatarImageView, context);

		nameTextView.setText(user.getName());

        // Any answers value other than 1, such as 0 or 2, hides the label. Visibility is set in
        // both branches because a reused holder may still show the previous row's state.
        if (info.getAnswers() != 1){
            adminTextView.setVisibility(View.GONE);
        } else {
            adminTextView.setVisibility(View.VISIBLE);
        }
		flagImageView.setImageResource(z.b(context,user.getPhotoUrl()));

        // Score 0 gives the schedule icon, -1 or -2 the wrong icon, and anything else, for example
        // 5 or -3, the ok icon.
        if (info.getScore()==0) {
            statusImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.ic_schedule_black_36dp));
        }else if (info.getScore()==-1 || info.getScore()==-2){
            statusImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.icon_flat_wrong));
        }else {
            statusImageView.setImageDrawable(b.h.f.a_2.c(context, R.drawable.icon_flat_ok));
        }


        // The listener is replaced on every bind, so it always captures the info of the row
        // currently shown.
        itemView.setOnClickListener(view -> {
            // With a last click at 1000 ms, a tap at 1200 ms (diff 200) is ignored, and one at
            // 1350 ms is accepted and becomes the new stamp.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 300) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

			Activity activity = nav.getActivity();
            final UserInfo clickedUser = info.getUser();
            int userId = UserSession.getInstance().getUserId();

            // Clicking your own row does nothing.
            if (clickedUser.getUserId()!=userId) {
            	// These defaults (league 0, type 16) are kept when the host is not a
            	// LeagueWaitingActivity.
            	int leagueId = 0;
            	int dialogType = 16;

            	if (activity instanceof LeagueWaitingActivity){
            		// Type 19 needs both an owner host and a non-negative score, so an owner
            		// clicking a player with score -1 still gets type 16.
            		if (info.getScore()>=0 && ((LeagueWaitingActivity)activity).isOwner()){
            			dialogType = 19;
					}

					leagueId = ((LeagueWaitingActivity)activity).getLeagueId();
				}

				// The league id travels to the dialog under the "leagueId" key, and is 0 outside
				// the waiting activity.
				Map<String, Object> args = new HashMap<>();
				args.put("leagueId", leagueId);

				UserActionDialog dialog = new UserActionDialog(getContext(), clickedUser, dialogType, nav, args);
				dialog.show();
			}
		});
	}

}
