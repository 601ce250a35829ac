package app.settings;

import android.content.Context;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SettingsActivity;

import app.items.ListItem;

import app.tasks.TaskHolder;

import app.forms.UserMessagingForm;

/**
 * target's type depends on the callback used: SettingsActivity for the permission result,
 * TaskHolder for the form dismissal.
 */
public final class PermissionCallback implements ActivityResultCallback, UserMessagingForm.FormDismissListener {
  public final Object target;

  public PermissionCallback(Object target) {
    this.target = target;
  }

  @Override
  public void onActivityResult(Object result) {
    Context activity = (SettingsActivity) target;
    boolean isGranted = (Boolean)result;
    if (!isGranted) {
      // Duration 1 is Toast.LENGTH_LONG.
      Toast.makeText(activity, activity.getString(R.string.notifications_permission_rejected), 1).show();
    }
  }

  @Override
  public Object onDismiss() {
    TaskHolder holder = (TaskHolder) target;
    // When the form closes, every stored item is scheduled with argument 1. The return value is
    // always null.
    for (ListItem action : holder.store.getItems()) {
      holder.scheduler.schedule(action, 1);
    }
    return null;
  }
}
