/*
 * Base activity that owns at most one ProgressDialog, reusing it across showLoading calls and
 * dismissing it in dismissDialog. A server response first closes the dialog, then hands the
 * payload to GameUtils.handleGameAction. onDestroy closes the dialog before the superclass
 * teardown.
 */
package app.ui.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import app.util.GameUtils;

import app.game.timer.KeyNullException;

import app.ui.dialog.ProgressDialog;

import app.data.payload.PayloadReader;

import base.BaseActivity;

import java.util.Map;

public abstract class LoadingDialogActivity extends SessionActivity implements BaseActivity {
    public ProgressDialog progressDialog;

    /**
     * Exceptions from dismiss are printed and swallowed. In that case the field keeps its dialog,
     * because the line that nulls it is skipped.
     */
    public final void dismissDialog() {
        try {
            ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Activity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    /**
     * Subclasses that override this call it first so the dialog is gone before their own handling.
     */
    public void onServerResponse(PayloadReader payloadReader, Map<String, Object> map, int requestCode) throws KeyNullException, IllegalAccessException, InstantiationException {
        dismissDialog();
        GameUtils.handleGameAction(this, payloadReader, map, requestCode);
    }

    @Override
    public final void showLoading(int i2) {
        // A new dialog is made non-cancelable and its window styled once. An existing dialog is
        // dismissed if showing and given the new text. Either way, show runs last with the message
        // already stored.
        String string = getString(i2);
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog == null) {
            ProgressDialog progressDialog2 = new ProgressDialog(this);
            progressDialog2.setCancelable(false);
            progressDialog2.message = string;
            progressDialog2.requestWindowFeature(1);
            progressDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.progressDialog = progressDialog2;
        } else {
            if (progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog.message = string;
        }
        this.progressDialog.show();
    }
}
