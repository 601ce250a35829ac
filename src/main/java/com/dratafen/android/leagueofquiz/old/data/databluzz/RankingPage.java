/*
 * Plain holder with public fields only: a list of RankingInfo rows and three ints, all set and
 * read directly by callers.
 */
package com.dratafen.android.leagueofquiz.old.data.databluzz;

import java.util.ArrayList;

public final class RankingPage {
    public ArrayList<RankingInfo> rankings;
    public int totalCount;
    public int offset;
    public int limit;
}
