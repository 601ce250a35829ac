package com.dratafen.android.leagueofquiz.ui.managequestions;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;

import app.quiz.client.core.data.api.ApiResponse;
import app.quiz.client.core.data.api.RequestParams;
import app.quiz.client.core.data.items.GameRecord;
import app.quiz.client.core.data.questions.QuestionItem;
import app.quiz.client.core.requests.remote.RankingRequest;
import app.quiz.client.core.requests.remote.impl.RankingRequestImpl;
import app.quiz.client.core.ui.common.activities.BaseActivity;
import app.quiz.client.core.ui.common.lists.adapters.HistoryAdapter;
import app.quiz.client.core.view.decoration.BaseItemDivider;
import app.quiz.client.core.view.decoration.ItemDivider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the user's own questions page by page, with accepted, pending and rejected totals. It also
 * supplies ItemDivider with the divider for each position through getDividerDrawable().
 */
public class ManageMyQuestionsActivity extends BaseActivity implements BaseItemDivider.Provider
{
    // region VARIABLES
    public ViewFlipper flipper;
    public RecyclerView recyclerView;
    public HistoryAdapter adapter;

    /**
     * Indices into the ViewFlipper children. They must match the order of the children in
     * activity_managequestion_mylist.
     */
    public int loadingChild = 0;
    public int errorChild = 1;
    public int contentChild = 2;
    public int emptyChild = 3;

    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime(). Taps that come
     * within 300 ms of it are ignored.
     */
    public long lastClickTime = 0;

    /**
     * Sum of the three counters sent by the server. It stays at -1 until the first page arrives,
     * so "count < totalCount" is false and no further page is requested before then.
     */
    public int totalCount = -1;
    /**
     * True while a loading row of type 13 sits at the end of the adapter and a page is in flight.
     * Item counts subtract one for that row while it is true.
     */
    public boolean loadingMore = false;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_managequestion_mylist);

        initViews();

        loadQuestions();
    }

    @Override
    public void onDestroy()
    {
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // region OBJECT METHODS
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK with request code 100 rebuilds the list. The editor sets RESULT_OK after
        // a successful edit and after status 58.
        if (resultCode == RESULT_OK && requestCode == 100)
        {
            reloadList();
        }
    }

    /**
     * Infla e iniciaiza los elementos propios
     */
    public void initViews()
    {
        // Toolbar configuration
        // --------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        // --------------------------------------------------

        // ViewFlipper
        // --------------------------------------------------
        flipper = findViewById(R.id.manageq_mylist_viewflipper);
        // --------------------------------------------------

        // Recyclerview
        // --------------------------------------------------
        recyclerView = findViewById(R.id.manageq_mylist_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separadores entre elementos, según el tipo de cada uno
        ItemDivider.ItemDividerBuilder dividerBuilder = new ItemDivider.ItemDividerBuilder(this);
        dividerBuilder.provider = this;
        recyclerView.addItemDecoration(new ItemDivider(dividerBuilder));
        recyclerView.setHasFixedSize(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Si el scroll se dirige al final de la lista y quedan elementos pendientes lanzamos la carga de más elementos
                if (hasMoreItems())
                {
                    LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                    if (layoutManager.R() == layoutManager.j() - 2)
                    {
                        // Type 13 is the placeholder row that getDividerDrawable() gives
                        // transparent dividers. removeLoadingItem() takes it off again when the
                        // page arrives or fails.
                        GameRecord loadingItem = new GameRecord(13, null);

                        // The row is added in a post() because RecyclerView does not allow adapter
                        // changes from inside a scroll callback.
                        recyclerView.post(() -> {
                            adapter.addItem(loadingItem);
                            loadQuestions();
                        });

                        // Setting this flag also makes hasMoreItems() return false, so further
                        // scroll events do not start a second request.
                        loadingMore = true;
                    }
                }
            }
        });

        adapter = new HistoryAdapter(null, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        layoutManager.k(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // --------------------------------------------------

        // Asignación del evento que llama a onClickView()
        findViewById(R.id.retry_button).setOnClickListener(this::onClickView);
    }

    /**
     * Indica si quedan elementos por cargar y no hay ya una carga en curso.
     *
     * @return Boolean indicando si puede cargarse más elementos.
     */
    public final boolean hasMoreItems()
    {
        // Counts only real rows. For example, 20 questions plus the loading row, with totalCount
        // 45, gives 21 - 1 = 20 < 45.
        boolean hasMoreItems = adapter.getItemCount() - (loadingMore ? 1 : 0) < totalCount;

        // Mientras se está cargando otra página no se solicita una nueva.
        if (hasMoreItems && loadingMore)
        {
            return false;
        }

        return hasMoreItems;
    }
    // endregion

    public final void loadQuestions()
    {
        // The offset is the number of real questions already shown. For example, 20 rows plus the
        // loading row gives offset 20. An offset of 0 means a first load, which shows the
        // full-screen loading child.
        int offset = adapter.getItemCount() - (loadingMore ? 1 : 0);
        // Solo iniciaremos el flipper caso de que no hayamos descargado nada.
        if (offset == 0)
        {
            flipper.setDisplayedChild(loadingChild);
        }

        final RankingRequest request = new RankingRequestImpl();
        final RequestParams params = new RequestParams();
        // Request code 40. The reply is handled in onResponse() according to its status.
        params.setCode(40);
        params.put("o", offset);
        request.send(params, this, null);
    }

    /**
     * Actualiza la UI (totales) y vacía la lista para volver a solicitar la primera página
     */
    public final void reloadList()
    {
        // updateCounters() leaves totalCount at 0, so it is set back to -1 to block paging until
        // the first response arrives.
        updateCounters(0, 0, 0);
        totalCount = -1;
        loadingMore = false;
        // The adapter is emptied before loadQuestions() so the offset is 0 and the loading child
        // is shown again.
        adapter.items.clear();
        adapter.notifyDataSetChanged();
        loadQuestions();
    }

    /**
     * Rows next to a type 13 row get a transparent divider; all other rows get separator_ranking.
     */
    @Override
    public Drawable getDividerDrawable(int position, RecyclerView parent)
    {
        // No debería darse nunca, pero por si acaso...
        if (parent.getAdapter().getItemViewType(position) == -1)
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        // Cada uno de los separadores le asignamos el transparente
        // inferior, superior el compuesto y los del medio en este orden transparente -> sin separadores -> transparente

        // En el caso es un elemento de tipo footer o header...
        if (13 == parent.getAdapter().getItemViewType(position)) return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        // Los separadores superiores se quedan transparentes
        if (13 == parent.getAdapter().getItemViewType(position - 1)) return ContextCompat.getDrawable(this, R.drawable.separator_transparent);

        // Los inferiores se quedan transparentes
        if (position + 1 <= parent.getAdapter().getItemCount() && 13 == parent.getAdapter().getItemViewType(position + 1)) return ContextCompat
                .getDrawable(this, R.drawable.separator_transparent);

        return ContextCompat.getDrawable(this,  R.drawable.separator_ranking);
    }

    // region BUTTON METHODS
    // ------------------------------------------------------------------------------------------------------------

    public void onClickView(View v)
    {
        // Comprobamos que no se pulse varias veces
        if (SystemClock.elapsedRealtime() - lastClickTime < 300)
        {
            return;
        }
        // The timestamp is updated only for clicks that pass the 300 ms check.
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();
        switch (id)
        {
            case R.id.retry_button:
                loadQuestions();
                break;
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

    // region EVENTS M.R.
    // ------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            // Boton "Up"
            // --------------------------------------------------
            case android.R.id.home:
                finish();
                break;
            // --------------------------------------------------

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Gestión de las respuestas por parte del servidor
     *
     * @param data {@link ApiResponse} Contiene el objeto con todos los datos que mandó el servidor.
     * @param sentData {@link Map}<String, Object> Contiene un mapa de parámetros con todos los datos que se enviaron al servidor.
     * @param tag Número identificador del tipo de operación.
     */
    @Override
    public void onResponse(ApiResponse data, Map<String, Object> sentData, int tag)
    {
        try
        {
            hideProgress();

            // Tratamiento común de la respuesta
            z.a(this, data, sentData, tag);
            // En función del código recibido procesaremos la llamada de una forma u otra
            switch (data.getStatus())
            {
                // Statuses 0 and 2 show the error view when nothing is loaded yet, or a toast when
                // rows are already on screen.
                case 0:
                case 2:
                    showEmptyOrError();
                    break;

                // Status 50 carries a page plus the totals. The counters are updated before
                // hasMoreItems() runs, so it compares against the new totalCount.
                case 50:
                    // Mostrar la lista obtenida
                    ArrayList<QuestionItem> items = data.getList("q", QuestionItem.class);
                    int accepted = data.getInt("aq", 0);
                    int pending = data.getInt("pq", 0);
                    int rejected = data.getInt("rq", 0);

                    showQuestions(items);
                    updateCounters(accepted, pending, rejected);

                    // Puede darse el caso de que haya más páginas, pero no suficientes resultados
                    // en esta para llenar la página y que haya scroll para solicitar la siguiente.
                    // Aún así queremos llenar la página, por lo que pediremos más de ser el caso.
                    if (hasMoreItems())
                    {
                        // When the rows do not fill the view, no scroll event will ever ask for
                        // the next page, so it is requested here.
                        if (!recyclerView.canScrollVertically(1) || recyclerView.computeVerticalScrollRange() <= recyclerView.getHeight())
                            loadQuestions();
                    }
                    break;

                // Status 54 discards everything and starts again from offset 0.
                case 54:
                    reloadList();
                    break;

                // Status 55 appends rows without touching the counters or totalCount.
                case 55:
                    // Mostrar la lista obtenida
                    items = data.getList("q", QuestionItem.class);
                    showQuestions(items);
                    break;
            }

        }
        catch (Exception e)
        {
            // Any exception while handling a response ends in the same error path as statuses 0
            // and 2.
            showEmptyOrError();
            e.printStackTrace();
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

    // region VIEW METHODS
    // ------------------------------------------------------------------------------------------------------------
    public final void showEmptyOrError()
    {
        // onDestroy() sets the adapter to null, so a response that arrives after destruction does
        // nothing here.
        if (adapter != null)
        {
            // The full-screen error replaces the list only when it is empty. Otherwise the loaded
            // rows stay and a toast is shown instead.
            if (adapter.getItemCount() == 0 && flipper != null)
            {
                flipper.setDisplayedChild(errorChild);
            }
            else
            {
                removeLoadingItem();
                Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void showQuestions(List<QuestionItem> questions)
    {
        // Siempre que mostremos una página eliminaremos el loading object.
        if (questions.size() == 0 && adapter.getItemCount() == 0)
        {
            flipper.setDisplayedChild(emptyChild);
        }
        else
        {
            removeLoadingItem();

            List<GameRecord> domainList = new ArrayList<>();
            for (QuestionItem questionItem : questions)
                domainList.add(new GameRecord(12, questionItem));

            adapter.addItems(domainList);
            flipper.setDisplayedChild(contentChild);
        }
    }


    public final void updateCounters(int accepted, int pending, int rejected)
    {
        // This total drives paging in hasMoreItems().
        totalCount = accepted + pending + rejected;
        ((TextView)findViewById(R.id.manageq_mylist_accepted_textview)).setText(String.valueOf(accepted));
        ((TextView)findViewById(R.id.manageq_mylist_pending_textview)).setText(String.valueOf(pending));
        ((TextView)findViewById(R.id.manageq_mylist_rejected_textview)).setText(String.valueOf(rejected));
    }

    // ------------------------------------------------------------------------------------------------------------
    // endregion

    // region SUPPORT METHODS
    // ------------------------------------------------------------------------------------------------------------
    public final void removeLoadingItem()
    {
        // Esto será true si estamos cargando una nueva página (tenemos el objeto loading)
        if (loadingMore)
        {
            // The loading row is always the last item in the adapter.
            int loadingIndex = adapter.getItemCount() - 1;
            // Se comprueba que la posición exista en la lista
            if (adapter.items.size() > loadingIndex)
            {
                // Se elimina el objeto loading del adaptador.
                adapter.items.remove(loadingIndex);
                adapter.notifyItemRemoved(loadingIndex);
            }
            loadingMore = false;
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion

}
