/*
 * Shows the blocked users read from ChatDatabase: onCreate loads them and wraps them in a
 * ChatBlockAdapter on the list view, and refreshBlockedList reloads them and flips between an
 * empty-state child and the list. Taps on rows go to a BlockedUserItemClickListener that is given
 * this activity.
 */
package com.dratafen.android.leagueofquiz.old.ui.chat;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;

import com.dratafen.android.leagueofquiz.R;
import com.dratafen.android.leagueofquiz.old.data.databluzz.UserInfo;

import app.ui.base.SessionActivity;
import app.adapter.ChatBlockAdapter;
import app.ui.chat.BlockedUserItemClickListener;
import database.ChatDatabase;

import java.util.ArrayList;

public class ChatBlockActivity extends SessionActivity {
    public ArrayList<UserInfo> blockedUsers;
    public ChatBlockAdapter adapter;

    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    public void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // The toolbar has to be installed as the action bar first, or getSupportActionBar returns
        // null on the next line.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        blockedUsers = ChatDatabase.getInstance(this).getBlockedUsers();
    }

    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_chatblock);

        // Inicializamos componentes
        init();

        ListView listView = ((ListView) this.findViewById(R.id.chatblock_listview));

        // init must run before this, because the adapter is built around the list it loaded.
        adapter = new ChatBlockAdapter(this, blockedUsers);
        listView.setAdapter(adapter);

        refreshBlockedList();

        listView.setOnItemClickListener(new BlockedUserItemClickListener(this));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void refreshBlockedList() {
        blockedUsers = ChatDatabase.getInstance(this).getBlockedUsers();

        ViewAnimator viewAnimator = ((ViewFlipper) findViewById(R.id.chatblock_viewflipper));

        // Null or empty shows child 0; otherwise child 1 is shown and the adapter is pointed at
        // the fresh list. In the empty case the adapter keeps its previous list, hidden behind
        // child 0.
        if (blockedUsers == null || blockedUsers.size() == 0) {
            viewAnimator.setDisplayedChild(0);
        } else {
            viewAnimator.setDisplayedChild(1);
            adapter.users = blockedUsers;
            adapter.notifyDataSetChanged();
        }
    }
}
