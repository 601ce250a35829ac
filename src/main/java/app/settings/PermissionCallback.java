/*
 * Shows a long toast when the settings screen's notification permission request is denied; a grant
 * does nothing.
 */
package app.settings;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

/**
 * Result of the notification permission request of SettingsActivity (target).
 */
public final class PermissionCallback implements ActivityResultCallback {
  public final Object target;

  public PermissionCallback(Object target) {
    this.target = target;
  }

  @Override
  public void onActivityResult(Object result) {
    // target must be a SettingsActivity and result a Boolean, or these casts throw.
    Context activity = (SettingsActivity) target;
    boolean isGranted = (Boolean)result;
    if (!isGranted) {
      // A duration of 1 is Toast.LENGTH_LONG.
      Toast.makeText(activity, activity.getString(R.string.notifications_permission_rejected), 1).show();
    }
  }
}
