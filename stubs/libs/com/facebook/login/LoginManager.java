// Stand-in for the Facebook SDK (not served by the registry): a login only records its permissions;
// a test answers through the registered callback (see deliver).
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    /** Stand-in: the permissions of the last login started, null before any. */
    public Collection<String> requestedPermissions;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** Stand-in, for tests: answers the last login with result (null = cancelled) on the main looper. */
    public void deliver(LoginResult result) {
        FacebookCallback<LoginResult> cb = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result == null) {
                cb.onCancel();
            } else {
                AccessToken.setCurrentAccessToken(result.getAccessToken());
                cb.onSuccess(result);
            }
        });
    }
}
