package league;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;

import app.data.payload.Payload;
import base.BaseActivity;
import network.HttpClient;

import java.util.HashMap;

/**
 * League requests sent from several screens. The replies go to the host's onServerResponse.
 */
public final class LeagueActions {

    /**
     * Request 91 {i}: 129 {pl, l} while the league waits for players, 130/131 once it has started
     * (131 finished), 135 when it no longer exists. The league goes in the local data as
     * "leagueInfo".
     */
    public static void openLeague(BaseActivity host, LeagueInfo league, boolean showLoading) {
        Payload p = new Payload(91);
        p.putMetadata(league.getId(), "i");
        HashMap<String, Object> data = new HashMap<>();
        data.put("leagueInfo", league);
        if (showLoading) host.showLoading(R.string.enviandoDatos);
        HttpClient.send(p, host, data);
    }

    /**
     * Answer to a league invitation, request 65 {i, a: 1 accept, 0 refuse}: 128 (local data
     * "accept"), 134 already started, 135 cancelled.
     */
    public static void sendJoinResponse(BaseActivity host, int leagueId, boolean accept) {
        Payload p = new Payload(65);
        p.putMetadata(leagueId, "i");
        p.putMetadata(accept ? 1 : 0, "a");
        HashMap<String, Object> data = new HashMap<>();
        data.put("accept", accept);
        host.showLoading(R.string.enviandoDatos);
        HttpClient.send(p, host, data);
    }
}
