/*
 * Dispatches clicks by kind. Kind 0 highlights a language button in a LanguageDialog. Kind 1 opens
 * a player dialog for a public challenge round, after a 300 ms debounce. Any other kind passes the
 * click to a question view holder. The three objects are cast per branch, so each kind needs
 * arguments of matching types.
 */
package app.ui.dialog;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import app.click2.AppUtils;
import app.dialog.player.PlayerDialog;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubChallengeRound;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GamePubChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.MyQuestionViewHolder;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class MultiClickListener implements View.OnClickListener {
  public final int kind;
  public final Object target;
  public final Object payload;
  public final Object extra;

  public MultiClickListener(final Object target, final Object payload, final Object extra, final int kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
    this.extra = extra;
  }

  public final void onClick(final View v) {
    switch (this.kind) {
      case 0: {
        LanguageDialog dialog = (LanguageDialog) target;
        ArrayList<View> buttons = (ArrayList<View>) payload;
        TextView selectedTextView = (TextView) extra;

        for (View button : buttons) {
          button.setBackgroundResource(R.drawable.shape_radiogroup);
        }

        // The code is read from the tag that LanguageDialog.onCreate gave the button.
        dialog.selectedLanguage = (String) v.getTag();
        v.setBackgroundResource(R.drawable.shape_radiogroup_selected);
        selectedTextView.setText(AppUtils.getLanguageName(dialog.getContext(), (String) v.getTag()));
        break;
      }
      case 1: {
        GamePubChallengeViewHolder holder = (GamePubChallengeViewHolder) target;
        PubChallengeRound round = (PubChallengeRound) payload;
        BaseActivity activity = (BaseActivity) extra;
        int viewTypeConstant = GamePubChallengeViewHolder.VIEW_TYPE;

        // Ignores clicks that come within 300 ms of the last handled one.
        if (SystemClock.elapsedRealtime() - holder.rowId >= 300L) {
          // holder.rowId holds the time of the last handled click. Example: if the last click was
          // handled at 10,000 ms, a click at 10,250 is ignored and one at 10,300 passes. The time
          // is stored before the view type is checked, so a passing click on any view type
          // restarts the window.
          holder.rowId = SystemClock.elapsedRealtime();
          switch (holder.viewType) {
            case 8: {
              // The round is passed to PlayerDialog under the "gameInfo" key. View type 8 passes
              // 13 and view type 9 passes 14; any other type opens nothing.
              HashMap map = new HashMap();
              map.put("gameInfo", round);
              new PlayerDialog(holder.getContext(), round.getUser(), 13, activity, map).show();
              break;
            }
            case 9: {
              HashMap map = new HashMap();
              map.put("gameInfo", round);
              new PlayerDialog(holder.getContext(), round.getUser(), 14, activity, map).show();
              break;
            }
          }
        }
        break;
      }
      default: {
        MyQuestionViewHolder holder = (MyQuestionViewHolder) target;
        RoundInfo roundInfo = (RoundInfo) payload;
        BaseActivity activity = (BaseActivity) extra;
        int defaultValue = MyQuestionViewHolder.DEFAULT_VALUE;

        // All handling for this kind is left to the holder, which gets the clicked view, the round
        // and the activity.
        holder.onActionClicked(v, roundInfo, activity);
        break;
      }
    }

  }
}
