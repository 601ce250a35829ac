package app.settings;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent info update failures are accepted and dropped.
 */
public final class ConsentFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {

  @Override
  public void onConsentInfoUpdateFailure(FormError error) {
    // The result is ignored.
  }
}
