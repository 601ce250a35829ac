package app.settings;

import android.widget.Toast;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.settings.SelectImageProfileActivity;

import app.auth.result.AuthResult;

import app.auth.AuthCallback;

/**
 * A successful sign-in stores the profile picture URL and finishes the activity. Error and cancel
 * only show a toast and keep it open.
 */
public class FacebookSignInCallback implements AuthCallback {

    public final SelectImageProfileActivity activity;


    public FacebookSignInCallback(SelectImageProfileActivity selectImageProfileActivity) {
        this.activity = selectImageProfileActivity;
    }

    @Override
    public void onError() {
        Toast.makeText(activity, activity.getString(R.string.error_connection), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.fb_signin_cancelled), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object authResult) {
        // authResult must be an AuthResult, or this throws ClassCastException.
        this.activity.avatarUrl = ((AuthResult) authResult).profile.pictureUrl;
        this.activity.finish();
    }
}
