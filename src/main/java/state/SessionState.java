package state;

import com.dratafen.android.leagueofquiz.old.data.databluzz.GameInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Games of the last reply 10 by list: "i" invites, "m" my turn, "v" rival's turn, "w" waiting.
 * needsReload asks the games tab for a new request; hasPendingUpdate asks it to rebuild its rows
 * from these lists.
 */
public final class SessionState {
    private final HashMap<String, ArrayList<GameInfo>> lists = new HashMap<>();
    public boolean needsReload;
    public boolean hasPendingUpdate;
    public Date lastLoadedAt;
    public Object cachedGames;

    public SessionState() {
        for (String key : new String[]{"i", "m", "v", "w"})
            lists.put(key, new ArrayList<>());
    }

    public ArrayList<GameInfo> get(String key) {
        return lists.get(key);
    }

    public void setList(String key, ArrayList<GameInfo> list) {
        lists.put(key, list);
    }
}
