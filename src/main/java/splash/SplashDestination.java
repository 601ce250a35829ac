package splash;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Formulario de consentimiento cerrado en la bienvenida: la cuenta ya está creada y se sigue con el
 * botón de acceso.
 */
public final class SplashDestination implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public void onConsentFormDismissed(FormError formError) {
    }
}
