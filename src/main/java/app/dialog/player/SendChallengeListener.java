package app.dialog.player;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.model.LabeledItem;
import app.util2.ChallengeHelper;

/**
 * kind 0: send button of the player dialog's challenge form (category from the spinner);
 * kind 1: "go back" of a dialog over an activity: closes both.
 */
public final class SendChallengeListener implements View.OnClickListener {

    public final Object target;
    public final Object extra;
    public final int kind;

    public SendChallengeListener(Object target, Object extra, int kind) {
        this.target = target;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            PlayerDialog dialog = (PlayerDialog) target;
            LabeledItem category = (LabeledItem) ((Spinner) extra).getSelectedItem();
            dialog.dismiss();
            ChallengeHelper.challengeUser(category.key, dialog.user, dialog.host.getActivity());
        } else {
            ((AlertDialog) extra).dismiss();
            ((Activity) target).finish();
        }
    }
}
