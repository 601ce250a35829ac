package app.settings;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Consent update failure listener (SettingsActivity) and task continuation. id is not read.
 */
public final class CompositeCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener, Continuation {
  public final int id;


  public CompositeCallback(int id) {
    this.id = id;
  }

  @Override
  public void onConsentInfoUpdateFailure(@NonNull FormError error) {
    // A failed consent update is ignored.
  }

  @Override
  public Object then(@NonNull Task task) {
    // The task is ignored. The result is always 403.
    return 403;
  }
}
