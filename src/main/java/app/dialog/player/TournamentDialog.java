/*
 * Shows a public tournament's name and join text in a two-button dialog. The ok button sends a
 * join request to the server through owner, and either button closes the dialog.
 */
package app.dialog.player;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.pubtournament.PubTournamentInfo;

import app.data.payload.Payload;

import base.BaseActivity;

import dialog.BaseDialog;

import network.HttpClient;

/**
 * Asks to join a public tournament (request 96 with the tournament id).
 */
public final class TournamentDialog extends BaseDialog {

    public final PubTournamentInfo info;
    public final BaseActivity owner;

    public TournamentDialog(Context context, PubTournamentInfo info, BaseActivity owner) {
        super(context);
        this.info = info;
        this.owner = owner;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_msg_twobuttons);
        setCancelable(true);
        ((TextView) root.findViewById(R.id.dialog_msg_title_text)).setText(info.getName());
        ((TextView) root.findViewById(R.id.dialog_msg_msg_text)).setText(getContext().getString(R.string.dlg_tournament_join_info));
        // Only the ok label is replaced; cancel keeps its layout text but still has this dialog as
        // its listener.
        TextView ok = root.findViewById(R.id.dialog_ok_button);
        ok.setText(getContext().getString(R.string.dlg_league_join));
        ok.setOnClickListener(this);
        root.findViewById(R.id.dialog_cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dialog_ok_button) {
            Payload payload = new Payload(96);
            // Metadata key t carries the value of info.getType(), and no data map is passed,
            // unlike the board and league requests.
            payload.putMetadata(info.getType(), "t");
            // Loading is shown before the send, and the dialog closes at once without waiting for
            // the reply.
            owner.showLoading(R.string.enviandoDatos);
            HttpClient.send(payload, owner, null);
        }
        dismiss();
    }
}
