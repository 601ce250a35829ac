/*
 * Receives the Facebook login result for the splash screen. On success, the access token string
 * goes to ServerApi.uploadUserData with the type "f". A cancel does nothing, and an error shows
 * the splash screen's error with -1.
 */
package callbacks;

import com.dratafen.android.leagueofquiz.old.ui.splash.SplashActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import app.network.ServerApi;

/**
 * Resultado del login de Facebook: el token va al servidor con el tipo "f".
 */
public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public final SplashActivity activity;

    public FacebookLoginCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        ServerApi.uploadUserData(activity, "f", null, loginResult.getAccessToken().getToken());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        activity.showError(-1);
    }
}
