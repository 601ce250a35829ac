/*
 * Handles the finished Google sign-in task for the profile image screen. On success the account
 * photo address goes into the activity's avatarUrl and the screen closes. On failure the sign-in
 * intent from the activity's helper is launched again.
 */
package app.settings;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class GoogleSignInCompleteListener implements OnCompleteListener<GoogleSignInAccount> {

    public final SelectImageProfileActivity activity;

    public GoogleSignInCompleteListener(SelectImageProfileActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
        if (task.isSuccessful()) {
            GoogleSignInAccount account = (GoogleSignInAccount) task.getResult();
            // Any exception here, such as a NullPointerException when the account has no photo,
            // shows a connection error toast and keeps the screen open.
            try {
                activity.avatarUrl = account.getPhotoUrl().toString();
                activity.finish();
            } catch (Exception e) {
                Toast.makeText(activity, activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Google Sign-In failed
            activity.startActivityForResult(activity.googleSignInHelper.getSignInIntent(), 9001);
        }
    }
}
