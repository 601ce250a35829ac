/*
 * Builds board-game requests and sends them through HttpClient after showing a loading message.
 * Each reply reaches the host's onServerResponse with the action number and the local map built
 * here. openGameBoard may instead show the interstitial and pass the host and board info to its
 * callback, sending nothing on that path.
 */
package navigation;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.GameBoardInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.payload.Payload;
import app.ui.base.GameBoardAdCallback;
import app.ui.base.RewardedAdActivity;
import base.BaseActivity;
import network.HttpClient;

// Peticiones de tablero: 50 al azar, 51 con amigos, 52 abrir, 53 aceptar, 59 estadisticas.
public final class ActivityNavigator {

    /**
     * Every request in this class goes through here, so the loading dialog is always shown before
     * the request is handed to the worker thread.
     */
    private static void send(BaseActivity host, Payload p, HashMap<String, Object> map, int msg) {
        host.showLoading(msg);
        HttpClient.send(p, host, map);
    }

    public static void startBoardGame(BaseActivity host, boolean quick) {
        Payload p = new Payload(50);
        p.putMetadata(quick ? 1 : 0, "q");
        HashMap<String, Object> map = new HashMap<>();
        map.put("quick", quick);
        send(host, p, map, R.string.enviandoDatos);
    }

    public static void navigate(BaseActivity host, boolean quick) {
        startBoardGame(host, quick);
    }

    /**
     * Only quick == 1 counts as quick; 0 or 2 both send q=0.
     */
    public static void navigate(BaseActivity host, int quick, boolean friendly) {
        startBoardGame(host, quick == 1);
    }

    public static void startGame(BaseActivity host, ArrayList<UserInfo> users, boolean quick, boolean friendly) {
        // Ids keep the order of users; an empty list still sends request 51 with an empty "l".
        ArrayList<Integer> ids = new ArrayList<>();
        for (UserInfo u : users) {
            ids.add(u.getUserId());
        }
        Payload p = new Payload(51);
        p.putMetadata(ids, "l");
        p.putMetadata(friendly ? 1 : 0, "fr");
        p.putMetadata(quick ? 1 : 0, "q");
        HashMap<String, Object> map = new HashMap<>();
        map.put("quick", quick);
        map.put("playerList", users);
        send(host, p, map, R.string.dialog_enviandoInvitacion);
    }

    /**
     * The ad is shown whenever it is asked for and loaded. Otherwise the board is identified to
     * the server by its game count in "g".
     */
    public static void openGameBoard(BaseActivity host, GameBoardInfo info, boolean showAd) {
        if (showAd && host instanceof RewardedAdActivity && ((RewardedAdActivity) host).interstitialAd != null) {
            RewardedAdActivity act = (RewardedAdActivity) host;
            act.interstitialAd.setFullScreenContentCallback(new GameBoardAdCallback(act, host, info));
            act.interstitialAd.show(act);
            return;
        }
        Payload p = new Payload(52);
        p.putMetadata(info.getGameCount(), "g");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameBoardInfo", info);
        send(host, p, map, R.string.enviandoDatos);
    }

    /**
     * Shared by requests 53 and 59: the game id goes both to the server as "g" and into the local
     * map as "gameId".
     */
    private static void sendGame(BaseActivity host, int action, int gameId) {
        Payload p = new Payload(action);
        p.putMetadata(gameId, "g");
        HashMap<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        send(host, p, map, R.string.enviandoDatos);
    }

    public static void showBoardAnswers(BaseActivity host, int gameId) {
        sendGame(host, 59, gameId);
    }

    public static void openBoardQuiz(BaseActivity host, int gameId) {
        sendGame(host, 53, gameId);
    }
}
