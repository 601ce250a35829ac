/*
 * Handles the outcome of a Facebook login started from the profile image screen. Success stores a
 * value in the activity's avatarUrl and closes the screen. Error and cancel show a short toast and
 * leave the screen open.
 */
package app.settings;

import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public class FacebookSignInCallback implements FacebookCallback<LoginResult> {

    public final SelectImageProfileActivity activity;


    public FacebookSignInCallback(SelectImageProfileActivity selectImageProfileActivity) {
        this.activity = selectImageProfileActivity;
    }

    @Override
    public void onError(FacebookException error) {
        Toast.makeText(activity, activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.fb_signin_cancelled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(LoginResult authResult) {
        // The stored value is the user id from the login's access token.
        this.activity.avatarUrl = authResult.getAccessToken().getUserId();
        this.activity.finish();
    }
}
