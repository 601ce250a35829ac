package sync;

import android.app.Activity;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import base.BaseActivity;
import network.HttpClient;

import java.util.Map;

/**
 * Sends a new FCM token to the server (request 5); reply 1 marks it as synced.
 */
public class TokenSync implements BaseActivity {

    public static void onTokenRefresh(String token) {
        // Without a user id (not registered yet) the token is sent later.
        if (AppPreferences.getInstance().getUserId() <= 0) return;
        Payload payload = new Payload(5);
        payload.putMetadata(token, "t");
        HttpClient.send(payload, new TokenSync(), null);
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void showLoading(int msgRes) {
    }

    @Override
    public void onServerResponse(PayloadReader reader, Map<String, Object> localData, int action) {
        if (reader.getAction() == 1) AppPreferences.getInstance().setGoogleTokenSynced(Boolean.TRUE);
    }
}
