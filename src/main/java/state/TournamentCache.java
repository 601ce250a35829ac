package state;

import board.BoardItem;

import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of the tournaments tab as last loaded. invalidated asks for a reload; changed asks to show
 * items again without one.
 */
public final class TournamentCache {
    public ArrayList<BoardItem> items = new ArrayList<>();
    public Date lastUpdate;
    public boolean invalidated;
    public boolean changed;

    /**
     * Reload when never loaded, invalidated, older than 4 minutes, or on a manual refresh more
     * than 2 seconds after the last load.
     */
    public boolean needsReload(boolean force) {
        return lastUpdate == null || invalidated
                || new Date().getTime() - lastUpdate.getTime() > (force ? 2 * 1000 : 4 * 60 * 1000);
    }
}
