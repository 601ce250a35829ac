/*
 * Handles a dialog button on LeagueWaitingActivity that takes the same steps as
 * WaitingResendClickListener, except that the Payload is built with 95. The id goes under "i", a
 * loading message is shown, the payload goes to HttpClient.send, and the dialog closes.
 */
package app.click2;

import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.LeagueWaitingActivity;

import app.data.payload.Payload;
import network.HttpClient;

public final class WaitingSendClickListener implements View.OnClickListener {
    public final LeagueWaitingActivity activity;
    public final int id;
    public final androidx.appcompat.app.AlertDialog dialog;

    public WaitingSendClickListener(LeagueWaitingActivity activity, int id, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payload payload = new Payload(95);
        payload.putMetadata(id, "i");
        LeagueWaitingActivity activity = this.activity;
        activity.showLoading(R.string.enviandoDatos);
        HttpClient.send(payload, activity, null);
        dialog.dismiss();
    }
}
