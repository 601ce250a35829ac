/*
 * Screen listing the users the player has blocked, where each one can be unblocked through a
 * confirm dialog. onCreate first binds the adapter to a list from ActivityHelper. loadBlockedUsers
 * then replaces that list with the repository's list and flips the ViewFlipper between its two
 * children. Tapping a row opens a two-button dialog: OK hands the user id and dialog to
 * LeagueDialogs.onUnblockClicked, and cancel only dismisses. Closing, including through the Up
 * button, plays a slide transition to the right.
 */
package com.dratafen.android.leagueofquiz.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import shared.util.ActivityHelper;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.data.databluzz.UserInfo;

import app.league.quiz.core.adapter.BlockedUserAdapter;
import app.league.quiz.core.repository.GameRepository;
import app.league.quiz.core.ui.base.activity.LeagueBaseActivity;
import app.league.quiz.core.dialog.DismissOnClickListener;
import app.league.quiz.core.dialog.LeagueDialogs;

import java.util.ArrayList;

public class ChatBlockActivity extends LeagueBaseActivity {

    public ArrayList<UserInfo> userBlocked;
    public BlockedUserAdapter userAdapter;

    @Override
    public void finish(){
        // overridePendingTransition is called after super.finish() so the slide animations apply
        // to this activity's exit.
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chatblock);

        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.toolbar);
        mTopToolbar.setTitle("");
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().c(true);

        // This is only the adapter's starting list. loadBlockedUsers below swaps in the
        // repository's list straight away.
        userBlocked = ActivityHelper.getUserList(this);

        ListView listView = (ListView) findViewById(R.id.chatblock_listview);
        userAdapter = new BlockedUserAdapter(this, R.id.chatblock_listview, userBlocked);
        listView.setAdapter(userAdapter);
        // Must run after userAdapter is created, because it writes into the adapter whenever there
        // are users.
        loadBlockedUsers();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // When non-empty, userBlocked is the same list the adapter shows, so the row position
            // indexes it directly. The id is captured at tap time so the dialog acts on the user
            // that was tapped.
            String userId = String.valueOf(userBlocked.get(position).getUserId());
            String title = getString(R.string.borrarBloqueo);
            String msg = getString(R.string.borrarBloqueoInfo);

            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View myView = inflater.inflate(R.layout.dialog_msg_twobuttons, null);
            TextView textView =  myView.findViewById(R.id.dialog_msg_title_text);
            textView.setText(title);

            TextView bottomTextView =  myView.findViewById(R.id.dialog_msg_msg_text);
            bottomTextView.setText(msg);

            AlertDialog.Builder builder = new AlertDialog.Builder(ChatBlockActivity.this);

            AlertController.AlertParams p = builder.a;
            p.z = myView;
            p.y = 0;
            p.E = false;

            final AlertDialog alertDialog = builder.a();
            Button button = (Button)myView.findViewById(R.id.dialog_ok_button);
            button.setText(getString(R.string.borrar));
            // Passes the captured id, the dialog and the clicked view to
            // LeagueDialogs.onUnblockClicked. Cancel gets a listener that only dismisses.
            myView.findViewById(R.id.dialog_ok_button).setOnClickListener(v -> LeagueDialogs.onUnblockClicked(ChatBlockActivity.this, userId, alertDialog, v));
            DismissOnClickListener dismissOnClickListener = new DismissOnClickListener(alertDialog);
            myView.findViewById(R.id.dialog_cancel_button).setOnClickListener(dismissOnClickListener);

            // The back key can also dismiss the dialog, in addition to the cancel button.
            alertDialog.setCancelable(true);
            alertDialog.show();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up goes through finish so it gets the same slide transition as any other close.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadBlockedUsers(){
        // Replaces the field with the repository's current list. A null result is handled below.
        userBlocked = GameRepository.getInstance(this).getBlockedUsers();

        ViewFlipper vF = (ViewFlipper)findViewById(R.id.chatblock_viewflipper);
        // Child 0 is shown for a null or empty list. In that case the adapter keeps whatever list
        // it held before.
        if(userBlocked == null || userBlocked.size() == 0){
            vF.setDisplayedChild(0);
        }
        else {
            vF.setDisplayedChild(1);

            // The adapter and the field now share one list, which keeps click positions aligned
            // with the rows on screen.
            userAdapter.blockedUsers = userBlocked;
            userAdapter.notifyDataSetChanged();
        }
    }
}
