package board;

/**
 * One row of adapter.GameListAdapter: the view type picks the holder, data is what it binds.
 */
public final class BoardItem {
    public final int viewType;
    public final Object data;

    public BoardItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
