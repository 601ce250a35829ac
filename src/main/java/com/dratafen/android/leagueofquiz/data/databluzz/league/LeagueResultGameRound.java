/*
 * Groups the games played in one league round, together with that round's index. fromMap reads the
 * index from "r" and builds the game list from "l" through z.a. attachUsers then fills each game's
 * players by user id. The Parcel form records the list length, using -1 for a null list, so a null
 * list stays distinct from an empty one across a round trip.
 */
package com.dratafen.android.leagueofquiz.data.databluzz.league;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import b.v.z;

import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;
import com.dratafen.android.leagueofquiz.util.json.MapDeserializable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class LeagueResultGameRound implements MapDeserializable, Parcelable {

    @SerializedName("l")
    public List<LeagueResultGame> games;
    @SerializedName("r")
    public int round;         // Round index

    @Override
    public void fromMap(LinkedTreeMap<String, Object> map) {
        if (map != null) {
            this.round = ((Double) map.get("r")).intValue();
            // If building the list throws, the exception is printed and games keeps its previous
            // value, which is null on a fresh instance. The round index is already set by then.
            try {
                this.games = z.a("l", LeagueResultGame.class, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<LeagueResultGame> getGames() {
        return games;
    }

    public int getRound() { return round; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // -1 marks a null list, kept apart from 0 for an empty one. The Parcel constructor relies
        // on this to restore null.
        if (games == null) {
            out.writeInt(-1);
        } else {
            out.writeInt(games.size());
            // Each game is written with writeValue, and the Parcel constructor reads it back with
            // readValue.
            for (LeagueResultGame game: games) {
                out.writeValue(game);
            }
        }
        // round comes after the list, so the reader must consume every game before reading it.
        out.writeInt(this.round);
    }

    public static final Parcelable.Creator<LeagueResultGameRound> CREATOR = new Parcelable.Creator<LeagueResultGameRound>() {
        public LeagueResultGameRound createFromParcel(Parcel in) {
            return new LeagueResultGameRound(in);
        }

        public LeagueResultGameRound[] newArray(int size) {
            return new LeagueResultGameRound[size];
        }
    };

    /**
     * Empty constructor
     */
    public LeagueResultGameRound() {
    }

    /**
     * Parcelable Constructor
     */
    public LeagueResultGameRound(Parcel in) {
        // For -1, games stays null. For 0, it becomes an empty list. A size of 2 gives two
        // readValue calls, and then the round index is read.
        int leagueInfosSize = in.readInt();
        if (leagueInfosSize > -1) {
            games = new ArrayList<>();
            for (int i = 0; i < leagueInfosSize; i++) {
                LeagueResultGame league = (LeagueResultGame)in.readValue(LeagueResultGame.class.getClassLoader());
                games.add(league);
            }
        }
        round = in.readInt();
    }

    /**
     * Iterates games, so the list must be non-null. For ids missing from usersDetails,
     * SparseArray.get returns null, so the player is set to null. With ids 5 and 9 and only 5 in
     * the array, the first player is set and the second becomes null.
     */
    public void attachUsers(SparseArray<UserInfo> usersDetails) {
        UserInfo userInfo;
        for (LeagueResultGame game: games) {
            int userId1 = game.getFirstPlayerId();
            int userId2 = game.getSecondPlayerId();

            // Attach first player user
            userInfo = usersDetails.get(userId1);
            game.setFirstPlayer(userInfo);

            // Attach second player user
            userInfo = usersDetails.get(userId2);
            game.setSecondPlayer(userInfo);
        }
    }
}
