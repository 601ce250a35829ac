/*
 * Builds a dialog for one game board and turns a button tap into a server request. The dialog
 * shows the board's label as its title, one text row per player, and one or two buttons whose
 * action codes depend on kind. onCreate configures each DialogButton with this dialog and an
 * action code. onClick reads that code back from the view's tag, maps it to a Payload request
 * number, shows owner's loading indicator and sends the request through HttpClient with owner as
 * host. Every request carries the board's getGameCount() value, both as metadata under "g" and as
 * "gameId" in the data map.
 */
package app.dialog.player;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.DialogButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.BoardPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.data.payload.Payload;
import app.ui.dialog.ActionClickListener;

import base.BaseActivity;

import dialog.BaseDialog;

import network.HttpClient;

import java.util.HashMap;

/**
 * Dialog of a board row: its players (a tap opens the chat with one) and the actions of its kind:
 * 1 invitation, 2 my turn, 3 rival's turn, 4 waiting for players, 5 finished.
 */
public final class BoardActionDialog extends BaseDialog {

    /**
     * Board shown here; its label and players fill the layout, and its getGameCount() value goes
     * into every request.
     */
    public final GameBoardInfo info;
    public final int kind;
    /**
     * Host passed to HttpClient.send, and asked to show its loading indicator before each request.
     */
    public final BaseActivity owner;

    public BoardActionDialog(Context context, GameBoardInfo info, int kind, BaseActivity owner) {
        super(context);
        this.info = info;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_board_action);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((TextView) root.findViewById(R.id.dialog_board_action_title_textview)).setText(info.labelFor(getContext()));
        LinearLayout players = root.findViewById(R.id.dialog_board_action_players_linearlayout);
        // Each player's user id is compared with this one, so the local user's own row gets no
        // click listener and only other players' rows can be tapped.
        int myId = AppPreferences.getInstance().getUserId();
        // A null player list leaves the players area empty instead of failing.
        if (info.getPlayers() != null) {
            for (BoardPlayerInfo player : info.getPlayers()) {
                TextView row = new TextView(getContext());
                row.setText(player.getUser().getName());
                if (player.getUser().getUserId() != myId) {
                    row.setOnClickListener(new ActionClickListener(1, this, player.getUser()));
                }
                players.addView(row);
            }
        }
        // Botones de cada tipo: aceptar/rechazar, jugar/abandonar, ver/abandonar, abandonar, estadisticas
        int[] actions;
        // Any kind other than 1 to 4, including 5, falls to the default and offers only action 19.
        switch (kind) {
            case 1: actions = new int[]{13, 14}; break;
            case 2: actions = new int[]{15, 17}; break;
            case 3: actions = new int[]{16, 17}; break;
            case 4: actions = new int[]{18}; break;
            default: actions = new int[]{19}; break;
        }
        FrameLayout container = root.findViewById(R.id.dialog_board_action_buttoncontainer_framelayout);
        LinearLayout buttons = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.include_dialog_loq_two_buttons, container, false);
        ((DialogButton) buttons.findViewById(R.id.dialog_loq_button_one)).configure(this, actions[0]);
        // With a single action (kind 4 and the default) the second button of the two-button layout
        // is hidden, so that action keeps the first slot.
        if (actions.length > 1) {
            ((DialogButton) buttons.findViewById(R.id.dialog_loq_button_two)).configure(this, actions[1]);
        } else {
            buttons.findViewById(R.id.dialog_loq_button_two).setVisibility(View.GONE);
        }
        container.addView(buttons);
    }

    @Override
    public void onClick(View view) {
        // The tag is unboxed to int, so each view wired to this dialog must carry an Integer tag;
        // a missing tag throws on unboxing.
        int action = (int) view.getTag();
        int gameId = info.getGameCount();
        Payload payload;
        HashMap<String, Object> data = new HashMap<>();
        data.put("gameId", gameId);
        // Action 13 sends request 53, 14 sends 57, 15 and 16 both send 52 and also add the board
        // itself under gameBoardInfo, 19 sends 59, and anything else, such as 17 or 18, sends 58.
        // For example, kind 4 offers only action 18, so its single button sends request 58.
        switch (action) {
            case 13: payload = new Payload(53); break;
            case 14: payload = new Payload(57); break;
            case 15:
            case 16:
                payload = new Payload(52);
                data.put("gameBoardInfo", info);
                break;
            case 19: payload = new Payload(59); break;
            default: payload = new Payload(58); break;
        }
        payload.putMetadata(gameId, "g");
        // Loading is shown before the send, and the dialog is dismissed right after it without
        // waiting for the reply.
        owner.showLoading(R.string.enviandoDatos);
        HttpClient.send(payload, owner, data);
        dismiss();
    }
}
