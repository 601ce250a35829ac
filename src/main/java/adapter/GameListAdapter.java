/*
 * Shows a list of BoardItem rows in a RecyclerView, picking each row's layout and view holder from
 * the item's viewType number. getItemViewType reads that number from the item, onCreateViewHolder
 * turns it into an inflated layout and a holder, and onBindViewHolder hands the item's data and
 * the activity (if it is still reachable) to that holder. The item list is the shared state.
 * setItems replaces it, while addItems and addItem append to it, and each sends the matching
 * RecyclerView change notification so the shown rows stay in step with the list.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.BoardMoveViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.CreateLeagueViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.FriendSearchViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.FriendViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameBoardWaitingViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameChallengeMyTurnViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameChallengeVsTurnViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameHistoryBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameHistoryChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GameLeagueChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.GamePubChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.HistoryBoardViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.HistoryChallengeViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueHistoryRoundViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueRankingViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.LeagueViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.MyQuestionViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.PubTournamentViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.RankingTournamentViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.SelectImageViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TextClickableViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TextViewHolder;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.TournamentPlayerViewHolder;

import app.click.ClickableVoidViewHolder;
import app.click.ColoredTextViewHolder;
import app.click.EmptyViewHolder;
import app.click.PlaceholderViewHolder;

import holder.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import network.HttpClient;
import board.BoardItem;
import base.BaseActivity;

/*
 * Adapter that builds a view holder for each row type.
 */
public final class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * When the constructor gets a non-null list it keeps that list itself and does not copy it, so
   * setItems, addItems and addItem also change the caller's list.
   */
  public final List<BoardItem> items;
  public final HttpClient helper;
  /**
   * Held weakly so the adapter does not keep the activity reachable. Once the activity has been
   * collected, get() returns null and bind receives null.
   */
  public final WeakReference<BaseActivity> listener;

  /**
   * A null list is replaced by a new empty one, so the other methods can use items without
   * checking for null.
   */
  public GameListAdapter(final ArrayList<BoardItem> items,
                         final BaseActivity listener) {
    this.items = items == null ? new ArrayList<>() : items;
    this.helper = new HttpClient();
    this.listener = new WeakReference<>(listener);
  }

  /**
   * With no activity the weak reference holds null, so every holder's bind receives null as its
   * second argument.
   */
  public GameListAdapter(final ArrayList<BoardItem> items) {
    this.items = items == null ? new ArrayList<>() : items;
    this.helper = new HttpClient();
    this.listener = new WeakReference<>(null);
  }

  // returns the number of elements in the adapter
  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(final int position) {
    // Positions outside 0 to size minus 1 yield -1, which matches no case in onCreateViewHolder.
    return position < 0 || position >= items.size() ?
        -1 :
        items.get(position).viewType;
  }

  /**
   * Every holder made by onCreateViewHolder extends BaseViewHolder, which this cast relies on; the bound data comes
   * from the item at the same position.
   */
  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
    ((BaseViewHolder) viewHolder).bind(
        items.get(position).data, listener.get());
  }

  /**
   * Two switches on the same viewType run in order: the first chooses the row layout and the
   * second wraps the inflated view in a holder. A type added to one switch needs a case in the
   * other as well.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      final ViewGroup viewGroup, final int viewType) {
    final LayoutInflater from = LayoutInflater.from(
        viewGroup.getContext());
    // row layout for each view type
    final int layoutId;
    // Several types share a layout: 4, 5 and 7 all use row_game_board, 26 to 29 use
    // row_pubtournament, and 34 to 37 use row_league. The holder tells them apart.
    switch (viewType) {
      case 0:
        layoutId = R.layout.row_header;
        break;
      case 1:
        layoutId = R.layout.row_textinfo;
        break;
      case 2:
        layoutId = R.layout.row_game_challenge_myturn;
        break;
      case 3:
        layoutId = R.layout.row_game_challenge_vsturn;
        break;
      case 4:
      case 5:
      case 7:
        layoutId = R.layout.row_game_board;
        break;
      case 6:
        layoutId = R.layout.row_game_board_waiting;
        break;
      // Types 40 and 41 reuse the row_game_pubchallenge layout but get
      // GameLeagueChallengeViewHolder in the second switch, while 8 and 9 get
      // GamePubChallengeViewHolder.
      case 8:
      case 9:
      case 40:
      case 41:
        layoutId = R.layout.row_game_pubchallenge;
        break;
      case 10:
        layoutId = R.layout.row_friend;
        break;
      case 11:
        layoutId = R.layout.row_friend_search;
        break;
      case 12:
        layoutId = R.layout.row_myquestion;
        break;
      case 13:
        layoutId = R.layout.row_progress;
        break;
      case 14:
        layoutId = R.layout.row_ranking_tournament;
        break;
      case 15:
        layoutId = R.layout.row_ranking_separador;
        break;
      case 16:
        layoutId = R.layout.row_board_move;
        break;
      case 20:
        layoutId = R.layout.row_tournament_player;
        break;
      case 23:
        layoutId = R.layout.row_history_board;
        break;
      case 24:
        layoutId = R.layout.row_history_challenge;
        break;
      case 25:
        layoutId = R.layout.row_selectimage;
        break;
      case 26:
      case 27:
      case 28:
      case 29:
        layoutId = R.layout.row_pubtournament;
        break;
      case 30:
        layoutId = R.layout.row_separator_header;
        break;
      case 33:
        layoutId = R.layout.row_createleague;
        break;
      case 34:
      case 35:
      case 36:
      case 37:
        layoutId = R.layout.row_league;
        break;
      case 38:
        layoutId = R.layout.row_league_queue;
        break;
      case 39:
        layoutId = R.layout.row_league_ranking;
        break;
      case 42:
        layoutId = R.layout.row_league_history;
        break;
      case 43:
        layoutId = R.layout.row_textinfo_clickable;
        break;
      case 44:
        layoutId = R.layout.row_history_game_board;
        break;
      case 45:
        layoutId = R.layout.row_history_game_challenge;
        break;
      // Types with no case here, such as 17 to 19, 21, 22, 31, 32 and the -1 from getItemViewType,
      // get layoutId -1.
      default:
        layoutId = -1;
        break;
    }
    // attachToRoot is false because RecyclerView adds the row itself. The parent is still passed
    // so the layout's own layout parameters are applied.
    final View view =
        from.inflate(layoutId, viewGroup, false);
    BaseViewHolder viewHolder;

    switch (viewType) {
      case 0: {
        // Header rows and the row_progress row of type 13 share ColoredTextViewHolder. They are
        // told apart by the second argument, 0 here and 1 there.
        viewHolder = new ColoredTextViewHolder(view, 0);
        break;
      }
      case 1: {
        viewHolder = new TextViewHolder(view);
        break;
      }
      case 2: {
        viewHolder = new GameChallengeMyTurnViewHolder(view);
        break;
      }
      case 3: {
        viewHolder = new GameChallengeVsTurnViewHolder(view);
        break;
      }
      case 4:
      case 5:
      case 7: {
        // The viewType is passed on so one holder class can behave differently for 4, 5 and 7. The
        // other multi-type cases below do the same.
        viewHolder = new GameBoardViewHolder(view, viewType);
        break;
      }
      case 6: {
        viewHolder = new GameBoardWaitingViewHolder(view);
        break;
      }
      case 8:
      case 9: {
        viewHolder = new GamePubChallengeViewHolder(view, viewType);
        break;
      }
      case 10: {
        viewHolder = new FriendViewHolder(view);
        break;
      }
      case 11: {
        viewHolder = new FriendSearchViewHolder(view);
        break;
      }
      case 12: {
        viewHolder = new MyQuestionViewHolder(view);
        break;
      }
      case 13: {
        viewHolder = new ColoredTextViewHolder(view, 1);
        break;
      }
      case 14: {
        viewHolder = new RankingTournamentViewHolder(view);
        break;
      }
      case 15: {
        viewHolder = new PlaceholderViewHolder(view);
        break;
      }
      case 16: {
        viewHolder = new BoardMoveViewHolder(view);
        break;
      }
      case 20: {
        viewHolder = new TournamentPlayerViewHolder(view);
        break;
      }
      case 23: {
        viewHolder = new HistoryBoardViewHolder(view);
        break;
      }
      case 24: {
        viewHolder = new HistoryChallengeViewHolder(view);
        break;
      }
      case 25: {
        viewHolder = new SelectImageViewHolder(view);
        break;
      }
      case 26:
      case 27:
      case 28:
      case 29: {
        viewHolder = new PubTournamentViewHolder(
            view, viewType);
        break;
      }
      case 30: {
        viewHolder = new EmptyViewHolder(view);
        break;
      }
      case 33: {
        viewHolder = new CreateLeagueViewHolder(view);
        break;
      }
      case 34:
      case 35:
      case 36:
      case 37: {
        viewHolder = new LeagueViewHolder(view, viewType);
        break;
      }
      case 38: {
        viewHolder = new ClickableVoidViewHolder(view);
        break;
      }
      case 39: {
        viewHolder = new LeagueRankingViewHolder(view);
        break;
      }
      case 40:
      case 41: {
        viewHolder = new GameLeagueChallengeViewHolder(
            view, viewType);
        break;
      }
      case 42: {
        viewHolder = new LeagueHistoryRoundViewHolder(view);
        break;
      }
      case 43: {
        viewHolder = new TextClickableViewHolder(view);
        break;
      }
      case 44: {
        viewHolder = new GameHistoryBoardViewHolder(view);
        break;
      }
      case 45: {
        viewHolder = new GameHistoryChallengeViewHolder(view);
        break;
      }
      // Reached by the same types that got layoutId -1 in the first switch.
      default: {
        viewHolder = null;
        break;
      }
    }
    return viewHolder;
  }

  public void setItems(final ArrayList<BoardItem> items) {
    // The copy is taken before clear() because the argument may be the very list this adapter
    // holds, since the constructor keeps it without copying. Clearing first would leave nothing to
    // add back.
    final List<BoardItem> newItems = items == null ? null : new ArrayList<>(items);
    this.items.clear();
    // A null argument just leaves the list empty.
    if (newItems != null) {
      this.items.addAll(newItems);
    }
    // Every row is rebound, since old and new contents are not compared.
    notifyDataSetChanged();
  }

  public void addItems(final ArrayList<BoardItem> items) {
    // The argument must not be null here, unlike in setItems. An empty list sends no notification.
    if (items.size() > 0) {
      this.items.addAll(items);
      // Start index is the size before adding, e.g. 5 existing plus 3 new gives notifyItemRangeInserted(5, 3).
      notifyItemRangeInserted(this.items.size() - items.size(),
          items.size());
    }
  }

  public void addItem(final BoardItem item) {
    items.add(item);
    // The new item is last, so its index is size minus 1. For example, adding to a list of 4 gives
    // index 4.
    notifyItemInserted(items.size() - 1);
  }
}
