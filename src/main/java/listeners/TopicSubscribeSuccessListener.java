package listeners;

import com.dratafen.android.leagueofquiz.old.ui.main.MainActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Fallo al pedir el estado del consentimiento en la pantalla principal: se ignora.
 */
public final class TopicSubscribeSuccessListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final MainActivity activity;

    public TopicSubscribeSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
