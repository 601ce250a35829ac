package androidx.lifecycle;

import android.content.SharedPreferences;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.google.android.gms.tasks.OnSuccessListener;

import sync.TokenSync;

/**
 * Token de notificaciones leído al abrir la pantalla principal: se guarda como pendiente de
 * sincronizar y se envía al servidor.
 */
public final class PushTokenListener implements OnSuccessListener<String> {
    @Override
    public void onSuccess(String token) {
        AppPreferences.getInstance().setGoogleTokenSynced(Boolean.FALSE);
        SharedPreferences.Editor editor = AppPreferences.getInstance().prefs.edit();
        editor.putString("gToken", token);
        editor.commit();
        TokenSync.onTokenRefresh(token);
    }
}
