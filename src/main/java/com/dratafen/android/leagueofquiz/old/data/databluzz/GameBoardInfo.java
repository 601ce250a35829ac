/*
 * Adds board-game fields on top of GameInfo and sorts against other GameInfo rows by time limit.
 * It loads from a Gson map or a Parcel. While loading, the player list is split by comparing each
 * player's id with the stored user id. The parcel form keeps that split: after GameInfo's fields,
 * it writes the other players as a typed list and the own player separately.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import android.os.Parcel;

import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

/**
 * Board game entry of the games list. The "l" list holds every player: the current user's entry
 * (matched on the stored user id) becomes myPlayer, the others stay in players.
 */
public class GameBoardInfo extends GameInfo {
    @SerializedName(value = "q")
    private int quick;

    @SerializedName(value = "fr")
    private int friendly;

    @SerializedName(value = "mp")
    private int maxPlayers;

    @SerializedName(value = "l")
    private ArrayList<BoardPlayerInfo> players;

    private BoardPlayerInfo myPlayer;

    public GameBoardInfo() {
    }

    @Override
    public void loadFromMap(LinkedTreeMap<String, Object> hashMap) {
        super.loadFromMap(hashMap);
        quick = (int) ((Double) hashMap.get("q")).doubleValue();
        friendly = (int) ((Double) hashMap.get("fr")).doubleValue();
        maxPlayers = (int) ((Double) hashMap.get("mp")).doubleValue();
        // players is replaced by a fresh list on every load, so reloading the same object never
        // duplicates rows.
        players = new ArrayList<>();
        // The user id is read once per load. If no entry matches it, myPlayer keeps what it held
        // before (null on a new object). If two entries match, the later one wins, and the earlier
        // one ends up in neither myPlayer nor players.
        int me = AppPreferences.getInstance().getUserId();
        for (Object obj : (ArrayList) hashMap.get("l")) {
            BoardPlayerInfo player = new BoardPlayerInfo();
            player.loadFromMap((LinkedTreeMap<String, Object>) obj);
            if (player.getUserId() == me)
                myPlayer = player;
            else
                players.add(player);
        }
    }

    /**
     * Orders by time left, the most urgent first.
     */
    @Override
    public int compareTo(Object obj) {
        // A lower time limit sorts first: limits 30 and 120 order 30 before 120. Integer.compare
        // cannot overflow the way subtraction can. The argument must be a GameInfo, or the cast
        // throws ClassCastException.
        return Integer.compare(getTimeLimit(), ((GameInfo) obj).getTimeLimit());
    }

    public final int getQuickFlag() {
        return quick;
    }

    public final int getFriendly() {
        return friendly;
    }

    public final int getMaxPlayers() {
        return maxPlayers;
    }

    public final ArrayList<BoardPlayerInfo> getPlayers() {
        return players;
    }

    public final BoardPlayerInfo getMyPlayer() {
        return myPlayer;
    }

    public final void setQuick(int quick) {
        this.quick = quick;
    }

    public final void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public final void setPlayers(ArrayList<BoardPlayerInfo> players) {
        this.players = players;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(quick);
        dest.writeInt(friendly);
        dest.writeInt(maxPlayers);
        // writeTypedList writes the players without class names, so the constructor reads them
        // back with BoardPlayerInfo.CREATOR. myPlayer goes through writeParcelable, so a null own
        // player survives the round trip as null.
        dest.writeTypedList(players);
        dest.writeParcelable(myPlayer, flags);
    }

    public GameBoardInfo(Parcel parcel) {
        // super(parcel) must come first because GameInfo's fields were written first.
        super(parcel);
        quick = parcel.readInt();
        friendly = parcel.readInt();
        maxPlayers = parcel.readInt();
        players = parcel.createTypedArrayList(BoardPlayerInfo.CREATOR);
        myPlayer = parcel.readParcelable(BoardPlayerInfo.class.getClassLoader());
    }

    public static final Creator<GameBoardInfo> CREATOR = new Creator<GameBoardInfo>() {
        @Override
        public GameBoardInfo createFromParcel(Parcel source) {
            return new GameBoardInfo(source);
        }

        @Override
        public GameBoardInfo[] newArray(int size) {
            return new GameBoardInfo[size];
        }
    };
}
