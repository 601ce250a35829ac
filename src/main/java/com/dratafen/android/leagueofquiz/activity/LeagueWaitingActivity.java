/*
 * Shows a league that is waiting to start: the players from the "pList" extra or saved state, each
 * with a status held in its score (1 accepted, -1 removed, 0 pending), and the set of buttons that
 * fits the current user. onCreate must load leagueInfo and players before setupUi, because
 * setupUi, updateButtons and the list code all read them. Button clicks in onClickView send
 * LeagueAccessHelper requests or open confirm dialogs, and replies come back through onResponse,
 * which switches on the response code. Each reply either updates the players, the adapter rows and
 * the buttons, or closes the screen, sometimes opening LeagueActivity first. The owner and
 * accepted flags decide which flipper child updateButtons shows.
 */
package com.dratafen.android.leagueofquiz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.k.m;
import b.t.c.g_2;

import common.helper.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.custom.view.button.FButton;
import com.dratafen.android.leagueofquiz.data.databluzz.TournamentPlayerInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueInfo;
import com.dratafen.android.leagueofquiz.data.databluzz.league.LeagueResultGameRound;
import com.dratafen.android.leagueofquiz.data.databluzz.league.RankingLeagueInfo;
import com.dratafen.android.leagueofquiz.ui.friends.FriendsActivity;

import quiz.shared.base.core.widget.divider.ItemDivider;
import quiz.shared.base.core.widget.divider.Network;
import quiz.shared.base.core.data.list.GameRecord;
import quiz.shared.base.core.data.response.ApiResponse;
import quiz.shared.base.core.state.AppStateManager;
import quiz.shared.base.core.state.UserSession;
import quiz.shared.base.core.api.requests.league.LeagueAccessHelper;
import quiz.shared.base.core.ui.common.activity.BaseActivity;
import quiz.shared.base.core.ui.common.adapter.league.HistoryAdapter;
import quiz.shared.base.core.ui.game.results.RoundResultsHelper;
import quiz.shared.base.core.util.DismissClickListener;
import quiz.shared.base.core.util.LeagueDialogs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LeagueWaitingActivity extends BaseActivity implements Network.Callback {

    /**
     * Its rows are GameRecord items of type 20 built from players, and they must be rebuilt or
     * appended by hand whenever players changes.
     */
    public HistoryAdapter adapter;

    public LeagueInfo leagueInfo;
    /**
     * The same list is saved under "pList" in onSaveInstanceState, so status changes and invited
     * players survive recreation.
     */
    public ArrayList<TournamentPlayerInfo> players;

    public RecyclerView recyclerView;

    /**
     * Set once in onCreate by comparing the league owner's id with the session user id.
     */
    public boolean owner;
    /**
     * Always true for the owner; otherwise it becomes true when a code 128 reply carries accept =
     * true.
     */
    public boolean accepted;

    public ViewFlipper buttonFlipper;
    /**
     * Flipper child shown to the owner; non-owners get the fixed children 1 (not yet accepted) or
     * 2 (accepted).
     */
    public static int hostViewIndex = 0;

    /**
     * Time in elapsedRealtime milliseconds of the last click that got past the 300 ms guard in
     * onClickView.
     */
    public long lastClickTime = 0;

    @Override
    public void onResponse(ApiResponse res, Map<String, Object> userData, int requestId) {
        try {
            // remove progress bar
            hideProgress();
            // error handling
            ActivityHelper.handleResponse(this, res, userData, requestId);

            // Codes not listed fall to default and are ignored.
            switch (res.getCode()) {
                case 0:
                case 2:
                    showConnectionError();
                    break;
                case 42:
                    Toast.makeText(this, getString(R.string.tournament_not_enough_players), Toast.LENGTH_SHORT).show();
                    break;
                case 125:
                    // update user data on state manager
                    AppStateManager.getInstance().leagueState.changed = true;
                    // show toast
                    Toast.makeText(this, getString(R.string.league_started), Toast.LENGTH_SHORT).show();
                    // get response data
                    int trophies = res.getInt("tr", 0);
                    // Missing entries default to 0, so a reply without "cr" starts LeagueActivity
                    // with 0 credits.
                    int creditsEarned = res.getInt("cr", 0);
                    int roundNumber = res.getInt("n", 0);
                    ArrayList<RankingLeagueInfo> legRanking = res.getList("rl", RankingLeagueInfo.class);
                    ArrayList<LeagueResultGameRound> legHistory = res.getList("hl", LeagueResultGameRound.class);
                    // prepare results
                    RoundResultsHelper.applyHistory(legRanking, legHistory);
                    // open new activity
                    LeagueActivity.start(this, leagueInfo, legRanking, legHistory, creditsEarned, trophies, roundNumber, false);
                    // close activity
                    finish();
                    // The finish after starting LeagueActivity keeps Back from returning to this
                    // waiting screen.
                    break;
                case 128:
                    AppStateManager.getInstance().leagueState.changed = true;
                    // if status = accepted, enable play button, otherwise close
                    boolean accept = (boolean) userData.get("accept");
                    // Only the current user's row changes; the loop stops at the first matching
                    // id.
                    if (accept) {
                        accepted = true;
                        // change profile status in list
                        int userId = UserSession.getInstance().getUserId();
                        Iterator<TournamentPlayerInfo> it = players.iterator();
                        while (it.hasNext()) {
                            TournamentPlayerInfo player = it.next();
                            if (player.getUser().getId() == userId) {
                                // Score 1 is what countReadyPlayers counts and what makes
                                // hasPlayerAccepted return true.
                                player.setScore(1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // update view
                        updateButtons();
                    } else {
                        finish();
                    }
                    break;
                case 133:
                    AppStateManager.getInstance().leagueState.changed = true;
                    finish();
                    break;
                case 136:
                    // show toast and update
                    Toast.makeText(this, getString(R.string.league_player_removed), Toast.LENGTH_SHORT).show();
                    // The removed player stays in players with score -1 rather than being deleted,
                    // so the row stays visible but no longer counts as ready.
                    int userId = (int) userData.get("userId");
                    // mark the removed player and reload the whole list
                    ArrayList<GameRecord> listData = new ArrayList<>();
                    Iterator<TournamentPlayerInfo> listIt = players.iterator();
                    while (listIt.hasNext()) {
                        TournamentPlayerInfo player = listIt.next();
                        if (player.getUser().getId() == userId) {
                            player.setScore(-1);
                        }
                        listData.add(new GameRecord(20, player));
                    }
                    // Clearing and refilling adapter.items replaces every row with one rebuilt
                    // from the current players.
                    adapter.items.clear();
                    adapter.items.addAll(listData);
                    adapter.notifyDataSetChanged();
                    break;
                case 134:
                    AppStateManager.getInstance().leagueState.changed = true;
                    Toast.makeText(this, getString(R.string.league_started_not_join), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 126:
                    // update user data on state manager
                    AppStateManager.getInstance().leagueState.changed = true;
                    // close
                    Toast.makeText(this, getString(R.string.league_canceled), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case 135:
                    // update user data on state manager
                    AppStateManager.getInstance().leagueState.changed = true;
                    // close
                    Toast.makeText(this, getString(R.string.league_hasbeen_canceled), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Reached by exceptions from any case above as well as from hideProgress and
            // ActivityHelper.
            showConnectionError();
            ex.printStackTrace();
        }
    }

    public final void showConnectionError() {
        Toast.makeText(this, getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
    }

    /*
    * Returns true if the current user owns the league
    * */
    public boolean isOwner() {
        return owner;
    }

    /*
     * Returns number of players that pressed accept button
     * */
    public int countReadyPlayers() {
        int res = 0;
        Iterator<TournamentPlayerInfo> it = players.iterator();
        while (it.hasNext()) {
            TournamentPlayerInfo playerInfo = it.next();
            if (playerInfo.getScore() == 1) {
                res++;
            }
        }
        return res;
    }

    /*
     * Returns the league id, or 0 when there is no league
     * */
    public int getLeagueId() {
        return leagueInfo != null ? leagueInfo.getInfoId() : 0;
    }

    /*
     * Returns true if the current user's status in the list is no longer pending
     * */
    public boolean hasPlayerAccepted() {
        int userId = UserSession.getInstance().getUserId();
        Iterator<TournamentPlayerInfo> it = players.iterator();
        while (it.hasNext()) {
            TournamentPlayerInfo playerInfo = it.next();
            if (playerInfo.getUser().getId() == userId) {
                return playerInfo.getScore() != 0;
            }
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so every close path, including the home button and each
        // onResponse finish, slides out to the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /*
     * Prepares widgets
     * */
    public void setupUi() {
        // toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The visible title is set on toolbar_title_textview below, so the toolbar's own title is
        // blanked.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().c(true);
        // button viewFlipper
        buttonFlipper = findViewById(R.id.league_waiting_button_viewflipper);
        // buttonFlipper must be assigned on the line above first, since updateButtons dereferences
        // it.
        updateButtons();
        // texts
        if (leagueInfo.isAnonymous()) {
            ((TextView) findViewById(R.id.toolbar_title_textview)).setText(getString(R.string.publeague));
            findViewById(R.id.league_waiting_cat_linearlayout).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.toolbar_title_textview)).setText(getString(R.string.privLeague));
            findViewById(R.id.league_waiting_type_textview).setVisibility(View.GONE);
            ((ImageView) findViewById(R.id.league_waiting_cat_imageview)).setImageDrawable(ActivityHelper.getCategoryDrawable(this, leagueInfo.getScore()));
            ((TextView) findViewById(R.id.league_waiting_cat_textview)).setText(ActivityHelper.getCategoryName(this, leagueInfo.getScore()));
        }
        // Only a position of exactly 1 shows the quick row; any other value hides it.
        if (leagueInfo.getPosition() == 1) {
            findViewById(R.id.league_waiting_quick_linearlayout).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.league_waiting_quick_linearlayout).setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.league_waiting_name_textview)).setText(leagueInfo.getDisplayName(this));
        // players recyclerview
        recyclerView = findViewById(R.id.league_waiting_recyclerview);
        recyclerView.setHasFixedSize(true);
        g_2 itemAnimator = new g_2();
        recyclerView.setItemAnimator(itemAnimator);
        ItemDivider.ItemDividerBuilder dividerBuilder = new ItemDivider.ItemDividerBuilder(this);
        // The divider asks this activity for a drawable per position through getDividerDrawable.
        dividerBuilder.drawableProvider = this;
        recyclerView.a(new ItemDivider(dividerBuilder));
        LinearLayoutManager layoutManager = new LinearLayoutManager(1, false);
        layoutManager.k(1);
        recyclerView.setLayoutManager(layoutManager);
        // The initial rows wrap each player in a type-20 GameRecord, the same type used in
        // onResponse and onActivityResult.
        ArrayList<GameRecord> listData = new ArrayList<>();
        Iterator<TournamentPlayerInfo> listIt = players.iterator();
        while (listIt.hasNext()) {
            TournamentPlayerInfo player = listIt.next();
            listData.add(new GameRecord(20, player));
        }
        // Kept in a field so onResponse and onActivityResult can update the rows later.
        this.adapter = new HistoryAdapter(listData, this);
        recyclerView.setAdapter(adapter);
    }

    /*
     * Updates buttons visibility
     * */
    public final void updateButtons() {
        // The owner always gets the host child and the invite button; everyone else has the invite
        // button hidden.
        if (owner) {
            buttonFlipper.setDisplayedChild(hostViewIndex);
            findViewById(R.id.league_waiting_invite_buttonfloat).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.league_waiting_invite_buttonfloat).setVisibility(View.GONE);
            if (accepted) {
                buttonFlipper.setDisplayedChild(2);
            } else {
                buttonFlipper.setDisplayedChild(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 6002 matches the request code used when the invite button opens FriendsActivity;
        // cancelled results and a null "invList" change nothing.
        if (requestCode == 6002 && resultCode == Activity.RESULT_OK) {
            ArrayList<TournamentPlayerInfo> list;
            list = intent.getParcelableArrayListExtra("invList");
            if (list != null) {
                ArrayList<GameRecord> listData = new ArrayList<>();
                Iterator<TournamentPlayerInfo> listIt = list.iterator();
                while (listIt.hasNext()) {
                    TournamentPlayerInfo player = listIt.next();
                    listData.add(new GameRecord(20, player));
                    // Adding to players as well as to the adapter keeps the ready count, the later
                    // list rebuild in onResponse and the saved state in step with the screen.
                    players.add(player);
                }
                adapter.addItems(listData);
            }
        }
    }

    /*
     * Handles clicks on the screen's buttons
     * */
    public void onClickView(View v) {
        // prevent multi clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.league_waiting_start_button:
                // Both branches send the same start request with this activity as its callback;
                // below 7 ready players it waits for the user to confirm in the warning dialog.
                if (countReadyPlayers() < 7) {
                    LeagueDialogs.showConfirmDialog(this, this.getString(R.string.warning), this.getString(R.string.league_start_low_info),
                            this.getString(R.string.start), view -> new LeagueAccessHelper().startLeague(this, leagueInfo.getInfoId()));
                } else {
                    LeagueAccessHelper leagueAccessHelper = new LeagueAccessHelper();
                    leagueAccessHelper.startLeague(this, leagueInfo.getInfoId());
                }
                break;
            case R.id.league_waiting_invite_buttonfloat:
                // The action 3 and league id extras tell FriendsActivity what the selection is
                // for, and the picked players come back in onActivityResult.
                Intent intent = new Intent(this, FriendsActivity.class);
                intent.putExtra("action", 3);
                intent.putExtra("actionValue", leagueInfo.getInfoId());
                startActivityForResult(intent, 6002);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.league_waiting_leave_button: {
                // The id is read before the dialog is built so the confirm lambda uses that value.
                int leagueId = leagueInfo.getInfoId();
                View dialogView = ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.dialog_msg_twobuttons, null);
                ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text))
                        .setText(getString(R.string.league_leave));
                ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text))
                        .setText(getString(R.string.league_leaveInfo));
                // The dialog is built around the inflated two-button layout, and its cancel button
                // only dismisses it through DismissClickListener.
                m.a_2 builder = new m.a_2(this);
                // set the custom view on the dialog params
                AlertController.b_2 params = builder.a;
                params.z = dialogView;
                params.y = 0;
                params.E = false;
                m dialog = builder.a();
                Button okButton = (FButton) dialogView.findViewById(R.id.dialog_ok_button);
                okButton.setText(getString(R.string.leave).toUpperCase());
                // The dialog is passed along with the click so LeagueDialogs can act on it once
                // leaving is confirmed.
                okButton.setOnClickListener(clicked -> LeagueDialogs.onLeaveLeagueConfirmed(this, leagueId, dialog, clicked));
                ((FButton) dialogView.findViewById(R.id.dialog_cancel_button)).setOnClickListener(new DismissClickListener(dialog));
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            case R.id.league_waiting_cancel_button:
                // Declining sends accept = false; the join button below sends true for the same
                // league.
                new LeagueAccessHelper().answerInvitation(this, leagueInfo.getInfoId(), false);
                break;
            case R.id.league_waiting_join_button:
                // accept = true
                new LeagueAccessHelper().answerInvitation(this, leagueInfo.getInfoId(), true);
                break;
            // It uses the single-button layout with a red confirm button, so no cancel button is
            // wired and only cancelling the dialog closes it without deleting.
            case R.id.league_waiting_delete_button: {
                int leagueId = leagueInfo.getInfoId();
                View dialogView = ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.dialog_msg, null);
                ((TextView) dialogView.findViewById(R.id.dialog_msg_title_text)).setText(getString(R.string.cancelar));
                ((TextView) dialogView.findViewById(R.id.dialog_msg_msg_text))
                        .setText(getString(R.string.league_cancelInfo));
                m.a_2 builder = new m.a_2(this);
                // set the custom view on the dialog params
                AlertController.b_2 params = builder.a;
                params.z = dialogView;
                params.y = 0;
                params.E = false;
                m dialog = builder.a();
                FButton okButton = (FButton) dialogView.findViewById(R.id.dialog_ok_button);
                okButton.setText(getString(R.string.league_cancel).toUpperCase());
                okButton.setButtonColor(b.h.f.a_2.a(this, R.color.redFlat));
                okButton.setOnClickListener(clicked -> LeagueDialogs.onCancelLeagueConfirmed(this, leagueId, dialog, clicked));
                dialog.setCancelable(true);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_waiting);

        // get params from extras
        if (savedInstanceState != null) {
            leagueInfo = savedInstanceState.getParcelable("lInfo");
            players = savedInstanceState.getParcelableArrayList("pList");
        } else {
            leagueInfo = getIntent().getParcelableExtra("lInfo");
            players = getIntent().getParcelableArrayListExtra("pList");
        }

        // get room status
        owner = (leagueInfo.getOwner().getId() == UserSession.getInstance().getUserId());
        // The owner never needs to accept, so they count as accepted from the start.
        accepted = owner || hasPlayerAccepted();

        setupUi();
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter and dropping both references on destroy lets the RecyclerView and
        // adapter be released with the activity.
        recyclerView.setAdapter(null);
        recyclerView = null;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's home arrow closes the screen through finish, so it gets the same
            // slide-out animation.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreate.
        outState.putParcelable("lInfo", leagueInfo);
        outState.putParcelableArrayList("pList", players);
        super.onSaveInstanceState(outState);
    }

    // divider drawable for the item at the given position
    @Override
    public Drawable getDividerDrawable(int position, RecyclerView parent) {
        // Rows of type -1 or 15, and the row just before a type-15 row, get a transparent
        // separator; all others get separator_ranking. For types [20, 15, 20], position 0 is
        // transparent because of its neighbour, 1 because of its own type, and 2, the last row,
        // gets ranking.
        int type = parent.getAdapter().getItemViewType(position);
        if (type == -1) {
            return b.h.f.a_2.c(this, R.drawable.separator_transparent);
        } else if (15 == parent.getAdapter().getItemViewType(position)) {
            return b.h.f.a_2.c(this, R.drawable.separator_transparent);
        } else if (position + 1 < parent.getAdapter().getItemCount() && 15 == parent.getAdapter().getItemViewType(position + 1)) {
            return b.h.f.a_2.c(this, R.drawable.separator_transparent);
        } else {
            return b.h.f.a_2.c(this, R.drawable.separator_ranking);
        }
    }
}
