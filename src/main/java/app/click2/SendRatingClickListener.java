/*
 * Handles a dialog button that builds a Payload with 42, carrying rating under "r" and reason
 * under "rd". It shows a loading message on the activity, passes the payload to HttpClient.send
 * with null as the third argument, and closes the dialog.
 */
package app.click2;

import android.view.View;

import com.dratafen.android.leagueofquiz.R;

import app.data.payload.Payload;
import network.HttpClient;
import base.BaseActivity;

public final class SendRatingClickListener implements View.OnClickListener {
    public final BaseActivity activity;
    public final String rating;
    public final String reason;
    public final androidx.appcompat.app.AlertDialog dialog;

    public SendRatingClickListener(BaseActivity activity, String rating, String reason, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.rating = rating;
        this.reason = reason;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        Payload payload = new Payload(42);
        payload.putMetadata(rating, "r");
        payload.putMetadata(reason, "rd");
        BaseActivity activity = this.activity;
        // The loading message is shown before send is called, so it is already visible when the
        // send starts.
        activity.showLoading(R.string.dialog_enviandoValoracion);
        HttpClient.send(payload, activity, null);
        dialog.dismiss();
    }
}
