/*
 * Shows a league in a two-button message dialog whose texts depend on kind. A button tap then
 * sends an answer through LeagueActions, sends a join request through HttpClient, or does nothing,
 * and the dialog closes in each case.
 */
package app.dialog.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;

import app.data.payload.Payload;

import base.BaseActivity;

import dialog.BaseDialog;

import league.LeagueActions;

import network.HttpClient;

import java.util.HashMap;

/**
 * League dialog of the tournaments list. kind 1: the public league queue row (information only);
 * 2: a league open to join (request 90); 3: an invitation (accept or reject).
 */
public final class LeagueDialog extends BaseDialog {

    public final LeagueInfo info;
    public final int kind;
    public final BaseActivity owner;

    public LeagueDialog(Context context, LeagueInfo info, int kind, BaseActivity owner) {
        super(context);
        this.info = info;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_twobuttons);
        setCancelable(true);
        Context ctx = getContext();
        TextView title = root.findViewById(R.id.dialog_msg_title_text);
        TextView msg = root.findViewById(R.id.dialog_msg_msg_text);
        TextView ok = root.findViewById(R.id.dialog_ok_button);
        TextView cancel = root.findViewById(R.id.dialog_cancel_button);
        // Kind 1 hides cancel and keeps the ok button's layout text, so its one button only closes
        // the dialog: onClick acts only for kinds 2 and 3.
        if (kind == 1) {
            title.setText(ctx.getString(R.string.publeague));
            msg.setText(ctx.getString(R.string.pl_already_waiting));
            cancel.setVisibility(View.GONE);
        } else {
            title.setText(info.getName());
            // Any kind other than 3 reaching here, normally 2, gets the public league text and a
            // plain cancel label.
            msg.setText(ctx.getString(kind == 3 ? R.string.dlg_league_invite_info : R.string.dlg_league_public_info));
            ok.setText(ctx.getString(R.string.dlg_league_join));
            cancel.setText(ctx.getString(kind == 3 ? R.string.dlg_reject : R.string.cancelar));
        }
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the ok button counts as accepting; any other view that calls back, such as cancel,
        // counts as a refusal.
        boolean accept = view.getId() == R.id.dialog_ok_button;
        // For an invitation both buttons send an answer, true for ok and false for reject, whereas
        // for kind 2 cancel sends nothing.
        if (kind == 3) {
            LeagueActions.sendJoinResponse(owner, info.getId(), accept);
        } else if (kind == 2 && accept) {
            Payload payload = new Payload(90);
            payload.putMetadata(info.getId(), "i");
            HashMap<String, Object> data = new HashMap<>();
            data.put("leagueInfo", info);
            owner.showLoading(R.string.enviandoDatos);
            HttpClient.send(payload, owner, data);
        }
        dismiss();
    }
}
