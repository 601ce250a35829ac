/*
 * Starts a single-player game for a category. When an ad is asked for, the host can show one and
 * the config allows it, the interstitial is shown and the host and category go to its callback.
 * Otherwise request 20 is sent with the category as "c".
 */
package launcher;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.manager.GameConfig;

import java.util.HashMap;

import app.data.payload.Payload;
import app.ui.base.InterstitialAdCallback;
import app.ui.base.RewardedAdActivity;
import base.BaseActivity;
import network.HttpClient;

// Partida de un jugador: intersticial opcional y despues la peticion 20 (respuesta 21 {q}).
public final class GameLauncher {

    public static void launch(BaseActivity host, int categoryId, boolean showAd) {
        if (showAd && host instanceof RewardedAdActivity && ((RewardedAdActivity) host).interstitialAd != null
                && GameConfig.getInstance().isLimited(false)) {
            RewardedAdActivity act = (RewardedAdActivity) host;
            act.interstitialAd.setFullScreenContentCallback(new InterstitialAdCallback(act, host, categoryId));
            act.interstitialAd.show(act);
            // The request is not sent on this path.
            return;
        }
        Payload p = new Payload(20);
        p.putMetadata(categoryId, "c");
        HashMap<String, Object> map = new HashMap<>();
        map.put("catId", categoryId);
        // The loading dialog goes up before the send; the reply reaches host.onServerResponse on
        // the UI thread, with "catId" in the local data.
        host.showLoading(R.string.dialog_obteniendoPreguntas);
        HttpClient.send(p, host, map);
    }
}
