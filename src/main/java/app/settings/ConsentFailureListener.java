package app.settings;

import app.consent.ConsentDialog;
import app.consent.ConsentError;

/**
 * Consent dialog results, errors included, are accepted and dropped.
 */
public final class ConsentFailureListener implements ConsentDialog.ResultListener {

  @Override
  public void onResult(ConsentError error) {
    // The result is ignored.
  }
}
