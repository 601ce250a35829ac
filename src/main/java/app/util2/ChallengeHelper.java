/*
 * Builds the one-against-one challenge request and sends it through HttpClient with the user
 * object in the data map, after showing the question-loading message on the host.
 */
package app.util2;

import android.app.Activity;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import java.util.HashMap;

import app.data.payload.Payload;
import base.BaseActivity;
import network.HttpClient;

// Reto 1 contra 1 (peticion 21, respuesta 11): usuario con id -1 = rival al azar.
public final class ChallengeHelper {

    public static void challenge(int category, UserInfo user, BaseActivity host) {
        Payload p = new Payload(21);
        p.putMetadata(category, "c");
        p.putMetadata(user.getUserId(), "u");
        HashMap<String, Object> map = new HashMap<>();
        map.put("userInfo", user);
        host.showLoading(R.string.dialog_obteniendoPreguntas);
        HttpClient.send(p, host, map);
    }

    /**
     * Casts the Activity to BaseActivity, so callers must pass one; after that it behaves exactly
     * like challenge.
     */
    public static void challengeUser(int category, UserInfo user, Activity host) {
        challenge(category, user, (BaseActivity) host);
    }
}
