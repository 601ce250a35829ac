package com.dratafen.android.leagueofquiz.ui.managequestions;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.Question;

import app.quiz.client.core.data.api.ApiResponse;
import app.quiz.client.core.data.api.RequestParams;
import app.quiz.client.core.requests.remote.RankingRequest;
import app.quiz.client.core.requests.remote.impl.RankingRequestImpl;
import app.quiz.client.core.session.UserSession;
import app.quiz.client.core.ui.common.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Menú de gestión de preguntas: añadir una pregunta, ver las propias, ver los reportes pendientes,
 * ver los colaboradores y votar preguntas de otros jugadores.
 */
public class ManageQuestionMenuActivity extends BaseActivity
{

    /**
     * Time of the last accepted click, used to drop taps that come within 300 ms.
     */
    public long lastClickTime = 0;

    /**
     * Se usa para hacer las inicializaciones típicas (FindViewById...), por ejemplo,
     * para setear los listeners que están asignados por codigo (SetOnClickListener...)
     * y el resto de casuisticas que necesiten verse reflejadas cuando se crea por primera
     * vez la instancia de la clase.
     *
     * @param savedInstanceState Contiene información sobre lo acontecido sobre la instancia anterior.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Asignación del layout
        // --------------------------------------------------
        setContentView(R.layout.activity_managequestion_menu);
        // --------------------------------------------------

        setupToolbar();
    }

    public void setupToolbar()
    {
        // Toolbar configuration
        // --------------------------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        // --------------------------------------------------
    }

    @Override
    public void finish()
    {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // APARTADO MÉTODOS DE USUARIO
    // ------------------------------------------------------------------------------------------------------------

    public void openMyList()
    {
        Intent intent = new Intent(this, ManageMyQuestionsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Asks for questions to rate with request code 41, sending the full session language string
     * rather than a two-letter prefix.
     */
    public void openVote()
    {
        final RankingRequest request = new RankingRequestImpl();
        final RequestParams params = new RequestParams(41);
        params.put("l", UserSession.getInstance().getLanguage());

        // The progress dialog is dismissed by hideProgress() when the response arrives.
        showProgress(R.string.dialog_obteniendoPreguntas);
        request.send(params, this, null);
    }

    public void openMyPendingReports()
    {
        Intent intent = new Intent(this, ManageQuestionMyPendingReportsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    public void openSupporters()
    {
        Intent intent = new Intent(this, SupportersActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
    // ------------------------------------------------------------------------------------------------------------
    // FIN APARTADO MÉTODOS DE USUARIO

    // APARTADO EVENTOS M.R.
    // ------------------------------------------------------------------------------------------------------------
    /**
     * Este evento se dispara cuando se pulsa sobre una opción del menú del Action Bar.
     *
     * @param item El Item seleccionado.
     * @return Boolean para indicar si se debe hacer algo con el elemento pulsado.
     */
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
    // ------------------------------------------------------------------------------------------------------------
    // FIN APARTADO EVENTOS M.R.

    // APARTADO REQUEST LISTENER
    // ------------------------------------------------------------------------------------------------------------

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
                // Status 51 carries the questions to rate. A null or empty list shows a toast
                // instead of opening an empty rating screen.
                case 51:
                    ArrayList<Question> questions = data.getList("q", Question.class);
                    if (questions == null || questions.size() == 0)
                    {
                        Toast.makeText(this, getString(R.string.noQuestionEvaluateList), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent intent = new Intent(this, ManageQuestionRateActivity.class);
                        // ManageQuestionRateActivity reads the list under the key "q".
                        intent.putExtra("q", questions);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                    break;

                // Statuses 0 and 2 only show a toast; this screen has no error view.
                case 0:
                case 2:
                    showError();
                    break;
            }

        }
        catch (Exception e)
        {
            // Any exception while handling a response ends in the same toast.
            showError();
            e.printStackTrace();
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // FIN APARTADO REQUEST LISTENER

    // APARTADO VISTA
    // ------------------------------------------------------------------------------------------------------------
    public void showError()
    {
        Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }
    // ------------------------------------------------------------------------------------------------------------
    // FIN APARTADO VISTA

    // region BUTTON METHODS
    // ------------------------------------------------------------------------------------------------------------
    /**
     * Método que se asigna a los botones de la interfaz por código o por onClick en caso del xml.
     *
     * @param v Vista que ha provocado que se llame este método.
     */
    public void onClickView(View v)
    {
        // Comprobamos que no se pulse varias veces
        if (SystemClock.elapsedRealtime() - lastClickTime < 300)
        {
            return;
        }
        // The timestamp is updated only for clicks that pass the check.
        lastClickTime = SystemClock.elapsedRealtime();

        // Desvio de tareas en función del Id
        int viewId = v.getId();
        // These ids must match the clickable layouts in activity_managequestion_menu. Any other id
        // is ignored.
        switch (viewId)
        {
            case R.id.manageq_menu_add_relativelayout:
                // The editor is started without a result, because this menu has no list to
                // refresh.
                ManageQuestionEditorActivity.startEditor(this);
                break;

            case R.id.manageq_menu_mylist_relativelayout:
                openMyList();
                break;

            case R.id.manageq_menu_myreports_relativelayout:
                openMyPendingReports();
                break;

            case R.id.manageq_menu_supporters_relativelayout:
                openSupporters();
                break;

            case R.id.manageq_menu_vote_relativelayout:
                openVote();
                break;
        }
    }
    // ------------------------------------------------------------------------------------------------------------
    // endregion
}
