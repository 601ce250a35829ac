/*
 * Instructions menu screen with seven section rows, each leading to InstruccionesDetailActivity.
 * init gives each row a listener from app.settings.listeners, built with this activity and 0.
 * onClickView maps the same row ids to detail types 0 to 6, and openDetail starts the detail
 * screen with that type in the extra tipo. Clicks repeated within 300 ms are dropped.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.SessionActivity;

import com.dratafen.android.leagueofquiz.R;

import app.settings.listeners.BoardClickListener;
import app.settings.listeners.BoardClickListener2;
import app.settings.listeners.GameClickListener;
import app.settings.listeners.ReportClickListener;
import app.settings.listeners.ReportDialogClickListener;
import app.settings.listeners.SettingsClickListener;
import app.settings.listeners.SocialClickListener;

public class InstruccionesActivity extends SessionActivity {

    // Para evitar el doble click
    public long lastClickTime = 0;

    @Override
    public final void finish() {
        super.finish();
        // Closes with a slide to the right, the reverse of the slide to the left that openDetail
        // uses.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void init() {
        // Needs setContentView to have run, since the toolbar and rows are looked up in the
        // inflated layout.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seteamos los listeners
        findViewById(R.id.instrucciones_oneplayer_relativelayout).setOnClickListener(new GameClickListener(this, 0));
        // Each row gets a different listener class, and every one is constructed with this
        // activity and 0.
        findViewById(R.id.instrucciones_board_relativelayout).setOnClickListener(new BoardClickListener(this, 0));
        findViewById(R.id.instrucciones_challenge_relativelayout).setOnClickListener(new SettingsClickListener(this, 0));
        findViewById(R.id.instrucciones_psr_relativelayout).setOnClickListener(new ReportClickListener(this, 0));
        findViewById(R.id.instrucciones_elo_relativelayout).setOnClickListener(new BoardClickListener2(this, 0));
        findViewById(R.id.instrucciones_pt_relativelayout).setOnClickListener(new ReportDialogClickListener(this, 0));
        findViewById(R.id.instrucciones_league_relativelayout).setOnClickListener(new SocialClickListener(this, 0));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_instrucciones);

        init();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Go out
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // CLICKS --------------------------------------------------------------------------------------

    public void onClickView(View v) {
        // A click less than 300 ms after the last accepted one is ignored and does not reset the
        // timer.
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        switch(v.getId()) {
            // Types follow the row order (oneplayer 0, board 1, challenge 2, psr 3, elo 4, pt 5,
            // league 6), matching the cases in InstruccionesDetailActivity.init.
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

    // LOGIC ---------------------------------------------------------------------------------------

    public final void openDetail(int type) {
        // The type is passed as the int extra tipo, which InstruccionesDetailActivity reads on
        // first creation.
        Intent i = new Intent(this, InstruccionesDetailActivity.class);
        i.putExtra("tipo", type);
        startActivity(i);
        // Called after startActivity so that the slide-left animation applies to this transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }
}
