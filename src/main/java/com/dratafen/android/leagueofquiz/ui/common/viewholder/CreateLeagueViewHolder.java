/*
 * Drives a list row with two buttons that open dialogs for league actions. The private button's
 * dialog collects a name, a category and a quick flag, and checks the name. It then builds a
 * LeagueInfo and sends a RequestParams built with 92 through RankingRequestImpl, with the
 * LeagueInfo in the data map. The public button's dialog sends a RequestParams built with 90, with
 * no parameters and no data. Both paths show progress on the NavigationHost before executing and
 * dismiss their dialog right after.
 */
package com.dratafen.android.leagueofquiz.ui.common.viewholder;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import b.v.z;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueInfo;

import quiz.client.app.core.adapter.CategoryAdapter;
import quiz.client.app.core.data.network.RequestParams;
import quiz.client.app.core.data.model.Category;
import quiz.client.app.core.logic.navigation.NavigationHost;
import quiz.client.app.core.logic.request.RankingRequest;
import quiz.client.app.core.logic.request.impl.RankingRequestImpl;
import quiz.client.app.core.ui.common.list.holder.RecyclerItemViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class CreateLeagueViewHolder extends RecyclerItemViewHolder {

    //==============================================================================================
    // UI
    //==============================================================================================

    public Button createPrivateButton;
    public Button joinPublicButton;

    /**
     * Elapsed-realtime stamp, in milliseconds, of the last accepted tap on either button. It
     * starts at 0, and elapsedRealtime counts from boot, so the first tap passes; because both
     * listeners share it, a tap on one button within 300 ms of an accepted tap on the other is
     * ignored.
     */
    public long lastClickTime;

    //==============================================================================================
    // CREATOR
    //==============================================================================================
    public CreateLeagueViewHolder(View v) {
        super(v);
    }


    @Override
    public void bind(Object o, NavigationHost navigationHost) {

        // Only null passes this cast, so the row item carries no data.
        Void baseInfo = (Void) o;

        createPrivateButton.setOnClickListener(v -> {
            // Evitar el onclick doble
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            // Stamped only after the check passes: an accepted tap at 10,000 ms makes a tap at
            // 10,200 return (200 < 300), while one at 10,300 opens the dialog, and rejected taps
            // do not extend the window.
            lastClickTime = SystemClock.elapsedRealtime();

            @SuppressWarnings("ConstantConditions")
            final Context context = getContext();

            // Null parent because the AlertDialog supplies the container through setView.
            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_league_private, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(dialogContent);
            AlertDialog dialog = dialogBuilder.create();
            EditText editText = dialogContent.findViewById(R.id.dialog_createleague_name_edittext);
            Spinner categorySpinner = dialogContent.findViewById(R.id.dialog_createleague_category_spinner);
            SwitchCompat quickSwitch = dialogContent.findViewById(R.id.dialog_createleague_quick_switch);

            // The spinner lists the categories returned by z.a(context, false); the selected
            // Category's id is read twice below, once for LeagueInfo and once for parameter "c".
            ArrayList<Category> categories = z.a(context, false);
            categorySpinner.setAdapter(new CategoryAdapter(context, categories));

            View btn = dialogContent.findViewById(R.id.dialog_crear_button);
            btn.setOnClickListener(v1 -> {
                String name = editText.getText().toString().trim();
                // Checked after trimming, so "  ab  " becomes "ab", has length 2 and is rejected
                // with a toast while the dialog stays open for another try.
                if (name.length() < 3) {
                    Toast.makeText(context, context.getString(R.string.nombreNoValido), Toast.LENGTH_SHORT).show();
                } else {
                    LeagueInfo leagueInfo = new LeagueInfo();
                    leagueInfo.setName(name);
                    leagueInfo.setOwner(z.d());
                    leagueInfo.setCategoryId(((Category) categorySpinner.getSelectedItem()).id);
                    // A checked quick switch gives position 1 and an unchecked one 0; the same
                    // value goes out as parameter "q".
                    leagueInfo.setPosition(quickSwitch.isChecked() ? 1 : 0);
                    RankingRequest request = new RankingRequestImpl();
                    RequestParams params = new RequestParams(92);
                    params.add("n", leagueInfo.getName());
                    params.add("c", ((Category) categorySpinner.getSelectedItem()).id);
                    params.add("q", leagueInfo.getPosition());
                    HashMap<String, Object> data = new HashMap<>();
                    // The LeagueInfo object travels in the data map under "leagueInfo", apart from
                    // the name, category and quick values sent as parameters.
                    data.put("leagueInfo", leagueInfo);
                    // Progress is shown before execute, and the dialog is dismissed without
                    // waiting for any response.
                    navigationHost.showProgress(R.string.enviandoDatos);
                    request.execute(params, navigationHost, data);
                    dialog.dismiss();
                }

            });

            dialogContent.findViewById(R.id.dialog_cancel_button).setOnClickListener(cv -> dialog.dismiss());

            // Cancelable, so the back key also closes the dialog without sending anything.
            dialog.setCancelable(true);
            dialog.show();
        });


        // The cast only fixes the lambda's target type; the listener follows the same 300 ms guard
        // and shared stamp as the private button.
        joinPublicButton.setOnClickListener((View.OnClickListener) v -> {
            // Evitar el onclick doble
            if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            @SuppressWarnings("ConstantConditions")
            final Context context = getContext();

            View dialogContent = LayoutInflater.from(context).inflate(R.layout.dialog_league_public, null);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setView(dialogContent);
            AlertDialog dialog = dialogBuilder.create();

            View btn = dialogContent.findViewById(R.id.dialog_join_button);
            btn.setOnClickListener(v1 -> {
                RankingRequest request = new RankingRequestImpl();
                // No parameters are added and the data map is null for this request.
                RequestParams params = new RequestParams(90);
                navigationHost.showProgress(R.string.enviandoDatos);
                request.execute(params, navigationHost, null);
                dialog.dismiss();
            });

            dialogContent.findViewById(R.id.dialog_cancel_button).setOnClickListener(cv -> dialog.dismiss());

            dialog.setCancelable(true);
            dialog.show();

        });



    }




}
