/*
 * One listener class serves three different views, chosen by kind. holder and extra have a
 * different type in each branch and are cast there, so a mismatched pair throws
 * ClassCastException. Each branch first drops taps that come within 300 ms of the last one
 * recorded on its own holder's lastClickTime. Kind 0 sends a payload, kind 1 opens a screen, and
 * the default branch opens a chat or a dialog that chooses one.
 */
package app.click;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.CreateLeagueViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TextClickableViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.game.board.GameBoardActivity;
import com.dratafen.android.leagueofquiz.old.ui.history.HistoryGamesActivity;

import app.click2.ChallengeInviteClickListener;
import app.click2.OpenChatClickListener;
import app.data.payload.Payload;

import base.BaseActivity;

import network.HttpClient;

/**
 * kind 0: "join a public league" button (request 90 after a confirmation); kind 1: the "show
 * history" row; kind 2: an opponent on the board (chat with him, or a choice of personal or board
 * chat when there are several opponents).
 */
public final class CreateLeaguePublicClickListener implements View.OnClickListener {

    /**
     * 0 and 1 pair a view holder with a BaseActivity; any other value takes the default branch,
     * with a GameBoardActivity and a BoardPlayerInfo.
     */
    public final int kind;
    public final Object holder;
    public final Object extra;

    public CreateLeaguePublicClickListener(int kind, Object holder, Object extra) {
        this.kind = kind;
        this.holder = holder;
        this.extra = extra;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                CreateLeagueViewHolder h = (CreateLeagueViewHolder) holder;
                BaseActivity host = (BaseActivity) extra;
                // evita dobles clicks en menos de 300 ms
                if (SystemClock.elapsedRealtime() - h.lastClickTime < 300L) {
                    return;
                }
                h.lastClickTime = SystemClock.elapsedRealtime();
                View content = LayoutInflater.from(h.getContext()).inflate(R.layout.dialog_league_public, null);
                AlertDialog dialog = new AlertDialog.Builder(h.getContext()).setView(content).create();
                content.findViewById(R.id.dialog_join_button).setOnClickListener(b -> {
                    host.showLoading(R.string.enviandoDatos);
                    // Request 90 goes with no metadata and a null data map; the dialog closes as
                    // soon as it is sent.
                    HttpClient.send(new Payload(90), host, null);
                    dialog.dismiss();
                });
                content.findViewById(R.id.dialog_cancel_button).setOnClickListener(b -> dialog.dismiss());
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            case 1: {
                TextClickableViewHolder h = (TextClickableViewHolder) holder;
                // Same 300 ms guard, kept on the TextClickableViewHolder's own timestamp.
                if (SystemClock.elapsedRealtime() - h.lastClickTime < 300L) {
                    return;
                }
                h.lastClickTime = SystemClock.elapsedRealtime();
                // The history screen is started from extra's activity, not from the clicked view's
                // context.
                Activity a = ((BaseActivity) extra).getActivity();
                a.startActivity(new Intent(a, HistoryGamesActivity.class));
                a.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            }
            default: {
                GameBoardActivity activity = (GameBoardActivity) holder;
                UserInfo user = ((BoardPlayerInfo) extra).getUser();
                // The board activity carries the timestamp here, so all opponent views on one
                // board share it.
                if (SystemClock.elapsedRealtime() - activity.lastClickTime < 300L) {
                    return;
                }
                activity.lastClickTime = SystemClock.elapsedRealtime();
                // With a single opponent the personal chat opens directly, using request code 120
                // and the opponent's user id as the chat id.
                if (activity.opponentInfos.size() == 1) {
                    androidx.activity.Screens.openChat(activity, String.valueOf(user.getUserId()), user.getName(), user.getAvatarId(), activity.gameId, 120);
                    return;
                }
                // El tag de la vista lleva "personales,tablero" mensajes sin leer
                String[] counts = v.getTag() != null ? ((String) v.getTag()).split(",") : new String[]{"0", "0"};
                View content = LayoutInflater.from(activity).inflate(R.layout.dialog_multichat_board, null);
                AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
                setCount(activity, (TextView) content.findViewById(R.id.dialog_multichat_personalcount_textview), Integer.parseInt(counts[0]));
                setCount(activity, (TextView) content.findViewById(R.id.dialog_multichat_gamecount_textview), Integer.parseInt(counts[1]));
                // Each button gets the dialog it belongs to, along with the board's game id.
                content.findViewById(R.id.dialog_personal_button).setOnClickListener(new ChallengeInviteClickListener(activity, user, activity.gameId, dialog));
                content.findViewById(R.id.dialog_board_button).setOnClickListener(new OpenChatClickListener(activity, activity.gameId, activity.opponentInfos, dialog));
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    /**
     * Example: count 1 uses the singular board_chatcount text. A count of 0 or 5 goes through the
     * board_chatcounts format with the number.
     */
    private static void setCount(Activity activity, TextView view, int count) {
        view.setText(count == 1 ? activity.getString(R.string.board_chatcount) : activity.getString(R.string.board_chatcounts, count));
        // Zero is shown in grey and any other count in the chat_mensaje color.
        view.setTextColor(ContextCompat.getColor(activity, count == 0 ? R.color.medium2_grey : R.color.chat_mensaje));
    }
}
