/*
 * Instructions menu with seven rows. Tapping a row opens InstruccionesDetailActivity with an int
 * extra "tipo" from 0 to 6 that identifies the row. setupListeners wires the toolbar and every row
 * to onClickView, and it runs only after onCreate has set the layout.
 */
package com.dratafen.android.leagueofquiz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dratafen.android.leagueofquiz.R;

import quiz.app.core.shared.ui.base.activity.LeagueBaseActivity;

public class InstruccionesActivity extends LeagueBaseActivity {
    /**
     * Elapsed-realtime of the last accepted tap; onClickView compares against it to drop taps
     * within 300 ms.
     */
    public long lastClickTime = 0;

    // ===================================================================
    // ===================================================================
    // AUXILIAR

    public final void openDetail(int tipo){
        // The receiving activity reads the topic from "tipo". The left slide here is the opposite
        // of the right slide used when this screen finishes.
        Intent intent = new Intent(this, InstruccionesDetailActivity.class);
        intent.putExtra("tipo", tipo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * Must run after setContentView, since every view is found by id and a missing layout would
     * leave the lookups null. The toolbar's home button is handled in onOptionsItemSelected.
     */
    public void setupListeners() {
        // TOOLBAR
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);

        // LISTENERS
        findViewById(R.id.instrucciones_oneplayer_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_board_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_challenge_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_psr_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_elo_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_pt_relativelayout).setOnClickListener(this::onClickView);
        findViewById(R.id.instrucciones_league_relativelayout).setOnClickListener(this::onClickView);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // ===================================================================
    // ===================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrucciones);
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Maps each row to its tipo: oneplayer 0, board 1, challenge 2, psr 3, elo 4, pt 5, league 6.
     * Ids not listed do nothing.
     */
    public void onClickView(View v) {
        // ANTI DOBLE CLICK
        if (SystemClock.elapsedRealtime() - lastClickTime < 300L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.instrucciones_oneplayer_relativelayout:
                openDetail(0);
                break;

            case R.id.instrucciones_board_relativelayout:
                openDetail(1);
                break;

            case R.id.instrucciones_challenge_relativelayout:
                openDetail(2);
                break;

            case R.id.instrucciones_psr_relativelayout:
                openDetail(3);
                break;

            case R.id.instrucciones_elo_relativelayout:
                openDetail(4);
                break;

            case R.id.instrucciones_pt_relativelayout:
                openDetail(5);
                break;

            case R.id.instrucciones_league_relativelayout:
                openDetail(6);
                break;
        }
    }
}
