/*
 * Shows a server-backed list of questions page by page, plus three counters whose sum becomes the
 * expected total. requestQuestions sends action 40 with the number of rows already held as the
 * offset. onServerResponse turns the returned RoundInfo entries into rows through showQuestions
 * and, for action 50, also updates the counters through showCounts. The scroll listener appends a
 * placeholder row and asks for the next page when the end is near; loadingMore, set there and
 * cleared in showQuestions or showError, keeps that placeholder out of every offset and blocks a
 * second page request while one is pending. A ViewFlipper switches among child 0 during the first
 * load, child 1 when the first load fails, the list and the empty state.
 */
package com.dratafen.android.leagueofquiz.old.ui.managequestions;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LoadingDialogActivity;
import board.BoardItem;
import divider.DividerItemDecoration;
import divider.MessageRouter.FriendsActionListener;
import app.settings.listeners.ReportDialogClickListener;
import app.data.payload.Payload;
import app.data.payload.PayloadReader;

import adapter.GameListAdapter;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.RoundInfo;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import network.HttpClient;

/**
 * Also supplies each divider drawable to the RecyclerView's DividerItemDecoration through
 * getDividerDrawable, which init wires in.
 */
public class ManageMyQuestionsActivity extends LoadingDialogActivity implements FriendsActionListener {

  public static final int DEFAULT_VALUE = 0;

  public ViewFlipper listViewFlipper;
  public GameListAdapter adapter;

  public RecyclerView recyclerView;
  /**
   * Child positions in listViewFlipper; child 0, shown while the first page loads, has no field of
   * its own.
   */
  public final int loadingIndex = 1;
  public final int listIndex = 2;
  public final int emptyIndex = 3;
  /**
   * Time of the last accepted tap from SystemClock.elapsedRealtime, used to drop taps less than
   * 300 ms apart.
   */
  public long lastClickTime = 0;
  /**
   * Sum of the three counters from the latest showCounts, or -1 until a reply carries them; at -1
   * the row-count check in the scroll listener is false, so no further page is requested.
   */
  public int totalQuestions = -1;
  /**
   * True from the moment the placeholder row is scheduled until showQuestions or showError removes
   * it; while true, the last adapter row is the placeholder and is subtracted from every count.
   */
  public boolean loadingMore = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_managequestion_mylist);
    init();
    // init must run first, because requestQuestions reads the adapter and flipper that init
    // creates.
    requestQuestions();
  }

  @Override
  public final void onDestroy() {
    recyclerView.setAdapter(null); // We clean up the adapter
    recyclerView = null;
    adapter = null;
    super.onDestroy();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void finish() {
    super.finish();
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }

  @Override
  public final Drawable getDividerDrawable(int position, RecyclerView parent) {
    // Rows of view type -1 get a transparent separator, as do the placeholder row and the rows
    // just before and after it, so no visible line borders the loading indicator; every other row
    // gets the ranking separator.
    if (parent.getAdapter().getItemViewType(position) == -1) {
      return ContextCompat.getDrawable(this, R.drawable.separator_transparent);
    }

    // 13 is the view type of the loading placeholder
    if (13 == parent.getAdapter().getItemViewType(position))
      return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

    if (13 == parent.getAdapter().getItemViewType(position - 1))
      return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

    if (position + 1 <= parent.getAdapter().getItemCount() && 13 == parent.getAdapter().getItemViewType(position + 1))
      return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

    return ContextCompat.getDrawable(this, R.drawable.separator_ranking);
  }

  public final void init() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    listViewFlipper = (ViewFlipper) findViewById(R.id.manageq_mylist_viewflipper);

    recyclerView = (RecyclerView) findViewById(R.id.manageq_mylist_recyclerview);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    DividerItemDecoration.Builder decorationBuilder = new DividerItemDecoration.Builder(this);
    // Makes this activity the source of each divider drawable, through getDividerDrawable.
    decorationBuilder.drawableProvider = this;
    recyclerView.addItemDecoration(new DividerItemDecoration(decorationBuilder));
    recyclerView.setHasFixedSize(false);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Detectamos si estamos al final de la lista
        if (adapter.getItemCount() - (loadingMore ? 1 : 0)
            < totalQuestions
            && !loadingMore) {
          // Reached only when fewer rows than totalQuestions are loaded, not counting the
          // placeholder, and no page is pending; for example, 20 loaded of 35 passes, but 35 of 35
          // does not.
          final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

          final RecyclerView.Adapter attachedAdapter = recyclerView.getAdapter();
          final int itemCount = attachedAdapter != null ? attachedAdapter.getItemCount() : 0;

          // The next page starts once the last visible row is the second-to-last item or later,
          // e.g. row 18 or 19 of 20.
          if (lastVisibleItem >= itemCount - 2) {
            // Placeholder row of view type 13; getDividerDrawable and the loadingMore arithmetic
            // both rely on it being the last row.
            final BoardItem item = new BoardItem(13, null);

            // Para evitar excepcion usamos un hilo aparte, ya que si no toca actualizar la
            // vista mientras aun no termina el pintado
            recyclerView.post(() -> {
              // Ponemos un objeto vacio que indicara que se esta cargando
              adapter.addItem(item);
              requestQuestions();
            });
            // Set at once, before the posted block runs, so later scroll events skip this branch.
            // By the time requestQuestions runs, the placeholder is already in the adapter and
            // loadingMore subtracts it, so 20 rows plus the placeholder still send offset 20.
            loadingMore = true;
          }
        }
      }
    });

    adapter = new GameListAdapter(null, this);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    findViewById(R.id.retry_button).setOnClickListener(new ReportDialogClickListener(this, 4));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 100 with RESULT_OK restarts the list from scratch: the counters and total are
    // reset, no page is pending, all rows are removed, and a fresh request goes out with offset 0.
    if (resultCode == RESULT_OK && requestCode == 100) {
      showCounts(0, 0, 0);
      totalQuestions = -1;
      loadingMore = false;

      adapter.items.clear();
      adapter.notifyDataSetChanged();
      requestQuestions();
    }
  }

  public void onClickView(View v) {
    // Taps within 300 ms of the last accepted one are ignored.
    if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
      return;
    }
    lastClickTime = SystemClock.elapsedRealtime();

    switch (v.getId()) {
      case R.id.retry_button:
        requestQuestions();
        break;
    }
  }

  // *****************************
  // RESPONSE
  // *****************************
  @Override
  public final void onServerResponse(PayloadReader payload, Map<String, Object> params, int requestPayloadCode) {
    try {
      super.onServerResponse(payload, params, requestPayloadCode);

      switch (payload.getAction()) {
        case 55:
          // Action 55 appends rows but leaves the counters and totalQuestions as they are.
          showQuestions(payload.getList(RoundInfo.class, "q"));
          break;

        case 54:
          // Action 54 resets the screen the same way onActivityResult does and reloads from offset
          // 0.
          showCounts(0, 0, 0);
          totalQuestions = -1;
          loadingMore = false;
          adapter.items.clear();
          adapter.notifyDataSetChanged();
          requestQuestions();
          break;

        case 50: {
          final ArrayList<RoundInfo> loadedQuestions = payload.getList(RoundInfo.class, "q");
          final int approved = payload.getIntOrDefault(0, "aq");
          final int pending = payload.getIntOrDefault(0, "pq");
          final int rejected = payload.getIntOrDefault(0, "rq");
          // If the rows still do not fill the view after this, because it cannot scroll down or
          // its content is no taller than itself, and more exist, the next page is requested at
          // once without a placeholder; for example, 10 short rows of 25 on a tall screen request
          // offset 10.
          showQuestions(loadedQuestions);
          // The counters are updated after the rows, so the fill check below compares against the
          // new total.
          showCounts(approved, pending, rejected);

          // We check to see if charging with the first x elements fill the list
          if (adapter.getItemCount() - (loadingMore ? 1 : 0) < totalQuestions && !loadingMore && !recyclerView.canScrollVertically(1)
              || (adapter.getItemCount() - (loadingMore ? 1 : 0) < totalQuestions && !loadingMore && recyclerView.computeVerticalScrollRange() <= recyclerView.getHeight()))
            requestQuestions();
        }
        break;

        case 0x00:
        case 0x02:
          // Actions 0 and 2 are handled as failures.
          showError();
          break;
      }
    } catch (Exception e) {
      // Any exception while handling the reply is shown the same way as a failure action.
      showError();
      e.printStackTrace();
    }
  }

  public final void requestQuestions() {
    // Verificamos cuantos ya tenemos para cargar a partir de esta posicion
    // Si estamos en medio de un proceso de carga, restamos uno para obtener la posicion hasta que se elimine el elemento vacio que sera enviado a mostrar
    final int elementsCount = adapter.getItemCount() - (loadingMore ? 1 : 0);

    if (elementsCount == 0) { // Si es 0, veremos el texto de "loading", en caso de haber scroll y cargar mas, no mostraremos el loading
      listViewFlipper.setDisplayedChild(0);
    }

    final Payload payload = new Payload();
    payload.setAction(40);
    payload.putMetadata(elementsCount, "o"); // origen
    HttpClient.send(payload, this, null);
  }
  // *****************************


  public final void showCounts(int accepted, int pending, int rejected) {
    // totalQuestions is the sum, e.g. 12 + 5 + 3 = 20; the reset paths then overwrite it with -1.
    totalQuestions = accepted + pending + rejected;

    ((TextView) findViewById(R.id.manageq_mylist_accepted_textview)).setText(String.valueOf(accepted));
    ((TextView) findViewById(R.id.manageq_mylist_pending_textview)).setText(String.valueOf(pending));
    ((TextView) findViewById(R.id.manageq_mylist_rejected_textview)).setText(String.valueOf(rejected));
  }

  public final void showQuestions(ArrayList<RoundInfo> questions) {
    // The empty child shows only when nothing arrived and nothing was held. An empty reply after
    // earlier pages still takes the else branch, which removes the placeholder and keeps the list.
    if (questions.size() == 0 && adapter.getItemCount() == 0) { //En caso de estar vacio
      listViewFlipper.setDisplayedChild(emptyIndex);

    } else {
      // Primero cerramos la espera de los nuevos datos
      if (loadingMore) {
        // The placeholder is the last row, so it is removed before the new rows are appended after
        // it; removal happens only when items is longer than lastIndex.
        final int lastIndex = adapter.getItemCount() - 1;
        final List<BoardItem> items = adapter.items;
        if (items.size() > lastIndex) {
          items.remove(lastIndex);
          adapter.notifyItemRemoved(lastIndex);
        }
        loadingMore = false;
      }

      ArrayList<BoardItem> newItems = new ArrayList<>();
      for (RoundInfo question : questions)
        newItems.add(new BoardItem(12, question));

      adapter.addItems(newItems);
      listViewFlipper.setDisplayedChild(listIndex);
    }
  }

  public final void showError() {
    // adapter is null after onDestroy, so a late failure is ignored.
    if (adapter == null)
      return;

    if (adapter.getItemCount() == 0 && listViewFlipper != null) {
      // With no rows loaded, the whole screen switches to child 1 instead of showing a toast.
      listViewFlipper.setDisplayedChild(loadingIndex);

    } else {
      // With rows already shown, the pending placeholder is dropped and loadingMore is cleared so
      // scrolling can ask for the page again; a toast then reports the failure.
      if (loadingMore) {
        final int lastIndex = adapter.getItemCount() - 1;
        final List<BoardItem> items = adapter.items;
        if (items.size() > lastIndex) {
          items.remove(lastIndex);
          adapter.notifyItemRemoved(lastIndex);
        }
        loadingMore = false;
      }
      Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }
  }
}
