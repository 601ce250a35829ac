/*
 * Opens a form dialog for a private league. The create button checks the trimmed name and fills a
 * LeagueInfo from the form. It copies that league's name, category and quick flag into a
 * request-92 Payload as "n", "c" and "q". It then shows the host's loading state, sends the
 * payload through HttpClient, and closes the form without waiting for the reply.
 */
package app.click;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.ui.common.viewholder.CreateLeagueViewHolder;

import app.adapter.CategoryAdapter;
import app.click2.AppUtils;
import app.data.payload.Payload;
import app.model.LabeledItem;
import app.util2.QuizHelpers;

import base.BaseActivity;

import network.HttpClient;

import java.util.HashMap;

/**
 * "Create a private league" button: a form (name, category, quick) that sends request 92; the host
 * gets the new league back under "leagueInfo".
 */
public final class CreateLeaguePrivateClickListener implements View.OnClickListener {

    public final CreateLeagueViewHolder holder;
    public final BaseActivity host;

    public CreateLeaguePrivateClickListener(CreateLeagueViewHolder holder, BaseActivity host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // evita dobles clicks en menos de 300 ms
        if (SystemClock.elapsedRealtime() - holder.lastClickTime < 300L) {
            return;
        }
        // lastClickTime lives on the CreateLeagueViewHolder, so this guard and the public-league
        // button's guard share one timestamp.
        holder.lastClickTime = SystemClock.elapsedRealtime();
        Context context = holder.getContext();
        // Inflated with a null root because setView gives the content its parent inside the
        // dialog.
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_league_private, null);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        EditText nameEditText = content.findViewById(R.id.dialog_createleague_name_edittext);
        Spinner categorySpinner = content.findViewById(R.id.dialog_createleague_category_spinner);
        SwitchCompat quickSwitch = content.findViewById(R.id.dialog_createleague_quick_switch);
        // Each spinner item is a LabeledItem; its key is read when the league is created.
        categorySpinner.setAdapter(new CategoryAdapter(context, QuizHelpers.buildCategoryList(context, false)));
        content.findViewById(R.id.dialog_crear_button).setOnClickListener(b -> {
            String name = nameEditText.getText().toString().trim();
            // The name is trimmed first, so "  ab  " counts as 2 characters. It is rejected with a
            // toast, and the dialog stays open for another try.
            if (name.length() < 3) {
                Toast.makeText(context, context.getString(R.string.nombreNoValido), Toast.LENGTH_SHORT).show();
                return;
            }
            LeagueInfo league = new LeagueInfo();
            league.setName(name);
            league.setOwner(AppUtils.createCurrentUserInfo());
            // The selected category's key goes into setRoundCount, and the quick switch goes into
            // setQuestionCount as 1 or 0. The payload reads them back through the matching
            // getters, so "c" and "q" carry these two values.
            league.setRoundCount(((LabeledItem) categorySpinner.getSelectedItem()).key);
            league.setQuestionCount(quickSwitch.isChecked() ? 1 : 0);
            Payload payload = new Payload(92);
            payload.putMetadata(league.getName(), "n");
            payload.putMetadata(league.getRoundCount(), "c");
            payload.putMetadata(league.getQuestionCount(), "q");
            HashMap<String, Object> data = new HashMap<>();
            data.put("leagueInfo", league);
            host.showLoading(R.string.enviandoDatos);
            // The map lets the reply reach the host with the league it created.
            HttpClient.send(payload, host, data);
            // The dialog closes right after sending, whatever the reply turns out to be.
            dialog.dismiss();
        });
        content.findViewById(R.id.dialog_cancel_button).setOnClickListener(b -> dialog.dismiss());
        // Back or an outside tap closes the form like the cancel button does, and nothing is sent.
        dialog.setCancelable(true);
        dialog.show();
    }
}
