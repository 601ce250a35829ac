/*
 * Handles a dialog button on LeagueWaitingActivity that builds a Payload with 101 and stores id
 * under metadata key "i". It shows a loading message, passes the payload to HttpClient.send with
 * null as the third argument, and dismisses the dialog.
 */
package app.click2;

import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;

import app.data.payload.Payload;
import network.HttpClient;

public final class WaitingResendClickListener implements View.OnClickListener {
    public final LeagueWaitingActivity activity;
    public final int id;
    public final androidx.appcompat.app.AlertDialog dialog;

    public WaitingResendClickListener(LeagueWaitingActivity activity, int id, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payload payload = new Payload(101);
        payload.putMetadata(id, "i");
        LeagueWaitingActivity activity = this.activity;
        // Shown before send is called, so the loading message is already visible when the send
        // starts.
        activity.showLoading(R.string.enviandoDatos);
        HttpClient.send(payload, activity, null);
        dialog.dismiss();
    }
}
