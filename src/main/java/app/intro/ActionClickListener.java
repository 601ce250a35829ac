/*
 * Routes clicks for three kinds of list element through one listener, picked by the action code
 * given at construction: a language option in the intro slide, an opponent entry in a my-turn
 * challenge row, and a league ranking row for every other code. target, data and extra are
 * untyped, and each branch casts them to the types it expects, so callers must pass objects that
 * match the action or the click throws ClassCastException. Both dialog branches use a 300 ms guard
 * that keeps the last accepted click time on the view holder itself.
 */
package app.intro;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameChallengeTurnInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameChallengeMyTurnViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueRankingViewHolder;

import base.BaseActivity;
import app.click2.AppUtils;
import app.dialog.player.PlayerDialog;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Valor obligatorio del campo 'action' y que define cual es la acción al clicar el elemento
     */
    static final int ACTION_LANG1 = 0;
    /**
     * Any action value other than these two falls into the league ranking branch of onClick.
     */
    static final int ACTION_OPPONENT_INFO = 1;

    /**
     * Fixed for the life of the listener; it alone selects the onClick branch.
     */
    public final int action;
    /**
     * Per action these hold the fragment, the shared option list and the label for languages; the
     * view holder, turn info and BaseActivity for opponents; and the view holder, ranking entry
     * and BaseActivity otherwise.
     */
    public final Object target;
    public final Object data;
    public final Object extra;

    /**
     * Stores the values as given; nothing checks here that the objects fit the action, so a
     * mismatch only shows up on the first click.
     */
    public ActionClickListener(Object target, Object data,  Object extra, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void onClick(final View view) {
        ArrayList<View> arrayList;
        TextView textView;
        switch (action) {
            case ACTION_LANG1:
                final IntroLanguageFragment introLanguageFragment = (IntroLanguageFragment)target;
                arrayList = (ArrayList<View>)data;
                textView = (TextView) extra;

                // Clears the highlight from every option in the shared list before marking the
                // tapped one, so only one option looks selected.
                for (View v : arrayList) {
                    v.setBackgroundResource(R.drawable.shape_radiogroup);
                }
                // The tag holds the language code set when the fragment built the options, such as
                // enUS; it becomes both the fragment's choice and the saved preference.
                introLanguageFragment.selectedLanguage = (String)view.getTag();
                AppPreferences.getInstance().setLanguage(introLanguageFragment.selectedLanguage);
                view.setBackgroundResource(R.drawable.shape_radiogroup_selected);
                // The label shows the display name looked up for the code, not the code itself.
                textView.setText(AppUtils.getLanguageName(introLanguageFragment.getActivity(),(String)view.getTag()));
                break;
            case ACTION_OPPONENT_INFO:
                GameChallengeMyTurnViewHolder gameChallengeMyTurnViewHolder = (GameChallengeMyTurnViewHolder)target;
                GameChallengeTurnInfo gameChallengeTurnInfo = (GameChallengeTurnInfo)data;
                BaseActivity baseActivity = (BaseActivity)extra;

                // Clicks within 300 ms of the last accepted click on the same holder are dropped,
                // so a double tap opens one dialog. itemId only moves when a click passes.
                if (SystemClock.elapsedRealtime() - gameChallengeMyTurnViewHolder.itemId < 300){
                    return;
                }
                gameChallengeMyTurnViewHolder.itemId = SystemClock.elapsedRealtime();

                HashMap<String, Object> dialogData = new HashMap<>();
                dialogData.put("gameInfo", gameChallengeTurnInfo);
                // The dialog gets the opponent user from the turn info and also the turn info
                // itself under the key gameInfo.
                new PlayerDialog(gameChallengeMyTurnViewHolder.getContext(), gameChallengeTurnInfo.getUser(), 8, baseActivity, dialogData).show();
                break;
            default:
                LeagueRankingViewHolder leagueRankingViewHolder = (LeagueRankingViewHolder)target;
                RankingLeagueInfo rankingLeagueInfo = (RankingLeagueInfo)data;
                BaseActivity activity = (BaseActivity)extra;

                // Same guard as the opponent branch, kept in lastClickTime: taps at 1000 and 1200
                // ms open one dialog, since the second is dropped without being recorded, and a
                // tap at 1400 passes because 1400 - 1000 = 400.
                if (SystemClock.elapsedRealtime() - leagueRankingViewHolder.lastClickTime < 300){
                    return;
                }
                leagueRankingViewHolder.lastClickTime = SystemClock.elapsedRealtime();

                int userId = AppPreferences.getInstance().getUserId();
                UserInfo userInfo = rankingLeagueInfo.getUser();

                // A tap on the current user's own ranking row only updates the click time and
                // opens nothing.
                if (userInfo.getUserId() != userId) {
                    new PlayerDialog(leagueRankingViewHolder.getContext(), userInfo, 16, activity).show();
                }
                break;
        }
    }
}
