package handlers;

import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import splash.SplashDestination;

/**
 * Estado del consentimiento recibido tras crear la cuenta: se muestra el formulario si hace falta.
 */
public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final SplashActivity activity;

    public ConsentUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new SplashDestination());
    }
}
