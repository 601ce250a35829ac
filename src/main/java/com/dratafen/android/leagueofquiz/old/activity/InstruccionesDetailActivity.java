/*
 * Instructions detail screen that inflates one of seven section layouts into a frame, chosen by an
 * int type. The type comes from the tipo intent extra on first creation and from the saved state
 * after that. onSaveInstanceState writes it back under the same key, so the choice survives
 * recreation.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.SessionActivity;

import com.dratafen.android.leagueofquiz.R;

public class InstruccionesDetailActivity extends SessionActivity {

    // MEMBERS ------------------------------------------------------------------------------------

    public int type; // Indica el tipo de instrucciones a mostrar

    // LIFECYCLE ----------------------------------------------------------------------------------

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    // VIEWS ---------------------------------------------------------------------------------------

    public final void init() {
        // Runs only after onCreate has set type, because the switch below reads it.
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("");

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Seteamos el layout segun el tipo
        LayoutInflater inflater = LayoutInflater.from(this);
        // Unknown types fall to default, which shares case 0, so a type of 9 or a missing extra
        // shows the oneplayer instructions.
        switch (type) {
            case 0:
            default:
                // With attachToRoot true, the inflated content goes straight into the frame
                // layout, so the return value is not needed.
                inflater.inflate(R.layout.include_instrucciones_oneplayer, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 1:
                inflater.inflate(R.layout.include_instrucciones_board, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 2:
                inflater.inflate(R.layout.include_instrucciones_challenge, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 3:
                inflater.inflate(R.layout.include_instrucciones_psr, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 4:
                inflater.inflate(R.layout.include_instrucciones_elo, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 5:
                inflater.inflate(R.layout.include_instrucciones_pt, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;

            case 6:
                inflater.inflate(R.layout.include_instrucciones_league, (ViewGroup) findViewById(
                        R.id.instrucciones_content_framelayout), true);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content frame has to exist before init inflates into it.
        setContentView(R.layout.activity_instrucciones_detail);
        // A null bundle means first creation, so the extra is used; its default of 0 gives the
        // oneplayer layout.
        if (savedInstanceState == null) {
            type = getIntent().getIntExtra("tipo", 0);
        } else {
            // On recreation the saved value takes precedence over the intent extra.
            type = savedInstanceState.getInt("tipo");
        }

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

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stored under tipo, the key that onCreate reads back from the bundle.
        outState.putInt("tipo", type);
        super.onSaveInstanceState(outState);
    }

}
