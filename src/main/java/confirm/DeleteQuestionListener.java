/*
 * On click, builds a request with action 46 and puts the round question's index under "i". It then
 * shows the sending-data loading message on the host and sends the request through HttpClient with
 * null local data.
 */
package confirm;

import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;

import app.data.payload.Payload;

import base.BaseActivity;

import network.HttpClient;

/**
 * Confirm button of the delete-question dialog: sends the delete request (46) for the row's question.
 */
public final class DeleteQuestionListener implements View.OnClickListener {

    public final BaseActivity activity;
    public final RoundInfo round;
    public final int kind;

    public DeleteQuestionListener(BaseActivity activity, RoundInfo round, int kind) {
        this.activity = activity;
        this.round = round;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Payload payload = new Payload(46);
        payload.putMetadata(round.getQuestion().getIndex(), "i");
        activity.showLoading(R.string.enviandoDatos);
        HttpClient.send(payload, activity, null);
    }
}
