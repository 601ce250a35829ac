package app.settings.listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.activity.InstruccionesActivity;
import com.dratafen.android.leagueofquiz.ui.settings.NotificationTipsActivity;

import app.dialog.player.PlayerDialog;
import app.data.payload.Payload;
import app.ui.base.RewardedAdActivity;
import app.ui.dialog.CongratsDialog;
import base.BaseActivity;
import network.HttpClient;

import java.util.HashMap;

/**
 * caso selects the action, and object1 must have the type that case casts it to. Any caso above 4
 * expects an Activity.
 */
public final class SocialClickListener implements View.OnClickListener {
    /** caso instrucciones */
    static final int CASE_RUN_ANIMATION = 0;
    /** caso dialogo de felicitacion */
    static final int CASE_NOT_USED = 1;
    /** caso enviar expulsion del jugador de la liga */
    static final int CASE_SEND_REMOVE = 2;
    /** caso consejos de notificaciones */
    static final int CASE_TIPS_NOTIF = 3;
    /** ver video, contar anuncio */
    static final int CASE_ADD_ADV = 4;
    /** marco caso */
    public final int caso;
    /** objeto sobre el que actua el click segun el caso */
    public final Object object1;

    public SocialClickListener(Object object1, int caso) {
        this.caso = caso;
        this.object1 = object1;
    }

    @Override
    public final void onClick(View view) {
        switch (caso) {
            case CASE_RUN_ANIMATION:
                ((InstruccionesActivity) object1).onClickView(view);
                break;
            case CASE_NOT_USED:
                CongratsDialog.dismissSuper((CongratsDialog) object1);
                break;
            case CASE_SEND_REMOVE: {
                PlayerDialog dialog = (PlayerDialog) object1;
                // extras must hold an Integer under "leagueId". If the key is missing, unboxing
                // throws NullPointerException.
                int leagueId = (Integer) dialog.extras.get("leagueId");
                int userId = dialog.user.getId();
                Payload payload = new Payload(102);
                payload.put(leagueId, "li");
                payload.put(userId, "ui");
                // The user id goes both in the payload and in the extra map passed to
                // HttpClient.send.
                HashMap map = new HashMap<>();
                map.put("userId", userId);
                BaseActivity activity = dialog.activity;
                activity.showLoading(R.string.enviandoDatos);
                HttpClient.send(payload, activity, map);
                break;
            }
            case CASE_TIPS_NOTIF:
                ((NotificationTipsActivity) object1).onClickView(view);
                break;
            case CASE_ADD_ADV:
                ((RewardedAdActivity) object1).showRewardedAd();
                break;
            default:
                ((Activity) object1).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplequizpage")));
                break;
        }
    }
}
