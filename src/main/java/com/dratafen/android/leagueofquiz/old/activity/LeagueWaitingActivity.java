/*
 * Shows the waiting room of a league that has not started yet: it lists the league's players, lets
 * the owner invite more and start or delete the league, and lets other players join, decline or
 * leave. onCreate takes the league and player list from saved state or from the launch intent,
 * works out isOwner and canStart, and only then calls init, which builds the toolbar, the league
 * details, the player list and the button row. Clicks become dialogs, a friends screen or server
 * requests. Replies come back through onServerResponse, which either changes players and the
 * buttons in place or invalidates the tournament cache and closes the screen. The players list and
 * the adapter's rows are updated side by side, so any change to one must be copied to the other.
 */
package com.dratafen.android.leagueofquiz.old.activity;

import app.data.payload.Payload;
import app.data.payload.PayloadReader;
import app.click2.DialogHelper;
import app.click2.SetTimerClickListener;
import app.click2.WaitingResendClickListener;
import app.click2.WaitingSendClickListener;
import app.settings.listeners.ShareClickListener;
import app.tournament.TournamentFragment;
import app.ui.base.LoadingDialogActivity;
import app.util2.QuizHelpers;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.old.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.old.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.old.manager.AppPreferences;
import com.dratafen.android.leagueofquiz.old.manager.GameListManager;
import com.dratafen.android.leagueofquiz.old.ui.friends.FriendsActivity;

import league.LeagueActions;

import adapter.GameListAdapter;

import divider.DividerItemDecoration;
import divider.MessageRouter;

import network.HttpClient;

import board.BoardItem;

import java.util.ArrayList;
import java.util.Map;

public class LeagueWaitingActivity extends LoadingDialogActivity implements MessageRouter.FriendsActionListener {

    /**
     * A player whose score equals this value makes canStart false for a non-owner, so the join and
     * decline buttons stay on screen.
     */
    public static final int STATE_NONE = 0;

    public LeagueInfo league;
    /**
     * Each player's score also serves as a status: 1 is counted when starting, 1 is written on
     * accepting, and -1 is written when a player is removed.
     */
    public ArrayList<TournamentPlayerInfo> players;
    public ViewFlipper buttonFlipper;
    public RecyclerView recyclerView;
    public GameListAdapter adapter;
    /**
     * Set once in onCreate; together with canStart it picks the displayed child of buttonFlipper
     * in updateButtonState.
     */
    public boolean isOwner;
    public boolean canStart;
    /**
     * Elapsed-realtime time of the last click that was accepted. Starting at 0 means the first
     * click passes once the device has been up for at least 300 ms.
     */
    public long lastClickTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup layout
        setContentView(R.layout.activity_league_waiting);

        // Saved state wins over the intent, so after recreation the screen keeps invited players
        // and status changes made since launch. The keys "lInfo" and "pList" must match those used
        // in start and onSaveInstanceState.
        if (savedInstanceState != null) {
            league = savedInstanceState.getParcelable("lInfo");
            players = savedInstanceState.getParcelableArrayList("pList");

        } else {

            league = getIntent().getParcelableExtra("lInfo");
            players = getIntent().getParcelableArrayListExtra("pList");
        }

        // ¿Soy el owner?
        isOwner = (league.getOwner().getUserId() == AppPreferences.getInstance().getUserId());

        // Si NO soy el owner, comprobar si puedo iniciar
        if (!isOwner) {
            // Stays false when the current user has no entry in players, so a user missing from
            // the list sees the join and decline buttons.
            boolean can = false;

            int userId = AppPreferences.getInstance().getUserId();
            for (TournamentPlayerInfo p : players) {
                if (p.getUser().getUserId() == userId) {
                    // Example: own score 0 gives canStart false and flipper child 1; own score 1
                    // gives true and child 2.
                    can = (p.getScore() != STATE_NONE);
                    break;
                }
            }

            canStart = can;
        } else {
            // The owner can always start, although updateButtonState shows child 0 for owners
            // whatever this value is.
            canStart = true;
        }

        // Must run after league, players, isOwner and canStart are set, because init reads all
        // four.
        init();
    }

    public final void init() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        // The support action bar exists here because setSupportActionBar was called on the line
        // before; the up arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be looked up before updateButtonState, which calls setDisplayedChild on it.
        buttonFlipper = findViewById(R.id.league_waiting_button_viewflipper);

        updateButtonState();

        // Mostrar datos liga
        if (league.isPublicLeague()) {
            ((TextView) findViewById(R.id.toolbar_title_textview))
                    .setText(getString(R.string.publeague));

            // Ocultar layout de categoria
            findViewById(R.id.league_waiting_cat_linearlayout).setVisibility(View.GONE);

        } else {
            ((TextView) findViewById(R.id.toolbar_title_textview))
                    .setText(getString(R.string.privLeague));

            // Ocultar texto de tipo
            findViewById(R.id.league_waiting_type_textview).setVisibility(View.GONE);

            // Mostrar categoria
            ((ImageView) findViewById(R.id.league_waiting_cat_imageview))
                    .setImageDrawable(QuizHelpers.getCategoryIconDrawable(league.getRoundCount(), this));

            ((TextView) findViewById(R.id.league_waiting_cat_textview))
                    .setText(QuizHelpers.getCategoryLabel(league.getRoundCount(), this));

        }

        // The quick-game row is shown only when the question count is exactly 1; any other count
        // hides it.
        if (league.getQuestionCount() == 1) {
            findViewById(R.id.league_waiting_quick_linearlayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.league_waiting_quick_linearlayout).setVisibility(View.GONE);
        }

        ((TextView) findViewById(R.id.league_waiting_name_textview))
                .setText(league.getDisplayName(this));

        recyclerView = findViewById(R.id.league_waiting_recyclerview);
        // Tells the RecyclerView that adapter changes do not alter its own size, so items added
        // later by addItems or setItems only relayout the rows.
        recyclerView.setHasFixedSize(true);

        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);

        // Dividers are supplied by getDividerDrawable
        DividerItemDecoration.Builder dividerBuilder = new DividerItemDecoration.Builder(this);
        // This activity answers getDividerDrawable for each position.
        dividerBuilder.drawableProvider = this;
        recyclerView.addItemDecoration(new DividerItemDecoration(dividerBuilder));

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // Poblar recyclerview con jugadores
        ArrayList<BoardItem> items = new ArrayList<>();
        for (TournamentPlayerInfo player : players) {
            // Every player row uses item type 20; the invite result and the removal handling use
            // the same value, so all rows stay alike.
            items.add(new BoardItem(20, player));
        }

        // The adapter gets its own items list, which is why later changes to players must also be
        // passed to it.
        adapter = new GameListAdapter(items, this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Picks the separator under each row: a transparent one for rows of view type -1 or 15, and
     * for a row directly followed by a type-15 row; every other row gets the ranking separator.
     * Example: with view types [20, 20, 15], row 0 gets the ranking separator and rows 1 and 2 get
     * transparent ones.
     */
    @Override
    public final Drawable getDividerDrawable(int position, RecyclerView parent) {
        if (parent.getAdapter().getItemViewType(position) == -1) {
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);
        } else if (15 == parent.getAdapter().getItemViewType(position)) {
            return ContextCompat.getDrawable(this, R.drawable.separator_transparent);
        } else {

            if (position + 1 <= parent.getAdapter().getItemCount()) {
                if (15 == parent.getAdapter().getItemViewType(position + 1)) {
                    return ContextCompat.getDrawable(this, R.drawable.separator_transparent);
                }
            }
        }
        return ContextCompat.getDrawable(this, R.drawable.separator_ranking);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the current objects, including invitees added by onActivityResult and scores
        // changed by server replies, so onCreate can restore them.
        outState.putParcelable("lInfo", league);
        outState.putParcelableArrayList("pList", players);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 6002 is the one passed when opening FriendsActivity from the invite
            // button.
            case 6002:
                if (resultCode == RESULT_OK) {
                    ArrayList<TournamentPlayerInfo> invList =
                            data.getParcelableArrayListExtra("invList");
                    // A missing "invList" extra is ignored and leaves both players and the adapter
                    // unchanged.
                    if (invList != null) {

                        final ArrayList<BoardItem> items = new ArrayList<>();
                        for (TournamentPlayerInfo pi : invList) {
                            items.add(new BoardItem(20, pi));
                            // Invitees go into players as well as the adapter, so they are saved
                            // with the state and counted by the start check.
                            players.add(pi);
                        }

                        adapter.addItems(items);
                    }
                }
                break;
        }

    }

    public void onClickView(View v) {
        // Prevenir doble click
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 300L) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();
        if (id == R.id.league_waiting_invite_buttonfloat) {
            final int leagueId = league.getId();

            Intent i = new Intent(this, FriendsActivity.class);
            // FriendsActivity gets action 3 and the league id; its result comes back to
            // onActivityResult under request code 6002.
            i.putExtra("action", 3);
            i.putExtra("actionValue", leagueId);
            startActivityForResult(i, 6002);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        } else if (id == R.id.league_waiting_start_button) {

            // Counts only players whose score is exactly 1; players marked -1 or with any other
            // score are left out.
            int playersCount = 0;
            for (TournamentPlayerInfo pi : players) {
                if (pi.getScore() == 1) {
                    playersCount++;
                }
            }

            // With fewer than 7 counted players a confirm dialog appears and nothing is sent from
            // here. Example: 5 counted players show the dialog, while 7 send the start request at
            // once.
            if (playersCount < 7) {

                String title = getString(R.string.warning);
                String okstr = getString(R.string.start);
                String infostr = getString(R.string.league_start_low_info);

                DialogHelper.showConfirmDialog(this,
                        title, infostr, okstr,
                        new ShareClickListener(this, 0));

            } else {

                final int leagueId = league.getId();
                // Request 94 carries the league id under key "i". The loading dialog is shown
                // before sending, and the reply is handled in onServerResponse.
                Payload p = new Payload(94);
                p.putMetadata(leagueId, "i");

                showLoading(R.string.enviandoDatos);
                HttpClient.send(p, this, null);
            }
        } else if (id == R.id.league_waiting_join_button) {
            final int leagueId = league.getId();
            // Same call as the cancel button but with true; the cancel button sends false for the
            // same league.
            LeagueActions.sendJoinResponse(this, leagueId, true);

        } else if (id == R.id.league_waiting_cancel_button) {
            final int leagueId = league.getId();
            LeagueActions.sendJoinResponse(this, leagueId, false);

        } else if (id == R.id.league_waiting_leave_button) {

            final int leagueId = league.getId();
            final AlertDialog mDialog;

            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = factory.inflate(R.layout.dialog_msg_twobuttons, null);
            ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text))
                    .setText(getString(R.string.league_leave));
            ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text))
                    .setText(getString(R.string.league_leaveInfo));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            // The dialog is created before the buttons are wired so that both listeners can
            // receive it.
            mDialog = builder.create();

            FButton okButton = dialogView.findViewById(R.id.dialog_ok_button);
            okButton.setText(getString(R.string.leave).toUpperCase());
            okButton.setOnClickListener(
                    new WaitingResendClickListener(this, leagueId, mDialog));

            FButton cancelButton = dialogView.findViewById(R.id.dialog_cancel_button);
            // The cancel listener gets the dialog and the value 2. The OK listener gets the
            // activity, the league id and the dialog.
            cancelButton.setOnClickListener(
                    new SetTimerClickListener(mDialog, 2));
            mDialog.setCancelable(true);
            mDialog.show();

        } else if (id == R.id.league_waiting_delete_button) {

            final int leagueId = league.getId();

            final AlertDialog mDialog;
            LayoutInflater factory = (LayoutInflater)
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the single-button layout, so only the OK button gets a listener here.
            View dialogView = factory.inflate(R.layout.dialog_msg, null);

            ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text))
                    .setText(getString(R.string.cancelar));

            ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text))
                    .setText(getString(R.string.league_cancelInfo));

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            mDialog = builder.create();

            FButton okButton = dialogView.findViewById(R.id.dialog_ok_button);
            okButton.setText(getString(R.string.league_cancel).toUpperCase());
            // The confirm button is colored red and labeled with the league-cancel string.
            okButton.setButtonColor(ContextCompat.getColor(this, R.color.redFlat));
            okButton.setOnClickListener(
                    new WaitingSendClickListener(this, leagueId, mDialog));
            // Being cancelable lets the user close this dialog without confirming.
            mDialog.setCancelable(true);
            mDialog.show();
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Goes through the overridden finish, so the up arrow plays the same slide-out as any
            // other close.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onServerResponse(PayloadReader br, Map<String, Object> dataStore, int requestId) {
        try {
            // The base class handles the reply first, then the action code decides what this
            // screen does.
            super.onServerResponse(br, dataStore, requestId);

            final int act = br.getAction();

            // Actions 0 and 2 are reported as a connection error and end the handling.
            if (act == 0
                    || act == 2) {

                Toast.makeText(
                        this,
                        getString(R.string.error_connection),
                        Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            switch (act) {
                // The league has started: round numbers and the next game time default to 0 when
                // absent. Users are attached to the ranking and history lists before
                // LeagueActivity opens. This screen then finishes so back does not return to a
                // started league.
                case 125:

                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    Toast.makeText(
                            this,
                            getString(R.string.league_started),
                            Toast.LENGTH_SHORT)
                            .show();

                    final int curRound = br.getIntOrDefault(0, "cr");
                    final int totalRound = br.getIntOrDefault(0, "tr");
                    final int nextGameTime = br.getIntOrDefault(0, "n");

                    ArrayList<RankingLeagueInfo> rankList =
                            br.getList(RankingLeagueInfo.class, "rl");
                    ArrayList<LeagueResultGameRound> histList =
                            br.getList(LeagueResultGameRound.class, "hl");

                    TournamentFragment.attachUsers(rankList, histList);

                    LeagueActivity.start(this, league, rankList, histList,
                            curRound, totalRound, nextGameTime,
                            false);

                    finish();
                    break;
                case 128:

                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    // The stored "accept" flag is unboxed; a missing or non-boolean value throws
                    // and ends up in the catch below.
                    boolean accept = (boolean) dataStore.get("accept");

                    if (accept) {
                        // On acceptance the user's own row is set to score 1, so it counts toward
                        // the start check. The adapter is refreshed and updateButtonState moves a
                        // non-owner to flipper child 2.
                        canStart = true;
                        int userId = AppPreferences.getInstance().getUserId();
                        for (TournamentPlayerInfo pi : players) {
                            if (pi.getUser().getUserId() == userId) {
                                pi.setScore(1);
                                break;
                            }
                        }

                        // Notify the adapter that its data changed
                        adapter.notifyDataSetChanged();
                        updateButtonState();
                    } else {
                        // A declined invitation closes the screen, since the user no longer
                        // belongs to this league.
                        finish();
                    }
                    break;
                // Actions 126, 133, 134 and 135 all invalidate the tournament cache and close the
                // screen; 126, 134 and 135 first show their own toast.
                case 126:
                    GameListManager.getInstance().tournamentCache.invalidated = true;

                    Toast.makeText(
                            this,
                            getString(R.string.league_canceled),
                            Toast.LENGTH_SHORT)
                            .show();
                    finish();
                    break;
                case 133:

                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    finish();
                    break;
                case 134:

                    Toast.makeText(
                            this,
                            getString(R.string.league_started_not_join),
                            Toast.LENGTH_SHORT)
                            .show();

                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    finish();
                    break;
                case 135:

                    Toast.makeText(
                            this,
                            getString(R.string.league_hasbeen_canceled),
                            Toast.LENGTH_SHORT)
                            .show();

                    GameListManager.getInstance().tournamentCache.invalidated = true;
                    finish();
                    break;
                // Action 42 only shows a toast, and the waiting screen stays open with its state
                // unchanged.
                case 42:

                    Toast.makeText(
                            this,
                            getString(R.string.tournament_not_enough_players),
                            Toast.LENGTH_SHORT)
                            .show();

                    break;
                case 136:

                    Toast.makeText(
                            this,
                            getString(R.string.league_player_removed),
                            Toast.LENGTH_SHORT)
                            .show();

                    // A missing "userId" entry throws on unboxing and is reported through the
                    // catch.
                    int remUser = (int) dataStore.get("userId");

                    ArrayList<BoardItem> newList = new ArrayList<>();

                    for (TournamentPlayerInfo player : players) {

                        if (player.getUser().getUserId() == remUser) {
                            // The removed player stays in players with score -1 rather than being
                            // deleted, so the start count skips them while their row is still
                            // listed.
                            player.setScore(-1);
                        }
                        newList.add(new BoardItem(20, player));

                    }
                    // The whole row list is rebuilt from players and replaces the adapter's items,
                    // rather than changing a single row.
                    adapter.setItems(newList);
                    break;
            }

        } catch (Exception e) {
            // Any exception while handling a reply, including one from the base class, is shown as
            // a connection error.
            Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public final void finish() {
        super.finish();
        // Every close of this screen slides to the right, the reverse of the left slide played by
        // start.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public final void updateButtonState() {

        if (isOwner) {
            // The owner sees child 0 and the invite button. Others get the invite button hidden,
            // with child 2 when canStart is set and child 1 otherwise.
            buttonFlipper.setDisplayedChild(0);
            findViewById(R.id.league_waiting_invite_buttonfloat)
                    .setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.league_waiting_invite_buttonfloat)
                    .setVisibility(View.GONE);

            if (canStart) {
                buttonFlipper.setDisplayedChild(2);

            } else {
                buttonFlipper.setDisplayedChild(1);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Detaches the adapter from the list before destruction, then clears both fields.
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter = null;
        super.onDestroy();
    }

    public static void start(Activity activity, LeagueInfo league, ArrayList<TournamentPlayerInfo> players) {
        Intent intent = new Intent(activity, LeagueWaitingActivity.class);
        // The extras use the same keys that onCreate reads when there is no saved state.
        intent.putExtra("lInfo", league);
        intent.putParcelableArrayListExtra("pList", players);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

}
