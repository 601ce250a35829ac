package n4;

import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Formulario de consentimiento cerrado en la pantalla principal: nada más que hacer.
 */
public final class ResultDialogCallback implements ConsentForm.OnConsentFormDismissedListener {
    public final MainActivity activity;

    public ResultDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormDismissed(FormError formError) {
    }
}
